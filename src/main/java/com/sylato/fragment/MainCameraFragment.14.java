package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sap.SAPHD.R;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.SDCardInfoCallBck_Manager;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.SDCardInfoInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener,PullToRefreshBase.OnRefreshListener<ListView>, IRegisterIOTCListener,BridgeService.CallBack_GSetSystemParmCallbackResult,BridgeService.IpcamClientInterface,BridgeService.PlayInterface,IRegisterUBIAListener,RetrofitRxjavaDeviceIneterface,
RetrofitRxjavaLogsInterface,  RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface {
	private static List<DeviceInfo> mCameraList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public static List<DeviceInfo> DeviceList_SearchHistory = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	private boolean isPressOnCamera ;
	private DeviceInfo selectedDevice;
	private int selectdeviceIndex;
	private String did;
	private String newPassWord;
	private boolean isPullRefresh;
	private RelativeLayout re_root;

	private PopupWindow popWindowNVR;
	private PopupWindow popWindowNVRDefend;
	Monitor mGeneralMonitor;
	boolean StartisIFrame;
	boolean isNeedDecoder;
	public static boolean FormattingSD=false;//是否在格式化SD
	private NVRListAdapter mNVRListAdapter;
	private SDCardInfoCallBck_Manager mSDCardInfoCallBck_Manager;
	private Handler handler1;
	private Handler handler;

	public List<DeviceInfo> mAllIPCList;
	public List<DeviceInfo> mAllNVRList;

	public boolean isIpcDevice;

	/**
	 * Sets the static SD-format flag and schedules its reset to false after 15000 ms (15 s). Each
	 * call schedules its own reset, so a second call within 15 s is cleared by the earlier timer.
	 * new Handler() binds to the calling thread's Looper, so this must be called from a thread
	 * that has one, normally the main thread.
	 */
	public static void setFormattingSD(boolean isFormattingSD)
	{
		FormattingSD =isFormattingSD;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				FormattingSD =false;
			}
		},15000);
	}

	/**
	 * Video frame callback. Any frame with frameType 1 latches StartisIFrame to true, and nothing
	 * in this method clears it. Frames are decoded only when a monitor is attached, the frame's
	 * channel matches the monitor's channel, and isNeedDecoder is set. All other frames are
	 * dropped.
	 */
	@Override
	public void callBackH264Data(String did, byte[] data, int frameType, int size,
			int width, int height, int channel, AVFrame frame) {
		if (frameType == 1) {
			StartisIFrame = true;
		}
		if (mGeneralMonitor != null && channel == mGeneralMonitor.getChannel() && isNeedDecoder) {
			mGeneralMonitor.decoderVideoDataOpenGL(did, data, frameType, size, width, height, channel, frame);
		}
	}

	@Override
	public void callBackSetSystemParamsResult(String did,
			int paramType, int result) {


	}

	@Override
	public void callBackGetSystemParamsResult(String did, int paramType,
			int result) {

	}

	@Override
	public void callBackCameraAdvanceInfo(String did, String model,
			String vendor, int ipcType,
			int machineType, int ipcSDcard, int alarmRecord,
			int alramSensitivity, int sysIndicatorMode,
			int sysFlip, int sysNightShootMode, int sysOSDSetMode,
			int sysMicVolume, int sysSpeakerVolume, int sysTimeMode,
			int alarmLink, int alarmLinkFTP, int sysBTControl,
			int alarmAudioMode,
			int alarmAudioType, int alarmMode, int alarmPeriod,
			int sysTimeZone, int sysOutdoorMode, int sysSensor,
			int sysPlanSetting, int sysExtendSetting1, int sysExtendSetting2,
			int sysCapabilitySupportSetting120,
			byte[] CapabilitySupportSetting130,
			String SystemControlInitVersion3,
			String CapabilitySupportSetting104,
			String CapabilitySupportSetting100, String extraString1,
			String extraString2, int extraFlag) {

		LogHelper.v("main","CallBackCameraAdvanceInfo audioCodec="+sysTimeMode);
		// Runs only for a non-empty did that matches an existing device. Otherwise the whole
		// capability report is ignored.
		if(!StringUtils.isEmpty(did)&&getexistDevice(did)!=null)
		{
			DeviceInfo mDeviceInfo = getexistDevice(did);
			mDeviceInfo.setSettingParam(model, vendor, ipcType, ipcSDcard,
					alarmRecord, alramSensitivity, sysIndicatorMode, sysFlip,
					sysNightShootMode, sysOSDSetMode, sysMicVolume,
					sysSpeakerVolume, sysTimeMode, alarmLink, alarmLinkFTP,
					sysBTControl, alarmAudioMode, alarmAudioType, alarmMode,
					alarmPeriod, sysTimeZone, sysOutdoorMode, sysSensor,
					sysPlanSetting, sysExtendSetting1, sysExtendSetting2,
					sysCapabilitySupportSetting120,
					CapabilitySupportSetting130, SystemControlInitVersion3,
					CapabilitySupportSetting104, CapabilitySupportSetting100,
					extraString1, extraString2,  extraFlag, (CapabilitySupportSetting130[75] >>> 1) & 1);

			mDeviceInfo.SetCapability(sysCapabilitySupportSetting120,
					CapabilitySupportSetting130[105]);
			mDeviceInfo.SetCapability106(CapabilitySupportSetting130[106]);
			mDeviceInfo.SetCapability107(CapabilitySupportSetting130[107]);
			mDeviceInfo.setbP2pVersion(CapabilitySupportSetting130[79]);

			// Bytes 172..175 are read as a little-endian int. For example, 01 00 00 00 gives 1.
			mDeviceInfo.SetCapability2(Packet.byteArrayToInt_Little(CapabilitySupportSetting130, 172));

			DatabaseManager databaseManager = new DatabaseManager(UbiaApplication.getInstance().getApplicationContext());
			if (databaseManager!=null&&databaseManager.getmDbHelper() != null) {
				// The database row is keyed by the field this.did, not by the callback's did
				// parameter. The stored values therefore go to whichever device that field names.
				databaseManager.upDateCameraCapabilityInfo(this.did,
						sysCapabilitySupportSetting120,
						CapabilitySupportSetting130[106]);
			}
			// sysTimeMode is stored as the audio codec, matching the log line above, so the
			// parameter name does not describe what this value holds.
			mDeviceInfo.setAudioCodec(sysTimeMode);
			mDeviceInfo.sdSize=ipcSDcard;

		}
	}

	@Override
	public void callBackRecordFileSearchResult(String did,
			byte[] data, int count, long time,
			int fileType, int channel, int endFlag,
			int result) {
	}
	@Override
	public void callBack_PlayBackControlResult(String did,
			int command, int result) {

	}
	@Override
	public void Callback_GetPresetList(String did,
			int count, boolean finished) {

	}
	@Override
	public void callback_presetAddSuccess(boolean success) {

	}

	@Override
	public void callback_presetDelOneSuccess(boolean success) {

	}

	@Override
	public void callback_GetPresetGuradsInfo(String did, String name, int index, int status, int result) {

	}


	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType updateType) {

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean success) {


	}

	@Override
	public void CallBack_DelSensorToPreset(boolean success) {

	}

	@Override
	public void callback_presetReSuccess(boolean success) {

	}

	/**
	 * Forwards a non-empty 433 payload to the UI handler, using the caller's what as the message
	 * code. An empty array is dropped, and a null array throws. The handler field must already be
	 * assigned before this callback fires.
	 */
	@Override
	public void callBack433Data(String requestDevice, byte[] data, int what, int editCmd,
								int reserved, int saveIndex, int endFlag, int reserved2, int result) {
		if (data.length > 0) {
			final Bundle bundle = new Bundle();
			bundle.putString("requestDevice", requestDevice);
			bundle.putByteArray("data", data);
			bundle.putInt("EditCmd", editCmd);
			bundle.putInt("SaveIndex", saveIndex);
			bundle.putInt("EndFlag", endFlag);
			bundle.putInt("result", result);
			final Message msg = new Message();
			msg.what = what;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result, int value) {

	}

	/**
	 * Handles the result of a password change on the UI thread, and result 0 means success. On
	 * success the new password is written to memory and to the database. After 500 ms the device
	 * is marked offline (connectionStatus 3), and its P2P session is stopped and then restarted
	 * with the new credentials. newPassWord must already hold the password that was sent, and did
	 * must match a known device, or the dereference throws.
	 */
	@Override
	public void CallBack_SetNewPasswordParamCallback(final String did, final int result, int value) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (result == 0) {
					ToastUtils.show(getActivity(), R.string.ChengGongXiuGaiMiMaQZXDL, Toast.LENGTH_SHORT);
					final DeviceInfo mDeviceInfo = getexistDevice(did);

					mDeviceInfo.viewPassword = newPassWord;

					DatabaseManager databaseManager = new DatabaseManager(getActivity());
					if (databaseManager!=null && databaseManager.getmDbHelper() != null) {
						databaseManager.updateDeviceInfoByDBID(mDeviceInfo.DBID,
								mDeviceInfo.UID, mDeviceInfo.nickName, "", "","admin",
								mDeviceInfo.viewPassword,mDeviceInfo.EventNotification,mDeviceInfo.channelIndex,mDeviceInfo.isPublic);
					}
					//延时重连
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

							final String string = getHelper().getString(R.string.LiXian);

							mDeviceInfo.Status = string;
							mDeviceInfo.online = false;
							mDeviceInfo.offline = true;
							mDeviceInfo.lineing = false;
							mDeviceInfo.connectionStatus = 3;

							// The stop, pause and start sequence runs on a worker thread so that
							// the 300 ms sleep does not block the UI. The sleep gives StopPPPP
							// time to take effect before StartPPPP reconnects the same UID.
							ThreadUtil.INST.excute(new Runnable() {
								@Override
								public void run() {
									CPPPPIPCChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
									try {
										Thread.sleep(300);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									CPPPPIPCChannelManagement.getInstance().StartPPPP(mDeviceInfo.nickName,
											mDeviceInfo.UID, mDeviceInfo.viewAccount,
											mDeviceInfo.viewPassword, "");
								}
							});

						}
					},500);
				} else {
					ToastUtils.show(getActivity(), R.string.XiuGaiMiMaShiBaiQZS, Toast.LENGTH_SHORT);
				}
			}
		});
	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int result, int value) {

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String model,
			String vendor, int ipcType,
			int machineType, int ipcSDcard, int alarmRecord,
			int alramSensitivity, int sysIndicatorMode,
			int sysFlip, int sysNightShootMode, int sysOSDSetMode,
			int sysMicVolume, int sysSpeakerVolume, int sysTimeMode,
			int alarmLink, int alarmLinkFTP, int sysBTControl,
			int alarmAudioMode,
			int alarmAudioType, int alarmMode, int alarmPeriod,
			int sysTimeZone, int sysOutdoorMode, int sysSensor,
			int sysPlanSetting, int extendParam1, int extendParam2,
			int extendParam3, int extendParam4) {

	}

	@Override
	public void CallBackGetWIFIList(String did, byte[] data, int length) {

	}

	@Override
	public void callBackGetWIFIList(String did, byte[] data, int length) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] data, int length) {

	}

	/**
	 * Same handling as callBackCameraAdvanceInfo, except that the Capability107 byte is not stored
	 * and the database is opened with the activity context.
	 */
	@Override
	public void CallBackCameraAdvanceInfo(String did, String model,
			String vendor, int ipcType,
			int machineType, int ipcSDcard, int alarmRecord,
			int alramSensitivity, int sysIndicatorMode,
			int sysFlip, int sysNightShootMode, int sysOSDSetMode,
			int sysMicVolume, int sysSpeakerVolume, int sysTimeMode,
			int alarmLink, int alarmLinkFTP, int sysBTControl,
			int alarmAudioMode,
			int alarmAudioType, int alarmMode, int alarmPeriod,
			int sysTimeZone, int sysOutdoorMode, int sysSensor,
			int sysPlanSetting, int sysExtendSetting1, int sysExtendSetting2,
			int sysCapabilitySupportSetting120,
			byte[] CapabilitySupportSetting130,
			String SystemControlInitVersion3,
			String CapabilitySupportSetting104,
			String CapabilitySupportSetting100, String extraString1,
			String extraString2, int extraFlag) {
		if(!StringUtils.isEmpty(did)&&getexistDevice(did)!=null)
		{
			LogHelper.d("jmodel:"+model+"    jvendor:"+vendor);
			DeviceInfo mDeviceInfo = getexistDevice(did);
			mDeviceInfo.setSettingParam(model, vendor, ipcType, ipcSDcard,
					alarmRecord, alramSensitivity, sysIndicatorMode, sysFlip,
					sysNightShootMode, sysOSDSetMode, sysMicVolume,
					sysSpeakerVolume, sysTimeMode, alarmLink, alarmLinkFTP,
					sysBTControl, alarmAudioMode, alarmAudioType, alarmMode,
					alarmPeriod, sysTimeZone, sysOutdoorMode, sysSensor,
					sysPlanSetting, sysExtendSetting1, sysExtendSetting2,
					sysCapabilitySupportSetting120,
					CapabilitySupportSetting130, SystemControlInitVersion3,
					CapabilitySupportSetting104, CapabilitySupportSetting100,
					extraString1, extraString2, extraFlag,(CapabilitySupportSetting130[75] >>> 1) & 1);

			mDeviceInfo.SetCapability(sysCapabilitySupportSetting120,
					CapabilitySupportSetting130[105]);
			mDeviceInfo.SetCapability106(CapabilitySupportSetting130[106]);

			mDeviceInfo.setbP2pVersion(CapabilitySupportSetting130[79]);

			mDeviceInfo.SetCapability2(Packet.byteArrayToInt_Little(CapabilitySupportSetting130, 172));

			DatabaseManager databaseManager = new DatabaseManager(getActivity());
			if (databaseManager!=null&&databaseManager.getmDbHelper() != null) {
				databaseManager.upDateCameraCapabilityInfo(this.did,
						sysCapabilitySupportSetting120,
						CapabilitySupportSetting130[106]);
			}
			mDeviceInfo.setAudioCodec(sysTimeMode);
			mDeviceInfo.sdSize=ipcSDcard;
		}
	}

	@Override
	public void getWifiState(String did, int state, int strength) {

	}

	@Override
	public void playStartError(int errorCode) {

	}

	/**
	 * Builds the adapter once, reloads the IPC and NVR lists, and then shows one of them depending
	 * on isIpcDevice.
	 */
	public void fillData() {
		if (mNVRListAdapter == null) {
			mNVRListAdapter = new NVRListAdapter(getActivity());
		}
		getAllIPCAndNVR();
		if(isIpcDevice){
			setData(mAllIPCList);
			isShowCamera(mAllIPCList);
		}else {
			mNVRListAdapter.setData(mAllNVRList);
			isShowCamera(mAllNVRList);
		}
	}

	/**
	 * Stores the SD-card report on the device as a 7-element array in this order: total, left,
	 * start year, start month, start day, stop year, last day. It also sets hasData. An unknown
	 * did throws.
	 */
	public void setCallBack() {
		mSDCardInfoCallBck_Manager.setmCallback(new SDCardInfoInterface() {
			@Override
			public void getSDCardInfo(String did, int totalMemory,
					int leftMemory, int recordStartYear, int recordStartMonth,
					int recordStartDay, int recordStopYear, int recordLastDay) {
				int[] fData = {totalMemory, leftMemory, recordStartYear, recordStartMonth,
						recordStartDay, recordStopYear, recordLastDay};
				DeviceInfo mDeviceInfo = getexistDevice(did);
				mDeviceInfo.mdata = fData;
				mDeviceInfo.hasData = true;
			}
		});
	}

	/**
	 * Deletes only after the user confirms. The visibility of the camera list is rechecked against
	 * mCameraList after the delete.
	 */
	private void RemoveNVR(boolean isNvrHost) {
		DialogUtil.getInstance().showDelDialog(getActivity(), getString(R.string.JingGao), isNvrHost ? getString(R.string.ShiFouShanChuGaiLuXJ) : getString(R.string.ShiFouShanChuGaiSheXJ), new DialogUtil.Dialogcallback() {

			@Override
			public void dissmiss() {

			}

			@Override
			public void commit() {
				doDeleteMyNVR();
				isShowCamera(mCameraList);
			}

			@Override
			public void cancel() {

			}
		});
	}

	private void RemoveIPC() {
		DialogUtil.getInstance().showDelDialog(getActivity(), getString(R.string.JingGao), getString(R.string.ShiFouYiChuSheXiangJ), new DialogUtil.Dialogcallback() {

			@Override
			public void dissmiss() {
			}

			@Override
			public void commit() {
				doDeleteMyIPC();
			}

			@Override
			public void cancel() {
			}
		});
	}

	private void setNvrList(DeviceInfo deviceInfo) {

	}

	/**
	 * List positions are shifted down by one to skip the header row, and position 0 stays 0. The
	 * NVR long-press popup opens only when the index is within DeviceList and the press did not
	 * land on a camera.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		int position = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
		if(position >0)
		{
			position -= 1;
		}
		if (position < DeviceList.size() && !isPressOnCamera) {
			selectedDevice = DeviceList.get(position);
			selectdeviceIndex =position;
			LogHelper.v("","mDev  mDe  onCreateContextMenu  v  initSettingNVRLongPressPopWindow");
			initSettingNVRLongPressPopWindow();
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * 判断设备是否在历史连接数据库的列表中
	 */
	public static boolean hasAddInHistroyDb(String did)
	{
		boolean isAdd = false;
		for (DeviceInfo mDeviceInfo : DeviceList_SearchHistory) {
			if(mDeviceInfo.UID.equals(did))
			{
				isAdd = true;
				break;
			}
		}
		return isAdd;
	}

	/**
	 * Marks the refresh as user-initiated and posts message 404 after 2 ms, so that the work runs
	 * later on handler1's thread instead of inside this callback.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullRefresh = true;
		handler1.sendEmptyMessageDelayed(404,2);
	}

	/**
	 * Returns the first entry in DeviceList whose UID equals uid, or null if there is none. A null
	 * uid throws.
	 */
	public static DeviceInfo getIPCBelongToWhichNVR(String uid){
		DeviceInfo deviceInfo = null;
		for (DeviceInfo info : DeviceList){
			if(uid.equals(info.UID)){
				deviceInfo = info;
				break;
			}
		}
		return deviceInfo;
	}

	/**
	 * Returns the first entry in DeviceList with isPlay set, or null. If more than one entry is
	 * playing, only the earliest one is returned.
	 */
	public static DeviceInfo getCurrentPlayNVR(){
		DeviceInfo deviceInfo = null;
		for (DeviceInfo info : DeviceList){
			if(info.isPlay){
				deviceInfo = info;
				break;
			}
		}
		return deviceInfo;
	}

	/**
	 * The popup is created lazily on first use and reused after that. It is anchored at the
	 * top-left corner of re_root.
	 */
	private void initSettingNVRLongPressPopWindow() {
		if (popWindowNVR == null) {
			initLongClickNVRPopwindow();
		}
		popWindowNVR.showAtLocation(re_root, 0, 0, 0);
	}

	/**
	 * The popup is full screen and focusable, and it has a transparent background so that outside
	 * touches can dismiss it. The long_tran area also dismisses it when tapped. The three action
	 * rows send their clicks to this fragment's onClick.
	 */
	private void initLongClickNVRPopwindow() {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_nvr_long_click, null);
		popWindowNVR = new PopupWindow();
		popWindowNVR = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		LinearLayout mDeleteDevice = (LinearLayout) contentView.findViewById(R.id.nvr_camera_setting);
		LinearLayout mImproveInfo = (LinearLayout)contentView.findViewById(R.id.nvr_rename_nvr);
		LinearLayout mAdvancedSetting = (LinearLayout)contentView.findViewById(R.id.nvr_delete);
		popWindowNVR.setOutsideTouchable(true);
		popWindowNVR.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popWindowNVR.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				popWindowNVR.dismiss();
			}
		});
		contentView.findViewById(R.id.long_tran).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindowNVR.dismiss();
			}
		});

		mDeleteDevice.setOnClickListener(this);
		mImproveInfo.setOnClickListener(this);
		mAdvancedSetting.setOnClickListener(this);
	}
	/**
	 * Builds the arm and disarm popup for selectedDevice, which must be non-null. The stay-behind
	 * and SOS rows are hidden for non-host devices. For a host, SOS is shown only when the
	 * version-name suffix is "23".
	 */
	private void initNVRDefendPopwindow() {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_nvr_defend_click, null);
		popWindowNVRDefend = new PopupWindow();
		popWindowNVRDefend = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		LinearLayout mIntelligent = (LinearLayout) contentView.findViewById(R.id.nvr_staybehind_ll);
		LinearLayout mSetEasy = (LinearLayout)contentView.findViewById(R.id.nvr_sos_ll);
		LinearLayout mSetArm = (LinearLayout)contentView.findViewById(R.id.nvr_arm_ll);
		LinearLayout mSetDisArm = (LinearLayout)contentView.findViewById(R.id.nvr_disarm_ll);

		popWindowNVRDefend.setOutsideTouchable(true);
		popWindowNVRDefend.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popWindowNVRDefend.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				popWindowNVRDefend.dismiss();
			}
		});
		contentView.findViewById(R.id.long_tran).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindowNVRDefend.dismiss();
			}
		});

		ImageView iv_staybehind = contentView.findViewById(R.id.nvr_staybehind_iv);
		ImageView iv_dearm = contentView.findViewById(R.id.nvr_disarm_iv);
		ImageView iv_arm = contentView.findViewById(R.id.nvr_arm_iv);
		ImageView iv_sos = contentView.findViewById(R.id.nvr_sos_iv);

		iv_staybehind.setImageResource(R.drawable.live_btn_cctv_left_behind);
		iv_dearm.setImageResource(R.drawable.live_btn_cctv_disarm);
		iv_arm .setImageResource(R.drawable.live_btn_cctv_redeploying);
		if(!selectedDevice.isNvrHost){
			mIntelligent.setVisibility(View.GONE);
			mSetEasy.setVisibility(View.GONE);
		}else { //主机显示sos按钮
			String versionName = UbiaApplication.getInstance().getVersionNameSub();
			if(versionName.equals("23")){
				mSetEasy.setVisibility(View.VISIBLE);
			}else {
				mSetEasy.setVisibility(View.GONE);
			}
		}

		//设防状态同步
		if(selectedDevice.getHaichDeviceStatus() == 0x22 || selectedDevice.getHaichDeviceStatus() == 0x02){
			iv_staybehind.setImageResource(R.drawable.live_btn_cctv_left_behind_press);
			iv_dearm.setImageResource(R.drawable.live_btn_cctv_disarm);
			iv_arm.setImageResource(R.drawable.live_btn_cctv_redeploying);
		}else if(selectedDevice.getHaichDeviceStatus() == 0x21 || selectedDevice.getHaichDeviceStatus() == 0x01){
			iv_staybehind.setImageResource(R.drawable.live_btn_cctv_left_behind);
			iv_dearm.setImageResource(R.drawable.live_btn_cctv_disarm_press);
			iv_arm.setImageResource(R.drawable.live_btn_cctv_redeploying);
		}else if(selectedDevice.getHaichDeviceStatus() == 0x20 || selectedDevice.getHaichDeviceStatus() == 0){
			iv_staybehind.setImageResource(R.drawable.live_btn_cctv_left_behind);
			iv_dearm.setImageResource(R.drawable.live_btn_cctv_disarm);
			iv_arm.setImageResource(R.drawable.live_btn_cctv_redeploying_press);
		}

		mSetDisArm.setOnClickListener(this);
		mSetArm.setOnClickListener(this);
		mIntelligent.setOnClickListener(this);
		//一键SOS功能 长按事件
		iv_sos.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				//发送指令
				CPPPPChannelManagement.getInstance().SetHAICHAlarmSOSModeParam(selectedDevice.UID);
				popWindowNVRDefend.dismiss();
				return false;
			}
		});
	}


}
