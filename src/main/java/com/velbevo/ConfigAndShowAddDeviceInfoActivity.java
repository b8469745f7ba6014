/*
 * Adds a scanned or LAN-found camera, NVR or lock to the user's device list. It also shows that
 * device's live preview while the user names it and, where the product needs it, sets a password.
 * onCreate registers a placeholder DeviceInfo with the channel manager. A background watchdog and
 * the status Handler then drive connect, login and stream start, and callBackH264Data feeds
 * decoded frames to the Monitor view. Finishing stores the device either on the server through
 * RetrofitRxJavaNetWorkUtils (reply in addDeviceCallback) or in the local DatabaseManager. goNext
 * then returns result 1114, or, for AC43 models, swaps the form for a temperature calibration
 * panel.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.SAPHD.R;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.LanSerchNVRResult;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.StartPPPPThreadOne;
import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.ShareDevice;
import com.sylato.bean.UpdateType;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.TemperatureCompensationCallback;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.TemperatureCompensationInterface;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.DeviceTypeName;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.LoadingDialog;
import com.sylato.widget.MyProgressBar;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

/**
 * Acts as the play, system-parameter and server-device listener for the channel and network
 * singletons, so it must register in onCreate/onResume and unregister in onPause; most interface
 * methods are empty because this screen only needs connection status, video frames, the password
 * result and the add-device result.
 */
@SuppressWarnings("deprecation")
public class ConfigAndShowAddDeviceInfoActivity extends BaseActivity implements View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult,BridgeService.PlayInterface,RetrofitRxjavaDeviceIneterface{


	private ImageView camera_login_uid_delete2;
	private EditText login_camera_name_et;
	private EditText login_pwd_et;
	private EditText login_pwd_et2;
	private Button finish_bt;
	private TextView tempture_tv;
	private RelativeLayout pwd_rel;
	private RelativeLayout pwd2_rel;
	private ImageView device_pwd_div;
	private ImageView ipc_nvr_img;
	private TextView title;
	private ImageView back;
	/**
	 * UID of the device being added, upper-cased and normalized in onCreate; it is also the UID
	 * used for the temperature commands and the AC43 model preference key.
	 */
	private String scanResult;
	private Drawable showpsdOff;
	private Drawable showpsdOn;
	/**
	 * Stays -1 until read from the intent extras or the bundle; 1 is treated as an NVR everywhere
	 * below, and any other value as a camera.
	 */
	private int addType = -1;
	private boolean isNVR;
	private TextView selectuid_tv;
	private View title_line;
	private RelativeLayout title_rel;
	private RelativeLayout add_device_rel;
	private CheckBox nvr_radiobtn;
	private TextView ac43_tv;
	private TextView skip_tv;
	private Button c_bt;
	private Button f_bt;
	private ImageView calendar_off_img;
	private RelativeLayout nvr_rel;
	private Button tempure_finish_bt;
	private ImageView calendar_on_img;
	private TextView reset_tv;
	private TextView save_tv;
	private TextView units_tv;

	/**
	 * Passed through unchanged to the local database row together with hotDotName and
	 * hotDotPassWord.
	 */
	private int enterType;

	private String hotDotName;
	private String hotDotPassWord;
	private ProgressBar live_progressbar;
	private ImageView face_horizon_iv;
	private ImageView face_down_iv;
	/**
	 * -1 means no mounting direction chosen; addDeviceToLocalDB refuses to save while isVRmode is
	 * true and this is still -1.
	 */
	private int faceDirection = -1;
	private boolean isVRmode = false;
	private boolean hasAdd;
	private LoadingDialog progressDialog;
	private Monitor monitorNormal;
	AVFrame avFrame;

	/**
	 * 当前温度单位，0代表°F，1代表°C
	 */
	private int mTemperatureUnit = 1;
	/**
	 * Built from the String "0.1" rather than the float so BigDecimal holds exactly one tenth;
	 * 36.5 plus this step gives exactly 36.6 instead of a binary-rounded value.
	 */
	BigDecimal stepUp = new BigDecimal(String.valueOf(0.1f));
	BigDecimal stepDown = new BigDecimal(String.valueOf(-0.1f));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listeners are set before the layout and the connection so that status and frame
		// callbacks from the device reach this screen from the start.
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(this);
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
		isruning = true;
		setContentView(R.layout.activity_add_device_login_camera_show);

		// Extras describing how the device was configured; they are only stored, never interpreted
		// here.
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
		hotDotName = getIntent().getStringExtra("hotDotName");
		hotDotPassWord = getIntent().getStringExtra("hotDotPassWord");

		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		scanResult = getIntent().getStringExtra("SCANRESULT_STR");
		scanResult = scanResult.toUpperCase();
		// The normalizing helper runs on the upper-cased UID and its output is upper-cased again,
		// so every later UID comparison and key uses one consistent form.
		scanResult = StringUtils.dealUIDData(scanResult).toUpperCase();
		hasAdd = getIntent().getBooleanExtra("hasAdd", false);
		Bundle bundle = getIntent().getExtras();
		// getSerializable returns null when no LAN search result was passed; a null deviceInfo
		// makes naming and saving fall back to scanResult.
		deviceInfo = (LanSerchNVRResult) bundle.getSerializable("deviceInfo2");
		// When the intent-level extra is absent, the values are taken from the bundle instead,
		// where a missing int reads as 0 and a missing boolean as false.
		if (addType == -1) {
			addType = bundle.getInt("ADDTYPE_CONFIG_STR");
			hasAdd = bundle.getBoolean("hasAdd");
		}
		// A placeholder device with default credentials is added to the shared camera list and the
		// channel manager so a connection can start before the user saves anything; the back paths
		// remove it again.
		mDevice = new DeviceInfo(scanResult, scanResult, "admin", "admin", "admin", false);
		MainCameraFragment.addDeviceListCamera(mDevice);
		CPPPPIPCChannelManagement.getInstance().AddCameraItem("", mDevice.UID, "admin", "admin");

		initView();
		mProgressBar = new MyProgressBar(this, null);
		// Sets a 200 ms sleep time in the channel manager for this UID; onResume applies the same
		// value again.
		CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevice.UID, 200);
		
		// Watchdog: every 4 seconds, until the first I-frame arrives, it restarts the live stream
		// on a connected device and, every second pass (about 8 s), forces a reconnect.
		new Thread() {
			public void run() {
				int i=0;
				while (isruning) {
					LogHelper.d("Check StartPPPPLivestream count:" + i);
					try {
						Thread.sleep(4000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// StartisIFrame is set by callBackH264Data on a key frame and cleared by every
					// status message, so a status change makes the watchdog resume its checks.
					if (!StartisIFrame) {
						if (mDevice != null && mDevice.connectionStatus == 2) {
							CPPPPIPCChannelManagement.getInstance().StartPPPPLivestream(mDevice.UID, 1, ConfigAndShowAddDeviceInfoActivity.this);
						}
						
						if(!isruning){
							break;
						}
						i++;
						// Iterations 2, 4, 6 and so on run on the UI thread, so a reconnect
						// happens at most every 8 seconds.
						if (i % 2 == 0) {
							ConfigAndShowAddDeviceInfoActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Statuses 2 and 10 mean a connection or session is in
									// progress and are left alone; status 0 skips StopPPPP, and
									// every other status tears the link down before reconnecting.
									if (mDevice.connectionStatus != 10 && mDevice.connectionStatus != 2 ) {
										if (mDevice.connectionStatus != 0) {
											CPPPPIPCChannelManagement.getInstance().StopPPPP(mDevice.UID);
										}
									}
									if (isruning) {
										reConnectDevice(mDevice);
									} 
								}
							});
						}
					}
				}
			};
		}.start();
	}

	private DeviceInfo mDevice;
	private boolean isruning;
	/**
	 * Written by the callback threads and read by the watchdog thread without synchronization;
	 * true once a key frame (type 1) has been received.
	 */
	private boolean StartisIFrame;
	private boolean bInitH264;
	private MyProgressBar mProgressBar;
	private String device_name;
	private String device_pwd;
	private String device_pwd2;
	/**
	 * Cleared when status 2 (connected) arrives.
	 */
	private boolean ispostingconnect;

	/**
	 * LAN search result passed from the previous screen; when it is present its UID replaces
	 * scanResult for naming, saving and the push account.
	 */
	private LanSerchNVRResult deviceInfo;

	@Override
	protected void onResume() {
		super.onResume(mDevice);
		// The server listener is only needed when a user is logged in, because only then does
		// addDeviceToLocalDB send the device through RetrofitRxJavaNetWorkUtils.
		if(MainCameraFragment.loginUserUI()){
			RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaDeviceIneterface(this);
		}
		CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevice.UID, 200);
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(this);
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
		// Re-registered on every resume because onPause clears it, so save results are toasted
		// only while this screen is in front.
		setTemperatureCompensationCallback();
	}
	
	/**
	 * 修改温度回调
	 */
	public void setTemperatureCompensationCallback(){
		// Shows a success or failure toast for a temperature compensation change; the callback can
		// come off the main thread, so the toast is posted with runOnUiThread.
		TemperatureCompensationCallback.getInstance().setCallback(new TemperatureCompensationInterface() {
			
			@Override
			public void isSuccess(final boolean success) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(success){
							ToastUtils.showShort(ConfigAndShowAddDeviceInfoActivity.this, R.string.XiuGaiChengGong);
						}else{
							ToastUtils.showShort(ConfigAndShowAddDeviceInfoActivity.this, R.string.XiuGaiShiBai);
						}
					}
				});
				
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the listeners so a paused screen receives no frames or results; onResume restores
		// them.
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(null);
		CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(ConfigAndShowAddDeviceInfoActivity.this);
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(null);
		TemperatureCompensationCallback.getInstance().setCallback(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the watchdog loop on its next check; then both the temp and regular live streams
		// for this UID are stopped.
		isruning = false;
		CPPPPIPCChannelManagement.getInstance().StopAllPPPPLivestream(mDevice.UID);
		CPPPPIPCChannelManagement.getInstance().StopPPPPLivestream(mDevice.UID);
	}

	/**
	 * 初始化控件
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	private void initView() {
		back = (ImageView) this.findViewById(R.id.back);
		title = (TextView) this.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.TianJiaSheBei));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		selectuid_tv = (TextView) findViewById(R.id.selectuid_tv);
		login_camera_name_et = (EditText) findViewById(R.id.login_camera_name_et);
		finish_bt = (Button) findViewById(R.id.finish_bt);
		selectuid_tv.setText(scanResult);
		finish_bt.setText(R.string.XiaYiBu);
		finish_bt.setOnClickListener(this);
		pwd_rel = (RelativeLayout) findViewById(R.id.pwd_rel);
		pwd2_rel = (RelativeLayout) findViewById(R.id.pwd2_rel);
		device_pwd_div = (ImageView) findViewById(R.id.device_pwd_div);
		login_pwd_et = (EditText) findViewById(R.id.login_pwd_et);
		login_pwd_et2 = (EditText) findViewById(R.id.login_pwd_et2);
		live_progressbar = (ProgressBar) findViewById(R.id.live_progressbar);
		add_device_rel = (RelativeLayout) findViewById(R.id.add_device_rel);

		device_pwd_div.setVisibility(View.GONE);
		findViewById(R.id.left_ll).setOnClickListener(this);

		// The net effect of these calls is: the first name divider is visible, the second is
		// hidden, the password divider is shown and the button reads "done".
		findViewById(R.id.device_name_div).setVisibility(View.GONE);
		findViewById(R.id.device_name_div2).setVisibility(View.VISIBLE);
		device_pwd_div.setVisibility(View.VISIBLE);
		finish_bt.setText(R.string.WanCheng);
		findViewById(R.id.device_name_div).setVisibility(View.VISIBLE);
		findViewById(R.id.device_name_div2).setVisibility(View.GONE);
		// Password fields appear only in the smart-lock variant; the other variants add the device
		// with the default password unless one is typed.
		if (UIFuntionUtil.isSmartLock()) {
			pwd_rel.setVisibility(View.VISIBLE);
			pwd2_rel.setVisibility(View.VISIBLE);
		} else {
			pwd_rel.setVisibility(View.GONE);
			pwd2_rel.setVisibility(View.GONE);
		}

		// Any previously attached monitor is detached and recycled before the layout's Monitor
		// view is attached to this device's snapshot.
		if(monitorNormal!=null){
			monitorNormal.deattachCamera();
			monitorNormal.recycled();
		}
		monitorNormal = null;
		monitorNormal = (Monitor) findViewById(R.id.monitorLayout);
		if(monitorNormal != null && mDevice != null){
			monitorNormal.attachCamera(mDevice.getSnapshot());
			// For AC43 the preview is sized from the screen width: with width 1080, the overlay is
			// 756 x 400 (1080*0.7 and 1080*0.618*0.6) and the monitor height is 667.
			if(isKannskyAC43()){
				Display dis = getWindowManager().getDefaultDisplay(); // 获得屏幕宽度和高度
				int [] disShow = new int[2];
				disShow[0] = dis.getWidth();
				disShow[1] = dis.getHeight();

				View temperatureView = findViewById(R.id.temprature_iv);
				if (temperatureView != null) {
					temperatureView.setVisibility(View.VISIBLE);
					int modeLayoutParams[] = new int[2];
					modeLayoutParams[0] = (int) (disShow[0]*0.7);
					modeLayoutParams[1] = (int) (disShow[0]*0.618*0.6);
					RelativeLayout.LayoutParams mp = new RelativeLayout.LayoutParams(modeLayoutParams[0], modeLayoutParams[1]);
					mp.addRule(RelativeLayout.CENTER_IN_PARENT);
					if (temperatureView != null) {
						temperatureView.setLayoutParams(mp);
					}
				}
				// -1 is MATCH_PARENT, so the monitor fills the width with a golden-ratio height.
				int[] modeLayoutParams = new int[2];
				modeLayoutParams[0] = -1;
				modeLayoutParams[1] = (int)(disShow[0]*0.618);
				RelativeLayout.LayoutParams mp = new RelativeLayout.LayoutParams(modeLayoutParams[0], modeLayoutParams[1]);
				if (monitorNormal!=null) {
					monitorNormal.setLayoutParams(mp);
				}
			}
		}
		// Portrait mode and a 4x zoom limit are applied whether or not the AC43 sizing ran.
		monitorNormal.setIsHorizontal(false);
		monitorNormal.setMaxZoom(4.0f);
		live_progressbar.setVisibility(View.VISIBLE);

	}
	
	/**
	 * Runs on the main thread and receives the messages posted by callBackMessageNotify; msg.what
	 * carries the message type and the "param" extra carries the status value.
	 */
	private Handler handler = new Handler(){
		private WeakReference<ConfigAndShowAddDeviceInfoActivity> activityRef = new WeakReference<>(ConfigAndShowAddDeviceInfoActivity.this);
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle bd = msg.getData();
				byte buf[] = bd.getByteArray("data");
				int datalen = bd.getInt("avChannel");
				int param = 0;
				// Type 0 is a connection status update; type 2 carries a login-style result where
				// 200 triggers the stream start.
				switch (msg.what) {
				case 0:

					param = bd.getInt("param");
					if(mDevice != null){
						mDevice.connectionStatus = param;
					}
					// Statuses 3, 5, 6, 7 and 8 are all handled as the device going offline.
					if(param == 5
							|| param == 3
							|| param == 6
							|| param == 7
							|| param == 8){
						// 设备离线，重新建立连接
						nowtime = System.currentTimeMillis();
						// Offline handling is throttled to once per second, so a burst of status
						// messages causes only one restart.
						if(nowtime - lasttime > 1000){
							lasttime = nowtime;
							if(mDevice.UID != null){
								// UIDs longer than 19 characters are restarted through
								// CPPPPChannelManagement and StartPPPPThreadOne on a new thread,
								// after a 500 ms pause following StopPPPP.
								if(mDevice.UID.length() > 19){
									CPPPPChannelManagement.getInstance().StopPPPP(mDevice.UID);
									SystemClock.sleep(500);
									StartPPPPThreadOne startPPPP = new StartPPPPThreadOne(mDevice);
									Thread thread = new Thread(startPPPP);
									thread.start();
								}
								if(mDevice != null){
									String Status = UbiaApplication.getInstance().getResources().getString(R.string.LiXian);
									mDevice.Status = Status;
									mDevice.online = false;
									mDevice.offline = true;
									mDevice.lineing = false;
								}
							}
						}
					}else if(param == 9){
						// 连接失败，关闭页面
						if(activityRef != null && activityRef.get() != null){
							if (activityRef != null && activityRef.get() != null) {
								ToastUtils.show(activityRef.get(), activityRef.get().getText(R.string.LianJieShiBai), 0);
							}
						}
						// Status 9 means the connection failed; the screen shows a toast and
						// closes through the weak reference, so nothing runs once the activity is
						// gone.
						if (activityRef != null && activityRef.get() != null) {
							activityRef.get().finish();
						}
					}else if(param == 2){
						// 连接成功，开始预览
						ConnectCount = 0;
						// Status 2 means connected: the device state is reset to online with zero
						// counters, the pending Reconnectrun is cancelled and the loading dialog
						// is dismissed.
						mDevice.isHaveIframe = false;
						LogHelper.v("test","liveview  callBackMessageNotify  msgType＝ StartPPPPLivestream   param＝"+param);
						nowtime = System.currentTimeMillis();
						// The temp stream start shares lasttime with the offline throttle and runs
						// at most once per 2 seconds.
						if(nowtime - lasttime > 2000){
							lasttime = nowtime;
							CPPPPIPCChannelManagement.getInstance().StartTempPPPPLivestream(mDevice.UID, 1);
						}
						handler.removeCallbacks(Reconnectrun);
						ispostingconnect = false;
						mDevice.connect_count = 0;
						mDevice.online = true;
						mDevice.offline = false;
						mDevice.lineing = false;
						mDevice.LoginCount = 0;
						hideInitStreamDialog();
						
					}else if(param == 10){
						// 已获取会话，登录设备
						if(!mDevice.online){
							// Status 10 means a session exists, so the device is logged in with
							// its view credentials unless it is already online.
							LogHelper.v("test","liveview  callBackMessageNotify  msgType＝ PPPP_STATUS_GET_SESSION   param＝"+param);
							CPPPPIPCChannelManagement.getInstance().Logindevice(mDevice.UID, mDevice.viewAccount, mDevice.viewPassword);
							handler.removeCallbacks(Reconnectrun);
						}
					}
					break;
				case 2:
					param = bd.getInt("param");
					// Compares the previously stored timestamps; nowtime is not refreshed in this
					// branch.
					if(nowtime - lasttime > 2000){
						lasttime = nowtime;
						if(param == 200){
							CPPPPIPCChannelManagement.getInstance().StartPPPPLivestream(mDevice.UID, 1);
						}
					}
					break;
				default:
					break;
				}

				// Any exception while handling a message is printed and dropped, so a bad message
				// cannot crash the UI thread.
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Timestamps of the last throttled action, shared by every message branch of the handler.
	 */
	private long lasttime = 0;
	private long nowtime = 0;
	/**
	 * Counts Reconnectrun passes; reset to 0 when the device reports connected.
	 */
	int ConnectCount = 0;
	/**
	 * Reconnect loop: each pass reschedules itself 5 s later, then stops the link, waits 2 s and
	 * starts it again with the stored credentials; it runs until removeCallbacks cancels it on
	 * status 2 or 10.
	 */
	Runnable Reconnectrun = new Runnable() {
		private WeakReference<Context> contextRef;

		public void run() {

			LogHelper.v("main","设备重连！！ConnectCount =" + ConnectCount);
			ConnectCount ++;
			// The next run is posted first, so the loop keeps going even if the restart below
			// throws.
			handler.postDelayed(this, 5000);
			LogHelper.v("main","设备重连！！StopPPPP =" + ConnectCount);
			CPPPPIPCChannelManagement.getInstance().StopPPPP(mDevice.UID);
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
			}
			LogHelper.v("main","设备重连！！StartPPPP =" + ConnectCount);
			CPPPPIPCChannelManagement.getInstance().StartPPPP(mDevice.nickName, mDevice.UID, mDevice.viewAccount,mDevice.viewPassword,"");
		}
	};
	
	/**
	 * Creates the cancelable loading dialog on first use only and hides the custom progress bar
	 * while it is shown.
	 */
	private void showInitStreamDialog() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
			progressDialog.setContent("" + getText(R.string.ZhengZaiWeiNinLianJieSB));
			progressDialog.setCancelable(true);
		}
		if (mProgressBar != null) {
			mProgressBar.hide();
		}
		progressDialog.show();
	}

	// 判断是否为ac43
	public boolean isKannskyAC43() {
		// True only when the company flag is on and the model saved under "DEVICE_MODE_STR" plus
		// this UID equals "AC43"; an empty or missing preference gives false.
		boolean isac43 = false;
		if (UIFuntionUtil.isFindcamCompany()) {
			String deviceMode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR" + scanResult);
			if (!StringUtils.isEmpty(deviceMode)) {
				if ("AC43".equals(deviceMode)) {
					isac43 = true;
				}
			}
		}
		return isac43;
	}

	/**
	 * 设置设备默认名称
	 */
	private void setDeviceName(String deviceMode) {

		// Maps the device mode to a display model name used as the default nickname.
		String jsonModeToDisplayModel = DeviceTypeName.getDeviceModeName(deviceMode);
		if (deviceInfo != null) {
			if (deviceInfo.isNVR) {
				login_camera_name_et.setText(getString(R.string.LuXiangJi) + " " + StringUtils.substring(deviceInfo.UID, 0, 3));
			}
			if (deviceInfo.iscamera) {
				login_camera_name_et.setText(jsonModeToDisplayModel + " " + StringUtils.substring(deviceInfo.UID, 0, 3));
			}

			// The text left in the field is decided by addType: 1 gives the recorder label plus
			// the first three UID characters, anything else the model name plus them, so
			// "ABC123..." becomes "<model> ABC".
			if (addType == 1) {
				login_camera_name_et.setText(getString(R.string.LuXiangJi) + " " + StringUtils.substring(deviceInfo.UID, 0, 3));
			} else {
				login_camera_name_et.setText(jsonModeToDisplayModel + " " + StringUtils.substring(deviceInfo.UID, 0, 3));
			}
			selectuid_tv.setText(deviceInfo.UID);
		} else {
			if (addType == 1) {
				login_camera_name_et.setText(getString(R.string.LuXiangJi) + " " + StringUtils.substring(scanResult, 0, 3));
			} else {
				login_camera_name_et.setText(jsonModeToDisplayModel + " " + StringUtils.substring(scanResult, 0, 3));
			}
			selectuid_tv.setText(scanResult);
		}

	}

	/**
	 * 改变温度 AC43
	 */
	public void changeTemperature(boolean isAdd) {
		// Reads the shown value, adds or subtracts exactly 0.1 and displays the result only if its
		// Celsius equivalent stays within ±100 °C.
		double temperature = Double.parseDouble(tempture_tv.getText().toString().trim());
		BigDecimal tempratureBigDecimal = new BigDecimal(String.valueOf(temperature));
		boolean showCelsius = mTemperatureUnit == 1 ? true : false;
		if (isAdd) {
			tempratureBigDecimal = tempratureBigDecimal.add(stepUp);
		} else {
			tempratureBigDecimal = tempratureBigDecimal.add(stepDown);
		}		
		double temperatureSet = tempratureBigDecimal.doubleValue();
		int tempratureValue = 0;
		//转换为°C*100的值
		if (showCelsius) {
			// Celsius is sent in hundredths: 36.6 becomes 3660; a value of 100.1 gives 10010,
			// which is above 10000, so the display is left unchanged.
			tempratureValue = (int) (temperatureSet*100);
		} else {
			tempratureValue = (int)(StringUtils.getTemperatureStepC(temperatureSet)*100);
		}
		// The limit is checked on the converted hundredths, so in Fahrenheit mode it applies to
		// the Celsius equivalent.
		if (tempratureValue > 10000f || tempratureValue < -10000f) {//正负100摄氏度
			return;
		} else {
			tempture_tv.setText("" + temperatureSet);
		}

	}

	/**
	 * 改变温度单位
	 */
	public void transformTemperature(boolean isFrist) {
		// true converts the shown value to Celsius and false to Fahrenheit; nothing changes if the
		// stored unit already matches, so callers must update mTemperatureUnit only after this
		// call.
		double temperature = Double.parseDouble(tempture_tv.getText().toString().trim());
		if (isFrist) {
			if (mTemperatureUnit != 1) {
				temperature = StringUtils.getTemperatureStepC(temperature);
				tempture_tv.setText("" + temperature);
				units_tv.setText("℃");
			}
		} else {
			if (mTemperatureUnit != 0) {
				temperature = StringUtils.getTemperatureStepF(temperature);
				tempture_tv.setText("" + temperature);
				units_tv.setText("℉");
			}
		}
	}

	@Override
	public void onClick(View v) {

		// One listener serves the add form, the back area and the calibration panel inflated by
		// goNext.
		switch (v.getId()) {
		case R.id.nvr_rel:
		case R.id.ipc_nvr_img:
			// Flips the NVR flag, which addDeviceToLocalDB reads only on version name "13".
			isNVR = isNVR ? false : true;
			break;
		case R.id.finish_bt:
			String deviceModel = AddDeviceDrawableHelper.getDeviceMode();
			// An empty name field is filled with the default name before it is read.
			if (login_camera_name_et.getText().toString().isEmpty()) {
				String UID = StringUtils.dealUIDData(scanResult);
				setDeviceName(deviceModel);
			}
			device_name = login_camera_name_et.getText().toString();
			device_pwd = login_pwd_et.getText().toString();
			device_pwd2 = login_pwd_et2.getText().toString();

			mDevice.nickName = device_name;
			mDevice.jmodel = deviceModel;
			// Outside smart-lock builds, an empty password means the device is saved right away
			// with "admin"; a typed password goes through editPwd and the device's confirmation
			// instead.
			if (!UIFuntionUtil.isSmartLock()) {
				if (StringUtils.isEmpty(device_pwd)) {
					device_pwd = "admin";
					device_pwd2 = "admin";
					addDeviceToLocalDB();
					break;
				}

			} else {
				// For smart locks, if reConnectDevice returns true or the device is offline, the
				// password cannot be set on the device, so the user is asked whether to add it
				// with "admin" anyway.
				if (reConnectDevice(mDevice) || mDevice.offline) {
					device_pwd = "admin";
					device_pwd2 = "admin";
					showAskDirectAddDialog();
					break;
				}

			}
			// Reached only when a password change is to be attempted; saving then waits for
			// CallBack_SetNewPasswordParamCallback.
			editPwd();
			break;
		case R.id.skip_tv:
			finish();
			break;
		case R.id.save_tv:
			// Saves the calibration: the value is converted to Celsius hundredths and rejected
			// outside ±10000, in which case the field resets to 0.0.
			double number = Double.parseDouble(tempture_tv.getText().toString().trim());
			int tempratureValue = 0;
			//转换为°C*100的值
			tempratureValue = (int) ((mTemperatureUnit == 1 ? number : StringUtils.getTemperatureStepC(number)) * 100);
			if (tempratureValue > 10000f || tempratureValue < -10000f) {//正负100摄氏度
				showToast("" + getString(R.string.XiuGaiShiBai));
				if (mTemperatureUnit == 1) {
					tempture_tv.setText(0.0 + "");
				} else {
					tempture_tv.setText(0.0 +"");
				}
				break;
			}
			// Sends the selected unit first, then the compensation value; the result is shown by
			// the callback registered in onResume.
			CPPPPIPCChannelManagement.getInstance().setTemperatureInfo(scanResult, 1, 0, 0, 0, 0, mTemperatureUnit, 0, 0, 0, 0);
			CPPPPIPCChannelManagement.getInstance().setTemperatureCompensate(scanResult, tempratureValue);
			break;
		case R.id.calendar_off_img:
			changeTemperature(false);
			break;
		case R.id.calendar_on_img:
			changeTemperature(true);
			break;
		case R.id.reset_tv:
			// Reset restores 0.0 in Celsius and sends a zero compensation to the device.
			tempture_tv.setText(0.0 + "");
			c_bt.setBackgroundResource(R.drawable.skincolor_border);
			f_bt.setBackgroundResource(0);
			units_tv.setText("℃");
			mTemperatureUnit = 1;
			CPPPPIPCChannelManagement.getInstance().setTemperatureCompensate(scanResult, 0);
			break;
		case R.id.left_ll:
			// Leaving from the title bar undoes the placeholder added in onCreate: the link is
			// stopped, the device is removed from the channel manager and the camera list, and
			// 1114 is returned.
			CPPPPIPCChannelManagement.getInstance().StopPPPP(mDevice.UID);
			CPPPPIPCChannelManagement.getInstance().removeCameraItem(mDevice.UID);
			MainCameraFragment.getInstance().removeDeviceByUID(mDevice.UID);
			setResult(1114, new Intent());
			finish();
			break;
		// Converts to Celsius before storing unit 1; the order matters because
		// transformTemperature compares against the old unit.
		case R.id.c_bt:
			c_bt.setBackgroundResource(R.drawable.skincolor_border);
			f_bt.setBackgroundResource(0);
			transformTemperature(true);
			mTemperatureUnit = 1;
			break;
		// Converts to Fahrenheit before storing unit 0, for the same reason.
		case R.id.f_bt:
			transformTemperature(false);
			c_bt.setBackgroundResource(0);
			f_bt.setBackgroundResource(R.drawable.skincolor_border);
			mTemperatureUnit = 0;
			break;
		case R.id.tempure_finish_bt:
			finish();
			break;
		}

	}

	/**
	 * Requires a non-empty password typed identically twice, then sends the nickname as the push
	 * name and changes the password from "admin".
	 */
	public void editPwd() {
		if (device_pwd.length() == 0) {
			showToast(R.string.QingShuRuMiMa);

		} else {
			if (!device_pwd.equals(device_pwd2)) {
				showToast(R.string.LiangCiShuRuDeXinMMBYZ);
			} else if(mDevice != null){
				//发送设置pushName 命令
				CPPPPIPCChannelManagement.getInstance().LogindeviceSetPushName(mDevice.UID,mDevice.nickName);
				CPPPPIPCChannelManagement.getInstance().SetNewPasswordParam(mDevice.UID, "admin", device_pwd2);
				// Only the password callback hides the progress bar.
				mProgressBar.show();
			}
		}
	}

	/**
	 * Yes saves the device with the default password; No closes the dialog and leaves the user on
	 * the form.
	 */
	public void showAskDirectAddDialog() {
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getText(R.string.TiShi))
				.setMessage(getText(R.string.DangQianWangLuoJiaoChaWFLJSBSFFQXGMMZJTJSB))
				.setPositiveButton(getText(R.string.Shi), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						addDeviceToLocalDB();
					}
				}).setNegativeButton(getText(R.string.Fou), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * 处理页面返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a screen started with request 1113 returns 1114, that result and its data are
		// passed on and this screen closes too.
		if (requestCode == 1113 && resultCode == 1114) {
			setResult(1114, data);
			finish();
		}
	}

	/**
	 * Row id returned by the local insert; goNext puts it into the result intent and it stays 0 on
	 * the server path.
	 */
	private long db_id;

	private void addDeviceToLocalDB() {

		// For a logged-in user the placeholder is removed from the list first, since the server
		// result will supply the device.
		if (MainCameraFragment.loginUserUI()) {
			MainCameraFragment.getInstance().removeDeviceByUID(mDevice.UID);
		}

		// Looks up an existing local entry with the normalized UID; if one exists, the add is
		// refused and the screen closes with 1114.
		DeviceInfo deviceTmp = MainCameraFragment.getLoaclDevice(StringUtils.dealUIDData(scanResult));
		boolean hasAdd = false;
		if (deviceTmp != null) {
			hasAdd = true;
		}
		// In VR mode a mounting direction must have been chosen before anything is saved.
		if (isVRmode && faceDirection == -1) {
			getHelper().showMessage(R.string.QingXuanZeSheXiangJiAZFX);
		} else {
					if (hasAdd) {
						getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
						setResult(1114, new Intent());
						finish();
						return;
					}
					// On version name "13" the NVR toggle decides the type: 1 for a recorder,
					// 65280 otherwise.
					if (UbiaApplication.getInstance().getVersionNameSub().equals("13")) {
						if (isNVR) {
							addType = 1;
						} else {
							addType = 65280;
						}
					}
					// Without a LAN search result the scanned UID is saved; with one, its UID and
					// its channel and AP-mode values are used.
					if (deviceInfo == null) {
						if(MainCameraFragment.loginUserUI()){
							// The server path finishes asynchronously in addDeviceCallback, which
							// calls goNext.
							RetrofitRxJavaNetWorkUtils.getInstance().addDevice(scanResult, device_pwd, device_name, addType == 1 ? 1 : 0);
						}else{
							DatabaseManager addDev = new DatabaseManager(this);
							// The local row stores "admin" as the account, and its type flag is
							// inverted: 0 for addType 1, else 1.
							db_id = addDev.addDevice(device_name, scanResult, "", "", "admin", device_pwd, 3, 0, 0, 0, 0, 4, addType == 1 ? 0 : 1, faceDirection, isVRmode ? 1 : 0, enterType, hotDotName, hotDotPassWord);
							MiPushClient.setUserAccount(this, StringUtils.dealUIDData(scanResult), null);
							goNext();
						}
					} else {
						if(MainCameraFragment.loginUserUI()){
							RetrofitRxJavaNetWorkUtils.getInstance().addDevice(deviceInfo.UID, device_pwd, device_name, addType == 1 ? 1 : 0);
						}else{
							DatabaseManager addDev = new DatabaseManager(this);
							db_id = addDev.addDevice(device_name, deviceInfo.UID, "", "", "admin", device_pwd, 3, 0, 0, deviceInfo.getDwSupportMaxChannelNs(), deviceInfo.getFgSupportApMode(), 4, addType == 1 ? 0 : 1, faceDirection, isVRmode ? 1 : 0, enterType, hotDotName, hotDotPassWord);
							MiPushClient.setUserAccount(this, deviceInfo.UID, null);
							goNext();
						}
					}
		}
	}
	
	
	/**
	 * Reports success and marks the camera list for refresh; AC43 devices stay on this screen for
	 * calibration, all others close with 1114 and the new row id.
	 */
	public void goNext() {
		Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
		UbiaApplication.add_mycamera = true;
		Intent intent = new Intent();
		intent.putExtra("db_id", db_id);
		// For AC43 the form is hidden and the calibration controls are inflated and wired to
		// onClick; the result is set now but the screen closes only through skip or finish.
		if(isKannskyAC43()){
			title.setText(R.string.SheBeiXiaoZhun);
			ac43_tv = (TextView) findViewById(R.id.ac43_tv);
			skip_tv = (TextView) findViewById(R.id.skip_tv);
			ac43_tv.setVisibility(View.VISIBLE);
			skip_tv.setVisibility(View.VISIBLE);
			skip_tv.setOnClickListener(this);
			//设备校准
			ViewStub mViewStub = (ViewStub) findViewById(R.id.temperature_test_layout);
			// Once inflated, a ViewStub leaves the hierarchy and findViewById returns null, so the
			// panel is only wired up the first time.
			if(mViewStub != null){
				mViewStub.inflate();
				c_bt = (Button) findViewById(R.id.c_bt);
				f_bt = (Button) findViewById(R.id.f_bt);
				tempture_tv = (TextView) findViewById(R.id.tempture_tv);// 比如：0.0
				units_tv = (TextView) findViewById(R.id.units_tv);// 摄氏度或华氏度
				save_tv = (TextView) findViewById(R.id.save_tv);
				reset_tv = (TextView) findViewById(R.id.reset_tv);
				tempture_tv.setText(0.0+"");
				tempure_finish_bt = (Button) findViewById(R.id.tempure_finish_bt);
				calendar_off_img = (ImageView) findViewById(R.id.calendar_off_img);
				calendar_on_img = (ImageView) findViewById(R.id.calendar_on_img);
				
				calendar_off_img.setOnClickListener(this);
				calendar_on_img.setOnClickListener(this);
				save_tv.setOnClickListener(this);
				reset_tv.setOnClickListener(this);
				tempure_finish_bt.setOnClickListener(this);
				c_bt.setOnClickListener(this);
				f_bt.setOnClickListener(this);
			}
			add_device_rel.setVisibility(View.GONE);
			setResult(1114, intent);
		}else{
			setResult(1114, intent);
			finish();
		}
	}
	


	/**
	 * The parameter-setting callbacks below belong to the implemented interface; only the password
	 * result is used on this screen.
	 */
	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int resultType, int message) {

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int resultType, int message) {

	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int resultType, int message) {

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int resultType, int message) {

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isSuccess) {

	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isSuccess) {

	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int resultType, int message) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int resultType, int message) {

	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int resultType, int message) {

	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int resultType, int message) {

	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int resultType, int message) {

	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int resultType, int message) {

	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int resultType, int message) {

	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int resultType, int message) {

	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int resultType, int message) {

	}

	/**
	 * Result of SetNewPasswordParam; the work is posted to the UI thread because it updates views
	 * and starts the save.
	 */
	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, final int parm, int resultType) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				mProgressBar.hide();
				// 0 means the device accepted the password, which is then stored as the view
				// password before saving; any other value just shows a failure toast.
				if (parm == 0) {
					showToast(R.string.TianJiaChengGong);
					mDevice.viewPassword = device_pwd2;
					addDeviceToLocalDB();
				} else {
					showToast(R.string.TianJiaShiBai);
				}
			}
		});

	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int resultType, int message) {

	}

	@Override
	public void getWifiState(String number, int id, final int pwdResult) {
	}

	@Override
	public void getNvrDeviceInfoCallback(String did, String value1, String value2, String value3, String value4,
			String value5, String value6, byte[] data) {
	}

	@Override
	public void callBackIpcAllConfiguration(boolean isSuccess) {
	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo info) {
	}

	/**
	 * Dismisses the loading dialog only if it was created and is showing, so it is safe to call on
	 * every connect.
	 */
	private void hideInitStreamDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void SCDecoding(String uid, byte[] data, int datalen, int width, int height, int num, int isIFrame, AVFrame avFrame) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key removes the placeholder device the same way as the title-bar back
		// area, then lets the default handling close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CPPPPIPCChannelManagement.getInstance().StopPPPP(mDevice.UID);
			CPPPPIPCChannelManagement.getInstance().removeCameraItem(mDevice.UID);
			MainCameraFragment.getInstance().removeDeviceByUID(mDevice.UID);
			setResult(1114, new Intent());
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void getAllDeviceListCallback(List<DeviceInfo> list) {
		
	}

	@Override
	public void getDeviceInfoCallback(DeviceInfo deviceInfo) {
		
	}

	@Override
	public void delDeviceCallback(String deviceId, boolean isBoolean) {
		
	}

	@Override
	public void editDevicePropertiesCallback(boolean isBoolean) {
		
	}

	/**
	 * Server reply to addDevice: on success it binds the push account to the UID and continues
	 * with goNext; on failure it reports the stored error code.
	 */
	@Override
	public void addDeviceCallback(String deviceId, boolean isBoolean) {
		if (deviceInfo == null) {
			if(isBoolean){
				MiPushClient.setUserAccount(this, StringUtils.dealUIDData(scanResult), null);
				Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
				goNext();
			}else{
				UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
			}
		} else {
			if(isBoolean){
				MiPushClient.setUserAccount(this, deviceInfo.UID, null);
				Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
				goNext();
			}else{
				UbiaApplication.getInstance().errorMsg(RetrofitRxJavaNetWorkUtils.errorCode);
			}
		}
	}

	@Override
	public void getSharelistCallback(List<ShareDevice> shareDevices) {
		
	}

	@Override
	public void changeDevicePwdCallback(String deviceId, boolean isBoolean) {
		
	}


	@Override
	public void playStartError(int status) {
	}
	
	@Override
	public void CallBack_ProcessEventSensorReport(String did,byte[] data, int dataType,int state,int messageID,int battery,int windowID,int duration,int frame) {

	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType info) {
		
	}

	@Override
	public void callBack_PushEventData(String did, byte[] data, int dataType, int systemTime, int messageID, int status,
			int windowID, int duration, int frame, int param) {
		
	}

	@Override
	public void callBackRecordFileSearchResult(String did, byte[] strFileName, int nIsDir,
			final long nRecordType,final int nStartTime,final int nEndTime,int nRet,int dataCount) {

	}

	@Override
	public void callBackCameraParamNotify(String did, int vox, int light, int flip, int mode, int resolution,
			int bright, int onOff) {

	}

	@Override
	public void callBackCameraParamInfo(String did, String ssidName, String ssidPass, int vol,
			int systemVer, int systemDate,
			int systemTime, int fwalg, int irmode,
			int flip, int vox,
			int lightness, int sdstatus, int sdsize,
			int sdfrsize) {

	}

	@Override
	public void callBack_PlayBackControlResult(String did, int messageID, int result) {

	}

	@Override
	public void callBaceVideoData(String did, byte[] buf, int h264Frame, int size, int videoWidth, int videoHeight,
			int nPreviewMode) {
	}

	/**
	 * Forwards status messages for this device only (UID compared case-insensitively) to the
	 * main-thread handler; messages for other devices are dropped.
	 */
	@Override
	public void callBackMessageNotify(String did, int msgType, int param) {
		if(did != null){
			if(mDevice != null){
				if(did.equalsIgnoreCase(mDevice.UID)){
					LogHelper.v("test","liveview  callBackMessageNotify  msgType＝"+msgType+"   param＝"+param+"  did:"+did);
					Bundle bd = new Bundle();
					bd.putInt("param", param);
					Message msg = new Message();
					msg.what = msgType;
					msg.setData(bd);
					// Every status change clears the key-frame flag so the watchdog resumes
					// restarting the stream until a new I-frame arrives.
					StartisIFrame = false;
					handler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	public void callBackAudioData(byte[] pcm, int size, int info1, long timestamp) {
		
	}

	/**
	 * Called off the UI thread with encoded frames; a key frame (type 1) hides the loading
	 * spinner, and each frame for this UID is handed to the Monitor decoder.
	 */
	@Override
	public void callBackH264Data(String did, final byte[] buf, final int type, final int length, final int width, final int height, final int timestamp,final AVFrame avFrame) {

		if (type == 1) {
			StartisIFrame = true;
			ConfigAndShowAddDeviceInfoActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(live_progressbar!=null){
						live_progressbar.setVisibility(View.GONE);
					}
				}
			});
		}
		this.avFrame=avFrame;
		// A frame from another UID is discarded by dropping both its data and the stored
		// reference.
		if(mDevice != null && !did.equals(mDevice.UID)){
			ConfigAndShowAddDeviceInfoActivity.this.avFrame.frmData=null;
			ConfigAndShowAddDeviceInfoActivity.this.avFrame=null;
		}else {
			if(mDevice != null){
				if(type == 1){
					StartisIFrame = true;
				}
				monitorNormal.decoderVideoDataOpenGL(did, buf, type, length, width, 0, 0, avFrame);
			}
		}
	}

	/**
	 * The remaining system-parameter, Wi-Fi, preset and sensor callbacks come from the implemented
	 * interfaces and ignore their data on this screen.
	 */
	@Override
	public void callBackSetSystemParamsResult(String did, int paramType, int result) {
		
	}

	@Override
	public void callBackGetSystemParamsResult(String did, int type, final int result) {
	}

	@Override
	public void callBackCameraAdvanceInfo(String did, String ssid, String wifiPassword, int vox, int lightingFrequency, int lightPercent, int lightOnOff, int lightSchedule, int lightStartTime, int lightEndTime, int detect_enable, int detect_value, int detect_schedule, int ptz_auto, int ptz_period, int dlight_threshold, int dlight_time_sec, int dlight_enable, int dlight_gain, int dlight_min, int logo_enable, int logo_period, int logo_x, int logo_y, int osd_enable, int osd_type, int light_flicker, int dlight_value, int powerline_freq, byte[] logo, String wifi_SSID, String wifi_encrypt, String wifi_keyformat, String wifi_defkey, String alarmStatus, int maxZoom) {
	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String ssid, String wifiPassword, int vox, int lightingFrequency, int lightPercent, int sysVer, int boottime, int resetTime, int cmdSaveTime, int restart_timer, int country, int time_zone, int dhcp, int lightOnOff, int lightSchedule, int lightStartTime, int lightEndTime, int capability, int flip, int ir_mode, int onvif, int ac_frequency, int motion_armed, int motion_sensitivity, int cds_level, int alarm_mode, int alarm_mail, int alarm_snapshot, int alarm_video) {

	}

	@Override
	public void CallBackGetWIFIList(String did, byte[] wifiList, int vCount) {
	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] timeWeek, int recordType) {
	}

	@Override
	public void CallBackCameraAdvanceInfo(String did, String ssid, String wifiPassword, int vox, int lightingFrequency, int lightPercent, int lightOnOff, int lightSchedule, int lightStartTime, int lightEndTime, int detect_enable, int detect_value, int detect_schedule, int ptz_auto, int ptz_period, int dlight_threshold, int dlight_time_sec, int dlight_enable, int dlight_gain, int dlight_min, int logo_enable, int logo_period, int logo_x, int logo_y, int osd_enable, int osd_type, int light_flicker, int dlight_value, int powerline_freq, byte[] logo, String wifi_SSID, String wifi_encrypt, String wifi_keyformat, String wifi_defkey, String alarmStatus, int maxZoom) {
	}

	@Override
	public void callBackGetWIFIList(String whichTimeSlot, byte[] wifiList, int wifiCount) {
	}

	@Override
	public void Callback_GetPresetList(String contactId, int presetCount, boolean isInitFinished) {
	}

	@Override
	public void callback_presetAddSuccess(boolean result) {

	}

	@Override
	public void callback_presetDelOneSuccess(boolean result) {

	}

	@Override
	public void callback_presetReSuccess(boolean result) {

	}

	@Override
	public void callback_GetPresetGuradsInfo(String camera_uuid, String switch_data, int group_num, int guard_time, int wait_time) {

	}

	@Override
	public void callBack433Data(String did, byte[] data, int value1, int value2, int value3, int value4, int value5, int value6, int value7) {
	}

}
