package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.clj.ble.a_2;
import com.clj.fastble.b.i;
import com.clj.fastble.data.BleDevice;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.StartPPPPThreadOne;
import com.tutk.IOTC.StartPPPPThreadOneSleep;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.NetworkUtil;
import com.sylato.util.PermissionUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WiFiConnectionUtil;
import com.sylato.widget.LoadingDialog;
import com.velbevo.view.AgreementDialog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment  extends BaseContentFragment
implements View.OnClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.e<ListView>,IRegisterIOTCListener,BridgeService.IpcamClientInterface,IRegisterUBIAListener,
BridgeService.PlayInterface,RetrofitRxjavaDeviceIneterface,RetrofitRxjavaLogsInterface,RetrofitRxjavaWechatPushInterface,
BridgeService.CallBack_GSetSystemParmCallbackResult,WiFiConnectionInterface{



	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());

	public static List<DeviceInfo> mLowPowerDeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public static List<DeviceInfo> mNoLowPowerDeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());

	// history device UIDs
	public static List<DeviceInfo> DeviceList_SearchHistory =  Collections.synchronizedList(new ArrayList<DeviceInfo>());


	private LinearLayout mainpage_ll;
	private LinearLayout devicelist_ll;





	private boolean requestPermission = false;
	private boolean isRunning= false;

	CPPPPChannelManagement channelManagement;
	CPPPPIPCChannelManagement  channelIpcManagement;

    private String did;
	private LoadingDialog mLoadingDialog;
	private String needConnectUID;

    private DeviceInfo selectedDevice;

	@SuppressLint("HandlerLeak")
	Handler  nvrHandler;


	 public void initAllUserDevicesListBackground(List<DeviceInfo> deviceInfos){
		 if(deviceInfos!=null&&deviceInfos.size()>0){
			for(int i=0;i<deviceInfos.size();i++){
				DeviceInfo info = deviceInfos.get(i);
				addDeviceListCamera(info);
				if (info.isNvrHost) {
					CPPPPChannelManagement.getInstance().AddCameraItem(info.nickName, info.UID, info.viewAccount, info.viewPassword);
				} else {
					CPPPPIPCChannelManagement.getInstance().AddCameraItem(info.nickName, info.UID, info.viewAccount, info.viewPassword);
				}
			}
			 // Message 100 is sent only when at least one device was added, so an empty or null
			 // list triggers no refresh.
			 nvrHandler.sendEmptyMessage(100);
		 }
     }


	public void ShowAgreementInfo(){
		AgreementDialog dialog = new AgreementDialog(getActivity());
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnAgreementReadListener(new AgreementDialog.OnAgreementReadListener() {
			@Override
			public void onAgreement() {
				// Accepting records the choice before starting the channel manager, so Init runs
				// only after consent.
				PreferenceUtil.getInstance().putBoolean("SHOWAGREEMENT_HOME_PAGE",true);
				CPPPPIPCChannelManagement.getInstance().Init();
			}

			@Override
			public void onDisAgreement() {
				PreferenceUtil.getInstance().putBoolean("SHOWAGREEMENT_HOME_PAGE",false);
				DialogUtil.getInstance().showDelDialog(getActivity(), "温馨提示", "您好，请您一定要同意本协议，如果不同意，本应用将不能为您服务,很遗憾,我们不能为你提供服务", new DialogUtil.Dialogcallback() {
					@Override
					public void dissmiss() {

					}
					@Override
					public void commit() {
						// Confirming the notice reopens the agreement, so the user can only
						// continue by accepting or quit.
						ShowAgreementInfo();
					}

					@Override
					public void cancel() {
						quit();
					}
				});
			}
		});
		if(!UbiaApplication.isChinaSetting()){
			dialog.setUrl("http://www.vendor.example/enprivate.asp");

		}
		dialog.show();
	}

	/**
	 * 加载本地设备
	 */
	public static void initCameraListBackground(){
		try{
			// Without a logged-in user devices come from the local database; otherwise the full
			// list is fetched from the server and the database is skipped.
			if(!loginUserUI()){

				UbiaApplication.getInstance().getResources();
				DatabaseManager mgr = new DatabaseManager(UbiaApplication.getInstance().getApplicationContext());
				long mDataId;
				String mDevice_id;
				String mDevice_name;
				String user_acc;
				String user_pwd;
				int alarm_switch;
				int channel;
				int ask_format_sdcard;
				int camera_public;
				int is_harassment;
				int max_channel_ns;
				boolean is_nvrhost;
				int one_page_show_nvr_sum;
				int fgSupportApMode;
				int putmode;
				int vrmode;

				SQLiteDatabase db = mgr.getReadableDatabase();
				// The history list is rebuilt from scratch each load, holding at most 500 rows
				// ordered by _id.
				DeviceList_SearchHistory.clear();
				Cursor c = db.query("search_history", new String[] { "_id", "dev_uid",
						"search_event_type", "search_start_time", "search_stop_time" }, null, null, null,
						null, "_id LIMIT 500");
				while (c.moveToNext()) {
					String mSearchDeviceID = c.getString(1);
					DeviceInfo tmp = new DeviceInfo();
					tmp.UID = mSearchDeviceID;
					DeviceList_SearchHistory.add(tmp);
				}

				Cursor cc = db.query("device", new String[] { "_id", "dev_nickName", "dev_uid",
						"dev_name", "dev_pwd", "view_acc",
						"view_pwd", "event_notification", "camera_channel", "snapshot", "ask_format_sdcard", "camera_public",
						"is_harassment", "maxChannel", "fgSupportApMode",
						"onePageShowNvrSum", "is_nvrhost", "putmode", "vrmode",
						"capability100", "capability106", "manager"},
						null, null, null, null, "_id LIMIT 500");

				while (cc.moveToNext()) {
					mDataId = cc.getLong(0);  // SQLite数据库Row ID
					mDevice_name = cc.getString(1);  // Camera Nickname
					mDevice_id = cc.getString(2);  // Camera Identification number (ID)
					user_acc = cc.getString(5);
					user_pwd = cc.getString(6);
					alarm_switch = cc.getInt(7);
					channel = cc.getInt(8);
					cc.getBlob(9);
					ask_format_sdcard = cc.getInt(10);
					camera_public = cc.getInt(11);
					is_harassment = cc.getInt(12);
					max_channel_ns = cc.getInt(13);
					fgSupportApMode = cc.getInt(14);
					one_page_show_nvr_sum = cc.getInt(15);
					int isnvrhost = cc.getInt(16);
					// A stored 0 in is_nvrhost maps to isNvrHost true and any nonzero value to
					// false, the reverse of the usual flag sense; setDeviceInfomation below also
					// receives isnvrhost==0.
					is_nvrhost = isnvrhost == 0;
					putmode = cc.getInt(17);
					vrmode =   cc.getInt(18);
					int capability = cc.getInt(19);
					int capability106_ = cc.getInt(20);
					int manager_ = cc.getInt(21);
					DeviceInfo deviceInfo = new DeviceInfo(mDataId, mDevice_id, mDevice_name, mDevice_id, user_acc, user_pwd, "", alarm_switch, channel, null);
					deviceInfo.SetCapability(capability,-1);
					deviceInfo.SetCapability106((byte) capability106_);
					deviceInfo.setVrmode(vrmode);
					deviceInfo.setInstallmode(putmode);
					deviceInfo.setNvrMaxChannelNs(max_channel_ns);
					deviceInfo.setNvrApMode(fgSupportApMode);
					deviceInfo.isNvrHost = is_nvrhost;
					deviceInfo.onePageShowNvrSum = one_page_show_nvr_sum;
					deviceInfo.isDwSupportMaxChannelNs = max_channel_ns == 0 ? false : true;
					deviceInfo.isFgSupportApMode = fgSupportApMode == 0 ? false : true;
					deviceInfo.isAlarm = is_harassment == 0 ? false : true;
					// The stored low-power flag only promotes a device to low power and never
					// clears a flag already set.
					if (!deviceInfo.isLowPowerDevice ){
						deviceInfo.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(deviceInfo.UID + "isLowPowerDevice", false);
					}
					deviceInfo.count_unauth = PreferenceUtil.getInstance().getInt("PPPP_STATUS_UNAUTH_COUNT"+deviceInfo.UID, 0);
					LogHelper.d(deviceInfo.UID+"   deviceInfo.isNvrHost =  "+is_nvrhost+"  var8:"+user_acc+"   deviceInfo.isAdmin:"+deviceInfo.isAdmin+"  manager:"+manager_);
					// Rows whose UID is already present are skipped, so duplicate UIDs in the
					// table produce one entry.
					if (getexistDevice(deviceInfo.UID) == null) {
						if (camera_public == 1) {
							deviceInfo.isPublic = true;
						} else
							deviceInfo.isPublic = false;
						boolean syncupgrad = ask_format_sdcard == 1 ? true : false;
						deviceInfo.LastAudioMode = 1;
						deviceInfo.ShowTipsForFormatSDCard = syncupgrad;
						addDeviceListCamera(deviceInfo);
						if (UIFuntionUtil.showNVRUI()) {
							if (deviceInfo.isNvrHost ) {
								CPPPPChannelManagement.getInstance().AddCameraItem(mDevice_name, mDevice_id, user_acc, user_pwd);
							} else {
								CPPPPIPCChannelManagement.getInstance().AddCameraItem(mDevice_name, mDevice_id, user_acc, user_pwd);
							}
						}
						else {
							// Without NVR UI every device is treated as a plain camera, overriding
							// the stored host flag.
							deviceInfo.isNvrHost = false;
							CPPPPIPCChannelManagement.getInstance().AddCameraItem(mDevice_name, mDevice_id, user_acc, user_pwd);
						}
						setDeviceInfomation(deviceInfo, isnvrhost==0);
					}
				}
				// The cursor for search_history is not closed here; only cc and db are.
				cc.close();
				db.close();
			}else{
				RetrofitRxJavaNetWorkUtils.getInstance().getUserAllDevices(true);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	private synchronized void listviewConnectDevice(final  DeviceInfo mDeviceInfo) {
		LogHelper.d(mDeviceInfo.UID+" listviewConnectDevice   mDeviceInfo.connectionStatus::"+mDeviceInfo.connectionStatus+
						"     mDeviceInfo.connect_count:"+mDeviceInfo.connect_count);
		int screen = 1;
		if (UbiaApplication.isTVPlatform)
			screen = 10;

		LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
		// For status 20 the device gets at most screen start attempts (1, or 10 on TV); after that
		// each call queues StopPPPP for did instead of reconnecting.
		if (mDeviceInfo.connectionStatus == 20) {
			if (mDeviceInfo.connect_count < screen ) {
				LogHelper.d(mDeviceInfo.UID+" listviewConnectDevice  StartPPPPThreadOne>>> mDeviceInfo.connectionStatus::"+mDeviceInfo.connectionStatus+
						"     mDeviceInfo.connect_count:"+mDeviceInfo.connect_count);
				mDeviceInfo.connect_count++;
				ThreadUtil.INST.excute(new StartPPPPThreadOne(mDeviceInfo));
			} else {
				ThreadUtil.INST.excute(new Runnable() {
					@Override
					public void run() {
						if (mDeviceInfo.isNvrHost) {
							channelManagement.StopPPPP(did);
						} else {
							channelIpcManagement.StopPPPP(did);
						}
					}
				});
			}
		} else {
			LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
			// Only an offline device whose password is not being changed and whose status is none
			// of the listed codes is retried; those codes never trigger a reconnect here.
			if (mDeviceInfo.offline
					&&
					!mDeviceInfo.ChangePassword
					&&
					mDeviceInfo.connectionStatus != 0
					&&
					mDeviceInfo.connectionStatus != 8
					&&
					mDeviceInfo.connectionStatus != -1
					&&
					mDeviceInfo.connectionStatus != 12
					&&
					mDeviceInfo.connectionStatus != 11
					&&
					mDeviceInfo.connectionStatus != 1048574
					)
			{
					// A pending needConnectUID is consumed on the first offline device seen,
					// whether or not it matches, because it is cleared after the check.
					if (needConnectUID != null && !needConnectUID.equals("")) {
						LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
						if (needConnectUID.equals(mDeviceInfo.UID)) {
							if(mDeviceInfo.connect_count<screen){
								if(isRunning )
									ThreadUtil.INST.excute(new StartPPPPThreadOne(getexistCamera(needConnectUID)));
							}
						}
						LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
						UbiaApplication.messageUID = "";
						setNeedConnectUID(UbiaApplication.messageUID);
						LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
					}
				else {
					LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
					if (UIFuntionUtil.showConnectingOffline()) {
						// With showConnectingOffline the previous session is stopped before each
						// retry, and up to three delayed attempts are made regardless of the TV
						// limit.
						if(mDeviceInfo.connect_count>0){
							CPPPPIPCChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
						}
						LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
						if (mDeviceInfo.connect_count < 3 ) {
							if(isRunning ){
								LogHelper.d(mDeviceInfo.UID+" listviewConnectDevice  StartPPPPThreadOne>>> mDeviceInfo.connectionStatus::"+mDeviceInfo.connectionStatus+
										"     needConnectUID:"+needConnectUID);
								mDeviceInfo.connect_count++;
								ThreadUtil.INST.excute(new StartPPPPThreadOneSleep(mDeviceInfo));
							}
						}
						LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
					} else {
						if (mDeviceInfo.connect_count < screen ) {
							if(isRunning ){
								LogHelper.d(mDeviceInfo.UID+" listviewConnectDevice  StartPPPPThreadOne>>> mDeviceInfo.connectionStatus::"+mDeviceInfo.connectionStatus+
										"     mDeviceInfo.connect_count:"+mDeviceInfo.connect_count);
								mDeviceInfo.connect_count++;
								ThreadUtil.INST.excute(new StartPPPPThreadOne(mDeviceInfo));
							}
						}
					}

					LogHelper.d(mDeviceInfo.nickName +"  setIpcItemInfo >>>>>>>>>>>>>>>>");
				}
			}
		}
	}



	private void updateAdapter(){
		if(getActivity()==null){
			return;
		}
		// Removing the pending message first coalesces bursts of updates into one refresh 300 ms
		// after the last call.
		nvrHandler.removeMessages(1119);
		nvrHandler.sendEmptyMessageDelayed(1119, 300);

	}

	private void updateSingleRow(int index){
		if (getActivity() == null) {
			return;
		}
		// Only the newest row index survives; an earlier pending single-row update for a different
		// index is dropped.
		nvrHandler.removeMessages(1200);
		Message msg = nvrHandler.obtainMessage(1200);
		msg.obj = index;
		nvrHandler.sendMessageDelayed(msg, 300);
	}

	/**
	 * Both lists are rebuilt from DeviceList each call, so every device lands in exactly one of
	 * them.
	 */
	public static void divideDevices(){
		mLowPowerDeviceList.clear();
		mNoLowPowerDeviceList.clear();
		for(DeviceInfo info : DeviceList){
			if(info.isLowPowerDevice){
				mLowPowerDeviceList.add(info);
			}else{
				mNoLowPowerDeviceList.add(info);
			}
		}
	}

	private LoadingDialog progressDialog;
	//WHEN DIS DEVICE HIDE THE PAGE AND SHOW MAIN PAGE;
	public  boolean checkUIDedian(){
		boolean isshow = false;
		// Returns true only when the device list page was visible and has now been swapped back to
		// the main page.
		if(devicelist_ll!=null&&devicelist_ll.getVisibility()==View.VISIBLE){
			mainpage_ll.setVisibility(View.VISIBLE);
			devicelist_ll.setVisibility(View.GONE);
			RetrofitRxJavaNetWorkUtils.getInstance().getAllDevicesNotReadLogs();
			((MainActivity) getActivity()).getSlidingMenu().setTouchModeAbove(0);
			isshow = true;
		}
		return isshow;
	}



	public void updateDedianSingleDevice(){
		RetrofitRxJavaNetWorkUtils.getInstance().getNewSingleDeviceNotReadLogsCount();
	}




	private int MAX_CONNECT_COUNT;
	private int CONNECT_TIME_LONG;
	boolean connecting = false;
	public boolean connectingStop = false;
	private int connectCount = 0;
	private Object mObj  = new Object();
	// keeps trying to join the device's hotspot in the background
	public void connectDeviceHotDot(final DeviceInfo mDev){
			if(UIFuntionUtil.isOnlyHunting() ){
				if(mDev!=null&&mDev.addWay==246){
					String ssid = NetworkUtil.getCurrentSSID(getActivity());
					if(!mDev.hotdotName.equals(WiFiConnectionUtil.getSSID(ssid))&&!mDev.online)//连接不在线
					{//device off line and not connected to its hotdot...
						registerReceiver();
						ThreadUtil.INST.excute(new Runnable() {
							@Override
							public void run() {
								connecting = true;
								synchronized (mObj){
									// The loop runs until connecting is cleared by
									// resetConnectHotdotArgs, either from another thread or here
									// once connectCount reaches MAX_CONNECT_COUNT; while
									// connectingStop is set it only idles in one-second steps
									// without counting attempts.
									while (connecting) {
										if(connectingStop){
											SystemClock.sleep(1000);
										}else{
											if(connectCount < MAX_CONNECT_COUNT){
												connectHotDot(mDev);
												connectCount++;
												 // Every third attempt drops the current Wi-Fi before
												 // the next join, e.g. after attempts 3, 6 and 9.
												 if(connectCount % 3 ==0){
													 WiFiConnectionUtil.getInstance().disconnectedWiFi();
												 }
											}else{
												resetConnectHotdotArgs();
											}
											// With CONNECT_TIME_LONG left at 0 the loop retries
											// with no pause between attempts.
											SystemClock.sleep(CONNECT_TIME_LONG);
										}
									}
								}
							}
						});
					}
				}
			}
	}

	public void connectHotDot(final DeviceInfo mDev){
		// Above API 22 the permission request is made once, until it reports granted; the join is
		// attempted either way.
		if (Build.VERSION.SDK_INT > 22) {
			if(!requestPermission)
				requestPermission = PermissionUtils.requestPermission(getActivity(), 3);
		}else{
			requestPermission = true;
		}
		WiFiConnectionUtil.getInstance().connectedWiFi(mDev.hotdotName, mDev.hotdotPwd);
	}

	public void checkConnetHotdotStatus(DeviceInfo mDev){
		if(mDev!=null&&mDev.addWay==246){
			String ssid = NetworkUtil.getCurrentSSID(getActivity());
			if(!mDev.hotdotName.equals(WiFiConnectionUtil.getSSID(ssid))&&!mDev.online)//连接不在线
			{
				// Each call counts one attempt and stops trying at MAX_CONNECT_COUNT.
				if(connectCount<MAX_CONNECT_COUNT){
					connectHotDot(mDev);
					connectCount++;
				}
			}else{
				// Once joined to the hotspot or the device is online, the receiver is dropped and
				// the selected device reconnected if still offline.
				unregisterReceiver();
				if(!mDev.online){
					ReconnectOne(selectedDevice);
				}
			}
		}
	}

	public void unregisterReceiver(){
		resetConnectHotdotArgs();
		WiFiConnectionUtil.getInstance().setCallBack(null);
		WiFiConnectionUtil.getInstance().unregisterReceiver(getActivity());
	}
	public void registerReceiver(){
		// Registration happens only when no callback is set, so repeated calls do not register
		// twice or reset an ongoing count.
		if (WiFiConnectionUtil.getInstance().getCallBack()==null){
			resetConnectHotdotArgs();
			WiFiConnectionUtil.getInstance().setCallBack(this);
			WiFiConnectionUtil.getInstance().registerReceiver(getActivity());
		}
	}
	public void resetConnectHotdotArgs(){
		connectingStop = false;
		connecting = false;
		connectCount = 0;
	}

    /** 过滤不需要连接WIFI的设备
     */
	//is false need connect wifi;
	public boolean filterConnectDevice(String userId){
		DeviceInfo tmpCamera = getexistDevice(userId);
		boolean isNeedFilter = false;
		String ssid = NetworkUtil.getCurrentSSID(getActivity());
        if(!StringUtils.isEmpty(ssid)) {
            String mSSID = WiFiConnectionUtil.getSSID(ssid);
            String tagStart = StringUtils.substring(userId, 0, 3);
            // A device hotspot SSID starts with IPC_ and ends with the first three characters of
            // the UID in upper case; if the UID is shorter than three characters the suffix is
            // whatever substring returns.
            if (mSSID.startsWith("IPC_")) {
                if (mSSID.endsWith(tagStart.toUpperCase()))
                    isNeedFilter = true;
            } else {//猎头设备也需要过滤wifi连接
                if (tmpCamera != null) {
                    // For a device added by way 246 no filter is applied, so its Wi-Fi connection
                    // is still attempted; other known devices are filtered; unknown UIDs are not.
                    isNeedFilter = tmpCamera.addWay == 246 ? false : true;
                }
            }
        }else{//猎头设备也需要过滤wifi连接
            if(tmpCamera!=null){
                isNeedFilter = tmpCamera.addWay == 246 ?false:true;
            }
        }
		return isNeedFilter;
	}

	/**
	 * 蓝牙连接设备初始化
	 */
	private void bleConnect() {
		a_2.b().a();
		a_2.b().a(new i() {
			@Override
			public void onScanning(final int resutl, BleDevice device) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}

						if (resutl == -3) {
							ToastUtils.showShort(getActivity(), R.string.QingDaKaiLanYa);
						}
					}
				});
			}
		});
		a_2.b().a(true, getActivity());
		// poll every 200 ms for up to 20 s, repeating the setup call on every tenth poll
		long past = SystemClock.elapsedRealtime();
		int count = 0;
		while (!a_2.b().d()) {
			count++;
			try {
				Thread.sleep(200L);
				long macount = SystemClock.elapsedRealtime();
				if (count % 10 == 0) {
					a_2.b().a(true, getActivity());
				}
				// Keeps polling every 200 ms until d() reports ready or 20 s pass, re-issuing the
				// setup call on every tenth poll, i.e. about every 2 s; an interrupt skips the
				// time check and polls again.
				if ((macount - past) < (1000 * 20))
					continue;
			} catch (InterruptedException e) {
				e.printStackTrace();
				continue;
			}
			break;
		}
	}

}
