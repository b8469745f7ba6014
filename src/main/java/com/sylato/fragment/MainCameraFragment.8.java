package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.push.GetProtectStateCallback_Manager;
import com.baidu.push.ProtectStatebackInterface;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hicam.HiCamAddDeviceStepSelect1Activity;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.LoginDevicePushNameCallback;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.LogHelper;
import com.sylato.util.MyHttpThread;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ThreadUtil;
import com.sylato.util.UIFuntionUtil;
import com.velbevo.AddNvrOrIPCActivity;
import com.velbevo.listener.OnLongTouchClickListener;
import com.zbar.lib.CaptureActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements
		View.OnClickListener, AdapterView.OnItemLongClickListener,
		PullToRefreshBase.e<ListView>, IRegisterIOTCListener,
		BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.IpcamClientInterface,
		BridgeService.PlayInterface, IRegisterUBIAListener,
		RetrofitRxjavaDeviceIneterface, RetrofitRxjavaLogsInterface,
		RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface {
	/**
	 * Static and shared across threads. Single get and size calls are synchronized, but iterating
	 * still needs external locking on the list.
	 */
	public static List<DeviceInfo> DeviceList = Collections
			.synchronizedList(new ArrayList<DeviceInfo>());
	private DragSortListView mIpcSortPullToRefreshListView;
	/** NVR列表 Adapter */
	private NVRListAdapter mNVRListAdapter;
	private GridView device_gridView;
	private DragSortController mController;
	Monitor mGeneralMonitor;

	private boolean isRunning;
	private ImageView rightIco;
	private MyHttpThread myHttpThread;

	private AdapterView.OnItemClickListener listViewOnItemClickListener;
	private BroadcastReceiver mReceiver;
	public boolean isIpcDevice;
	CPPPPChannelManagement channelManagement;
	CPPPPIPCChannelManagement channelIpcManagement;
	private IntentFilter filter;
	private PopupWindow mPopupWindowAdd;
	private PopupWindow noDevicePopWindow;// 没有添加设备的时候先弹出这个

	private boolean isOpenAudio;

	private boolean isGlobalRef;

	protected DataBaseHelper helper;
	private Handler handler;
	private int selectdeviceIndex;
	private DeviceInfo selectedDevice;
	private long nowtime;
	private long ReconAlllasttime;
	private ImageView tipImgView;
	@SuppressLint("HandlerLeak")
	Handler nvrHandler;

	private RelativeLayout re_root;
	private DragSortListView.DragScrollProfile ssProfile;
	private boolean inSorting;
	private DragSortListView.DropListener onDrop;
	public boolean connectingStop;

	private void showNoDevicePoPWindow() {
		View add = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_no_device, null);
		noDevicePopWindow = new PopupWindow(add, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		TextView cancel = (TextView) add.findViewById(R.id.add_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showEmptyUI();
				noDevicePopWindow.dismiss();
			}
		});
		TextView ok = (TextView) add.findViewById(R.id.add_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This path goes straight to the scanner and skips the add popup entirely.
				if (UIFuntionUtil.showKaanskySetUpDev()) {
					Intent intent = new Intent(getActivity(),
							CaptureActivity.class);
					intent.putExtra("hasAdd", true);
					if (isIpcDevice) {

						intent.putExtra("ADDTYPE_CONFIG_STR", 0xff00);
					} else {
						intent.putExtra("ADDTYPE_CONFIG_STR", 1);
					}
					if (UbiaApplication.getInstance().getVersionNameSub()
							.equals("20")) {

						// Version "20" always ends up with 0xff00, whatever isIpcDevice chose
						// above.
						intent.putExtra("ADDTYPE_CONFIG_STR", 0xff00);
					}
					startActivityForResult(intent, 1113);
					noDevicePopWindow.dismiss();
				} else {
					if (mPopupWindowAdd == null) {
						initAddPopupWindow();
					}
					// True only when versionNameSub is none of 20, 30, 31, 32, 33, 36 and 42, and
					// KannSky is not in use. Both halves of the OR test the same set.
					if (!UbiaApplication.versionNameSub.equals("20")
							&& !"30".equals(UbiaApplication.versionNameSub)
							&& !"31".equals(UbiaApplication.versionNameSub)
							&& !"32".equals(UbiaApplication.versionNameSub)
							&& !"33".equals(UbiaApplication.versionNameSub)
							&& !"36".equals(UbiaApplication.versionNameSub)
							&& !"42".equals(UbiaApplication.versionNameSub)
							&& !UIFuntionUtil.useKannSky()
							|| !UbiaApplication.getInstance().getVersionNameSub()
									.equals("20")
							&& !"30".equals(UbiaApplication.versionNameSub)
							&& !"31".equals(UbiaApplication.versionNameSub)
							&& !"32".equals(UbiaApplication.versionNameSub)
							&& !"33".equals(UbiaApplication.versionNameSub)
							&& !"42".equals(UbiaApplication.versionNameSub)
							&& !"36".equals(UbiaApplication.versionNameSub)
							&& !UIFuntionUtil.useKannSky()) {

						if (UIFuntionUtil.isWise()) {

							UbiaApplication.getInstance().getVersionNameSub();

							Intent intent = new Intent(getActivity(),
									AddNvrOrIPCActivity.class);
							intent.putExtra("ADDTYPE_CONFIG_STR", 0xff00);
							intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
							startActivityForResult(intent, 1113);
							mPopupWindowAdd.dismiss();
							noDevicePopWindow.dismiss();

						} else {
							if (UbiaApplication.versionNameSub.equals("16")) {
								Intent intent = new Intent(getActivity(),
										HiCamAddDeviceStepSelect1Activity.class);
								intent.putExtra("ADDTYPE_CONFIG_STR", 0xff00);
								intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
								startActivityForResult(intent, 1113);
								mPopupWindowAdd.dismiss();
							} else {
								initAddPopupWindow();
								// Clears the first-visit flag and hides the hint image once the
								// user opens the add menu.
								PreferenceUtil.getInstance().putBoolean("FIRST_ENTER_HOME_PAGE", false);
								tipImgView.setVisibility(View.GONE);
								if (UbiaApplication.getInstance().getVersionNameSub().equals("13")) {
									// Version "13" anchors the add popup at the top of the window,
									// 30 px down, instead of dropping it below rightIco.
									mPopupWindowAdd.showAtLocation(rightIco, Gravity.TOP, 0, 30);
								} else {
									mPopupWindowAdd.showAsDropDown(rightIco, 0, 0);
								}
							}
							noDevicePopWindow.dismiss();
						}

					} else {

						Intent intent = new Intent(getActivity(),
								AddNvrOrIPCActivity.class);
						intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
						intent.putExtra("ADDTYPE_CONFIG_STR", 0xff00);
						startActivityForResult(intent, 1113);
						mPopupWindowAdd.dismiss();
						noDevicePopWindow.dismiss();
					}
				}

			}

		});
		ImageView dismess = (ImageView) add.findViewById(R.id.dismess_outside);
		dismess.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				noDevicePopWindow.dismiss();
			}
		});
		noDevicePopWindow.showAtLocation(re_root, Gravity.CENTER, 0, 0);
	}

	/**
	 * 初始化控件
	 */
	public void myonActivityCreated() {
		setTitle(R.string.CaiDan);

		mNVRListAdapter = new NVRListAdapter(getActivity());
		if (!UIFuntionUtil.isSmartLock()) {
			if (UbiaApplication.isTVPlatform) {
				if (device_gridView != null) {
					device_gridView.setAdapter(mNVRListAdapter);
					device_gridView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {
									onItemClickRespone(position);
								}
							});
				}
			} else {
				this.mIpcSortPullToRefreshListView.setAdapter(mNVRListAdapter);
				mIpcSortPullToRefreshListView.setDropListener(onDrop);
				mIpcSortPullToRefreshListView
						.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				mIpcSortPullToRefreshListView.setDragScrollProfile(ssProfile);
				mController = buildController(mIpcSortPullToRefreshListView);
				mIpcSortPullToRefreshListView.setFloatViewManager(mController);
				mIpcSortPullToRefreshListView.setOnTouchListener(mController);

				// The return value reports whether the long press was consumed. NVR hosts and the
				// sort-mode toggle return false.
				mController.a(new OnLongTouchClickListener() {

					@Override
					public boolean onLongTouchClick(int position) {
						if(!UIFuntionUtil.noLongPressActive()){
							if (!UIFuntionUtil.showLongPressSortFuntion()) {
								// Keeperplus removes the device straight away instead of showing
								// the long-press menu.
								if (UIFuntionUtil.isKeeperplus()) {
									selectdeviceIndex = position;
									selectedDevice = (DeviceInfo) mNVRListAdapter.getItem(position);
									if (selectedDevice.isNvrHost) {
										return false;
									}
									RemoveNVR(false);
									return true;
								}
								selectdeviceIndex = position;
								selectedDevice = (DeviceInfo) mNVRListAdapter.getItem(position);
								if (selectedDevice.isNvrHost) {
									return false;
								}
								initIpcLongPressPopWindow();
							} else {
								// 切换排序模式
								inSorting = !inSorting;
								updateAdapter();
								return false;
							}
						}

						return true;
					}

				});
				mIpcSortPullToRefreshListView
						.setOnItemClickListener(listViewOnItemClickListener);
			}
		}
		verifyCameraLimit();//检查用户登录摄像头数目限制

		filter = new IntentFilter();

		// The filter listens only for an action named after this class.
		filter.addAction(MainCameraFragment.class.getName());

		// Set to 1 here and back to 0 in onDestroy, marking whether this screen is alive.
		DatabaseManager.n_mainActivity_Status = 1;

		WiFiDirectConfig.registerUBICListener(this);

	}

	/**
	 * 重新连接所有设备
	 */
	private void ReconnectAllCameras() {
		nowtime = System.currentTimeMillis();
		// Throttles reconnect requests. A call within 1500 ms of the last accepted one is dropped.
		// For example, calls at t=0, t=1000 and t=1600 start the task only at 0 and 1600, because
		// 1000-0 is not over 1500.
		if(nowtime - ReconAlllasttime > 1500) {
			ReconAlllasttime = nowtime;
			// Runs on the shared thread pool rather than the default serial executor, so this task
			// does not queue behind other AsyncTasks.
			new GetDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Connects devices in the background, then refreshes the list on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			StartCameraPPPP();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread once StartCameraPPPP returns, so the list shows the connection
			// states it produced.
			updateAdapter();
			super.onPostExecute(result);
		}
	}

	/**
	 * 停止连接设备
	 */
	private void StopCameraPPPP() {
		// The size is read once, so the loop assumes the list does not shrink while it runs.
		int size = DeviceList.size();
		for (int i = 0; i < size; i++) {
			DeviceInfo mDeviceInfo = DeviceList.get(i);
			// Entries with connectionStatus 0 and entries already online are left alone. Only the
			// rest are stopped.
			if (mDeviceInfo.connectionStatus == 0) {
				continue;
			}
			if (mDeviceInfo.online) {
				continue;
			}
			// NVR hosts and plain IPCs are stopped through different channel managers, chosen by
			// isNvrHost.
			if (mDeviceInfo.isNvrHost) {
				channelManagement.StopPPPP(mDeviceInfo.UID);
			} else {
				channelIpcManagement.StopPPPP(mDeviceInfo.UID);
			}
			try {
				// Waits 300 ms after each stopped device, so stopping n devices blocks the calling
				// thread for about n*300 ms.
				Thread.sleep(300);
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void onDestroy() {
		ThreadUtil.INST.reset();

		unregisterReceiver();
		resetConnectHotdotArgs();
		if (myHttpThread != null) {
			myHttpThread.interrupt();
			myHttpThread = null;
		}

		LoginDevicePushNameCallback.getInstance().setCallback(null);
		isRunning = false;
		super.onDestroy();
		// Pending handler work is cleared before the receiver is unregistered and the database
		// closed.
		nvrHandler.removeCallbacksAndMessages(null);

		getActivity().unregisterReceiver(mReceiver);
		handler.removeCallbacksAndMessages(null);
		DatabaseManager.n_mainActivity_Status = 0;

		// MyCamera is uninitialised only after every listener and receiver above has been
		// detached.
		MyCamera.uninit();

		helper = DataBaseHelper.getInstance(UbiaApplication.getInstance()
				.getApplicationContext());
		helper.close();
		// Destroying this fragment also finishes its host activity.
		getActivity().finish();
		nvrHandler.removeCallbacksAndMessages(null);
		// Nulled last, so every earlier step in this method can still reach the handler.
		nvrHandler = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		LogHelper.d("    生命 life. onPause =>>>>>>>>>>  " + getLogInfo("onPause =>"));
		// Marks connecting as stopped and requests a global refresh for when the screen returns.
		connectingStop = true;
		isOpenAudio = false;
		if (mGeneralMonitor != null) {
			mGeneralMonitor.clearFrameBuffer();
		}
		// Drops pending 123456 messages so they are not handled while paused.
		nvrHandler.removeMessages(123456);
		isGlobalRef = true;
		isRunning = false;
	}


	public void stopAllPlay() {
		if (mGeneralMonitor != null) {
			mGeneralMonitor.deattachCamera();
			// Looks up the device owning the monitor's UID, then stops only the first sub-channel
			// that matches the monitor's channel and is playing.
			DeviceInfo device = getexistDevice(mGeneralMonitor.getmUid());
			for (DeviceInfo deviceInfo : device.getNvrList()) {
				if (deviceInfo.getiChannel() == mGeneralMonitor.getChannel() &&
						deviceInfo.isPlay) {
					deviceInfo.isPlay = false;
					device.isPlay = false;
					// The stop call passes the NVR host UID with channel argument 0, not the
					// matched channel.
					channelManagement.StopPPPPLivestreamFromNvr(device.UID, 0);
					break;
				}
			}
		}
	}

	private void initprotectManager() {
		GetProtectStateCallback_Manager.getInstance().setmCallback(
				new ProtectStatebackInterface() {
					@Override
					public void getAlarmProtectcallback(String Uid,
														final int state, boolean isAlarm) {
						// The result is posted to the UI thread so the device lookup and the
						// protection change happen there.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DeviceInfo device = getexistDevice(Uid);
								if (device != null) {
									// An alarm maps to protection state 0, and no alarm maps to 1.
									ChangeProtection(device, isAlarm ? 0 : 1);
								}
							}
						});
					}
				});
	}

}
