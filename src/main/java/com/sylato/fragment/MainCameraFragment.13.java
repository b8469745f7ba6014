package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.StartPPPPThreadOne;
import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.AddDeivceLanSearchActivity;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.LogHelper;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.ThreadUtil;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.EditTextDrawable;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备列表功能
 */
@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements
		View.OnClickListener, AdapterView.OnItemLongClickListener,
		PullToRefreshBase.e<ListView>, IRegisterIOTCListener,
		BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.IpcamClientInterface,
		BridgeService.PlayInterface,IRegisterUBIAListener,RetrofitRxjavaDeviceIneterface,RetrofitRxjavaLogsInterface,
		RetrofitRxjavaWechatPushInterface,WiFiConnectionInterface {

	private PopupWindow mPopupWindowAdd;
	private View mPopViewAdd;
	private LinearLayout ll_add_new_camera, ll_add_using_camera, llAddNewIpc, llAddUsingIpc,
			ll_add_hicam_camera, ll_add_hicam_record,add_and_help_tips;
	private LinearLayout ll_no_connect_tips;

	private RelativeLayout rl_list;
	private DeviceInfo selectedDevice = null;
	
	CPPPPChannelManagement channelManagement;
	CPPPPIPCChannelManagement channelIpcManagement;

	private int lan=0;//判断语言
	
	private LinearLayout voice_config_ll;
	protected boolean IsSound;
	public boolean isIpcDevice;
	private boolean isOpenAudio;
	private boolean isGlobalRef;
	private EditTextDrawable camera_connect_pwd_et;
	private long nowtime, disconAlllasttime;
	MediaPlayer alarmAudio;
	private TextView ll_add_using_ipc_p_tv ;
	private TextView ll_add_new_camera_tv ;
	private Handler handler;
	private Context mContext;
	private Handler PPPPMsgHandler;


	
	@SuppressWarnings("deprecation")
	public void hideEmptyUI() {
		if (add_and_help_tips != null)
			add_and_help_tips.setVisibility(View.GONE);
		if (ll_no_connect_tips != null)
			ll_no_connect_tips.setVisibility(View.GONE);
		if (rl_list != null)
			rl_list.setVisibility(View.VISIBLE);
		
		LogHelper.d("", ">>>>>>>>hideEmptyUI");

	}

	@SuppressWarnings("deprecation")
	public void showEmptyUI() {
		// The add-and-help tips are shown only when the Kaansky setup flag is on and the main
		// empty UI flag is off. Otherwise the no-connection tips are shown. The list is hidden in
		// both cases.
		if ((UIFuntionUtil.showKaanskySetUpDev()) && !UIFuntionUtil.showMainEmptyUI()) {
			if (add_and_help_tips != null)
				add_and_help_tips.setVisibility(View.VISIBLE);
			if (ll_no_connect_tips != null)
				ll_no_connect_tips.setVisibility(View.GONE);
			if (rl_list != null)
				rl_list.setVisibility(View.GONE);
		}else{
			if (add_and_help_tips != null)
				add_and_help_tips.setVisibility(View.GONE);
			if (ll_no_connect_tips != null)
				ll_no_connect_tips.setVisibility(View.VISIBLE);
			if (rl_list != null)
				rl_list.setVisibility(View.GONE);
		}
		
		LogHelper.d("", ">>>>>>>>showEmptyUI");


	}

	/**
	 * 将第一个在线的NVR设备移到列表首位并展开其面板
	 */
	public void openNVRFirstDevicePanel(List<DeviceInfo> listDevice) {
		// This only applies to the NVR (non-IPC) list under the Haich UI. The IPC list keeps its
		// order.
		if (!isIpcDevice && UIFuntionUtil.isHaichUI())
		{
			// Removing and inserting during the index loop is fine only because the loop breaks
			// right after. At most one device, the first online one, moves to index 0. The
			// caller's list is reordered in place.
			for(int i =0;i<listDevice.size(); i++){
				DeviceInfo deviceInfo = listDevice.get(i);
				if(deviceInfo.online){
					listDevice.remove(deviceInfo);
					listDevice.add(0,deviceInfo);
					deviceInfo.isShowNvrPanel = true;
					break;
				}
			}
		}
	}
	private void isShowCamera(List<DeviceInfo> listDevice){
		// An empty list shows the empty-state view and skips the adapter update entirely.
		if (listDevice.size() > 0) {
			openNVRFirstDevicePanel(listDevice);		
			hideEmptyUI();
			updateAdapter();
		} else {
			showEmptyUI();
		}
	}
	public void initAddPopupWindow() {
		
		// The "13" build uses a full-screen popup with its own voice-config and LAN-search
		// entries, and a tap on the background dismisses it. Every other build uses a wrap-content
		// popup.
		if(UbiaApplication.getInstance().getVersionNameSub().equals("13"))
		{
			mPopViewAdd = LayoutInflater.from(mContext).inflate(
					R.layout.keerper_home_add_pop, null);
			mPopupWindowAdd = new PopupWindow(mPopViewAdd,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			voice_config_ll = (LinearLayout) mPopViewAdd
					.findViewById(R.id.voice_config_ll);
			voice_config_ll.setOnClickListener(this);

			mPopupWindowAdd.setOutsideTouchable(true);
			RelativeLayout rlBackground = (RelativeLayout) mPopViewAdd
					.findViewById(R.id.add_background_rl);
			rlBackground.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mPopupWindowAdd.dismiss();
				}
			});
			mPopViewAdd.findViewById(R.id.lan_search_ll).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both branches reuse request code 1113. Only the activity and the
					// ADDTYPE_CONFIG_STR value differ: 1 for NVR, 65280 for IPC.
					if(!isIpcDevice)
					{
						Intent intent = new Intent(getActivity(), AddDeivceLanSearchActivity.class);
						intent.putExtra("ADDTYPE_CONFIG_STR",1);
						startActivityForResult(intent, 1113);
					}
					else
					{
						Intent intent = new Intent(getActivity(), AddDeivceIpcLanSearchActivity.class);
						intent.putExtra("ADDTYPE_CONFIG_STR",65280);
						startActivityForResult(intent, 1113);
					}
					mPopupWindowAdd.dismiss();
				}
			});
		}
		else
		{
			mPopViewAdd = LayoutInflater.from(mContext).inflate(
					R.layout.home_add_pop, null);
			mPopupWindowAdd = new PopupWindow(mPopViewAdd,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mPopupWindowAdd.setOutsideTouchable(true);
		}

		// These views are looked up in both layouts, so each add-pop layout must define all of
		// these IDs or the setOnClickListener calls throw.
		ll_add_new_camera = (LinearLayout) mPopViewAdd
				.findViewById(R.id.ll_add_new_camera);
		ll_add_new_camera.setOnClickListener(this);

		ll_add_using_camera = (LinearLayout) mPopViewAdd
				.findViewById(R.id.ll_add_using_camera);
		ll_add_using_camera.setOnClickListener(this);

		llAddNewIpc = (LinearLayout) mPopViewAdd
				.findViewById(R.id.ll_add_new_ipc_p);
		llAddNewIpc.setOnClickListener(this);
		
		llAddUsingIpc = (LinearLayout) mPopViewAdd
				.findViewById(R.id.ll_add_using_ipc_p);
		
		ll_add_new_camera_tv = (TextView) mPopViewAdd
				.findViewById(R.id.ll_add_new_camera_tv);
		ll_add_using_ipc_p_tv = (TextView) mPopViewAdd
				.findViewById(R.id.ll_add_using_ipc_p_tv);
		
		llAddUsingIpc.setOnClickListener(this);

		mPopupWindowAdd.setAnimationStyle(R.style.AnimationHomeAdd);
		mPopupWindowAdd.setFocusable(true);
		mPopupWindowAdd.setOutsideTouchable(true);
		mPopupWindowAdd.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindowAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mPopupWindowAdd.dismiss();
			}
		});

	}

	

	public void initHiCamAddPopupWindow() {
		mContext = getActivity(); 
		mPopViewAdd = LayoutInflater.from(mContext).inflate(
				R.layout.home_add_hicam_pop, null);

		mPopupWindowAdd = new PopupWindow(mPopViewAdd,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


		ll_add_hicam_camera = (LinearLayout) mPopViewAdd
				.findViewById(R.id.ll_add_hicam_camera);
		ll_add_hicam_camera.setOnClickListener(this);

		ll_add_hicam_record = (LinearLayout) mPopViewAdd
				.findViewById(R.id.ll_add_hicam_record);
		ll_add_hicam_record.setOnClickListener(this);

		mPopupWindowAdd.setAnimationStyle(R.style.AnimationHomeAdd);
		mPopupWindowAdd.setFocusable(true);
		mPopupWindowAdd.setOutsideTouchable(true);
		mPopupWindowAdd.setBackgroundDrawable(new ColorDrawable(0));

		mPopupWindowAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mPopupWindowAdd.dismiss();
			}
		});
	}

	private void showPWDDialo() {

		final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity()).create();
		View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change_home, null);
		mAlertDialog.setView(view);
		camera_connect_pwd_et = (EditTextDrawable) view.findViewById(R.id.camera_connect_pwd_et);
		TextView name_change_cancel = (TextView) view.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) view.findViewById(R.id.name_change_ok);
		name_change_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String change_PWD = camera_connect_pwd_et.getText().toString();
				
				// An empty password is rejected with a prompt and the dialog stays open.
				if (change_PWD.length() == 0) {
					getHelper().showMessage(R.string.QingWanShanXinXi);
					
				} else {

					if (null != selectedDevice) {
						// The password is pushed to the server only for a logged-in user, but it
						// is always written to the local database and the in-memory device.
						if(loginUserUI()){
							RetrofitRxJavaNetWorkUtils.getInstance().changeDevicePwd(selectedDevice.UID, change_PWD);
						}
						new DatabaseManager(getActivity()).updateDeviceInfoByDBID(selectedDevice.DBID,
								selectedDevice.UID, selectedDevice.nickName, "","",
								selectedDevice.viewAccount,change_PWD, selectedDevice.EventNotification,selectedDevice.channelIndex,selectedDevice.isPublic);
						selectedDevice.viewPassword = change_PWD;
						// Connection status 6 is set before the reconnect so the list reflects the
						// pending state.
						selectedDevice.connectionStatus = 6;
						mAlertDialog.dismiss();
						final String uid = selectedDevice.UID;
						final String user = selectedDevice.viewAccount;
						final String pwd = selectedDevice.viewPassword;
						if (selectedDevice.isNvrHost) {
							channelManagement.StopPPPP(uid);
						} else {
							channelIpcManagement.StopPPPP(uid);
						}
						// The short pause gives the stopped session time to tear down before it is
						// restarted. It runs on the click thread, so the UI is blocked for 300 ms.
						try {
							Thread.sleep(300);
						} catch (Exception e) {

						}
						StartPPPP(selectedDevice.nickName, uid, user, pwd);
					}
				}
			}
		});

		name_change_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mAlertDialog.dismiss();
			}
		});
		PasswordUnSeeUtil pwdUtil = new PasswordUnSeeUtil(getActivity(), camera_connect_pwd_et);
		pwdUtil.pwdUnSee(R.drawable.guide_connect_step03_icon_seen,R.drawable.guide_connect_step03_icon_unseen);
		mAlertDialog.show();
	}

	protected void ReconnectOne(final DeviceInfo mDeviceInfo) {
		if (null != mDeviceInfo) {
			// Both managers are stopped because the code does not check the device type here. The
			// restart is delayed by 1 s and picks the manager from isNvrHost.
			channelManagement.StopPPPP(mDeviceInfo.UID);
			channelIpcManagement.StopPPPP(mDeviceInfo.UID);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mDeviceInfo.isNvrHost)
						channelManagement.StartPPPP(mDeviceInfo.nickName,
								mDeviceInfo.UID, mDeviceInfo.viewAccount,
								mDeviceInfo.viewPassword, "");
					else
						channelIpcManagement.StartPPPP(mDeviceInfo.nickName,
								mDeviceInfo.UID, mDeviceInfo.viewAccount,
								mDeviceInfo.viewPassword, "");
				}
			}, 1000);
		}
	}

	protected void DisAllconnect() {

		nowtime = System.currentTimeMillis();
		// The timestamp advances only when more than 1.5 s have passed since the last accepted
		// call, so calls that come faster than that are ignored.
		if ((nowtime - disconAlllasttime) > 1500L) {
			disconAlllasttime = nowtime;
		}

	}

	public void startPPP(final DeviceInfo mDeviceInfo) {
		if (null != mDeviceInfo) {
			// Starting a session on the main thread is moved to the pool. Off the main thread it
			// runs inline, so the caller blocks until the start returns.
			if(CPPPPIPCChannelManagement.isMainThread()){
				ThreadUtil.INST.excute(new StartPPPPThreadOne(mDeviceInfo));
			}
			else{
				new StartPPPPThreadOne(mDeviceInfo).run();
			}
		}
	}
	
	public void StartPPPP(final String nickname,final String did,final String user,final String pwd,boolean isEseeCloud) 
	{
		// A UID that getexistDevice cannot find is ignored and no session is started.
		final DeviceInfo deviceInfo = getexistDevice(did);
		if (deviceInfo != null) {
			if(CPPPPIPCChannelManagement.isMainThread()){
				if (deviceInfo.isNvrHost) {
					ThreadUtil.INST
							.excute(new StartPPPPThreadOne(deviceInfo));
				} else {
					ThreadUtil.INST.excute(new Runnable() {
						@Override
						public void run() {
							channelIpcManagement
									.StartPPPP(nickname, did, user,
											pwd, "",isEseeCloud);
						}
					});
				}
			}else{
					if (deviceInfo.isNvrHost) {
						CPPPPChannelManagement.getInstance().StartPPPP(nickname, did, user, pwd, "");
						
					} else {
						channelIpcManagement.StartPPPP(nickname, did, user,pwd, "",isEseeCloud);
					}
				}
			}
	}
	
	public void StartPPPP(final String nickname,final String did,final String user,final String pwd) 
	{
		if (getexistDevice(did) != null) {
			// This overload ignores the nickname and credentials passed in and starts from the
			// stored DeviceInfo.
			startPPP(getexistDevice(did));
		}
	}

	@Override
	public void BSMsgNotifyData(String did, int type, int param) {
		LogHelper.d("test", "type:"+type+" param:"+param);
		Bundle bundle = new Bundle();
		// Native status callbacks are marshalled onto PPPPMsgHandler. The status type becomes
		// what, and the param and did go in the bundle under "msgparam" and "did".
		Message m = PPPPMsgHandler.obtainMessage();
		m.what = type;
		bundle.putInt("msgparam", param);
		bundle.putString("did", did);
		m.setData(bundle);
		PPPPMsgHandler.sendMessage(m);
		
		
	}

	@Override
	public void BSSnapshotNotify(String did, byte[] bImgBuf, int len) {

	}

	@Override
	public void callBackUserParams(String did, String user1, String pwd1,
			String user2, String pwd2, String param, String s) {

	}

	@Override
	public void callBack_PushEventData(String did, byte[] data, int datasize,
			int eventType, int t_of_day_sec, int eventTime1970Sec,
			int PushMode, int PictureLaveCount, int AlarmSeq, int AlarmRecordFileNameLen) {

		LogHelper.d("ddd", "xiao callBack_PushEventData  this.handler.sendMessage(Eventtype =" + eventType +"  t_of_day_sec="+ t_of_day_sec+"   did:"+did);
		// Only a 20480-byte payload takes the event path, which is always posted with what = 8192;
		// any other size is posted with what set to the size itself, so the handler tells the
		// formats apart by the message code.
		if (20480 == datasize) {
			Bundle bundle = new Bundle();
			if(UIFuntionUtil.isHaichUI()){
				String strEvent = com.c.a.a_2.b(2,data, data.length, lan);
				// If the decoded text is not valid JSON, the bundle goes out without "channel" and
				// "event", and the rest of the fields are still sent.
				try {
					JSONObject jsonObj = new JSONObject(strEvent);
					int ch = jsonObj.getInt("chn");
					String event = jsonObj.getString("event")+"  "+jsonObj.getString("other");
					bundle.putInt("channel", ch);
					bundle.putString("event",event);
				}  catch (JSONException e) {
					e.printStackTrace();
				}
			}
		else{
				int area = byteAt(data, 17);
				int ch = byteAt(data, 8);
				bundle.putInt("area", area);
				bundle.putInt("channel", ch);
			}
			bundle.putInt("Eventtype", eventType);
			bundle.putString("requestDevice", did);
			bundle.putInt("t_of_day_sec", t_of_day_sec);
			bundle.putInt("EndFlag",PushMode);
			bundle.putInt("EditCmd",datasize);
			bundle.putInt("alarm_mode", byteAt(data, 16));
			bundle.putInt("alarmChannel", AlarmRecordFileNameLen);
			Message m = new Message();
			m.what = 8192;
			m.setData(bundle);
			this.handler.sendMessage(m);

		}else {
			Bundle bundle = new Bundle();
			int mode = byteAt(data, 16);
			bundle.putInt("alarm_mode", mode);
			bundle.putString("requestDevice", did);
			bundle.putInt("sensorIndex", byteAt(data, 17));
			bundle.putInt("EditCmd", datasize);
			bundle.putInt("EndFlag", PushMode);
			bundle.putInt("Eventtype", eventType);
			bundle.putInt("t_of_day_sec", t_of_day_sec);
			bundle.putInt("alarmChannel", AlarmRecordFileNameLen);
			Message m = new Message();
			m.what = datasize;
			m.setData(bundle);
			this.handler.sendMessage(m);
		
		}

		
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] data,
			int size, int SensorType, int AreaType,
			int OpenFlag, int PushIndex, int PushCount, int AVIndex) {
		Bundle bundle = new Bundle();
		
		// Offset 0x5C (92) is read only when the payload is longer than 92 bytes, so a short
		// report simply carries no "alarm_mode" entry instead of throwing.
		if(data.length>0x5C ){
			int mode = data[0x5C];
			bundle.putInt("alarm_mode", mode);
		}
		byte[] buf = new byte[32];
		byte[] areaName = new byte[32];
		// 支持自定义单品名字
		if (data.length == 0x60) {
			bundle.putInt("bSensorState", data[0x12]);
			copyField(data, 24, buf);
			copyField(data, 56, areaName);
		} else {
			copyField(data, 28, buf);
			copyField(data, 60, areaName);
		}

		bundle.putString("requestDevice", did);
		bundle.putInt("EditCmd", size);
		// Unfilled bytes of buf are zero, and trim() strips them together with surrounding spaces,
		// so a short or missing field becomes a shorter or empty name.
		bundle.putString("SensorName", new String(buf).trim());
		bundle.putString("AreaName", new String(areaName).trim());
		bundle.putInt("EndFlag", OpenFlag);
		bundle.putInt("Eventtype", SensorType);
		bundle.putInt("t_of_day_sec", AreaType);
		bundle.putInt("alarmChannel", AVIndex);
		Message m = new Message();
		// The payload size doubles as the message code, so the handler routes on the report
		// length.
		m.what = size; 
		m.setData(bundle);
		this.handler.sendMessage(m);
		
	}

	private static void copyField(byte[] src, int offset, byte[] dest) {
		// Copies no more than the 32-byte destination and no more than what is left after the
		// offset. With a 96-byte source at offset 56, count is min(32, 40) = 32; with an 80-byte
		// source at offset 60, count is 20 and the rest of dest stays zero.
		int count = Math.min(dest.length, src.length - offset);
		// A source shorter than the offset gives a count of zero or less; the copy is then skipped
		// so System.arraycopy cannot throw.
		if (count > 0) {
			System.arraycopy(src, offset, dest, 0, count);
		}
	}

	private static int byteAt(byte[] data, int index) {
		// Returns 0 for a null array or an index past the end, so a short push payload yields
		// zeros rather than an exception. The byte is signed, so values from 0x80 upward come back
		// negative.
		return (data != null && index < data.length) ? data[index] : 0;
	}

	private void ChangeProtection(DeviceInfo device, int mode) {
		setProtection(mode);
		updateAdapter();
	}
	
	private void setProtection(int mode){
		// A sound plays only when audio is open, no global refresh is running, sound is enabled,
		// match-coding is off and the main activity status is 1. Mode 1 selects the disarm clip,
		// mode 0 the alarm clip, and any other mode is silent.
		if(isOpenAudio && !isGlobalRef)
		{
			if (mode == 1) {
				if (IsSound && !UbiaApplication.ISMATCHCODING) {
					if(DatabaseManager.n_mainActivity_Status==1){
						// Each call creates a new MediaPlayer and replaces the field without
						// releasing the earlier one.
						alarmAudio = MediaPlayer.create(getActivity(),UbiaApplication.getDisAlarmScussesRaw());
						alarmAudio.setLooping(false);
						alarmAudio.start();
						alarmAudio.setLooping(false);
						alarmAudio.start();
					}
				}
			} else if (mode == 0) {
				if (IsSound && !UbiaApplication.ISMATCHCODING) {
					if(DatabaseManager.n_mainActivity_Status==1){
						alarmAudio = MediaPlayer.create(getActivity(),UbiaApplication.getAlarmScussesRaw());
						alarmAudio.setLooping(false);
						alarmAudio.start();
						alarmAudio.setLooping(false);
						alarmAudio.start();
					}
				}
			}
		}
		
	}

	@Override
	public void callBackCameraParamNotify(String did, int resolution,
			int brightness, int contrast, int mode, int flip, int framerate,
			int vbrate) {

	}

	@Override
	public void callBackCameraParamInfo(String did, String callID,
			String devMode, int alarm, int mail, int snapInterval, int led,
			int ptz, int openDevice, int operator, int mode, int vbrate,
			int framerate, int quality, int talkVolume) {
	}

	@Override
	public void callBackMessageNotify(String did, int type, int param) {
		
		LogHelper.i("MainCameraFragment","设备 在线 离线 message MainCameraFragment>>>>>>>>>>>>>callBackMessageNotify   did ="+did+ "   type:"+type+" param:"+param);
		
		Bundle bundle = new Bundle();
		Message m = PPPPMsgHandler.obtainMessage();
		m.what = type;
		bundle.putInt("msgparam", param);
		bundle.putString("did", did);
		m.setData(bundle);
		PPPPMsgHandler.sendMessage(m);
	}

	@Override
	public void callBackAudioData(byte[] pcm, int size, int channel, long timestamp) {
		
	}

	@Override
	public void callBaceVideoData(String did, byte[] videobuf, int h264Data,
			int len, int width, int height, int tick) {
	
	}

	
}
