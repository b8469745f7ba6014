/*
 * Android screen that searches the local network for devices, lists them, and adds the ones the
 * user selects. onCreate reads the launch extras, builds the views and an adapter that shares the
 * MyHandle handler, then starts a DeviceSerachNVRHelper that is given the same handler. Results
 * reach MyHandle, which filters them into mList and refreshes the list. Select-all and per-row
 * changes keep mSelectedCamera and the select-all icon in step. "Finish" either opens a
 * configuration screen for a single device or adds several at once, through the server when a user
 * is logged in or into the local database otherwise. On destroy, unseen UIDs go into search
 * history and the helper stops listening.
 */
package com.sylato;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.SAPHD.R;
import com.tutk.IOTC.LanSerchNVRResult;
import com.sylato.adapter.SerachLanDeivceAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ShareDevice;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.util.DeviceSerachNVRHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ThreadUtil;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.velbevo.ConfigAddVelbevoDeviceInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 局域网添加列表
 */
public class AddDeivceLanSearchActivity extends BaseActivity implements
		View.OnClickListener, BridgeService.AddCameraInterface, RetrofitRxjavaDeviceIneterface  {

	private static String TAG = "AddDeivceLanSearchActivity";

	private ImageView back;

	private TextView title;

	private LinearLayout list_tips, list_tips2;

	/**
	 * Default credentials: both are stored as username and password for locally added devices, and
	 * cameraPwd is also sent with server adds.
	 */
	private String cameraName = "admin", cameraPwd = "admin";

	private ListView lv_deivce_list;

	private ImageView rightIco;

	private TextView wifi_name;
	private TextView data_suggest_tv;

	private WifiManager wifiManager;
	private WifiAdmin wifiInfo;

	private ImageView select_imgs;

	/**
	 * Select-all toggle state; flipped on each select-all click and re-synced from the row count
	 * in SELECT_NVR_CHANGE.
	 */
	private boolean select_all_hasSelected;

	private Button camera_select_finish;


	private static final int SEARCHLAN_SUCCESS = 17;

	private static final int GET_ALL_LANSEARCH_ITEM = 2222;

	public static final int MATCH_GATEWAY_RESULT = 18;
	/**
	 * Has the same value as MATCH_GATEWAY_RESULT, but that constant is only compared against
	 * activity request and result codes, never against handler messages.
	 */
	private static final int SEARCHLAN_ERROR = 18;
	private SerachLanDeivceAdapter mSerachLanDeivceAdapter;
	private View addTipView;
	private int addType;
	private int enterType;
	/**
	 * Handler message whose obj is an Integer count; when it equals mList's size, the select-all
	 * icon is switched on.
	 */
	private final int SELECT_NVR_CHANGE = 2009;//选择局域网改变

	/**
	 * 是否正在搜索
	 */
	private boolean isSearching = false;

	/**
	 * Rows chosen for adding; its size at "finish" picks the path: 1 opens the config screen, more
	 * than 1 adds in bulk, 0 shows a prompt.
	 */
	public List<LanSerchNVRResult> mSelectedCamera = new ArrayList<LanSerchNVRResult>();

	/**
	 * Search results shown by the adapter and saved to search history in onDestroy; cleared when a
	 * search starts.
	 */
	private List<LanSerchNVRResult> mList = new ArrayList<LanSerchNVRResult>();

	DeviceSerachNVRHelper mDeviceSerachHelper;

	private MyHandle mHandle;
	/**
	 * Row id from the last local addDevice call, returned with result 1114; stays 0 unless a local
	 * add has run.
	 */
	private long db_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_device_lan_search);

		wifiManager = (WifiManager) AddDeivceLanSearchActivity.this
				.getSystemService(Context.WIFI_SERVICE);

		wifiInfo = new WifiAdmin(AddDeivceLanSearchActivity.this);
		mHandle = new MyHandle();
		// Both extras default to -1 when absent; an addType of -1 is replaced by 1 when the config
		// screen is launched.
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		initView();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers for server callbacks only when logged in, so addDeviceCallback can finish a
		// bulk add made through the server.
		if(MainCameraFragment.loginUserUI()){
			RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaDeviceIneterface(this);
		}
		if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
			wifi_name.setVisibility(View.GONE);
		} else {
			wifiInfo = new WifiAdmin(AddDeivceLanSearchActivity.this);
			if (wifiInfo != null
					&& wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				// The label is only shown when the SSID is longer than one character.
				if (wifiInfo.getSSID().length() > 1) {
					wifi_name.setVisibility(View.VISIBLE);
					String string = getString(R.string.Wi_Fi)
							+ wifiInfo.getSSID();
					wifi_name.setText(string);
				}
			}

			mHandle.sendEmptyMessageDelayed(GET_ALL_LANSEARCH_ITEM,3000);
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		rightIco = (ImageView) findViewById(R.id.right_image);
		wifi_name = (TextView) findViewById(R.id.add_camera_wifi_name);
		data_suggest_tv = (TextView) findViewById(R.id.data_suggest_tv);
		lv_deivce_list = (ListView) findViewById(R.id.lv_deivce_list);

		// 标题
		title.setText(getResources().getString(
				R.string.JuYuWangSouSuoTianJ));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);

		rightIco.setImageResource(R.drawable.selector_search_img);//搜索
		rightIco.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.select_finish).setOnClickListener(this);
		if(UIFuntionUtil.isKannSkyAddView()){
			findViewById(R.id.select_finish).setBackgroundResource(R.drawable.selector_velbevo_btn);
			((Button)findViewById(R.id.select_finish)).setTextColor(getResources().getColor(R.color.white));
		}

		list_tips = (LinearLayout) findViewById(R.id.list_tips);

		select_imgs = (ImageView) findViewById(R.id.select_imgs);

		findViewById(R.id.select_all_rel).setOnClickListener(this);
		rightIco.setOnClickListener(this);

		// The adapter holds mHandle so it can post messages, such as selection counts, to this
		// activity's handler.
		mSerachLanDeivceAdapter = new SerachLanDeivceAdapter(this,mHandle);

		lv_deivce_list.setVisibility(View.VISIBLE);
		lv_deivce_list.setAdapter(mSerachLanDeivceAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all_rel://全选or全不选
			// The selection is rebuilt on every toggle. Rows already added (isCheck) still show as
			// selected but never enter mSelectedCamera.
			mSelectedCamera.clear();
			select_all_hasSelected = !select_all_hasSelected;
			if (select_all_hasSelected) {
				select_imgs.setImageResource(R.drawable.guide_btn_choose);
				for(LanSerchNVRResult deviceInfo : mList){
					deviceInfo.isSelect=true;
					if(!deviceInfo.isCheck){
						mSelectedCamera.add(deviceInfo);
					}

				}
			} else {
				select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
				for(LanSerchNVRResult deviceInfo : mList){
					deviceInfo.isSelect=false;
				}
				mSelectedCamera.removeAll(mList);
			}
			// Pushes mList back into the adapter so the rows redraw with their new isSelect
			// values.
			mSerachLanDeivceAdapter.addAll(mList);
			break;

		case R.id.left_ll:
			close();
			break;
		case R.id.select_finish://开始添加选择的摄像机
			// The single device goes to the config screen with its UID and the full result object;
			// request code 1113 lets onActivityResult relay that screen's 1114 result.
			if (mSelectedCamera.size() == 1) {
				Intent connnetIntent;
				if(UIFuntionUtil.showKaanskySetUpDev())
					connnetIntent = new Intent(AddDeivceLanSearchActivity.this, ConfigAddVelbevoDeviceInfoActivity.class);
				else{
					connnetIntent = new Intent(AddDeivceLanSearchActivity.this, ConfigAddDeviceInfoActivity.class);
				}

				Bundle bd = new Bundle();
			LanSerchNVRResult singleNVR = mSelectedCamera.get(0);
			bd.putInt("ENTERCONFIGWAY_CONFIG_STR",241);
			bd.putBoolean("hasAdd",true);
			connnetIntent.putExtra("SCANRESULT_STR",singleNVR.UID);
				bd.putSerializable("deviceInfo2",singleNVR);
				if(addType == -1){
					connnetIntent.putExtra("ADDTYPE_CONFIG_STR",1);
				}else{
				connnetIntent.putExtra("ADDTYPE_CONFIG_STR",addType);
				}
			connnetIntent.putExtras(bd);
			startActivityForResult(connnetIntent,1113);

			}else if(mSelectedCamera.size() > 1){
				// Each selected UID is compared case-insensitively with
				// MainCameraFragment.DeviceList. A match only shows a message; any other device is
				// added.
				for (int i=0;i < mSelectedCamera.size();i++) {
					LanSerchNVRResult deviceinfo = mSelectedCamera.get(i);
					boolean exist = false;
					for (DeviceInfo device: MainCameraFragment.DeviceList) {
						if (deviceinfo.UID.equalsIgnoreCase(device.UID)) {
							exist = true;
						break;
						}
					}
					if (exist) {
						this.getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
					}else {
						// Name is a string resource, a space and the UID's first three characters,
						// so UID "ABCD…" gives "<LuXiangJi> ABC". It needs at least three
						// characters; UIDs accepted by the handler have exactly 20.
						String name = getString(R.string.LuXiangJi)+" "+deviceinfo.UID.substring(0, 3);
						UbiaApplication.add_mycamera = true;

						if(MainCameraFragment.loginUserUI()){
							// Server add: the result arrives in addDeviceCallback. Local add:
							// insert a database row, then register the processed UID as the push
							// account.
							RetrofitRxJavaNetWorkUtils.getInstance().addDevice(deviceinfo.UID,cameraPwd,name,1);
						} else {
							db_id = new DatabaseManager(this).addDevice(name, deviceinfo.UID,"", "", cameraName, cameraPwd, 3, 0, 0,deviceinfo.getDwSupportMaxChannelNs(),deviceinfo.getFgSupportApMode(), 4,0,0,0,241,"","");
							MiPushClient.setUserAccount(AddDeivceLanSearchActivity.this, StringUtils.dealUIDData(deviceinfo.UID), null);
						}
					}
				}
				// Only the local path finishes here; the logged-in path waits for
				// addDeviceCallback, which finishes on the first success.
				if(!MainCameraFragment.loginUserUI()) {
					Toast.makeText(AddDeivceLanSearchActivity.this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("db_id", db_id);
					setResult(1114, intent);
					finish();
				}
			}else{
				Toast.makeText(AddDeivceLanSearchActivity.this, getText(R.string.QingXuanZeXuYaoTianJDLXJSB).toString(),
						Toast.LENGTH_SHORT).show();

			}
			break;

		case R.id.right_image:
			// isSearching keeps repeated clicks from restarting a search until the handler clears
			// it.
			if (!isSearching) {
				isSearching = true;
				mDeviceSerachHelper.Research();
			}
			// Refreshes the Wi-Fi label, but unlike onResume it does not check the SSID length.
			if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
				wifi_name.setVisibility(View.GONE);
			} else {
				wifiInfo = new WifiAdmin(AddDeivceLanSearchActivity.this);
				if (wifiInfo != null
						&& wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
					String string = getString(R.string.Wi_Fi)
							+ wifiInfo.getSSID();
					wifi_name.setVisibility(View.VISIBLE);
					wifi_name.setText(string);
				}
			}
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through close(); other keys set the same flag before default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
		}else {
			UbiaApplication.add_mycamera = true;
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void close() {
		UbiaApplication.add_mycamera = true;
		finish();
	}

	private void initData() {
		mList.clear();
		isSearching = true;
		data_suggest_tv.setText(getResources().getString(
				R.string.ZhengZaiSouSuo));
		data_suggest_tv.setVisibility(View.VISIBLE);
		// Handing the helper mHandle is how search results reach MyHandle.
		mDeviceSerachHelper = new DeviceSerachNVRHelper(34228);
		mDeviceSerachHelper.setCallBackAndStartListenSearch(mHandle);
	}

	private void startSearch() {
		mList.clear();
		data_suggest_tv.setText(getResources().getString(
				R.string.ZhengZaiSouSuo));
		data_suggest_tv.setVisibility(View.VISIBLE);
		// This message carries no obj, so after 3000 ms the handler takes its null branch and only
		// ends the search state and refreshes the list or the empty text.
		mHandle.sendEmptyMessageDelayed(SEARCHLAN_SUCCESS, 3000);
		ThreadUtil.INST.excute(new SearchThread());

	}

	@Override
	public void getAllDeviceListCallback(List<DeviceInfo> mList_new) {

	}

	@Override
	public void getDeviceInfoCallback(DeviceInfo mDeviceInfo) {

	}

	@Override
	public void delDeviceCallback(String uid, boolean success) {

	}

	@Override
	public void editDevicePropertiesCallback(boolean result) {

	}

	@Override
	public void addDeviceCallback(String uid, boolean flag) {
		// On success: register the push account, toast, return 1114 with db_id and finish. On
		// failure: report the utility's last error code through the application.
		if(flag){
			MiPushClient.setUserAccount(AddDeivceLanSearchActivity.this, StringUtils.dealUIDData(uid), null);
			Toast.makeText(AddDeivceLanSearchActivity.this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("db_id", db_id);
			setResult(1114, intent);
			finish();
		}else{
			UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
		}


	}

	@Override
	public void getSharelistCallback(List<ShareDevice> mList) {

	}

	@Override
	public void changeDevicePwdCallback(String uid, boolean result) {

	}

	private class SearchThread implements Runnable {
		@Override
		public void run() {
			LogHelper.d("deviceinfo", "Search device in lan -- Start");
		}
	}

	@Override
	public void callBackSearchResultData(int cameraType, String strMac,
			String strName, String strDeviceID, String IPAddress, int port) {
		Log.i("IOTCamera", "have resouce.  IPAddress = " + IPAddress
				+ ", DeviceID = " + strDeviceID + ", strMac = " + strMac
				+ ", prot = " + port);
		// The device ID has '-' removed. The result is appended to mList directly, without the
		// duplicate and length checks the handler applies.
		LanSerchNVRResult mLanSearchResult = new LanSerchNVRResult(IPAddress, StringUtils.replaceStr(strDeviceID,"-",""), strMac, port);

		mList.add(mLanSearchResult);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both results from a child screen are passed up unchanged and this screen closes.
		if(MATCH_GATEWAY_RESULT == requestCode&&MATCH_GATEWAY_RESULT == resultCode){
			setResult(resultCode,data);
			finish();
		}
        if(requestCode == 1113 && resultCode == 1114 ){
			setResult(resultCode,data);
			finish();
		}
	}

	/**
	 * Case-sensitive UID match against the current results, used to drop duplicates in the
	 * handler.
	 */
	boolean hasContain(String uid) {
		for (LanSerchNVRResult deviceinfo : mList) {
			if (deviceinfo.UID.equals(uid)) {
				return true;
			}
		}
		return false;
	}



	@Override
	protected void onDestroy() {
		// Every result not already in search history is saved before the listener stops;
		// StopListen runs only if initData created the helper.
		for(LanSerchNVRResult mLanSearchResult : mList){
			if(!hasAddInDb(mLanSearchResult.UID)){
				new DatabaseManager(this).addSearchHistory(mLanSearchResult.UID,3,0,0);
			}
		}


		if(mDeviceSerachHelper!=null){
			mDeviceSerachHelper.StopListen();
		}
		super.onDestroy();
	}

    /**
     * Case-sensitive UID match against MainCameraFragment.DeviceList_SearchHistory.
     */
    private  boolean  hasAddInDb(String uid){
        for (DeviceInfo deviceinfo : MainCameraFragment.DeviceList_SearchHistory) {
            if (deviceinfo.UID.equals(uid)) {
                return true;
            }
        }
        return false;
    }

	class MyHandle extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCHLAN_SUCCESS:
				LogHelper.d("deviceinfo",
						"Search device in lan -- End. listSize = "
								+ mList.size());
				// obj may be null, as with the delayed message from startSearch; then only the
				// state and display update below run.
				LanSerchNVRResult mLanSearchResult = (LanSerchNVRResult) msg.obj;
				if (mLanSearchResult != null) {

					LogHelper.d("deviceinfo",
							"Search device in lan mLanSearchResult= "
									+ mLanSearchResult.UID
									+ "==============");
					// Marks devices already added so select-all leaves them out of
					// mSelectedCamera.
					mLanSearchResult.isCheck = MainCameraFragment.CheckgetexistDevice(mLanSearchResult.UID);

					// Accepts only new, non-empty UIDs exactly 20 characters long.
					if (!hasContain(mLanSearchResult.UID) && !StringUtils.isEmpty(mLanSearchResult.UID) && mLanSearchResult.UID.length() == 20) {
						mList.add(mLanSearchResult);
					}

				}

				isSearching = false;
				// The whole list is re-pushed to the adapter on each result; an empty list shows
				// the "not found" text instead.
				if (mList.size()>0) {
					mSerachLanDeivceAdapter.addAll(mList);
					data_suggest_tv.setVisibility(View.GONE);
					lv_deivce_list.setVisibility(View.VISIBLE);
				}else {
					data_suggest_tv.setText(getResources().getString(
							R.string.WeiJianCeDaoSheXiangJ));
					data_suggest_tv.setVisibility(View.VISIBLE);
				}

				break;
			case SEARCHLAN_ERROR:
				isSearching = false;
				data_suggest_tv.setText(getResources().getString(
						R.string.WeiJianCeDaoSheXiangJ));
				data_suggest_tv.setVisibility(View.VISIBLE);
				break;
				case SELECT_NVR_CHANGE:
					// The cast needs an Integer obj; for example, 3 selected out of 3 results
					// turns select-all on.
					int count = (int) msg.obj;
					if(mList.size() == count){
						select_all_hasSelected = true;
						select_imgs.setImageResource(R.drawable.guide_btn_choose);
					}else{
						select_all_hasSelected = false;
						select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
					}
					break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

}
