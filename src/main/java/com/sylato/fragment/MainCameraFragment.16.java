package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.StartPPPPThreadOne;
import com.sylato.BridgeService;
import com.sylato.FastConfigureCameraActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.NetworkUtil;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WiFiConnectionUtil;
import com.velbevo.DoorBellLiveActivity;
import com.velbevo.LiveViewCSeeIPCActivity;
import com.velbevo.LiveViewCseeCamPlusActivity;
import com.velbevo.LiveViewDeDianIPCActivity;
import com.velbevo.LiveViewStuCamIPCActivity;
import com.velbevo.LiveViewYLianIPCActivity;
import com.velbevo.LiveViewYLianNvrActivity;
import com.velbevo.LiveViewYLianNvrMultiActivity;
import com.velbevo.VelbevoDoorBellActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements View.OnClickListener, 
		AdapterView.OnItemLongClickListener, PullToRefreshBase.e<ListView>, 
		IRegisterIOTCListener,
		BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.IpcamClientInterface, 
		BridgeService.PlayInterface, IRegisterUBIAListener,RetrofitRxjavaDeviceIneterface,
		RetrofitRxjavaLogsInterface, RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface{

	public List<DeviceInfo> mAllIPCList;
	private String did;
	private static List<DeviceInfo> mCameraList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public static List<DeviceInfo> DeviceList_SearchHistory = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	private DeviceInfo selectedDevice;
	protected DataBaseHelper helper;
	private long nowtime;
	private long itemclicklasttime; 
			
	private boolean inSorting;
	CPPPPChannelManagement channelManagement;
	
	CPPPPIPCChannelManagement channelIpcManagement;

	/**
	 * True only when none of the listed live-view or configuration screens is the running
	 * activity. Some checks pass the full class name and others the simple name, so
	 * getRunningActivityName receives both forms.
	 */
	public static boolean isNotLiveViewTop(){
		return (! getRunningActivityName(LiveViewYLianIPCActivity.class.getName()))
			&& (! getRunningActivityName(LiveViewYLianNvrActivity.class.getName()))
			&& (! getRunningActivityName(LiveViewCSeeIPCActivity.class.getName()))
			&& (! getRunningActivityName(FastConfigureCameraActivity.class.getName()))
			&& (! getRunningActivityName(LiveViewCseeCamPlusActivity.class.getSimpleName()))
			&& (! getRunningActivityName(LiveViewDeDianIPCActivity.class.getSimpleName()))
			&& (! getRunningActivityName(LiveViewYLianNvrMultiActivity.class.getName()))
			&& (! getRunningActivityName(LiveViewYLianNvrActivity.class.getName()))
			&& (! getRunningActivityName(LiveViewStuCamIPCActivity.class.getSimpleName()));
	}


	/**
	 * Nothing happens for a UID that getexistDevice does not find, so calling this twice with the
	 * same UID is harmless.
	 */
	public void removeDeviceByUID(String uid) {
		DeviceInfo device=getexistDevice(uid);
		if(device!=null){
			// The stored record is deleted before the in-memory lists are touched, so a failure in
			// the loops below still leaves the device removed from the database.
			helper.deleteCameraByUid(uid);
			if(device.isNvrHost)
			{
				CPPPPChannelManagement.getInstance().StopPPPP(uid);
				// NVR hosts are torn down through CPPPPChannelManagement and other devices through
				// CPPPPIPCChannelManagement, so the isNvrHost flag picks which manager owns the
				// connection for this UID.
				CPPPPChannelManagement.getInstance().removeCameraItem(uid);
			}else
			{		
				CPPPPIPCChannelManagement.getInstance().StopPPPP(uid);
				/** IPC移除单个连接的摄像机 */
				CPPPPIPCChannelManagement.getInstance().removeCameraItem(uid);
			}
		
			// Each list holds at most one entry per UID here: the loop removes the first match and
			// stops, so a duplicate UID would leave later copies in place.
			for(int i=0;i<DeviceList_SearchHistory.size();i++)
			{
				if(uid.equals(DeviceList_SearchHistory.get(i).UID))
				{
					DeviceList_SearchHistory.remove(DeviceList_SearchHistory.get(i));
					break;
				}
			}

			for(int i=0;i<DeviceList.size();i++)
			{
				if(uid.equals(DeviceList.get(i).UID))
				{
					DeviceList.remove(DeviceList.get(i));
					break;
				}
			}
			
			for(int i=0;i<mCameraList.size();i++)
			{
				if(uid.equals(mCameraList.get(i).UID))
				{
					mCameraList.remove(mCameraList.get(i));
					break;
				}
			}
			
			// mAllIPCList is an instance list and is not synchronized like the static lists, so it
			// must be non-null before this method runs or the loop throws.
			for(int i=0;i<mAllIPCList.size();i++)
 			{
 				if(uid.equals(mAllIPCList.get(i).UID))
 				{
 					mAllIPCList.remove(mAllIPCList.get(i));
 					break;
 				}
 			}
 			
		}
 	}
	

	/**重置sleep时间 */
	private void setDeviceSleepTime()
	{
		CPPPPIPCChannelManagement.getInstance().resetAllDeviceSleepTime();

	}
	
	public boolean enabled;

	/**
	 * The OK button rejects an empty or whitespace-only name by showing a message and keeping the
	 * dialog open. It sends applyforUserLogin only when the new name differs from nickName
	 * ignoring case, and it dismisses the dialog in both cases.
	 */
	private void showApplyUserNameDialo(DeviceInfo mDeviceInfo) {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(
				getActivity()).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(
				R.layout.item_camera_name_change, null);
		mAlertDialog.setView(mView);

		final EditText camera_name_et = (EditText) mView
				.findViewById(R.id.camera_name_et);
		TextView mCancelBt = (TextView) mView
				.findViewById(R.id.name_change_cancel);
		TextView mOkBt = (TextView) mView
				.findViewById(R.id.name_change_ok);
		TextView setting_title_tv = (TextView) mView
				.findViewById(R.id.setting_title_tv);
		setting_title_tv.setText(getString(R.string.QingShuRuMingCheng));
		camera_name_et.setText("");
		mOkBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newName = camera_name_et.getText().toString().trim();
				if(newName.length() == 0)
				{
					getHelper().showMessage(R.string.QingShuRuMingCheng);
					return;
				}
				if(!newName.equalsIgnoreCase(mDeviceInfo.nickName))
				{
					CPPPPIPCChannelManagement.getInstance().applyforUserLogin(mDeviceInfo.UID, newName);
				}
				mAlertDialog.dismiss();
			}
		});
		mCancelBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	
	/**
	 * Handles a tap on row sel of mCameraList. It runs the checks in this order: sorting, the 1500
	 * ms debounce, repeated failed logins, NVR host, hunting Wi-Fi, connection in progress,
	 * unauthorized user, password error, and finally reconnecting or opening live view.
	 */
	private void onItemClickRespone(final int sel) {
		long time1 = System.currentTimeMillis();
		LogHelper.d(" 加载时间："+(System.currentTimeMillis()-time1));

		long time2 = System.currentTimeMillis();
		try
		{
			if(inSorting){
				LogHelper.e("main", "设备列表点击！OnItemClickListener inSorting ="+inSorting);
				return;
			}
			nowtime=System.currentTimeMillis();
			// Taps are debounced. If taps come at 0 ms and 1200 ms, the second is ignored because
			// it falls within 1500 ms, and a third tap at 1600 ms is accepted. Only an accepted
			// tap moves itemclicklasttime.
			if(nowtime-itemclicklasttime>1500){
			    itemclicklasttime=nowtime;	
			}else{
				LogHelper.d(" 加载时间："+(System.currentTimeMillis()-time2));
				return;
			}
			selectedDevice = mCameraList.get(sel);

			MyCamera mCamera = CPPPPIPCChannelManagement.getInstance().getexistCamera(selectedDevice.UID);
			LogHelper.e("main", "设备列表点击！OnItemClickListener selectedDevice.count_unauth ="+selectedDevice.count_unauth);
			// After more than 3 unauthorized attempts, and when the build enables it, the user is
			// offered deletion of the device instead of a connection.
			if(selectedDevice.count_unauth > 3 && UIFuntionUtil.isPasswordErrorMoreDelDevice()){
				DialogUtil.getInstance().showComfirmDelDialog(getActivity(), getString(R.string.DengLuSheXiangJi), getString(R.string.NiDeSheBeiDuoCiMMCWHWSQJHSCSBQZXTJ),
						new DialogUtil.Dialogcallback() {

							@Override
							public void commit() {
								doDeleteMyNVR();
								isShowCamera(mCameraList);
							}

							@Override
							public void cancel() {
							}
							@Override
							public void dissmiss() {
							}
						});
				return;
			}
			if (selectedDevice.isNvrHost) {
				return;
			}
			if(UIFuntionUtil.isOnlyHunting()){
				resetConnectHotdotArgs();
				connectDeviceHotDot(selectedDevice);
				// In hunting builds the tap goes on only when the device passes
				// filterConnectDevice. Otherwise the phone leaves any SSID containing "IPC_" and
				// the tap ends.
				if(getInstance().filterConnectDevice(selectedDevice.UID)) {
				} else {
					if(NetworkUtil.getCurrentSSID(getActivity()).contains("IPC_")){
						WiFiConnectionUtil.getInstance().disconnectedWiFi();
					}
					return;
				}
			}
			
			// A device that is still connecting, or that is online and not low-power, is left
			// alone for 7000 ms after its start time. mCamera comes from getexistCamera and is
			// dereferenced here without a null check.
			if(((selectedDevice.connectionStatus == 0 
					|| (selectedDevice.lineing&& !selectedDevice.isLowPowerDevice))
					&& ((System.currentTimeMillis() - mCamera.getTimeStartDevice()) < 7000))){
				ToastUtils.showShort(getActivity(), "" + getString(R.string.ZhengZaiLianJie));
				return;
			}
			selectedDevice.connectionNumber++;//连接次数
			// Status 11 offers either to request access under a new user name or, on cancel, to
			// count the attempt and reconnect.
			if(selectedDevice.connectionStatus == 11){
				DialogUtil.getInstance().showDelDialog(getActivity(), getString(R.string.DengLuSheXiangJi), getString(R.string.SheBeiWeiShouQuanDengLQQLXGLYFXZH), new DialogUtil.Dialogcallback() {

					@Override
					public void commit() {
						showApplyUserNameDialo(selectedDevice);
					}

					@Override
					public void cancel() {
						selectedDevice.connect_count++;
						ReconnectOne(selectedDevice);
					}

					@Override
					public void dissmiss() {
					}
				});
				return;
			}
			if(selectedDevice.connectionStatus != 2 && ((selectedDevice.connectionStatus == 8))){
				showPWDDialo();
			} else if(!IllegalUser(selectedDevice)){
				if((selectedDevice.connectionStatus == 2 || selectedDevice.connectionStatus == 12)
						&& !selectedDevice.isLowPowerDevice){
					ToastUtils.showShort(getActivity(), getText(R.string.JiaZaiShiPin));
				}
				// The list can shrink between the tap and this point, so the index is checked
				// again before the background work reads mCameraList.get(sel).
				if(sel < mCameraList.size()) {
					ThreadUtil.INST.excute(new Runnable() {
						@Override
						public void run() {
							if(selectedDevice.connectionStatus == 10 && selectedDevice.isNvrHost) {//NVR
								channelManagement.Logindevice(did, selectedDevice.viewAccount, selectedDevice.viewPassword  );
							}
							// Both reconnect branches stop the existing session and wait 300 ms
							// before StartPPPP, so the new session does not overlap the one being
							// torn down. The toast is posted to the UI thread because this code
							// runs on a ThreadUtil worker.
							if (UIFuntionUtil.goLiveWhenOnline() && selectedDevice.connectionStatus != 2 && selectedDevice.connectionStatus!=8)
							{
								LogHelper.d("test","重连设备！！！ "+" selectedDevice.UID="+selectedDevice.UID);
								selectedDevice.connect_count=0;
								String uid = selectedDevice.UID;
								String viewAccount = selectedDevice.viewAccount;
								String viewPassword = selectedDevice.viewPassword;
								if (selectedDevice.isNvrHost) {
									channelManagement.StopPPPP(uid);
								}else{
									channelIpcManagement.StopPPPP(uid);
								}
								try{
									Thread.sleep(300);
								}catch (Exception e){}
								MainCameraFragment.this.StartPPPP(selectedDevice.nickName, uid, viewAccount, viewPassword);
								getActivity().runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										ToastUtils.showShort(getActivity(), "" + getString(R.string.ZhengZaiLianJie));										
									}
								});
							}
							else if (selectedDevice.connectionStatus != 2 && selectedDevice.connectionStatus!=8 && selectedDevice.connectionStatus!=12 && !selectedDevice.isLowPowerDevice) {//非低功耗且下线状态
								LogHelper.d("test",
										"重连设备！！！ " + " selectedDevice.UID=" + selectedDevice.UID);
								selectedDevice.connect_count = 0;
								String uid = selectedDevice.UID;
								String viewAccount = selectedDevice.viewAccount;
								String viewPassword = selectedDevice.viewPassword;
								if (selectedDevice.isNvrHost) {
									channelManagement.StopPPPP(uid);
								}
								else {
									channelIpcManagement.StopPPPP(uid);
								}
								try {
									Thread.sleep(300);
								} catch (Exception e) {
								}
								MainCameraFragment.this.StartPPPP(selectedDevice.nickName, uid, viewAccount,
																  viewPassword);
								getActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastUtils.showShort(getActivity(), "" + getString(R.string.ZhengZaiLianJie));
									}
								});
								// DeDian and smart-lock builds refresh only the tapped row, and
								// all other builds redraw the whole adapter.
								if(UIFuntionUtil.isOnlyDeDian() || UIFuntionUtil.isSmartLock()){
									updateSingleRow(sel);
								}else {
									updateAdapter();
								}
							} else if(selectedDevice.connectionStatus == 2 || selectedDevice.connectionStatus == 12 ||
									(selectedDevice.isLowPowerDevice&& UIFuntionUtil.goLiveWhenOnline() ==false)){
								LogHelper.d("test","进入直播界面，开启直播 "+" selectedDevice.UID="+selectedDevice.UID);
								// Any NVR host that is still playing has its flag cleared and its
								// playing channels' streams stopped before a new live view opens.
								for (DeviceInfo deviceInfo : mCameraList) {
									if (deviceInfo.isNvrHost && deviceInfo.isPlay) {
										deviceInfo.isPlay = false;
										for (DeviceInfo nvrDeviceInfo : deviceInfo.getNvrList()) {
											if (nvrDeviceInfo.isPlay) {
												nvrDeviceInfo.isPlay = false;
												channelManagement.StopPPPPLivestreamFromNvr(nvrDeviceInfo.UID, 0);
											}
										}
									}
								}
								DeviceInfo deviceinfo = (DeviceInfo) mCameraList.get(sel);
								Bundle b = new Bundle();
								b.putString("dev_uid", deviceinfo.UID);
								b.putString("dev_uuid", deviceinfo.UUID);
								b.putString("dev_nickName", deviceinfo.nickName);
								b.putString("conn_status", deviceinfo.Status);
								b.putString("view_acc", deviceinfo.viewAccount);
								b.putString("view_pwd", deviceinfo.viewPassword);
								b.putInt("camera_channel", deviceinfo.channelIndex);
								//是否支持对讲的判断 反馈为1且对讲标识开关值为true则支持对讲
								if (UIFuntionUtil.showCallingViewLive() && deviceinfo.getFgSupportDbFpLock() == 1) {
									b.putInt("isReceiveCall", 1);
								}
								// The snapshot is replaced with a new bitmap made from the current
								// one before the live activity starts.
								deviceinfo.setSnapshot(Bitmap.createBitmap(deviceinfo.getSnapshot()));

								Intent intent = new Intent();
								intent.putExtras(b);
								if(deviceinfo.isLowPowerDevice && UIFuntionUtil.goLiveWhenOnline() ==false){
									if(deviceinfo.connectionStatus == 0){
										MyCamera mCamera = CPPPPIPCChannelManagement.getInstance().getexistCamera(deviceinfo.UID);
										// A low-power device still at status 0 after 7000 ms is
										// restarted. The old session is stopped, the thread sleeps
										// 500 ms, and StartPPPPThreadOne runs on the pool.
										if(((System.currentTimeMillis() - mCamera.getTimeStartDevice()) > 7000)) {
											CPPPPIPCChannelManagement.getInstance().StopPPPP(deviceinfo.UID);
											SystemClock.sleep(500);
											ThreadUtil.INST.excute(new StartPPPPThreadOne(deviceinfo));
										}
									}
									if((deviceinfo.getFgSupportDbFpLock() == 1 && UIFuntionUtil.showCallingViewLive())||  UbiaApplication.isVersionNameSub("46"))
									{
										if( UbiaApplication.isVersionNameSub("46")){
										Bundle b2 = new Bundle();
										b2.putString("dev_uid", deviceinfo.UID);
										b2.putString("dev_uuid", deviceinfo.UID);
										b2.putInt("isdoolbeel" ,100);
										if (UIFuntionUtil.showCallingViewLive()) {
											b2.putInt("isReceiveCall", 1);
											b2.putBoolean("isLive" ,true);
										}
										// The "46" bundle is added after b and repeats dev_uid, so
										// dev_uuid is overwritten with the UID.
										intent.putExtras(b2);
										intent.setClass(getActivity(), LiveViewYLianIPCActivity.class);
										}else {
											intent.setClass(getActivity(), VelbevoDoorBellActivity.class);
										}
									}
									else if(UbiaApplication.isVersionNameSub("53")){
										intent.setClass(getActivity(), LiveViewCseeCamPlusActivity.class);
									}
									else if(UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()) {
										intent.setClass(getActivity(), LiveViewStuCamIPCActivity.class);
									}
									else if(UIFuntionUtil.isOnlyDeDian()){
										intent.setClass(getActivity(), LiveViewDeDianIPCActivity.class);
									}else{
										intent.setClass(getActivity(), DoorBellLiveActivity.class);
									}
								}else{
									if((deviceinfo.getFgSupportDbFpLock() == 1 && UIFuntionUtil.showCallingViewLive() ) ||  UbiaApplication.isVersionNameSub("46"))
									{
										if( UbiaApplication.isVersionNameSub("46")){
											Bundle b2 = new Bundle();
											b2.putString("dev_uid", deviceinfo.UID);
											b2.putString("dev_uuid", deviceinfo.UID);
											b2.putInt("isdoolbeel" ,100);
											if (UIFuntionUtil.showCallingViewLive()) {
												b2.putInt("isReceiveCall", 1);
											}
											b2.putBoolean("isLive" ,true);
											intent.putExtras(b2);
											intent.setClass(getActivity(), LiveViewYLianIPCActivity.class);
										}else {
											intent.setClass(getActivity(), VelbevoDoorBellActivity.class);
										}
									}
									else if(UbiaApplication.isVersionNameSub("53")){
										intent.setClass(getActivity(), LiveViewCseeCamPlusActivity.class);
									}
									else if(UIFuntionUtil.isOnlyDeDian()){
										intent.setClass(getActivity(), LiveViewDeDianIPCActivity.class);
									}
									else if(UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting())
									{
										intent.setClass(getActivity(), LiveViewStuCamIPCActivity.class);
									}
									else
									{
										intent.setClass(getActivity(), LiveViewYLianIPCActivity.class);
									}
								}
								// The activity is started with request code 1, so the result comes
								// back to this fragment.
								MainCameraFragment.this.startActivityForResult(intent, 1);
								LogHelper.v("test", "MainCameraFragment Current time = " + System.currentTimeMillis() +
														"  vrMode:" + selectedDevice.getVrmode() + "   installMode:" + selectedDevice.getInstallmode());
								DeviceInfo device = MainCameraFragment.getexistCamera(mCameraList.get(sel).UID);
								device.hasMotiondetection = false;
							}
						}
					});
				}
				LogHelper.d(" 加载时间："+(System.currentTimeMillis()-time2));
				System.currentTimeMillis();
			}
	 	}
	 	catch (Exception e)
	 	{
			LogHelper.v("IOTCamera", "IOTCamera listViewOnItemClickListener Exception ");
 			e.printStackTrace();
		}
 	}

}
