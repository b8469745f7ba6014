/*
 * Collects a display name and password for a device whose UID came from a scan or a LAN search,
 * then registers it with either the account server or the local database. onCreate reads the
 * intent extras, and initView builds the form and prefills the name. The finish button checks the
 * fields and calls addDeviceToLocalDB. That method rejects duplicates, then either calls
 * RetrofitRxJavaNetWorkUtils.addDevice, whose answer arrives in addDeviceCallback, or writes a
 * DatabaseManager row and calls goNext. Shared fields (addType, isNVR, faceDirection, isVRmode,
 * deviceInfo) set in the UI decide the flags passed to either store, and goNext ends with result
 * code 1114.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.SAPHD.R;
import com.tutk.IOTC.LanSerchNVRResult;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ShareDevice;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.DeviceTypeName;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.AutoChangeThemeImageView;
import com.sylato.widget.EditTextDrawable;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * Of the device callbacks, only addDeviceCallback does any work; the others are empty because this
 * screen only adds devices.
 */
public class ConfigAddDeviceInfoActivity extends BaseActivity implements View.OnClickListener , RetrofitRxjavaDeviceIneterface{
	private ImageView back;
	private TextView title,selectuid_tv;
	
	private View title_line;
	private RelativeLayout title_rel;
	
	private EditText login_camera_name_et;
	private EditTextDrawable login_pwd_et2;
	
	private Button button1; 
	private RelativeLayout pwd_rel;
	private LinearLayout vrmode_mark_change_ll;
	private ImageView vrmode_mark_iv,device_pwd_div,ipc_nvr_img;
	private RelativeLayout nvr_rel;
	
	/**
	 * Toggled by the VR row. When true, addDeviceToLocalDB refuses to save until a face direction
	 * has been picked.
	 */
	private boolean isVRmode=false;
	/**
	 * Device UID from the scan, uppercased in onCreate; dealUIDData normalises it before each
	 * lookup or add.
	 */
	private String scanResult;
	/**
	 * Wi-Fi credentials taken from the intent and only passed through to the local database row.
	 */
	private String hotDotName="";
	private String hotDotPassWord="";
	private int enterType;
	/**
	 * Row id returned by DatabaseManager.addDevice. Only the local branch assigns it, so on the
	 * account path goNext returns 0.
	 */
	private long db_id;
	/**
	 * Initial name text; setDeviceName replaces it during initView.
	 */
	private String name="admin";
	private String pwd = "admin";
	/**
	 * 1 means recorder: recorder name, flag 1 for the server and 0 for the database. 65280 enables
	 * the face-direction controls. Under version sub "13" it is recomputed from isNVR when saving.
	 */
	private int addType=-1;
	private String device_name;
	private String device_pwd;
	private TextView device_name2;
	private ImageView camera_login_uid_delete2;
	private boolean hasAdd;
	private boolean isNVR;
	private LanSerchNVRResult deviceInfo;
	private CheckBox nvr_radiobtn;
	private ImageView face_horizon_iv;
	private ImageView face_down_iv;
	/**
	 * -1 means not chosen. The value is stored as is, so a device saved without VR mode keeps -1.
	 */
	private int faceDirection=-1;//2:down;4:front
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the "13" layout is searched for nvr_rel and ipc_nvr_img in initView, so the IPC/NVR
		// switch exists only in that variant.
		if (UbiaApplication.getInstance().getVersionNameSub().equals("13")) {
			setContentView(R.layout.keerper_add_device_login_camera);
		} else {
			setContentView(R.layout.activity_add_device_login_camera);
		}
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR",-1);
		hotDotName = getIntent().getStringExtra("hotDotName");
		hotDotPassWord = getIntent().getStringExtra("hotDotPassWord");
		// The SCANRESULT_STR extra must be present, because toUpperCase is called on it directly.
		scanResult = getIntent().getStringExtra("SCANRESULT_STR").toUpperCase();
		hasAdd = getIntent().getBooleanExtra("hasAdd", false);
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR",-1);
		
		// Set only when the device came from a LAN search. When null, every later step falls back
		// to scanResult for the UID.
		deviceInfo = (LanSerchNVRResult) getIntent().getExtras().getSerializable("deviceInfo2");
		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registers this activity as the network callback target, so addDeviceCallback can receive
		// the answer to the remote add started from addDeviceToLocalDB.
		if(MainCameraFragment.loginUserUI()){
			RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaDeviceIneterface(this);
		}
	}

	/**
	 * Casts each icon to AutoChangeThemeImageView, so these four ids must use that widget in the
	 * layout, or a ClassCastException follows.
	 */
	private void changeThemColor() {
		
		ImageView img = (ImageView) findViewById(R.id.uid_iv);
		((AutoChangeThemeImageView)img).setCanFresh(true);
		img.setSelected(true);
		
		img = (ImageView) findViewById(R.id.name_iv);
		((AutoChangeThemeImageView)img).setCanFresh(true);
		img.setSelected(true);
		
		img = (ImageView) findViewById(R.id.pwd_iv);
		((AutoChangeThemeImageView)img).setCanFresh(true);
		img.setSelected(true);
		
		img = (ImageView) findViewById(R.id.vr_iv);
		((AutoChangeThemeImageView)img).setCanFresh(true);
		img.setSelected(true);
	}
	
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.SheBeiZaiXian));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		
		if(UIFuntionUtil.isOnlyCSee()){
			changeThemColor();
		}
		
		if (UbiaApplication.getInstance().getVersionNameSub().equals("13")) {
			title_rel = (RelativeLayout) findViewById(R.id.title_father);
			if(!UIFuntionUtil.isKeeperplus())
				title_rel.setBackgroundColor(getResources().getColor(R.color.ap_titile_color));
			title_line = findViewById(R.id.title_line);
			title_line.setVisibility(View.GONE);
			title.setText(R.string.TianJiaSheBei);
			nvr_rel = (RelativeLayout) findViewById(R.id.nvr_rel);
			ipc_nvr_img = (ImageView) findViewById(R.id.ipc_nvr_img);
			ipc_nvr_img.setOnClickListener(this);
			nvr_rel.setOnClickListener(this);
		}
		
		selectuid_tv = (TextView) findViewById(R.id.selectuid_tv);
		device_name2 = (TextView) findViewById(R.id.device_name2);
		if(UIFuntionUtil.showHAICHUI()&&addType==1)
			device_name2.setText(R.string.JingShiZhuJiMingCheng);

		login_camera_name_et = (EditText) findViewById(R.id.login_camera_name_et);
		login_pwd_et2 = (EditTextDrawable) findViewById(R.id.login_pwd_et2);

		button1 = (Button) findViewById(R.id.finish_bt);

		selectuid_tv.setText(scanResult);
		login_camera_name_et.setText(name);

			// This "next" label is replaced by the finish label a few lines below, so the button
			// always reads "finish".
			button1.setText(R.string.XiaYiBu);
			button1.setOnClickListener(this);
			if(UIFuntionUtil.isKannSkyAddView()||UIFuntionUtil.isOnlyCSee()){
				button1.setBackgroundResource(R.drawable.selector_velbevo_btn);
				button1.setTextColor(getResources().getColor(R.color.white));
			}


		pwd_rel = (RelativeLayout) findViewById(R.id.pwd_rel);
		device_pwd_div = (ImageView) findViewById(R.id.device_pwd_div);
		device_pwd_div.setVisibility(View.GONE);

			// The two visibility pairs cancel out: device_name_div ends visible and
			// device_name_div2 ends hidden.
			findViewById(R.id.left_ll).setOnClickListener(this);
			findViewById(R.id.device_name_div).setVisibility(View.GONE);
			findViewById(R.id.device_name_div2).setVisibility(View.VISIBLE);
			pwd_rel.setVisibility(View.VISIBLE);
			login_pwd_et2.setText(pwd);
			device_pwd_div.setVisibility(View.VISIBLE);
			button1.setText(R.string.WanCheng);
			findViewById(R.id.device_name_div).setVisibility(View.VISIBLE);
			findViewById(R.id.device_name_div2).setVisibility(View.GONE);
			
			// Adds the eye icon that switches the password between hidden and shown, with pressed
			// and normal drawables.
			new PasswordUnSeeUtil(this, login_pwd_et2).pwdUnSee(R.drawable.add_icon_seen_press, R.drawable.add_icon_seen);
		
		setDeviceName(AddDeviceDrawableHelper.getDeviceMode());
		
		// Face-direction rows get listeners only for addType 65280, and only here are face_down_iv
		// and face_horizon_iv looked up. The VR rows are made visible and then hidden, so the VR
		// toggle cannot be reached on this screen.
		if(addType==65280){
			face_horizon_iv = (ImageView) findViewById(R.id.face_horizon_iv);
			face_down_iv = (ImageView) findViewById(R.id.face_down_iv);
			vrmode_mark_iv = (ImageView) findViewById(R.id.vrmode_mark_iv);
			vrmode_mark_change_ll = (LinearLayout) findViewById(R.id.vrmode_mark_change_ll);
			findViewById(R.id.face_down_ll).setOnClickListener(this);
			findViewById(R.id.face_horizon_ll).setOnClickListener(this);
			findViewById(R.id.face_down_iv).setOnClickListener(this);
			findViewById(R.id.face_horizon_iv).setOnClickListener(this);
			findViewById(R.id.vrmode_mark_change_rl).setOnClickListener(this);
			
			findViewById(R.id.vrmode_mark_change_rl).setVisibility(View.VISIBLE);
			findViewById(R.id.vrmode_mark_change_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.vrmode_mark_change_rl).setVisibility(View.GONE);//隐藏VR模式选项
			findViewById(R.id.vrmode_mark_change_ll).setVisibility(View.GONE);
			switchFaceDirection();
			switchVRmode();
		}else{
			findViewById(R.id.vrmode_mark_change_rl).setVisibility(View.GONE);
			findViewById(R.id.vrmode_mark_change_ll).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Later setText calls overwrite earlier ones, so the addType branch decides the final name and
	 * the isNVR/iscamera texts never remain. Example: addType 1 with UID "ABC123" gives the
	 * recorder label plus " ABC". Any other addType gives the model name plus " ABC".
	 */
	private void setDeviceName(String deviceMode) {
		String deviceNameFormat = DeviceTypeName.getDeviceModeName(deviceMode);
		if(deviceInfo!=null){
			if(deviceInfo.isNVR){
				login_camera_name_et.setText(getString(R.string.LuXiangJi)+" "+StringUtils.substring(deviceInfo.UID,0,3));
			}
			if(deviceInfo.iscamera){
				login_camera_name_et.setText(deviceNameFormat+" "+StringUtils.substring(deviceInfo.UID,0,3));
			}
			
			if(addType==1){
				login_camera_name_et.setText(getString(R.string.LuXiangJi)+" "+StringUtils.substring(deviceInfo.UID,0,3));
			}else{
				login_camera_name_et.setText(deviceNameFormat+" "+StringUtils.substring(deviceInfo.UID,0,3));
			}
			selectuid_tv.setText(deviceInfo.UID);
		}else{
			
			if(addType==1){
				login_camera_name_et.setText(getString(R.string.LuXiangJi)+" "+StringUtils.substring(scanResult,0,3));
			}else{
				login_camera_name_et.setText(deviceNameFormat+" "+StringUtils.substring(scanResult,0,3));
			}
			
			selectuid_tv.setText(scanResult);
		}
	}

	/**
	 * Any value other than 2 or 4, including the initial -1, leaves both icons as the layout draws
	 * them.
	 */
	protected void switchFaceDirection() {
		if(2==faceDirection){
			face_down_iv.setImageResource(R.drawable.facedown_on);
			face_horizon_iv.setImageResource(R.drawable.facefront);
		}else if(4==faceDirection){
			face_down_iv.setImageResource(R.drawable.facedown);
			face_horizon_iv.setImageResource(R.drawable.facefront_on);
		}
	}

	/**
	 * Sineoji builds always show the switch as off and use a fixed prefix with no space. Otherwise
	 * the isNVR value chooses the recorder or camera label and the switch image.
	 */
	public void switchCameraType(){
		if(UIFuntionUtil.isSineojiName()){
			ipc_nvr_img.setImageResource(R.drawable.setting_switch_off);
			ipc_nvr_img.setImageResource(R.drawable.setting_switch_off);
			login_camera_name_et.setText("Sineoji"+StringUtils.substring(scanResult,0,3));
		}else{
			if(isNVR){
				login_camera_name_et.setText(getString(R.string.LuXiangJi)+" "+StringUtils.substring(scanResult,0,3));
				ipc_nvr_img.setImageResource(R.drawable.setting_switch_on);
				ipc_nvr_img.setImageResource(R.drawable.setting_switch_on);
			}else{
				ipc_nvr_img.setImageResource(R.drawable.setting_switch_off);
				ipc_nvr_img.setImageResource(R.drawable.setting_switch_off);
				login_camera_name_et.setText(getString(R.string.SheXiangJi)+" "+StringUtils.substring(scanResult,0,3));
			}
		}
	}
	/**
	 * The change row is shown only while VR mode is on, so its direction choices stay hidden
	 * otherwise.
	 */
	protected void switchVRmode() {
		if(isVRmode){
			vrmode_mark_iv.setImageResource(R.drawable.setting_switch_on);
			vrmode_mark_iv.setImageResource(R.drawable.setting_switch_on);
		}else{
			vrmode_mark_iv.setImageResource(R.drawable.setting_switch_off);
			vrmode_mark_iv.setImageResource(R.drawable.setting_switch_off);
		}
		if(isVRmode){
			vrmode_mark_change_ll.setVisibility(View.VISIBLE);
		}else{
			vrmode_mark_change_ll.setVisibility(View.GONE);
		}
	
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.vrmode_mark_change_rl:
		case R.id.vrmode_mark_iv:
			// The two ids of each pair are the row and its icon, so a tap on either one has the
			// same effect.
			isVRmode=!isVRmode;
			switchVRmode();
			break;
		case R.id.nvr_rel:
		case R.id.ipc_nvr_img:
			isNVR=!isNVR;
			switchCameraType();
			break;
		case R.id.face_horizon_ll:
		case R.id.face_horizon_iv:
			faceDirection=4;
			switchFaceDirection();
			break;
		case R.id.face_down_ll:
		case R.id.face_down_iv:
			faceDirection=2;
			switchFaceDirection();
			break;
		case R.id.finish_bt:
			// The name and password are read here, before addDeviceToLocalDB may rewrite the name
			// field. That means the typed values are what get stored.
			device_name = login_camera_name_et.getText().toString();
			device_pwd = login_pwd_et2.getText().toString();
			
			// An empty name or password shows a hint and stops; nothing is saved.
			if (StringUtils.isEmpty(device_name) || StringUtils.isEmpty(device_pwd)) {
				showToast(R.string.QingWanShanPeiZhiXinX);
				return;
			}
			addDeviceToLocalDB();
			break;
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the 1114 success code and its data from request 1113 back to the caller and
		// closes this screen.
		if (requestCode == 1113 && resultCode == 1114) {
			setResult(1114, data);
			finish();
		}
	}
	
	
	private void addDeviceToLocalDB(){
		boolean isRepeat = false;
		// The duplicate check always uses scanResult, even when deviceInfo supplies the UID that
		// is saved.
		DeviceInfo localDevice = MainCameraFragment.getLoaclDevice(StringUtils.dealUIDData(scanResult));
		if(localDevice != null){
			isRepeat = true;
		}
		
		// Order matters: a missing direction with VR on is reported first, and a duplicate second.
		// Neither path adds anything.
		if(isVRmode&&faceDirection==-1){
			 getHelper().showMessage(R.string.QingXuanZeSheXiangJiAZFX);
		}else if(isRepeat){
			
			getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
			// A duplicate still returns 1114 with an empty intent, so the caller closes as if the
			// add had finished.
			setResult(1114, new Intent());
			finish();
		}else{
			
			// The IPC/NVR switch sets addType here, and the name field is regenerated. The
			// device_name already read is not affected.
			if(UbiaApplication.getInstance().getVersionNameSub().equals("13")){
				if (isNVR) {
					addType = 1;
				}else{
					addType = 65280;
				}
				setDeviceName(AddDeviceDrawableHelper.getDeviceMode());
			}
			
			if(deviceInfo==null){
				if(MainCameraFragment.loginUserUI()){
					// Logged-in users add the device on the server with 1 for a recorder and 0
					// otherwise. The screen waits for addDeviceCallback instead of calling goNext.
					RetrofitRxJavaNetWorkUtils.getInstance().addDevice(StringUtils.dealUIDData(scanResult), device_pwd, device_name, addType==1?1:0);
				}else{
					DatabaseManager dm = new DatabaseManager(this);
					// The local row uses the inverse flag (0 for a recorder, 1 otherwise), VR mode
					// as 1/0, and the current faceDirection, which may be -1.
					db_id = dm.addDevice(device_name,	StringUtils.dealUIDData(scanResult), "", "", "admin",	device_pwd, 3, 0, 0, 0, 0, 4,addType==1?0:1,faceDirection,isVRmode?1:0,enterType,hotDotName,hotDotPassWord);
					// Binds the push account to the device UID so that notifications for this
					// device reach the app.
					MiPushClient.setUserAccount(this,StringUtils.dealUIDData(scanResult), null);
					goNext();
				}
				
			}else{
				if (MainCameraFragment.loginUserUI()) {
					RetrofitRxJavaNetWorkUtils.getInstance().addDevice(deviceInfo.UID, device_pwd, device_name, addType==1?1:0);
				} else {
					DatabaseManager dm = new DatabaseManager(this);
					// Unlike the scan path, this row stores the channel count and AP-mode support
					// reported by the LAN search.
					db_id = dm.addDevice(device_name, deviceInfo.UID,"", "", "admin", device_pwd, 3, 0, 0, deviceInfo.getDwSupportMaxChannelNs(), deviceInfo.getFgSupportApMode(),4,addType==1?0:1,faceDirection,isVRmode?1:0, enterType, hotDotName, hotDotPassWord);
					MiPushClient.setUserAccount(this,deviceInfo.UID, null);
					goNext();
				}
			}
		}
	}
	
	/**
	 * Sets the global add_mycamera flag so other screens can notice a new device, then returns
	 * db_id with code 1114.
	 */
	public void goNext() {
		Toast toast = Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT);
		toast.show();
		UbiaApplication.add_mycamera = true;
		Intent intent = new Intent();
		intent.putExtra("db_id", db_id);
		setResult(1114, intent);
		finish();
	}
	
	/**
	 * These callback methods are empty because nothing on this screen calls for them.
	 */
	@Override
	public void getAllDeviceListCallback(List<DeviceInfo> deviceInfoList) {
	}

	@Override
	public void getDeviceInfoCallback(DeviceInfo deviceInfo) {
		
	}

	@Override
	public void delDeviceCallback(String mUID, boolean status) {
		
	}

	@Override
	public void editDevicePropertiesCallback(boolean status) {
		
	}
	
	/**
	 * mUID is ignored; the UID comes from deviceInfo or scanResult, like the request. On failure,
	 * the shared errorCode is shown and the screen stays open so the user can retry.
	 */
	@Override
	public void addDeviceCallback(String mUID, boolean status) {
		if(deviceInfo==null){
			if(status){
				MiPushClient.setUserAccount(this, StringUtils.dealUIDData(scanResult), null);
				Toast toast = Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT);
				toast.show();
				goNext();
			}else{
				UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
			}
		
		}else{
			if(status){
				MiPushClient.setUserAccount(this,deviceInfo.UID, null);
				Toast toast = Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT);
				toast.show();
				goNext();
			}else{
				UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
			}
		}
	}

	/**
	 * Sharing and password-change callbacks are not used while adding a device.
	 */
	@Override
	public void getSharelistCallback(List<ShareDevice> sdList) {
	}
	
	@Override
	public void changeDevicePwdCallback(String uid, boolean success) {
	}

}
