package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.baidu.push.PushWifiStateCallback_Manager;
import com.baidu.push.PushWifiStatebackInterface;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SteRefreshLayout;
import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.MessageUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.calmedor.MessageDealReceiver;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 设备列表Fragment
 *
 */
@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements
		View.OnClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult,
		BridgeService.IpcamClientInterface, BridgeService.PlayInterface, IRegisterUBIAListener,RetrofitRxjavaDeviceIneterface,
		RetrofitRxjavaLogsInterface,RetrofitRxjavaWechatPushInterface,WiFiConnectionInterface {
	private DragSortListView mIpcSortPullToRefreshListView;
	private SteRefreshLayout mOrdersView;
	private static List<DeviceInfo> mCameraList = Collections
			.synchronizedList(new ArrayList<DeviceInfo>());
	public static List<DeviceInfo> DeviceList = Collections
			.synchronizedList(new ArrayList<DeviceInfo>());
	public List<DeviceInfo> mAllIPCList;
	public List<DeviceInfo> mAllNVRList;
	private static int requestCode = 0;

	private Context mContext;

	private BroadcastReceiver mReceiver;
	private IntentFilter filter;

	private NVRListAdapter mNVRListAdapter;

	public boolean isIpcDevice;

	CPPPPChannelManagement channelManagement;
	CPPPPIPCChannelManagement channelIpcManagement;

	/** 添加摄像头 */
	private View addDeviceView;

	private DeviceInfo goPlayDev;

	private Handler handler1;

	private boolean isPullRefresh;
	
	private GridView device_gridView;

	private ViewGroup mRootView;

	@SuppressLint({"ScrollViewSize", "InflateParams"})
	private View setupView() {

		setHasOptionsMenu(true);
		View view = View.inflate(getActivity(), R.layout.camera_list, null);
		if(UbiaApplication.isTVPlatform) {
			view = View.inflate(getActivity(),R.layout.tv_camera_list,null);
		}
		if((UIFuntionUtil.isSmartLock() || UIFuntionUtil.isOnlyDeDian())){
			RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.rel);
			if (rel != null) {
				ViewStub viewsub = (ViewStub) view.findViewById(R.id.eyedot_viewsub_rel);
				if (viewsub != null) {
					viewsub.inflate();
				}
			}
		} 
		
		mRootView = (ViewGroup) view;
		if(UbiaApplication.isTVPlatform){
			ViewStub  stub = (ViewStub) view.findViewById(R.id.gridview_tv_viewstub);
			if (stub != null) {
				stub.inflate();
			}
			device_gridView = (GridView) view.findViewById(R.id.device_gridView);
			device_gridView.setVisibility(View.VISIBLE);
		}else{
			mIpcSortPullToRefreshListView = (DragSortListView) view
					.findViewById(R.id.sort_pull_refresh_list);
			mOrdersView = (SteRefreshLayout) view.findViewById(R.id.refresh_view);
			mOrdersView.setOnRefreshListener(new SteRefreshLayout.c() {

				@Override
				public void onRefresh(final SteRefreshLayout pullToRefreshLayout) {
					// 下拉刷新操作
					new Handler() {
						@Override
						public void handleMessage(Message msg) { 
							// 千万别忘了告诉控件刷新完毕了哦！
							isPullRefresh = true;
							// A pull-down refresh sets isPullRefresh and posts message 404 to
							// handler1 after one second; the refresh indicator is closed at once,
							// without waiting for the reload.
							handler1.sendEmptyMessageDelayed(404, 1000);
							pullToRefreshLayout.a(0);
						}

					}.sendEmptyMessageDelayed(0, 1);
				}
			});
			// Top padding of 18 is added only outside Chinese settings.
			if(!UbiaApplication.isChinaSetting()) {
				mIpcSortPullToRefreshListView.setPadding(0,18,0,0);
			}
		}


	
		addDeviceView = getActivity().getLayoutInflater().inflate(R.layout.add_device_row, null);


		return view;
	}

	public void setGoPlayDev(String uid,int nvrChannel){
		List<DeviceInfo> list = getexistDevice(uid).getNvrList();
		// A channel number above the list size is treated as a device that is not present;
		// getexistDevice must not return null or this line throws first.
		if(nvrChannel > list.size()){
			LogHelper.e("",">>>>>>NVR 设备报警，设备不存在 ");
			return;
		}
		if(list!= null && list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).getiChannel() == nvrChannel){
					goPlayDev = list.get(i);
					if(!goPlayDev.online){
						LogHelper.e("",">>>>>>goPlayDev 不在线");
					}
					return;
				}
			}
		}
	}

	/**
	 * 处理设备报警推送
	 */
	private void showNotification(
			DeviceInfo deviceinfo,
			int channelNum,
			int event,
			long time,
			String snapshotpath,
			String eventid,
			String motion_event_str_notification,
			int nvrChannel )
	{
		// The flag is set on the cached camera before the null check below, so a null deviceinfo
		// throws here rather than being skipped.
		getexistCamera(deviceinfo.UID).hasMotiondetection = true;

		// An alarm-enabled device goes on even when the home switch suppresses notifications; a
		// non-alarm device stops here when that switch is on.
		if (deviceinfo == null || deviceinfo.isAlarm) {
		} else if (UIFuntionUtil.showHomeSwitchNotify()) {
			return;
		}
		boolean isNvrHost = deviceinfo.isNvrHost;

		try {
			NotificationManager manager = (NotificationManager) getActivity()
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Bundle bundle = new Bundle();
			bundle.putString("dev_uuid", deviceinfo.UUID);
			bundle.putString("dev_uid", deviceinfo.UID);
			bundle.putString("dev_nickName", deviceinfo.nickName);
			bundle.putInt("camera_channel", channelNum);
			bundle.putString("view_acc", deviceinfo.viewAccount);
			bundle.putString("view_pwd", deviceinfo.viewPassword);

			bundle.putInt("mNvrChannel", nvrChannel);

			Intent intent = new Intent(
					getActivity(),
					com.sylato.MainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);

			// requestCode is advanced twice around this call, once before and once as the
			// argument, so each notification gets a distinct PendingIntent and FLAG_UPDATE_CURRENT
			// does not overwrite an earlier one's extras.
			requestCode++;
			PendingIntent contentIntent = PendingIntent.getActivity(
					getActivity(), requestCode++, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Calendar mydate = Calendar.getInstance(); // 获得一个日历
			TimeZone mTimeZone = TimeZone.getDefault();
			mydate.setTimeZone(mTimeZone);
			// A time of 0 means the device sent no timestamp, so the current clock is used.
			if (time == 0) {
				mydate.setTimeInMillis(System.currentTimeMillis());
			} else {
				mydate.setTimeInMillis(time);
			}
			// Adding zero months leaves the calendar unchanged.
			mydate.add(Calendar.MONTH, 0);
			CharSequence tickerText = String.format(
					getText(R.string.CongsJieShouShiJianJS).toString(),
					deviceinfo.nickName);
			Notification notice = new Notification(UbiaApplication.APP_ICON, tickerText,
					mydate.getTimeInMillis());
			notice.flags |= Notification.FLAG_AUTO_CANCEL;
			// 事件18始终使用声音和震动
			if (event != 18) {
				if (UIFuntionUtil.showLeftPaneAlarmSwitch()) {
					boolean isDoNotDisturbState = PreferenceUtil
							.getInstance()
							.getBoolean("IS_NODISTRUB_CHECKED");
					//检查当前时间是否在设置好的免打扰时间段内
					Boolean result = DateUtils.ComparisonDateSize(	PreferenceUtil
							.getInstance()
							.getString("IS_DONT_DISTURE_START_TIME","00:00"),
							PreferenceUtil
									.getInstance()
									.getString("IS_DONT_DISTURE_END_TIME","23:59"));
					//如果在免打扰的时间范围内，就不发通知了
					if (isDoNotDisturbState && result) {
						return;
					}
				}

				if (UIFuntionUtil.showHomeSwitchNotify() && !deviceinfo.isAlarm) {
					return;
				}
				// EventNotification maps 3 to sound and vibrate, 2 to vibrate, 1 to sound and 0 to
				// silent; any other value leaves defaults untouched.
				if(deviceinfo.EventNotification == 3){
					notice.defaults = Notification.DEFAULT_ALL;
				}else if(deviceinfo.EventNotification == 2){
					notice.defaults = Notification.DEFAULT_VIBRATE;
				}else if(deviceinfo.EventNotification == 1){
					notice.defaults = Notification.DEFAULT_SOUND;
				}else if(deviceinfo.EventNotification == 0){
					notice.defaults = 0;
				}

				boolean isPushMuteChecked = PreferenceUtil.getInstance().getBoolean("IS_PUSHMUTE_CHECKED");    //推送静音
				boolean isVibrateChecked = PreferenceUtil.getInstance().getBoolean("IS_VIBRATE_CHECKED");    //推送震动
				// The global mute and vibrate switches then narrow the per-device choice and write
				// the result back into deviceinfo, so the device's setting is changed for later
				// alarms too. For example, mute and vibrate on with a setting of 3 gives 2. Mute
				// off and vibrate on falls through all branches and keeps the per-device value.
				if(isPushMuteChecked && isVibrateChecked) {
					if(deviceinfo.EventNotification == 2 || deviceinfo.EventNotification == 3) {
						notice.defaults = Notification.DEFAULT_VIBRATE;    //震动
						deviceinfo.EventNotification = 2;
					} else {
						notice.defaults = 0;
						deviceinfo.EventNotification = 0;
					}
				} else if(!isPushMuteChecked && !isVibrateChecked) {
					if(deviceinfo.EventNotification == 1 || deviceinfo.EventNotification == 3) {
						notice.defaults = Notification.DEFAULT_SOUND;    //声音
						deviceinfo.EventNotification = 1;
					} else {
						notice.defaults = 0;
						deviceinfo.EventNotification = 0;
					}
				} else if(isPushMuteChecked && !isVibrateChecked) {
					notice.defaults = 0;    //没有声音
					deviceinfo.EventNotification = 0;
				}
			} else {
				notice.defaults = Notification.DEFAULT_ALL;
				deviceinfo.EventNotification = 3;
			}

			CharSequence contentTitle = String.format(
					getText(R.string.CongsJieShouShiJianJS).toString(),
					deviceinfo.nickName);
			CharSequence msgCount = getText(R.string.XinJinShiJians).toString();
			MessageUtils.getAlarmEventType(getActivity(), event, false);

			// The block is empty, so the result of isNotLiveViewTop has no effect.
			if (isNotLiveViewTop()) {
			}

			NotificationManager mNM = null;
			mNM = (NotificationManager) UbiaApplication.getInstance()
					.getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);

			UbiaApplication.messageUID = deviceinfo.UID;
			LogHelper.v("deviceinfo", "推送 UbiaApplication.messageUID ="+UbiaApplication.messageUID+"   messuid："+deviceinfo.UID+"event:"+event+" time:0");

			Bundle bundle1 = new Bundle();
			bundle1.putString("dev_uid", deviceinfo.UID);
			// Both UID keys carry the UID, not the UUID, unlike the first bundle above.
			bundle1.putString("dev_uuid", deviceinfo.UID);
			bundle1.putString("dev_uuid_deal", deviceinfo.UID);
			bundle1.putBoolean("NotificationManager", true);
			Intent bIntent = new Intent();
			bIntent.putExtras(bundle1);
			bIntent.setClass(getActivity(), com.sylato.MainActivity.class);

			requestCode++;
			// 指定事物走向要打开的activity
			PendingIntent contentIntent_1 = PendingIntent.getActivity(UbiaApplication.getInstance()
							.getApplicationContext(), requestCode, bIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String tim = df.format(new Date(System.currentTimeMillis()));

			Bitmap Bit= BitmapFactory.decodeResource(getActivity().getResources(),UbiaApplication.APP_ICON);
			String content =  "" + getString(R.string.WeiZhi2);

			String contentTextMessage;
			// NVR hosts get text built from the event and the NVR channel, with 0 for Chinese
			// settings and 1 otherwise; plain cameras get nickname, event type and a suffix joined
			// by tabs.
			if (deviceinfo.isNvrHost) {
				contentTextMessage = com.push.alert.AlertMessageBuilder.getAlertText(
						com.push.alert.AlertMessageBuilder.onMessageAlert(0, event, nvrChannel, 0, 0, 0, UbiaApplication.isChinaSetting()?0:1, 0));
			} else {
				contentTextMessage  = deviceinfo.nickName+"\t"+MessageUtils.getMessageType(UbiaApplication.getInstance().getApplicationContext(), event, "")+"\t"+ getString(R.string.ChuFa);
			}

			LogHelper.v("deviceinfo", "推送 UbiaApplication.messageUID ="+UbiaApplication.messageUID+"   messuid："+deviceinfo.UID+"event:"+event+" title:"+ contentTextMessage);
			// Display is handed to MessageDealReceiver; the Notification objects built above are
			// never posted here.
			MessageDealReceiver.getInstance().handlePassThroughMessage(UbiaApplication.getInstance().getApplicationContext(), deviceinfo.UID, event, contentTextMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the top activity of the most recent task is checked, and the match is a substring test
	 * on its class name.
	 */
	public static boolean getRunningActivityName(final String activityName) {
		ActivityManager activityManager = (ActivityManager) UbiaApplication
				.getInstance().getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos.size() > 0) {
			ComponentName componentName = runningTaskInfos.get(0).topActivity;
			return componentName.getClassName().contains(activityName);
		}
		return false;
	}

	/**
	 * ongoing notification
	 */
	private void startOnGoingNotification(String notificationText) {
		try {
			NotificationManager manager = (NotificationManager) getActivity()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent(getActivity(),
					com.sylato.MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			requestCode++;
			PendingIntent contentIntent = PendingIntent.getActivity(
					getActivity(), requestCode, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			CharSequence contentText = getText(R.string.sZhengZaiZhiXingZhong);

			CharSequence tickerText = String.format(contentText.toString(),
					"");
			// The ongoing notice uses id 0, which stopOnGoingNotification cancels along with id 1.
			Notification notice = new Notification(UbiaApplication.APP_ICON, tickerText, 0);
			notice.flags |= Notification.FLAG_ONGOING_EVENT;
			manager.notify(0, notice);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopOnGoingNotification() {
		{
			NotificationManager manager = (NotificationManager) getActivity()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(0);
			manager.cancel(1);
		}
	}

	private void verifyCameraLimit() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1113) {
			switch (resultCode) {
			default:
				break;
			}
		} else if (requestCode == 1) {
			switch (resultCode) {
			case 123:
				Bundle bundleCamera = data.getExtras();
				String dev_uuid_player = bundleCamera.getString("dev_uuid");
				String dev_uid_player = bundleCamera.getString("dev_uid");
				byte[] data1 = bundleCamera.getByteArray("snapshot");
				int camera_channel_player = bundleCamera
						.getInt("camera_channel");

				// devinfo may be null here, yet it is dereferenced below without a check.
				DeviceInfo devinfo = getexistDevice(dev_uid_player);
				if (devinfo != null) {
					MyPictureTask3 myTask = new MyPictureTask3();
					myTask.execute(devinfo);
				}

				if (devinfo.isNvrHost) {
					// NVR hosts and plain cameras use separate channel managers, so the stop has
					// to go to the one matching the device type.
					channelManagement.StopPPPP(dev_uid_player);
				} else {
					channelIpcManagement.StopPPPP(dev_uid_player);
				}
				final DeviceInfo tempdeviceinfo = devinfo;
				// The reconnect waits 200 ms so that StopPPPP has a moment to finish before
				// StartPPPP is called for the same UID.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						MainCameraFragment.this.StartPPPP(tempdeviceinfo.nickName,
								tempdeviceinfo.UID, tempdeviceinfo.viewAccount,
								tempdeviceinfo.viewPassword);
					}
				}, 200);
				break;
			case -1:
				Bundle bundle_player = data.getExtras();
				String dev_uuid_player2 = bundle_player.getString("dev_uuid");
				String dev_uid_player2 = bundle_player.getString("dev_uid");
				byte[] data12 = bundle_player.getByteArray("snapshot");
				int camera_channel_player2 = bundle_player.getInt("camera_channel");
				for (int i = 0; i < DeviceList.size(); i++) {
					DeviceInfo device = DeviceList.get(i);
					// The UID match ignores case here, while the other lookups use an exact
					// equals.
					if (dev_uid_player2.equalsIgnoreCase(device.UID)) {
						MyPictureTask3 myTask2 = new MyPictureTask3();
						myTask2.execute(device);
						break;
					}
				}
				break;
			case 33333:// 更新设备信息
				Bundle bundle = data.getExtras();
				String updeteDevUid = bundle.getString("dev_uid");
				if (updeteDevUid == null) {
					break;
				}
				for (int i = 0; i < DeviceList.size(); i++) {
					// Paging is reset and the cached NVR channel list cleared before the list is
					// reloaded from the device; every matching entry is processed, since the loop
					// does not break.
					if (updeteDevUid.equals(DeviceList.get(i).UID)) {
						DeviceList.get(i).currentPage =0;
						DeviceList.get(i).getNvrList().clear();
						getAllIPCAndNVR();
						if (isIpcDevice) {
							setData(mAllIPCList);
						} else {
							mNVRListAdapter.setData(mAllNVRList);
						}
						channelManagement.getNvrDeviceList(updeteDevUid);
					}

				}
				break;
			}

		} else if (requestCode == 2) {
			switch (resultCode) {
			case -1:
				getAllIPCAndNVR();
				if (isIpcDevice) {
					setData(mAllIPCList);
				} else {
					mNVRListAdapter.setData(mAllNVRList);
				}
				isShowCamera();
				break;
			default:
				break;
			}
			
		} else if (requestCode == 556) {
		} else if (requestCode == 666) {
		} else if (requestCode == 1111) {
			switch (resultCode) {
			case 1112:
				String uid = data.getExtras().getString("dev_uid");
				if (uid != null) {
					for (int i = 0; i < DeviceList.size(); i++) {
						if (uid.equals(DeviceList.get(i).UID)) {
							DeviceList.get(i).currentPage =0;
							DeviceList.get(i).getNvrList().clear();
							getAllIPCAndNVR();
							if (isIpcDevice) {
								setData(mAllIPCList);
							} else {
								mNVRListAdapter.setData(mAllNVRList);
							}
							channelManagement.getNvrDeviceList(uid);

						}

					}
				}
				break;
			}
		}else if(requestCode == 345 && resultCode == 1114){
			// 删除设备后停止连接并从列表中移除
			String removedUid = data.getStringExtra("uid");
			// The connection is stopped before the camera item is removed from the channel
			// manager, and only then is it dropped from the local list; just the first matching
			// entry is removed.
			CPPPPChannelManagement.getInstance().StopPPPP(removedUid);
			CPPPPChannelManagement.getInstance().removeCameraItem(removedUid);
			for (int i = 0; i < mCameraList.size(); i++) {
				if (removedUid.equals(mCameraList.get(i).UID)) {
					mCameraList.remove(mCameraList.get(i));
					break;
				}
			}
			isShowCamera(mCameraList);
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Configuration cf = this.getResources().getConfiguration();
		int ori = cf.orientation;
		if (ori == cf.ORIENTATION_LANDSCAPE) {
			System.out.println("ORIENTATION_LANDSCAPE");
		} else if (ori == cf.ORIENTATION_PORTRAIT) {
			System.out.println("ORIENTATION_PORTRAIT");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

		channelManagement = CPPPPChannelManagement.getInstance();
		channelIpcManagement = CPPPPIPCChannelManagement.getInstance();

		LogHelper.d( "    生命 life. onCreate =>>>>>>>>>>  "+getLogInfo("onCreate =>")) ;

		UbiaApplication.add_mycamera = true;
		filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// mReceiver is registered as it stands when onCreate runs; nothing in this class assigns
		// it.
		getActivity().registerReceiver(mReceiver, filter);
		// 该界面模式下只显示NVR设备
		if(UIFuntionUtil.isHaichUI()){
			if(!UIFuntionUtil.isOnlyDeDian()) {
				isIpcDevice = false;
			}
		}
		PushWifiStateCallback_Manager.getInstance().setmCallback(new PushWifiStatebackInterface() {
			@Override
			public void PushWifiStatecallback(String data, int retCode) {
				// The Wi-Fi result callback can arrive off the main thread, so toasts are posted
				// to the UI thread; getActivity() must still be attached when the callback comes.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Return codes 0 to 4 each map to one message string; other codes show
						// nothing.
						if(retCode ==1) {
							ToastUtils.showShort(getActivity(), getText(R.string.SheZhiwifiLJSBKNYYMMCWLYXZ));
						}else if(retCode ==0) {
							ToastUtils.showShort(getActivity(), getText(R.string.SheZhiWiFiCG));
						}else if(retCode ==2) {
							ToastUtils.showShort(getActivity(), getText(R.string.LianJieShiBaiKeNengYYMMCWLYXZYSCZQPZZXLJ));
						}else if(retCode ==3) {
							ToastUtils.showShort(getActivity(), getText(R.string.YongShangCiZhengQuePeiZZXLJSZWiFiCG));
						}else if(retCode ==4) {
							ToastUtils.showShort(getActivity(), getText(R.string.YongShangCiZhengQuePeiZZXLJSZwifiLJSBKNYYMMCWLYXZ));
						}
					}
				});
			}
		});
	}

	ConnectivityManager connectivityManager;

}
