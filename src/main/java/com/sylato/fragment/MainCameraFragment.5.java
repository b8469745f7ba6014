package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sap.SAPHD.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.StartPPPPThreadOne;
import com.sylato.BridgeService;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.LogHelper;
import com.sylato.util.ThreadUtil;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WeatherHelper;
import com.sylato.util.dpUtils;
import com.sylato.widget.LoadingDialog;
import com.yanzhenjie.recyclerview.cehua.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.g;
import com.yanzhenjie.recyclerview.i;
import com.yanzhenjie.recyclerview.j;
import com.yanzhenjie.recyclerview.k;
import com.yanzhenjie.recyclerview.l;
import com.yanzhenjie.recyclerview.widget.MyLinearLayoutManager;
import com.yanzhenjie.recyclerview.widget.c;
import com.zbar.lib.CaptureActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.e<ListView>,IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.IpcamClientInterface, BridgeService.PlayInterface
        , IRegisterUBIAListener, RetrofitRxjavaDeviceIneterface, RetrofitRxjavaLogsInterface, RetrofitRxjavaWechatPushInterface, WiFiConnectionInterface
{
	/**
	 * Both lists are static and wrapped as synchronized, so they outlive this fragment and are
	 * shared by every instance. Iterating them still needs outside locking.
	 */
	private static List<DeviceInfo> mCameraList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	private float density;
	private int lan;
	private LoadingDialog mLoadingDialog;
	private WeatherHelper mWeatherHelper;
	private int screenHeight;
	private int screenWidth;
	private SwipeRecyclerView smart_lock_listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogHelper.d("    生命 life. onCreateView =>>>>>>>>>>  " + getLogInfo("onCreateView =>"));
		View view;

		// With a network, setupView builds the layout. Without one, the screen is kept on and the
		// list layout is inflated directly.
		if (isNetworkAvailable()) {
			view = setupView();
		} else {
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if(UbiaApplication.isTVPlatform) {
				view = View.inflate(getActivity(),R.layout.tv_camera_list, null);
			}else {
				view = View.inflate(getActivity(),R.layout.camera_list, null);
			}
			if (UIFuntionUtil.isSmartLock() || UIFuntionUtil.isOnlyDeDian()) {
				view.findViewById(R.id.rel).setVisibility(View.GONE);
				ViewStub view2 = (ViewStub) view.findViewById(R.id.eyedot_viewsub_rel);
				// The stub may be missing from a layout, and it can only be inflated once.
				if (view2 != null) {
					view2.inflate();
				}
			}
		}
		myonActivityCreated();
		if (UIFuntionUtil.isKeeperplus() && UbiaApplication.isChinaSetting()) {
			mWeatherHelper = WeatherHelper.getInstance();
			mWeatherHelper.setContext(getActivity());
		}
		// lan is 0 for the China setting and 1 otherwise.
		if( UbiaApplication.isChinaSetting())
			lan=0;
		else
			lan=1;
		initView(view);
		checkNetworkConnection(getActivity());
		setCallBack();
		WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		density = getActivity().getResources().getDisplayMetrics().density;

		// The loading dialog is shown right away in this mode without its back row; something else
		// has to close it.
		if (UIFuntionUtil.isOnlyDeDian()) {
			mLoadingDialog = new LoadingDialog(getActivity());
			mLoadingDialog.show();
			mLoadingDialog.showBackRel(false);
		}

		return view;
	}
    CPPPPIPCChannelManagement channelIpcManagement;
	CPPPPChannelManagement channelManagement;


	/**
	 * Synchronized so two calls cannot run through DeviceList together and start the same devices
	 * twice.
	 */
	private synchronized void StartCameraPPPP() {

		int i;
		if (UIFuntionUtil.showGridViewCamera()) {
			MaxConectNum = 9;
		} else if (UIFuntionUtil.isKeeperplus()) {
			MaxConectNum = 8;
		} else {
			MaxConectNum = 6;
		}

		// A pending UID connects only that one device and skips the whole list, then flags the
		// doorbell path for later steps.
		if (null != needConnectUID && !needConnectUID.equals("")) {
			isRunning = false;
			DeviceInfo info = getexistDevice(needConnectUID);
			if (null != info)
			{
				if(info.connectionStatus != 2)//连接
					StartPPPP(info.nickName, info.UID, info.viewAccount, info.viewPassword,true);
			}
			isGotoDoolbell = true;
		} else {
			isGotoDoolbell = false;
			// number of devices that took a connection slot
			int connectCount = 0;
			i = 0;
			DeviceInfo deviceInfo = null;
			while (i < DeviceList.size()) {
				deviceInfo = DeviceList.get(i);
				// Low-power devices are skipped when that setting is on and never use a connection
				// slot; only those still at status -1 are marked asleep.
				if (deviceInfo.isLowPowerDevice && UIFuntionUtil.isNotConnectLowPower()) {
					if (deviceInfo.connectionStatus == -1) {
						deviceInfo.setSleep();
					}
				} else if (connectCount <= MaxConectNum) {
					// After the first four devices, each further start waits 200 ms instead of 50
					// ms, spreading out the connection attempts. This sleep blocks the calling
					// thread.
					if (connectCount > 3) {
						SystemClock.sleep(200);
					} else {
						SystemClock.sleep(50);
					}

					// Slots are counted for every device reaching this branch, even ones already
					// in status 2, 8, 11 or 12 that start no new connection.
					if (deviceInfo.connectionStatus != 2
							&& deviceInfo.connectionStatus != 8
							&& deviceInfo.connectionStatus != 11
							&& deviceInfo.connectionStatus != 12
					)
						if (CPPPPIPCChannelManagement.isMainThread()) {
							ThreadUtil.INST.excute(new StartPPPPThreadOne(deviceInfo));
						} else {
							new StartPPPPThreadOne(deviceInfo).run();
						}
					if (UbiaApplication.versionNameSub.equals("23") || UbiaApplication.versionNameSub.equals("29")) {
						if (!deviceInfo.isLowPowerDevice) {
							// NVR hosts are written through channelManagement with an extra
							// trailing 0, and other devices through channelIpcManagement; both
							// fields must be set before this runs for these builds.
							if (deviceInfo.isNvrHost)
								channelManagement.Write433Data(deviceInfo.UID, 8458,
										AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(((byte) 0x23), ((byte) 0), ((byte) 0), ((byte) (0 & 0xFF)), Packet.intToByteArray_Little(0)), 16, 0);
							else
								channelIpcManagement.Write433Data(deviceInfo.UID, 8458,
										AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(((byte) 0x07), ((byte) 0), ((byte) 0), ((byte) (0 & 0xFF)), Packet.intToByteArray_Little(0)), 16);
						}
					}
					connectCount++;
				}
				i++;
			}
		}
		// The pending UID is cleared on both paths, so a targeted connect is used for one call
		// only.
		needConnectUID = "";
	}
	public boolean isIpcDevice;

	private boolean isRunning;

	private boolean isGotoDoolbell;

	private String needConnectUID;

    private DeviceInfo selectedDevice;

	public void setCreator() {

		// 创建菜单：
		k creator = new k() {

			@Override
			public void onCreateMenu(i leftMenu, i rightMenu, int viewType) {
				if (UIFuntionUtil.isOnlyDeDian()) {

					// 创建“删除”menu：
					l editItem = new l(getActivity());
					editItem.c(getResources().getColor(R.color.red)); // 设置背景。
					editItem.j(dpUtils.dp2px(getActivity(), 82)); // 宽度。
					editItem.d(R.drawable.eyedot_home_icon_sel);// 背景图片
					editItem.k(dpUtils.dp2px(getActivity(), 135));// 高度

					// 在右视图中添加“删除”menu
					rightMenu.a(editItem);

				} else {
					l addItem = new l(getActivity());
					addItem.c(getResources().getColor(R.color.blue_light)); // 设置背景。
					addItem.j(dpUtils.dp2px(getActivity(), 53)); // 宽度。
					addItem.d(R.drawable.eyedot_home_icon_setting);// 背景图片
					addItem.k(dpUtils.dp2px(getActivity(), 82));// 高度
					rightMenu.a(addItem);


					// 创建“删除”menu：
					l deleteItem = new l(getActivity());
					deleteItem.c(getResources().getColor(R.color.red)); // 设置背景。
					deleteItem.j(dpUtils.dp2px(getActivity(), 53)); // 宽度。
					deleteItem.d(R.drawable.eyedot_home_icon_sel);// 背景图片
					deleteItem.k(dpUtils.dp2px(getActivity(), 82));// 高度

					// 在右视图中添加“删除”menu
					rightMenu.a(deleteItem);
				}
			}
		};
		// 设置菜单创建器。
		smart_lock_listview.setSwipeMenuCreator(creator);

		// 菜单点击监听器：
		g itemClickListener = new g() {
			@Override
			public void onItemClick(j closeable, int adapterPosition) {
				// 先关闭菜单。
				closeable.c();
				// adapterPosition indexes mCameraList, so that list must match the order of the
				// rows the swipe view shows.
				DeviceInfo deviceInfo = mCameraList.get(adapterPosition);
				selectedDevice = deviceInfo;
				// Menu 0 opens settings, or removes the device when only the delete item exists;
				// menu 1 is delete. The order of items added in onCreateMenu decides which index
				// is which.
				switch (closeable.b()) {
					case 0: {
						if (UIFuntionUtil.isOnlyDeDian()) {
							RemoveNVR(false);
						} else {
							if (selectedDevice != null) {
								Intent in = new Intent();
								Bundle bd = new Bundle();
								bd.putString("dev_uuid", selectedDevice.UUID);
								bd.putString("dev_uid", selectedDevice.UID);
								if (selectedDevice.isLowPowerDevice || selectedDevice.getFgSupportDbFpLock() == 1) {
									bd.putBoolean("isFromMainCameraFragment", true);
								}
								in.putExtras(bd);
								in.setClass(getActivity(), DeviceIpcSettingActivity.class);
								// Request code 1113 is shared with the add-device screen, so one
								// result handler receives both.
								startActivityForResult(in, 1113);

							}
						}
						break;
					}
					case 1: {
						RemoveNVR(false);
						break;
					}
				}
			}
		};
		// 设置Item点击。
		smart_lock_listview.setOnItemMenuClickListener(itemClickListener);
		MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
		smart_lock_listview.setLayoutManager(layoutManager);
		c decoration = new c(ContextCompat.getColor(getActivity(), R.color.transparent), 22);
		smart_lock_listview.addItemDecoration(decoration);

	}

	public void jumpToAddDeviceActivity() {
		Intent intent = new Intent(getActivity(), CaptureActivity.class);
		intent.putExtra("hasAdd", true);
		// Both paths pass 240 as the entry mode and differ only in add type, 65280 for IPC devices
		// and 1 otherwise.
		if (isIpcDevice) {
			intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
			intent.putExtra("ENTERCONFIGWAY_CONFIG_STR",
					240);
		} else {
			intent.putExtra("ADDTYPE_CONFIG_STR", 1);
			intent.putExtra("ENTERCONFIGWAY_CONFIG_STR",
					240);
		}
		startActivityForResult(intent, 1113);
	}

	private int MaxConectNum;

	int j;
}
