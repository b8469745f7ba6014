/*
 * Shows a doorbell's home screen: a snapshot or model image, the connection state on the watch
 * button, battery and low-power switches, a red dot for new door-bell logs, and entries that open
 * the settings, history, work-mode, sharing and helper screens. The DeviceInfo is found by uid
 * through MainCameraFragment, and updates arrive through callbacks registered with the
 * CPPPPIPCChannelManagement singleton and the callback singletons. Work from those callbacks is
 * moved to the main thread through runOnUiThread or mHandler. onResume registers the callbacks and
 * requests logs, settings and advance info, and onPause and onDestroy remove them again. A
 * background loop started in onCreate polls the device every 5 seconds, and the istop and running
 * flags control it.
 */
package com.velbevo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivia.cloud.OssFileManager;
import com.sap.SAPHD.R;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.BridgeService;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.DoorBellAlermSettingActivity;
import com.sylato.DoorBellHelperActivity;
import com.sylato.DoorBellWorkModeActivity;
import com.sylato.KannSkyDoorBellAlermSettingActivity;
import com.sylato.KannskyDoorbellHistoryEventActivity;
import com.sylato.UbiaApplication;
import com.sylato.UserManagementActivity;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.DoorBellLogCallBack;
import com.sylato.manager.LowPowerProtectionCallback;
import com.sylato.manager.SettingInfomationCallback;
import com.sylato.manager.callbackif.DoorBellLogInterface;
import com.sylato.manager.callbackif.LowPowerProtectionInterface;
import com.sylato.manager.callbackif.SettingInfomationInterface;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.DateUtils;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.SerializableDataUtil;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.dpUtils;
import com.sylato.widget.LoadingDialog;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements the system-parameter, play and low-power-protection callback interfaces so that one
 * instance can be registered with each source. Most of these methods are empty; only the PIR
 * result, connection notify, advance info and protection status methods change the screen.
 */
public class DoorBellLiveActivity extends BaseActivity implements View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult,BridgeService.PlayInterface,LowPowerProtectionInterface {


	/**
	 * Set only at creation and cleared in onDestroy. The poll thread reads it before reconnecting,
	 * so no new connect attempt starts once teardown has begun.
	 */
	private boolean running;
	/**
	 * Pause in milliseconds between two passes of the poll loop.
	 */
	private int GETINFOTME = 5000;
	
	private ImageView back,rightIco,door_bell_img,msg_red_dot_img;
	
	private TextView title,watch_live_tv;
	
	private LinearLayout msg_history_ll,device_status_ll,alerm_setting_ll,work_mode_ll,share_user_ll,dool_bell_helper_ll;
	
	private ImageView motion_img;
	
	/**
	 * key is computed once in onCreate from the current time. The same value is passed to both the
	 * SerializableDataUtil read and write calls, so loading and saving use one slot for this
	 * screen's whole lifetime.
	 */
	private String mDevUID,key;
	private String mConnStatus,dev_nickName;
	private String mDevUUID;
	
	private String view_acc;
	private String viewPassword;
	private int camera_channel;
	
	private ImageView pir_battry_img,ipc_connection_state_iv;
	private DeviceInfo mDevice;
	private ImageView doorbell_img;
	private ProgressBar mProgressBar;
	private Date mDate;
	/**
	 * Milliseconds elapsed since local midnight when the screen opened. startTime and endTime are
	 * epoch seconds that bound that local day and are sent to getDoorBellLogs.
	 */
	private int millisecond;
	private int startTime;
	private int endTime;
	/**
	 * Last PIR enable value reported by CallBackCameraAdvanceInfo. -1 means no report has arrived
	 * yet, and in that state a tap on the motion switch sends no command.
	 */
	private int pirValue=-1;
	/**
	 * Log map loaded from storage in onResume and keyed by alarm time. It is the baseline that
	 * each new batch is compared against to decide the red dot.
	 */
	private TreeMap<Integer, DoorBellLog> mSeriDoorBellLogList=new TreeMap<Integer, DoorBellLog>();
	/**
	 * Logs of the batch now being received: message 1 fills it and message 2 empties it. As a
	 * TreeMap it keeps its keys sorted, so descendingMap yields the newest first.
	 */
	private TreeMap<Integer, DoorBellLog> mDoorBellLogList=new TreeMap<Integer, DoorBellLog>();
	/**
	 * isDontDisture mirrors the stored "IS_NODISTRUB_CHECKED" preference. istop is set in onPause,
	 * onStop and onDestroy and cleared in onResume, so the poll thread only sleeps in 1-second
	 * steps while the screen is not in front.
	 */
	private boolean isDontDisture,istop;
	private ImageView alarm_push_img;
	/**
	 * Local state of the low-power protection switch. lowPowerUI overwrites it from the device, a
	 * tap flips it before the command is sent, and a cancelled dialog or a failed result flips it
	 * back.
	 */
	private boolean isOpenLowPowerProtection;
	private RelativeLayout battery_rel,lowpower_protection_rel;
	private ImageView battery_img,lpc_img,lowpower_protection_img;
	private boolean isBatterying;
	private TextView battery_info_tv;
	/**
	 * Number of automatic reconnects made after param 7 notifications. It is reset to 0 in
	 * onResume and on a manual tap of the watch button.
	 */
	private int connectionCount=0;
	/**
	 * Created in onResume only when the device reports OSS data. cancelOssServiceRequest cancels
	 * and releases its list task.
	 */
	private OssFileManager mOssService;
	private RelativeLayout kannsky_rel;
	private TextView new_watch_live_tv,lowpower_protection_tv;
	private LinearLayout work_mode_img_ll;
	private LoadingDialog mLoadingDialog;
	/**
	 * Message code that makes mHandler close the loading dialog. Its value must stay distinct from
	 * the other codes the handler switches on: 1, 2 and 9991.
	 */
	private final int LOAD_OUTTIME=1234;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_door_bell);
        Bundle b=getIntent().getExtras();
		
		// These extras are stored so that onClick can pass them on unchanged when it opens the
		// live view.
		this.mDevUID = b.getString("dev_uid");
		this.mDevUUID = b.getString("dev_uuid");
		this.mConnStatus = b.getString("conn_status");
		dev_nickName=b.getString("dev_nickName");
		view_acc=b.getString("view_acc");
		viewPassword=b.getString("view_pwd");
		camera_channel=b.getInt("camera_channel");
		dev_nickName=b.getString("dev_nickName");
		
		// The DeviceInfo is looked up by uid rather than passed in. onResume looks it up again, so
		// later reads see that object's current fields, such as connectionStatus.
		mDevice=MainCameraFragment.getexistDevice(mDevUID);
		
		mDate=new Date();
		// Example: opened at 10:30:15, this gives (36000+1800+15)*1000 = 37,815,000. Subtracting
		// that from the current time gives local midnight, divided down to seconds; endTime then
		// adds 86,400 seconds.
		millisecond=(mDate.getHours()*3600+mDate.getMinutes()*60+mDate.getSeconds())*1000;
		startTime=(int) ((System.currentTimeMillis()-millisecond)/1000);
		endTime=startTime+(24*60*60);
		key=DateUtils.getLocalTime(System.currentTimeMillis());
		running=true;
		initView();
		// These callbacks are registered here and again in onResume, because onPause removes the
		// system-parameter callback and the play interface.
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(this);
		// Background poll: reconnect when the device dropped, refresh settings while it is online
		ThreadUtil.INST.excute(new Runnable() {
			@Override
			public void run() {
				// After onDestroy, running is false and isDestroyed() is true, so this condition
				// fails and the thread ends. Until then, while istop is set, each pass only sleeps
				// 1 second.
				while (running||!isDestroyed()) {
					if (istop) {
						SystemClock.sleep(1000);
						continue;
					}
					if (isDestroyed()) {
						break;
					}
					// Any status other than 11, 10, 2 and 0 causes a full restart: the device's
					// connect state is reset, the channel is stopped, the loop waits 500 ms, and
					// it reconnects only if running is still true. Status 2 instead re-requests
					// settings on every pass, which feeds getSettingInfomationCallback every 5
					// seconds; statuses 0, 10 and 11 are left alone.
					if (mDevice != null
							&& mDevice.connectionStatus != 11
							&& mDevice.connectionStatus != 10
							&& mDevice.connectionStatus != 2
							&& mDevice.connectionStatus != 0) {
						mDevice.reSetConnect();
						CPPPPIPCChannelManagement.getInstance().StopPPPP(mDevUID);
						SystemClock.sleep(500);
						if (running) {
							reConnectDevice(mDevice);
						}
					}else if(mDevice != null && mDevice.connectionStatus == 2){
						CPPPPIPCChannelManagement.getInstance().getSettingInfomation(mDevUID);
					}
					SystemClock.sleep(GETINFOTME);
				}
			}
		});
	}
	
	/**
	 * Binds the views, sets the click listeners and chooses between two layout variants. It reads
	 * mDevice only once, so lowPowerUI and the settings callback later redo the parts that depend
	 * on device fields.
	 */
	public void initView() {
		back=(ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		title=(TextView) findViewById(R.id.title);
		title.setText(dev_nickName);
		rightIco=(ImageView) findViewById(R.id.right_image);
		rightIco.setImageResource(R.drawable.selector_live_setting_img);
		
		door_bell_img=(ImageView) findViewById(R.id.door_bell_img);
		watch_live_tv=(TextView) findViewById(R.id.watch_live_tv);
		msg_history_ll=(LinearLayout) findViewById(R.id.msg_history_ll);
		device_status_ll=(LinearLayout) findViewById(R.id.device_status_ll);
		alerm_setting_ll=(LinearLayout) findViewById(R.id.alerm_setting_ll);
		work_mode_ll=(LinearLayout) findViewById(R.id.work_mode_ll);
		share_user_ll=(LinearLayout) findViewById(R.id.share_user_ll);
		dool_bell_helper_ll=(LinearLayout) findViewById(R.id.dool_bell_helper_ll);
		
		pir_battry_img=(ImageView) findViewById(R.id.door_bell_battery_img);
		msg_red_dot_img=(ImageView) findViewById(R.id.msg_red_dot_img);
		ipc_connection_state_iv=(ImageView) findViewById(R.id.ipc_connection_state_iv);
		doorbell_img=(ImageView) findViewById(R.id.doorbell_img);
		
		kannsky_rel=(RelativeLayout) findViewById(R.id.kannsky_rel);
		battery_rel=(RelativeLayout) findViewById(R.id.battery_rel);
	
		battery_img=(ImageView) findViewById(R.id.battery_img);
		battery_info_tv=(TextView) findViewById(R.id.battery_info_tv);
		
		motion_img=(ImageView) findViewById(R.id.motion_img);
		lpc_img=(ImageView) findViewById(R.id.lpc_img);
		alarm_push_img=(ImageView) findViewById(R.id.alarm_push_img);
		new_watch_live_tv = (TextView) findViewById(R.id.new_watch_live_tv);
		work_mode_img_ll = (LinearLayout) findViewById(R.id.work_mode_img_ll);
		lowpower_protection_rel = (RelativeLayout) findViewById(R.id.lowpower_protection_rel);
		lowpower_protection_tv = (TextView) findViewById(R.id.lowpower_protection_tv);
		lowpower_protection_img=(ImageView) findViewById(R.id.lowpower_protection_img);
		
		// Keeperplus builds show the do-not-disturb row and give the newer watch button its click
		// background.
		if (UIFuntionUtil.isKeeperplus() ) {
			findViewById(R.id.alarm_push_rel).setVisibility(View.VISIBLE);
			new_watch_live_tv.setBackgroundResource(R.drawable.selector_click_btn);
		}
		
		// At this point isDontDisture still holds its default false, so the switch starts as on;
		// onResume then loads the real value. The image is inverted: do-not-disturb on is drawn as
		// switch_off.
		if (isDontDisture) {
		    alarm_push_img.setImageResource(R.drawable.setting_switch_off);  
		} else {
			 alarm_push_img.setImageResource(R.drawable.setting_switch_on); 
		}
		new_watch_live_tv.setOnClickListener(this);
		motion_img.setOnClickListener(this);
		
		// The low-power-consumption row appears only for devices whose fgLowPwrConsumptionControl
		// is 1; with no device the row stays hidden.
		if (lpc_img!=null) {
			if (mDevice!=null&&mDevice.fgLowPwrConsumptionControl==1) {
				lpc_img.setVisibility(View.VISIBLE);
				lpc_img.setOnClickListener(this);
				findViewById(R.id.lpc_rel).setVisibility(View.VISIBLE);
			}else {
				findViewById(R.id.lpc_rel).setVisibility(View.GONE);
			}
		}
		alarm_push_img.setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
	
		watch_live_tv.setOnClickListener(this);
		msg_history_ll.setOnClickListener(this);
		device_status_ll.setOnClickListener(this);
		alerm_setting_ll.setOnClickListener(this);
		work_mode_ll.setOnClickListener(this);
		share_user_ll.setOnClickListener(this);
		dool_bell_helper_ll.setOnClickListener(this);
		
		mProgressBar=(ProgressBar) findViewById(R.id.progress_bar_doorbell);
		
		ipc_connection_state_iv.setVisibility(View.GONE);
		// Initial labels by connection status: status 2 hides the spinner, shows the connection
		// icon and uses GuanKanShiShiHuaMian. Every other status shows SheBeiXiuMianHuanXingZ with
		// the spinner visible.
		if (mDevice!=null) {
			if (mDevice.connectionStatus==2) {
				mProgressBar.setVisibility(View.GONE);
				ipc_connection_state_iv.setVisibility(View.VISIBLE);
				watch_live_tv.setText(getString(R.string.GuanKanShiShiHuaMian));
				new_watch_live_tv.setText(getString(R.string.GuanKanShiShiHuaMian));
			}else if (mDevice.connectionStatus==0) {
				mProgressBar.setVisibility(View.VISIBLE);
				watch_live_tv.setText(getString(R.string.SheBeiXiuMianHuanXingZ));
				new_watch_live_tv.setText(getString(R.string.SheBeiXiuMianHuanXingZ));
				ipc_connection_state_iv.setVisibility(View.GONE);
			}else {
				watch_live_tv.setText(getString(R.string.SheBeiXiuMianHuanXingZ));
				new_watch_live_tv.setText(getString(R.string.SheBeiXiuMianHuanXingZ));
				mProgressBar.setVisibility(View.VISIBLE);
				ipc_connection_state_iv.setVisibility(View.GONE);
			}
		}
		
		TextView msg_tv=(TextView) findViewById(R.id.msg_tv);
		TextView health_tv=(TextView) findViewById(R.id.health_tv);
		ImageView alarm_img=(ImageView) findViewById(R.id.alarm_img);
		TextView alarm_tv=(TextView) findViewById(R.id.alarm_tv);
		// This local motion_img shadows the field of the same name. The image changes below
		// therefore affect motion2_img, not the PIR switch bound to the field.
		ImageView motion_img=(ImageView) findViewById(R.id.motion2_img);
		ImageView lowpower_motion_img=(ImageView) findViewById(R.id.lowpower_motion2_img);
		TextView motion_tv=(TextView) findViewById(R.id.motion2_tv);
		ImageView share_user_img=(ImageView) findViewById(R.id.share_user_img);
		TextView share_user_tv=(TextView) findViewById(R.id.share_user_tv);
		ImageView help_img=(ImageView) findViewById(R.id.help_img);
		TextView help_tv=(TextView) findViewById(R.id.help_tv);
		ImageView msg_img=(ImageView) findViewById(R.id.msg_img);
		 String versionNameSub = UbiaApplication.getInstance().getVersionNameSub();
		// The same variant test appears in onClick for the alarm settings and user sharing
		// entries. All three must stay in step so the layout matches the screens it opens.
		if (UIFuntionUtil.useKannSky() || UIFuntionUtil.isWise() || UbiaApplication.versionNameSub.equals("10") || "14".equals(versionNameSub)) {
			kannsky_rel.setVisibility(View.VISIBLE);
			watch_live_tv.setVisibility(View.GONE);
			door_bell_img.setVisibility(View.GONE);
			ipc_connection_state_iv.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
			msg_tv.setText(R.string.ShiJianJiLu);
			
			pir_battry_img.setImageResource(R.drawable.doorbell_button_device_health);
			alarm_img.setImageResource(R.drawable.doorbell_button_tones);
			alarm_tv.setText(R.string.QingJingMoShi);
			
			if (mDevice!=null) {
				// In Kaansky PIR alarm mode, the work-mode icon row is fixed at 22 dp and the
				// second, low-power motion icon is shown next to it.
				if (mDevice.getFgPirAlarmModeKaansky()) {
					work_mode_img_ll.getLayoutParams().height = dpUtils.dp2px(this, 22);
					motion_img.setImageResource(R.drawable.kannsky_work_mode2);
					lowpower_motion_img.setVisibility(View.VISIBLE);
				}else {
					motion_img.setImageResource(R.drawable.doorbell_button_alarm2);
				}
			}
			
			motion_tv.setText(R.string.GongZuoMoShi);
			share_user_img.setImageResource(R.drawable.doorbell_button_share2);

			if (UbiaApplication.isEnglishSetting()) {
				share_user_tv.setText(R.string.FenXiangYongHu);
			}else {
				share_user_tv.setText(R.string.YongHuGuanLi);
			}
			
			help_img.setImageResource(R.drawable.doorbell_button_assistant2);
			help_tv.setText(R.string.SheBeiZhuShou);
			
			health_tv.setText(R.string.SheBeiZhuangTai);
			msg_img.setImageResource(R.drawable.doorbell_button_event2);
			
			// After this assignment watch_live_tv and new_watch_live_tv refer to the same view.
			// Every later setText on either field updates the newer button, while the older one
			// stays hidden.
			watch_live_tv = new_watch_live_tv;
		} else {
			
			kannsky_rel.setVisibility(View.GONE);
		}
		
		if (mDevice!=null) {
			// The header image is chosen from the device model string through
			// AddDeviceDrawableHelper.
			int deviceMode_img=AddDeviceDrawableHelper.getDeviceMode_img(mDevice.jmodel);
			doorbell_img.setImageResource(deviceMode_img);
		}
		
		// The share and helper entries appear only for admin users; a missing device counts as
		// non-admin.
		if (mDevice!=null&&mDevice.isAdmin) {
			share_user_ll.setVisibility(View.VISIBLE);
			dool_bell_helper_ll.setVisibility(View.VISIBLE);
		}else {
			share_user_ll.setVisibility(View.GONE);
			dool_bell_helper_ll.setVisibility(View.GONE);
		}
		
		
		lowPowerUI();
	}



	/**
	 * Shows the low-power protection row only when cfg_lowpwr_protect is 1. It reloads
	 * isOpenLowPowerProtection from lowpwr_protect_enable, which discards any pending local
	 * toggle. It is called from initView, from the settings callback and on a param 2 connection
	 * notice, so the row follows the device after reconnects.
	 */
	public void lowPowerUI() {
		
		if (lowpower_protection_rel != null) {
			if(mDevice!=null&&mDevice.cfg_lowpwr_protect==1)
			{
				lowpower_protection_rel.setVisibility(View.VISIBLE);
				lowpower_protection_rel.setOnClickListener(this);
				isOpenLowPowerProtection = (mDevice.lowpwr_protect_enable == 1) ? true : false;
				if (isOpenLowPowerProtection) {
					lowpower_protection_img.setImageResource(R.drawable.setting_switch_on);
				} else {
					lowpower_protection_img.setImageResource(R.drawable.setting_switch_off);
				}
			}else
			{
				lowpower_protection_rel.setVisibility(View.GONE);
			}	
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing running and setting istop let the poll loop exit. The sleep time of 10 replaces
		// the longer value set in onResume.
		running=false;
		istop=true;
		CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 10);
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(null);
		// This instance is first removed from the play interface list, and the single play
		// interface slot is then cleared as well.
		CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(this);
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(null);
		LowPowerProtectionCallback.getInstance().setCallback(null);
		SettingInfomationCallback.getInstance().setCallback(null);
	}
	@Override
	protected void onResume() {
		// The device is read again on every resume. If it is gone the activity finishes, but this
		// method still runs to the end, which is why the code below checks mDevice for null.
		mDevice=MainCameraFragment.getexistDevice(mDevUID);
		if (mDevice==null) {
			finish();
		}
		super.onResume(mDevice);
		istop=false;
		// Resetting the count gives a returning user three fresh automatic reconnect attempts.
		connectionCount=0;
		
		// Read per device under the same key that a tap on alarm_push_img writes.
		isDontDisture = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED"+mDevUID, false);
		if(isDontDisture){
		  alarm_push_img.setImageResource(R.drawable.setting_switch_off); 
		}else{
		  alarm_push_img.setImageResource(R.drawable.setting_switch_on);
	    }
		
		if (mDevice!=null) {
			if (mDevice.connectionStatus==12) {
				ToastUtils.showShort(DoorBellLiveActivity.this, getString(R.string.SheBeiXiuMianHuanXingZ));
			}else if (mDevice.connectionStatus==0) {
				watch_live_tv.setText(getString(R.string.ZhengZaiLianJie));
			}
			// The snapshot is shown through a mutable copy made by Bitmap.copy, so the image view
			// holds a new Bitmap instead of the device's own object.
			Bitmap sencebitmap = mDevice.getSnapshot();
			Bitmap tempBitmap = sencebitmap.copy(sencebitmap.getConfig(), true);
			
			if (tempBitmap!=null) {
				door_bell_img.setImageBitmap(tempBitmap);
			}else {
				door_bell_img.setImageResource(R.drawable.home_pics_defualt);
			}
			
			RelativeLayout motion_rel=(RelativeLayout) findViewById(R.id.motion_rel);
			if (motion_rel!=null) {
				motion_rel.setVisibility(View.VISIBLE);
			}
			if (mDevice.pirsetting==0) {
				motion_img.setImageResource(R.drawable.setting_switch_off);
			}else {
				motion_img.setImageResource(R.drawable.setting_switch_on);
			}
		}
		// Loads the saved log map on a worker thread and falls back to an empty map, keeping
		// storage access off the main thread. Message 2 compares new batches against this map.
		ThreadUtil.INST.excute(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				mSeriDoorBellLogList=(TreeMap<Integer, DoorBellLog>) 
						SerializableDataUtil.readDoorRBellLogObject(mDevice,key);
				if (mSeriDoorBellLogList==null) {
					mSeriDoorBellLogList=new TreeMap<Integer, DoorBellLog>();
				}
			}
		});
		// setCallBack must run on every resume, because onPause clears the door-bell log callback
		// through cancelOssServiceRequest.
		setCallBack();
		LowPowerProtectionCallback.getInstance().setCallback(this);
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(this);
		// Log history is requested only outside Kannsky builds, for the startTime..endTime day
		// fixed in onCreate. With OSS data, a fresh OssFileManager is created and passed along
		// with true; otherwise false is passed together with whatever mOssService already holds.
		if (!UIFuntionUtil.useKannSky()) {
			if (mDevice!=null) {
				if (mDevice.getOssData()) {
					mOssService = OssFileManager.create(mDevUID);
					CPPPPIPCChannelManagement.getInstance().getDoorBellLogs(mDevUID, startTime, endTime,true,mOssService);
				}else {
					CPPPPIPCChannelManagement.getInstance().getDoorBellLogs(mDevUID, startTime, endTime ,false,mOssService);
				}	
			}
		}
		
		CPPPPIPCChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(mDevUID);
		
		// The sleep time is 86400 (60*60*24) when showKaanskySettingNoSleep holds and 200
		// otherwise; onDestroy later lowers it to 10.
		if (UIFuntionUtil.showKaanskySettingNoSleep()) {
			CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 60*60*24);
		}else {
			CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 200);
		}
		
		// Settings are requested once here; while the status stays 2, the poll thread repeats the
		// request every 5 seconds.
		CPPPPIPCChannelManagement.getInstance().getSettingInfomation(mDevUID);
		setSettingInfomationCallback();
	}
	
	/**
	 * Registers a settings listener whose only active method is getSettingInfomationCallback; the
	 * results of the setter calls are ignored on this screen. onPause and onDestroy clear it
	 * again.
	 */
	private void setSettingInfomationCallback() {
		SettingInfomationCallback.getInstance().setCallback(new SettingInfomationInterface() {
			
			@Override
			public void setLPCDisable(String uid, boolean status) {
				
			}
			
			@Override
			public void setDoorbellWorkMode(boolean isSexceed) {
				
			}
			@Override
			public void setDoorbellDelayCloseTime(boolean isSexceed) {
				
			}
			@Override
			public void setDoorBellPirSensitive(int sensitive,int pirtime) {
			}
			@Override
			public void setDoorBellBattery(int sensitive,int pirtime) {
			}
			
			@Override
			public void getSettingInfomationCallback(final DeviceInfo deviceInfo) {
				// All view work is posted with runOnUiThread, so it runs on the main thread
				// whatever thread delivers the callback.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						lowPowerUI();
						// The LPC switch image is the inverse of the flag:
						// fgDisableLowPwrConsumptionControl 0 shows switch_on, 1 shows switch_off,
						// and any other value leaves the image as it is.
						if (lpc_img!=null&&mDevice.fgLowPwrConsumptionControl==1) {
							
							if (lpc_img!=null) {
								if (mDevice.fgLowPwrConsumptionControl==1) {
									lpc_img.setVisibility(View.VISIBLE);
									lpc_img.setOnClickListener(DoorBellLiveActivity.this);
									findViewById(R.id.lpc_rel).setVisibility(View.VISIBLE);
								}else {
									findViewById(R.id.lpc_rel).setVisibility(View.GONE);
								}
								if(mDevice.fgDisableLowPwrConsumptionControl==0){
									lpc_img.setImageResource(R.drawable.setting_switch_on);
								}else if(mDevice.fgDisableLowPwrConsumptionControl==1){
									lpc_img.setImageResource(R.drawable.setting_switch_off);
								}
							}
							
							
				        }else {
				        	if (lpc_img!=null) lpc_img.setVisibility(View.GONE);
				        }
						// Masking with 0xff treats the value as unsigned 0..255, and both 255 and
						// 0 hide the battery row. Example: a raw value of 0xD0 = 208 shows the
						// row, sets isBatterying because 208>>>7 = 1, and gives a level of 208 &
						// 0x7F = 80, shown as "80%".
						int bat=deviceInfo.bat&0xff;
						if (bat!=255&&bat!=0) {
							if (battery_img!=null) {
								battery_img.setVisibility(View.VISIBLE);
							}
							if (battery_rel!=null) {
								battery_rel.setVisibility(View.VISIBLE);
							}
						}else {
							if (battery_img!=null) {
								battery_img.setVisibility(View.GONE);
							}
							if (battery_rel!=null) {
								battery_rel.setVisibility(View.GONE);
							}
						}
						// High bit marks charging, low 7 bits hold the level in percent
						isBatterying=(bat>>>7)<=0?false:true;
						byte bLevelPercent = (byte) (bat & (byte) 0x7F);
						// getBattery_img returns -1 when it has no icon for the value, and then
						// only battery_img is hidden. In Kannsky builds pir_battry_img is never
						// changed, because there it holds the device-health icon set in initView.
						int testBattery=AddDeviceDrawableHelper.getBattery_img(bat);
						LogHelper.d("电量："+bLevelPercent);
						
						if (testBattery!=-1) {
							if (!UIFuntionUtil.useKannSky()) {
								if (pir_battry_img!=null) {
									pir_battry_img.setImageResource(AddDeviceDrawableHelper.getBattery_img(bat));
								}
							}
							if (battery_img!=null) {
								battery_img.setImageResource(AddDeviceDrawableHelper.getBattery_img(bat));
							}
						}else {
							if (battery_img!=null) {
								battery_img.setVisibility(View.GONE);
							}
						}
						// Every branch writes the same text, so any level from 0 to 100 is shown
						// as "N%", and levels 101..127 leave the previous text in place.
						if (bLevelPercent>=0&&bLevelPercent<=20) {
							battery_info_tv.setText(bLevelPercent+"%");
						}else if (bLevelPercent>20&&bLevelPercent<=40) {
							battery_info_tv.setText(bLevelPercent+"%");
						}else if (bLevelPercent>40&&bLevelPercent<=60) {
							battery_info_tv.setText(bLevelPercent+"%");
						}else if (bLevelPercent>60&&bLevelPercent<=80) {
							battery_info_tv.setText(bLevelPercent+"%");
						}else if (bLevelPercent>80&&bLevelPercent<=100) {
							battery_info_tv.setText(bLevelPercent+"%");
						}
						// For models whose name contains "C11", a set high bit (charging) blanks
						// the percent text, and a clear high bit hides the whole battery row.
						if (mDevice!=null&&mDevice.jmodel!=null) {
							if (mDevice.jmodel.contains("C11")) {
								if (deviceInfo.bat>>>7>0) {
									if (battery_info_tv!=null) {
										battery_info_tv.setText("");
									}
								}else {
									battery_img.setVisibility(View.GONE);
									if (battery_rel!=null) {
										battery_rel.setVisibility(View.GONE);
									}
								}
							}
						}
						// A raw value of exactly 0 hides the row whatever the steps above decided.
						if (battery_rel!=null) {
							if (deviceInfo.bat==0) {
								battery_rel.setVisibility(View.GONE);
							}
						}
						// The motion switch follows mDevice.pirsetting, not the pirValue kept on
						// this screen.
						if (mDevice.pirsetting==0) {
							motion_img.setImageResource(R.drawable.setting_switch_off);
						}else {
							motion_img.setImageResource(R.drawable.setting_switch_on);
						}
					}
				});
				
				
				if (deviceInfo.fgNeedclearYunInfo==1) {
				}
			}
			
		});
	}



	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Turns log callbacks into mHandler messages so that both log maps are only touched on the
	 * main thread. A finished log with isseris false becomes message 1 carrying that log, and
	 * isseris true becomes message 2, which ends the batch. An unfinished call posts 0, which the
	 * handler ignores.
	 */
	public void setCallBack() {
		DoorBellLogCallBack.getInstance().setCallback(new DoorBellLogInterface() {
			
			@Override
			public void getFingerLockLogs(boolean onceFinish, boolean isseris, DoorBellLog mDoorBellLog) {
				
			}
			
			@Override
			public void getDoorBellLog(boolean onceFinish, boolean isseris, DoorBellLog mDoorBellLog) {
				if (onceFinish) {
					if (isseris) {
						mHandler.sendEmptyMessage(2);
					}else {
						Message obtainMessage = mHandler.obtainMessage(1);
						obtainMessage.obj=mDoorBellLog;
						mHandler.sendMessage(obtainMessage);
					}
				}else {
					mHandler.sendEmptyMessage(0);
				}
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// istop pauses the poll loop. The callbacks are removed and the OSS listing is cancelled;
		// onResume registers the callbacks again.
		istop=true;
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(null);
		cancelOssServiceRequest();
		CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(this);
		LowPowerProtectionCallback.getInstance().setCallback(null);
		SettingInfomationCallback.getInstance().setCallback(null);
	}
	
	/**
	 * Cancels, releases and drops the pending OSS list task, then clears the log callback, so no
	 * more log messages reach mHandler until setCallBack runs again. It is called from onPause and
	 * before opening the event history.
	 */
	public void cancelOssServiceRequest() {
		if (mOssService!=null&&mOssService.listTask!=null) {
			mOssService.listTask.cancel();
			mOssService.listTask.release();
			mOssService.listTask=null;
		}
		DoorBellLogCallBack.getInstance().setCallback(null);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		istop=true;
	}

	/**
	 * Wraps reConnectDevice so that an exception from a reconnect started by a tap or a param 7
	 * notice is swallowed instead of reaching the caller.
	 */
	private void connectDevice() {
		try {
			reConnectDevice(mDevice);
		} catch (Exception e) {
						}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.right_image:
			// Settings and device status both open DeviceIpcSettingActivity with request code 1113
			// and this class's simple name under "From"; device status also adds showViewType 1.
			Intent intent20 = new Intent();
			Bundle bundle20 = new Bundle();
			bundle20.putString("dev_uuid", mDevUUID);
			bundle20.putString("dev_uid", mDevUID);
			bundle20.putString("From", this.getClass().getSimpleName());
			intent20.putExtras(bundle20);
			intent20.setClass(this, DeviceIpcSettingActivity.class);
			startActivityForResult(intent20, 1113);
			break;
		case R.id.msg_history_ll:
			// The OSS listing and the log callback are dropped before the history screen opens.
			cancelOssServiceRequest();
			Intent historyEventIntent = new Intent(this, KannskyDoorbellHistoryEventActivity.class);
			historyEventIntent.putExtra("uid", mDevUID);
			startActivity(historyEventIntent);
			break;
		case R.id.device_status_ll:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("dev_uuid", mDevUUID);
			bundle.putString("dev_uid", mDevUID);
			bundle.putString("From", this.getClass().getSimpleName());
			bundle.putInt("showViewType", 1);
			intent.putExtras(bundle);
			intent.setClass(this, DeviceIpcSettingActivity.class);
			startActivityForResult(intent, 1113);
			break;
		case R.id.alerm_setting_ll:
			String versionNameSub = UbiaApplication.getInstance().getVersionNameSub();
			if (UIFuntionUtil.useKannSky() || UIFuntionUtil.isWise() || UbiaApplication.versionNameSub.equals("10") || "14".equals(versionNameSub)) {
				Intent alermSettingIntent = new Intent(this, KannSkyDoorBellAlermSettingActivity.class);
				alermSettingIntent.putExtra("uid", mDevUID);
				startActivity(alermSettingIntent);
			} else {
				Intent alermSettingIntent = new Intent(this, DoorBellAlermSettingActivity.class);
				alermSettingIntent.putExtra("uid", mDevUID);
				startActivity(alermSettingIntent);
			}
			
			
			break;
		case R.id.work_mode_ll:
			Intent workModeIntent = new Intent(this, DoorBellWorkModeActivity.class);
			workModeIntent.putExtra("uid", mDevUID);
			// pirValue is passed as it stands, which includes -1 if no advance info has arrived
			// yet.
			workModeIntent.putExtra("pirValue", pirValue);
			startActivity(workModeIntent);
			break;
		case R.id.share_user_ll:
			versionNameSub = UbiaApplication.getInstance().getVersionNameSub();
			if (UIFuntionUtil.useKannSky() || UIFuntionUtil.isWise() || UbiaApplication.versionNameSub.equals("10") || "14".equals(versionNameSub)) {
				Intent intent2 = new Intent(this, UserManagementActivity.class);
				intent2.putExtra("isFromDoorBell", true);
				intent2.putExtra("uid", mDevice.UID);
				startActivity(intent2);
			} else {
				// DeviceInfo is sent as an Intent extra, so it must be Serializable or Parcelable
				// for putExtra to accept it.
				Intent shareIntent = new Intent(this, PhotoForSingleDeviceActivity.class);
				shareIntent.putExtra("deviceInfo", mDevice);
				startActivity(shareIntent);
			}
		
			break;
		case R.id.dool_bell_helper_ll:
			Intent helperIntent = new Intent(this, DoorBellHelperActivity.class);
			helperIntent.putExtra("deviceInfo", mDevice);
			startActivity(helperIntent);
			break;
        case R.id.motion_img:
        	// The command and the switch image change only when pirValue is 0 or 1. The loading
        	// dialog is shown in every case and closed by the LOAD_OUTTIME message 3000 ms later,
        	// whatever reply arrives.
        	if (pirValue==1) {
				pirValue=0;
				CPPPPIPCChannelManagement.getInstance().SetPIRParam(mDevUID, pirValue);
				motion_img.setImageResource(R.drawable.setting_switch_off);
			}else if (pirValue==0) {
				pirValue=1;
				CPPPPIPCChannelManagement.getInstance().SetPIRParam(mDevUID, pirValue);
				motion_img.setImageResource(R.drawable.setting_switch_on);
			}
        	if (mLoadingDialog == null) {
    			mLoadingDialog = new LoadingDialog(this);
    		}
    		mLoadingDialog.setContent(getString(R.string.MingLingZhiXingZhong));
    		mLoadingDialog.show();
    		mLoadingDialog.showBackRel(false);
    		mHandler.sendEmptyMessageDelayed(LOAD_OUTTIME, 3000);
        	break;
        case R.id.watch_live_tv:
        case R.id.new_watch_live_tv:
        	// Status 2 opens the live view, and status 0 only shows the SheBeiXiuMianHuanXingZ
        	// toast. Any other status resets connectionCount and reconnects, which restores the
        	// three automatic retries.
        	if (mDevice!=null&&mDevice.connectionStatus!=2&&mDevice.connectionStatus!=0) {
				connectionCount=0;
				connectDevice();
				if (mDevice.connectionStatus==12) {
					ToastUtils.showShort(DoorBellLiveActivity.this, getString(R.string.SheBeiXiuMianHuanXingZ));
				}
			} else if (mDevice!=null&&mDevice.connectionStatus==2) {
				// StartPPPPLivestream is called with 1 before LiveViewYLianIPCActivity starts. The
				// extras repeat the ones this screen received, plus isdoolbeel set to 100.
				CPPPPIPCChannelManagement.getInstance().StartPPPPLivestream(mDevUID, 1);
				Bundle b=new Bundle();
				b.putString("dev_uid", mDevUID);
				b.putString("dev_uuid", mDevUUID);
				b.putString("dev_nickName", dev_nickName);
				b.putString("conn_status", mConnStatus);
				
				b.putString("view_acc", view_acc);
				b.putString("view_pwd", viewPassword);
				b.putInt("camera_channel", camera_channel);
				b.putInt("isdoolbeel", 100);
				Intent i =new Intent();
				i.putExtras(b);
				i.setClass(this, LiveViewYLianIPCActivity.class);
				startActivity(i);
			} else {
				ToastUtils.showShort(DoorBellLiveActivity.this, getString(R.string.SheBeiXiuMianHuanXingZ));
			}
            break;
        case R.id.lpc_img:
        	// fgDisableLowPwrConsumptionControl 0 means the feature is on, so turning it off needs
        	// confirmation first: only commit sends 0 and flips the image. Turning it on sends 1
        	// and flips the image at once.
        	if(mDevice.fgDisableLowPwrConsumptionControl == 0){
        		DialogUtil.getInstance().showComfirmAndCancelDelDialog(this,"",
						""+getString(R.string.RuGuoGuanBiDiGongHMSQBZSBYZGDGDZCBRSBJXSHJDL),new DialogUtil.Dialogcallback() {
							@Override
							public void commit() {
								CPPPPIPCChannelManagement.getInstance().setLowPowerConsumptionEnable(mDevUID, 0);
								lpc_img.setImageResource(R.drawable.setting_switch_off);
							}
							@Override
							public void dissmiss() {}
							@Override
							public void cancel() {
							}
						});
			}else {
				CPPPPIPCChannelManagement.getInstance().setLowPowerConsumptionEnable(mDevUID, 1);
				lpc_img.setImageResource(R.drawable.setting_switch_on);
			}
            break;
		case R.id.lowpower_protection_rel:
			// The flag flips before any command is sent. Enabling asks for confirmation first, and
			// cancel flips the flag back; disabling sends 0 directly. The switch image is only
			// redrawn later, in getProtectionStatus.
			isOpenLowPowerProtection = !isOpenLowPowerProtection;
			if(isOpenLowPowerProtection){
					DialogUtil.getInstance().showComfirmAndCancelDelDialog(this,"",
							""+getString(R.string.RuGuoDianLiangDiYu10SBJHZDKQDDLGZMSGBPIRKQDGHBZSBDZXSJ),new DialogUtil.Dialogcallback() {
								@Override
								public void commit() {
									CPPPPIPCChannelManagement.getInstance().protectLowPowerDevice(mDevUID, 1);
								}
								@Override
								public void dissmiss() {}
								@Override
								public void cancel() {
									isOpenLowPowerProtection = !isOpenLowPowerProtection;
								}
							});
			}else{
				CPPPPIPCChannelManagement.getInstance().protectLowPowerDevice(mDevUID, 0);
			}
			break;
		case R.id.alarm_push_img:
			// Do-not-disturb is a local preference only: no device command is sent, and the
			// success toast appears right away. Keeperplus builds also store a whole-day window
			// from 00:00 to 23:59 next to the flag.
			isDontDisture = !isDontDisture;
			if(isDontDisture){
			    alarm_push_img.setImageResource(R.drawable.setting_switch_off);  
			} else {
				 alarm_push_img.setImageResource(R.drawable.setting_switch_on); 
			 }
			 if (UIFuntionUtil.isKeeperplus() ) {
					PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_END_TIME"+mDevUID, "23:59");
					PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_START_TIME"+mDevUID, "00:00");
				}
			 PreferenceUtil.getInstance().putBoolean("IS_NODISTRUB_CHECKED"+mDevUID, isDontDisture);
			 ToastUtils.show(DoorBellLiveActivity.this, R.string.XiuGaiChengGong, Toast.LENGTH_SHORT);
			break;
		
		}
	}

	 
		@Override
		public void CallBack_SetMICParamCallback(String did, int resultId,
				int type) {

		}

		@Override
		public void CallBack_SetIRParamCallback(String did, int resultId,
				int type) {

		}

		@Override
		public void CallBack_SetIRLedParamCallback(String did, int resultId,
				int type) {

		}

		/**
		 * Ignored unless MainCameraFragment reports this activity as the running one and the uid
		 * matches exactly; the view changes then run on the main thread.
		 */
		@Override
		public void CallBack_SetPIRParamCallback(String did, final int resultId,
				final int type) {
			if(MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName())==false)
				return;
			
			if(!did.equals(mDevUID))
	    		return;
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mDevice!=null) {
						// 0x2900 carries the battery state in type
						if (resultId==0x2900) {
							// This uses the same decoding as getSettingInfomationCallback, but
							// takes the raw value from type. Example: type 0x8A = 138 marks
							// charging and gives a level of 10, shown as "10%".
							int bat=type&0xff;
							if (bat!=0xff&&bat!=0) {
								if (battery_img!=null) {
									battery_img.setVisibility(View.VISIBLE);
								}
								if (battery_rel!=null) {
									battery_rel.setVisibility(View.VISIBLE);
								}
							}else {
								if (battery_img!=null) {
									battery_img.setVisibility(View.GONE);
								}
								if (battery_rel!=null) {
									battery_rel.setVisibility(View.GONE);
								}
							}
							isBatterying=(bat>>>7)>0?true:false;
							int bLevelPercent=(byte) (bat & (byte) 0x7F);
							
							int testBattery=AddDeviceDrawableHelper.getBattery_img(bat);
							LogHelper.d("电量："+bLevelPercent);
							if (testBattery!=-1) {
								if (!UIFuntionUtil.useKannSky()) {
									if (pir_battry_img!=null) {
										pir_battry_img.setImageResource(AddDeviceDrawableHelper.getBattery_img(bat));
									}
								}
								if (battery_img!=null) {
									battery_img.setImageResource(AddDeviceDrawableHelper.getBattery_img(bat));
								}
							}else {
								if (battery_img!=null) {
									battery_img.setVisibility(View.GONE);
								}
							}
							
							if (bLevelPercent>=0&&bLevelPercent<=20) {
								battery_info_tv.setText(bLevelPercent+"%");
							}else if (bLevelPercent>20&&bLevelPercent<=40) {
								battery_info_tv.setText(bLevelPercent+"%");
							}else if (bLevelPercent>40&&bLevelPercent<=60) {
								battery_info_tv.setText(bLevelPercent+"%");
							}else if (bLevelPercent>60&&bLevelPercent<=80) {
								battery_info_tv.setText(bLevelPercent+"%");
							}else if (bLevelPercent>80&&bLevelPercent<=100) {
								battery_info_tv.setText(bLevelPercent+"%");
							}
							
							if (mDevice!=null&&mDevice.jmodel!=null) {
								if (mDevice.jmodel.contains("C11")) {
									// The charging test here reads type instead of the masked bat;
									// for type values from 0 to 255 both give the same bit.
									if (type>>>7>0) {
										if (battery_info_tv!=null) {
											battery_info_tv.setText("");
										}
									}else {
										battery_img.setVisibility(View.GONE);
										if (battery_rel!=null) {
											battery_rel.setVisibility(View.GONE);
										}
									}
								}
							}
							
						}else if (type==0x1242) {
							if (resultId!=0) {
								showToast(R.string.XiuGaiShiBai);
							}
						}
					}
				}
			});
		}

		@Override
		public void CallBack_SetMotiondetectParamCallback(String did,
				int resultId, int type) {

		}

		@Override
		public void CallBack_SetAlarmModeParamCallback(String did, int resultId,
				int type) {

		}

		@Override
		public void CallBack_SetRecordTypeParamCallback(String did,
				int resultId, int type) {

		}

		@Override
		public void CallBack_SetVideoModeParamCallback(String did, int resultId,
				int type) {

		}

		@Override
		public void CallBack_SetEnvironmentModeParamCallback(String did,
				int resultId, int type) {

		}

		@Override
		public void CallBack_SetOSDItemParamCallback(String did, int resultId,
				int type) {

		}

		@Override
		public void CallBack_SetNewPasswordParamCallback(String did,
				int resultId, int type) {

		}

		@Override
		public void CallBack_SetWifiParamCallback(String did, int resultId,
				int type) {

		}

		@Override
		public void CallBack_SetFormatSDParamCallback(String did, int resultId,
				int type) {
			
		}
		
		/**
		 * Result of protectLowPowerDevice. On success the switch is drawn from
		 * isOpenLowPowerProtection; on failure the flag is flipped back to undo the earlier tap
		 * and the XiuGaiShiBai toast is shown, leaving the image as it was.
		 */
		@Override
		public void getProtectionStatus(final boolean flag) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (flag) {
						if (isOpenLowPowerProtection) {
							lowpower_protection_img.setImageResource(R.drawable.setting_switch_on);
						}else{
							lowpower_protection_img.setImageResource(R.drawable.setting_switch_off);
						}
					}else {
						isOpenLowPowerProtection = !isOpenLowPowerProtection;
						showToast(R.string.XiuGaiShiBai);
					}
				}
			});
		}
		
		@Override
		public void playStartError(int errorCode) {
			
		}

		/**
		 * Only msgType 0 is acted on; its param is a connection status that chooses the label text
		 * and the spinner state. Events for another uid, or sent while this activity is not the
		 * running one, are logged and dropped.
		 */
		@Override
		public void callBackMessageNotify(String did, final int msgType, final int param) {
			if(MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName())==false
					|| !did.equals(mDevUID)) {
				LogHelper.v("test", this.getClass().getSimpleName()+"return      callBackMessageNotify  msgType＝"+
						msgType+"   param＝"+param+"  did:"+did);
				return;
			}
			
			if (did!=null&&!did.equalsIgnoreCase(mDevUID)) {
		    	return;
		    }
			
			LogHelper.v("test", this.getClass().getSimpleName()+"   callBackMessageNotify  msgType＝"+
		msgType+"   param＝"+param+"  did:"+did+"  connectionCount:"+connectionCount);
			if (msgType == 0) {
				// Param 2 hides the spinner and sets the GuanKanShiShiHuaMian label. It shows the
				// connection icon outside Kannsky builds and refreshes the low-power row, because
				// device fields may have changed on connect.
				if (param == 2)
				{
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (mProgressBar!=null) {
								mProgressBar.setVisibility(View.GONE);
							}
							watch_live_tv.setText(getString(R.string.GuanKanShiShiHuaMian));
							new_watch_live_tv.setText(getString(R.string.GuanKanShiShiHuaMian));
							if (!UIFuntionUtil.useKannSky()) {
								ipc_connection_state_iv.setVisibility(View.VISIBLE);
							}
							lowPowerUI();
						}
					});
				} else if (param == 0) {
					// Param 0 hides the spinner and the icon and sets the ZhengZaiLianJie label.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (mProgressBar!=null) {
								mProgressBar.setVisibility(View.GONE);
							}
							watch_live_tv.setText(getString(R.string.ZhengZaiLianJie));
							new_watch_live_tv.setText(getString(R.string.ZhengZaiLianJie));
							ipc_connection_state_iv.setVisibility(View.GONE);
						}
					});
				} else if (param == 8) {
					// Param 8 hides the spinner and the icon and sets the MiMaCuoWu label.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (mProgressBar!=null) {
								mProgressBar.setVisibility(View.GONE);
							}
							watch_live_tv.setText(getString(R.string.MiMaCuoWu));
							new_watch_live_tv.setText(getString(R.string.MiMaCuoWu));
							ipc_connection_state_iv.setVisibility(View.GONE);
						}
					});

				} else if (param == 0) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (mProgressBar!=null) {
								mProgressBar.setVisibility(View.VISIBLE);
							}
							ipc_connection_state_iv.setVisibility(View.GONE);
							if (UIFuntionUtil.isWTWOnly()) {
								if(mDevice.fgDisableLowPwrConsumptionControl==0){
									watch_live_tv.setText(getString(R.string.ZhengZaiLianJie));
									new_watch_live_tv.setText(getString(R.string.ZhengZaiLianJie));
								}else if(mDevice.fgDisableLowPwrConsumptionControl==1){
									watch_live_tv.setText(getString(R.string.SheBeiXiuMianHuanXingZ));
									new_watch_live_tv.setText(getString(R.string.SheBeiXiuMianHuanXingZ));
								}
							}else {
								watch_live_tv.setText(getString(R.string.SheBeiXiuMianHuanXingZ));
								new_watch_live_tv.setText(getString(R.string.SheBeiXiuMianHuanXingZ));
							}
						}
					});
					
				} else if (param == 11) {
					// Param 11 keeps the spinner visible, hides the icon and sets the
					// DengLuWeiShouQuan label.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (mProgressBar!=null) {
								mProgressBar.setVisibility(View.VISIBLE);
							}
							ipc_connection_state_iv.setVisibility(View.GONE);
							watch_live_tv.setText(getString(R.string.DengLuWeiShouQuan));
							new_watch_live_tv.setText(getString(R.string.DengLuWeiShouQuan));
						}
					});
				} else if (param == 12) {
					// Param 12 hides the spinner. In WTW-only builds the label depends on
					// fgDisableLowPwrConsumptionControl: 0 gives ZhengZaiLianJie and 1 gives
					// XiuMian. Other builds always show XiuMian.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (mProgressBar!=null) {
								mProgressBar.setVisibility(View.GONE);
							}
							ipc_connection_state_iv.setVisibility(View.GONE);
							
							if (UIFuntionUtil.isWTWOnly()) {
								if(mDevice.fgDisableLowPwrConsumptionControl==0){
									watch_live_tv.setText(getString(R.string.ZhengZaiLianJie));
									new_watch_live_tv.setText(getString(R.string.ZhengZaiLianJie));
								}else if(mDevice.fgDisableLowPwrConsumptionControl==1){
									watch_live_tv.setText(getString(R.string.XiuMian));
									new_watch_live_tv.setText(getString(R.string.XiuMian));
								}
							}else {
								watch_live_tv.setText(getString(R.string.XiuMian));
								new_watch_live_tv.setText(getString(R.string.XiuMian));
							}
						}
					});
				} else if(param == 7){
					// Param 7 retries automatically: with connectionCount at 0, 1 or 2 it
					// reconnects, and the fourth such notice, at count 3, shows LianJieChaoShi
					// instead. The count is raised after every pass on the main thread, so later
					// notices keep showing the timeout until the count is reset.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							LogHelper.e("", "connectionCount:"+connectionCount);
							if (connectionCount<3) {
								connectDevice();
								if (mDevice.connectionStatus==12) {
									ToastUtils.showShort(DoorBellLiveActivity.this, getString(R.string.SheBeiXiuMianHuanXingZ));
								}
							}else {
								if (mProgressBar!=null) {
									mProgressBar.setVisibility(View.GONE);
								}
								ipc_connection_state_iv.setVisibility(View.GONE);
								watch_live_tv.setText(getString(R.string.LianJieChaoShi));
								new_watch_live_tv.setText(getString(R.string.LianJieChaoShi));
							}
							connectionCount++;
						}
					});

				}
			}
		}

		@Override
		public void Callback_GetPresetList(String did, int channel, final boolean camera_type) {
		}

		@Override
		public void callback_presetAddSuccess(final boolean isSuccess) {
		}

		@Override
		public void callback_GetPresetGuradsInfo(String did, String guradsJson,
				int serverId, int guardState, int timeCount) {
			
		}

		@Override
		public void callBack_PushEventData(String did, byte[] picData,
				int ptzPos, int PicSize, int recordType, int event_type,
				int serverID, int guradid, int presetid, int arg9) {
			
		}

		@Override
		public void callback_presetDelOneSuccess(final boolean isSuccess) {
		}

		@Override
		public void callback_presetReSuccess(final boolean isSuccess) {
		}

		@Override
		public void CallBack_SetSpeakParamCallback(String did, int resultId,
				int type) {

		}

		@Override
		public void callBackH264Data(String did, byte[] H264Data, int h264DataSize, int width, int height,
				int timestamp, int channel , AVFrame AVFrame264) {

		}
		
		@Override
		public void callBackAudioData(byte[] pcm, int len,int bSize,long timestamp){
			
		}

		@Override
		public void callBackRecordFileSearchResult(String did, byte[] result,
				int arg2, long time, int pos, int endFlag, int serverId, int eventId) {
			
		}

		@Override
		public void callBackSetSystemParamsResult(String did, int paramType,
				int result) {
			
		}

		@Override
		public void callBackGetSystemParamsResult(String did, int paramType,
				int arg2) {
			
		}

		@Override
		public void callBack_PlayBackControlResult(String did, int command,
				int result) {
			
		}

		@Override
		public void callBaceVideoData(String did, byte[] vidoeBuffer, int h264Data,
				int length, int width, int height, int timestamp) {
			
		}

		@Override
		public void callBackCameraParamInfo(String did, String arg1, String arg2, int arg3, int arg4, int arg5,
				int arg6, int arg7, int arg8, int arg9, int arg10, int arg11, int arg12, int arg13, int arg14) {
			
		}

		@Override
		public void CallBackCameraAdvanceInfo(String did, String OpenDoorNumber,
				String SingleCallNumber, int RecordPlanSwitch,
				int RecordPlanTimeSegment, int AccCompensation, int AccRecord,
				int VideoMask, int AlarmAccMotion, int AlarmAccNoise,
				int AlarmSwitch, int MotionSensitivity,
				int MotionArmingRgnFirstRow, int MotionArmingRgnSecRow,
				int MotionArmingRgnThiRow, int pirEnabled, int NoiseSensitivity,
				int OnlineNotify, int LedMode, int ItzTimeFormat,
				int ItzTimeZone, int TimeSetting, int SummerTimer,
				int OnTime_Switch, int OnTime_Recordswitch,
				int OnTime_StartTime, int OnTime_EndTime, int arg25, int arg26,
				byte[] IpcamClientInfo, String _3rdServerInfo,
				String _3rdServAddress1, String _3rdServAddress2,
				String _3rdServAddress3, String _3rdServAddress4, int pir) {
			// Uses the same running-activity and uid filter as the PIR result. pirEnabled is
			// stored for the motion toggle and the work-mode screen, and message 9991 is posted so
			// the redraw happens on the main thread.
			if(MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName())==false)
				return;
			
			if(!did.equals(mDevUID))
	    		return;
			
			pirValue=pirEnabled;
			mHandler.sendEmptyMessage(9991);
			
		}

		@Override
		public void CallBackGetWIFIList(String did, byte[] result, int cnt) {
			
		}

		@Override
		public void CallBack_CameraCapabilityInfo(String did, String arg1, String arg2, int arg3, int arg4,
				int arg5, int arg6, int arg7, int arg8, int arg9, int arg10, int arg11, int arg12, int arg13, int arg14,
				int arg15, int arg16, int arg17, int arg18, int arg19, int arg20, int arg21, int arg22, int arg23,
				int arg24, int arg25, int arg26, int arg27, int arg28, int arg29) {
			
		}

		@Override
		public void CallBack_GetRecordTimeWeekResult(String did, byte[] weekday, int good) {
			
		}

		@Override
		public void CallBack_ProcessEventSensorReport(String did, byte[] arg1, int arg2, int arg3, int arg4,
				int arg5, int arg6, int arg7, int arg8) {
			
		}

		@Override
		public void CallBack_Get_Updatefileinfo(String uid,UpdateType upInfo) {
			
		}

		@Override
		public void getWifiState(String did, int arg1, int arg2) {
			
		}

		@Override
		public void getNvrDeviceInfoCallback(String did, String manufacturer,
				String device_info, String channel_info, String hard_wareinfo,
				String version, String time_zone, byte[] clientinfo) {
			
		}

		@Override
		public void callBackCameraParamNotify(String arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6,
				int arg7) {
		}

		@Override
		public void CallBack_SetSensorAddPreset(boolean result) {
			
		}

		@Override
		public void CallBack_DelSensorToPreset(boolean result) {
			
		}

		@Override
		public void callBackGetWIFIList(String arg0, byte[] arg1, int arg2) {
			
		}

		@Override
		public void callBackCameraAdvanceInfo(String arg0, String arg1, String arg2, int arg3, int arg4, int arg5,
				int arg6, int arg7, int arg8, int arg9, int arg10, int arg11, int arg12, int arg13, int arg14,
				int arg15, int arg16, int arg17, int arg18, int arg19, int arg20, int arg21, int arg22, int arg23,
				int arg24, int arg25, int arg26, int arg27, int arg28, byte[] arg29, String arg30, String arg31,
				String arg32, String arg33, String arg34, int arg35) {
			
		}

		@Override
		public void callBack433Data(String uid, byte[] result, int sensorID, int length, int type, int value1,
				int value2, int value3, int timestamp) {
			
		}

		@Override
		public void CallBack_SetTimeZoneParamCallback(String did, int resultId,
				int type) {
			
		}

		@Override
		public void callBackIpcAllConfiguration(boolean result) {
		}

		@Override
		public void callBackGetNvrDiskInfo(NvrDiskInfo mNvrDiskInfo) {
		}
		
		/**
		 * Created with the no-argument Handler constructor while the activity is built on the main
		 * thread, so every message here is handled on the main thread. That is how callback
		 * threads hand log, PIR and timeout work to the UI.
		 */
		Handler mHandler=new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					DoorBellLog obj = (DoorBellLog)msg.obj;
					// Keyed by dwAlarmTime, so of two logs with the same alarm time only the later
					// one is kept.
					mDoorBellLogList.put(obj.getDwAlarmTime(), obj);
					break;
				case 2:
					// Show the red dot when the newest log is newer than the stored one
					Map<Integer, DoorBellLog> map = mDoorBellLogList.descendingMap();
					if (mDoorBellLogList.size() > 0) {
						Object[] mdoorlogui = map.keySet().toArray();
						if (mSeriDoorBellLogList != null && mSeriDoorBellLogList.size() > 0) {
							Map<Integer, DoorBellLog> seriMap = mSeriDoorBellLogList.descendingMap();
							Object[] doorlogRead = seriMap.keySet().toArray();
							// Example: a newest fetched time of 1700 against a newest saved time
							// of 1600 shows the dot and replaces the saved map, then writes it
							// under key. An equal or older time hides the dot. With nothing saved,
							// the dot is shown and only the in-memory baseline is replaced;
							// nothing is written to storage.
							if (map.get(mdoorlogui[0]).getDwAlarmTime() > seriMap.get(doorlogRead[0]).getDwAlarmTime()){
								msg_red_dot_img.setVisibility(View.VISIBLE);
								mSeriDoorBellLogList.clear();
								mSeriDoorBellLogList.putAll(mDoorBellLogList);
								SerializableDataUtil.writeDoorRBellLogObject(mDoorBellLogList, mDevice,key);
							} else {
								msg_red_dot_img.setVisibility(View.GONE);
							}
							
						} else {
							msg_red_dot_img.setVisibility(View.VISIBLE);
							
							mSeriDoorBellLogList.clear();
							mSeriDoorBellLogList.putAll(mDoorBellLogList);
						}
						
					} else {
						msg_red_dot_img.setVisibility(View.GONE);
					}
					// Cleared after every batch, so the next message 2 sees only the logs from the
					// following fetch.
					mDoorBellLogList.clear();
					break;
				case 9991:
					// Message 9991 shows the motion row, draws the switch from mDevice.pirsetting
					// and refreshes the model image.
					RelativeLayout motion_rel=(RelativeLayout) findViewById(R.id.motion_rel);
					if (motion_rel!=null) {
						motion_rel.setVisibility(View.VISIBLE);
					}
					if (mDevice.pirsetting==0) {
						motion_img.setImageResource(R.drawable.setting_switch_off);
					}else {
						motion_img.setImageResource(R.drawable.setting_switch_on);
					}
					if (mDevice!=null) {
						int deviceMode_img=AddDeviceDrawableHelper.getDeviceMode_img(mDevice.jmodel);
						doorbell_img.setImageResource(deviceMode_img);
					}
                   break;
				case LOAD_OUTTIME:
					// removeMessages drops any other pending timeouts, such as those left by
					// repeated taps, so one dismissal covers all of them.
					removeMessages(LOAD_OUTTIME);
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
					break;
				default:
					break;
				} 
			}
		};
}
