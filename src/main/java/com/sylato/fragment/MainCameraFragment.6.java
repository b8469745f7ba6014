package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.baoyz.PullRefreshLayout;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.RetrofitRxjavaDeviceIneterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaWechatPushInterface;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.DateUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WeatherHelper;
import com.sylato.widget.MyProgressBar;
import com.yanzhenjie.recyclerview.cehua.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.e;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment
        implements
        View.OnClickListener,
		AdapterView.OnItemLongClickListener,
        PullToRefreshBase.e<ListView>,
        IRegisterIOTCListener,
        BridgeService.CallBack_GSetSystemParmCallbackResult,
        BridgeService.IpcamClientInterface,
		BridgeService.PlayInterface,
        IRegisterUBIAListener,
        RetrofitRxjavaDeviceIneterface,RetrofitRxjavaLogsInterface, RetrofitRxjavaWechatPushInterface,WiFiConnectionInterface {
	/**
	 * Static and synchronized, so every instance of this fragment shares one device list. Worker
	 * threads, such as the reconnect runnable, can read it alongside the UI thread.
	 */
	private static List<DeviceInfo> mCameraList = Collections
			.synchronizedList(new ArrayList<DeviceInfo>());
	private Handler handler1;
    private RelativeLayout rl_list;
	private RelativeLayout event_rel, devices_rel;
	private ImageView demo_tab_iv;
	private TextView demo_tab_tv;
	private SwipeRecyclerView smart_lock_listview;
	private DeviceInfo goPlayDev;
	private DeviceInfo selectedDevice;
	boolean isGoLive;
	private MainAdapter mMainAdapter;

    /**
     * 添加设备入口
     */
    private LinearLayout add_and_help_tips;
    /**
     * 没有设备时默认显示空白的页面提示内容
     */
    private LinearLayout ll_no_connect_tips;
    private ImageView back;
    private TextView title;
    private RelativeLayout title_father;
    private FrameLayout eyedot_add_fl,devicelist_back_fl, mainpage_back_fl;
    private LinearLayout mainpage_ll, devicelist_ll;
	private ImageView mainpage_back_img;
	private ImageView eyedot_add_img, devicelist_back_img;
	private Animation mTranslateAnimation, mTranslateDelayAnimation;
	private PullRefreshLayout mRecyclerViewPullRefreshLayout;
	private TextView unhandle_event_tv, devices_count_tv;
	
	private TextView temprature_tv, tempmax_tv, tempmin_tv, air_status_tv, time_tv, time_tv2, city_tv, weather_tv, all_device_tv, online_device_tv;
	private ImageView air_quality_img, eyedot_setting_img;
	private int tempmax, tempmin;
	private Context mContext;
	@SuppressLint("HandlerLeak")
	Handler nvrHandler;
	private LinearLayout all_device_ll, online_device, my_device, my_album, scenario_ll, help_ll, my_demonstration_point;
	private WeatherHelper mWeatherHelper;
    private ImageView tipImgView;
    private ImageView welcome_app_img;
    private ImageView rightIco;
    private ImageView refIcon;
    private RelativeLayout re_root;
    private TextView welcome_to_app_name;
	CPPPPChannelManagement channelManagement;
	CPPPPIPCChannelManagement channelIpcManagement;
    private MyProgressBar mloadCameraProgressBar;

	private void initView(View v) {
        mloadCameraProgressBar = new MyProgressBar(getActivity());
        ll_no_connect_tips = (LinearLayout) v.findViewById(R.id.ll_no_connect_tips);
        add_and_help_tips = (LinearLayout) v.findViewById(R.id.add_and_help_tips);
        title_father= (RelativeLayout) v.findViewById(R.id.title_father);
        rl_list= (RelativeLayout) v.findViewById(R.id.rl_list);
        all_device_ll = (LinearLayout) v.findViewById(R.id.all_device);
		all_device_ll.setOnClickListener(this);
		online_device = (LinearLayout) v.findViewById(R.id.online_device);
		online_device.setOnClickListener(this);
		v.findViewById(R.id.all_online).setVisibility(View.VISIBLE);
		all_device_tv = (TextView) v.findViewById(R.id.all_device_tv);
		online_device_tv = (TextView) v.findViewById(R.id.online_device_tv);

		back = (ImageView) v.findViewById(R.id.back);
        title = (TextView) v.findViewById(R.id.title);
        if(UIFuntionUtil.isOnlyDeDian()){
            title.setVisibility(View.VISIBLE);
            title.setText(getString(R.string.WoDeSheBei));
        }else{
            title.setVisibility(View.GONE);
        }
		re_root = (RelativeLayout) v.findViewById(R.id.re_root);
		refIcon = (ImageView) v.findViewById(R.id.right_image2);
		refIcon.setImageResource(R.drawable.selector_refresh_img);
		// Made visible and then hidden again a few lines later, so the refresh icon always ends up
		// gone while its click listener stays attached.
		refIcon.setVisibility(View.VISIBLE);
		refIcon.setOnClickListener(this);
		refIcon.setVisibility(View.GONE);
		rightIco = (ImageView) v.findViewById(R.id.right_image);

        welcome_to_app_name = (TextView) v.findViewById(R.id.welcome_to_app);
        welcome_app_img = (ImageView) v.findViewById(R.id.welcome_app_img);
        // These builds show no back button, and the left_ll click listener is registered only when
        // the button is shown.
        if(UIFuntionUtil.isKeeperplus() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyCSee() || UIFuntionUtil.isOnlyHunting()){
            back.setVisibility(View.GONE);
        }else{
            back.setImageResource(R.drawable.selector_left_title);
            back.setVisibility(View.VISIBLE);
            v.findViewById(R.id.left_ll).setOnClickListener(this);
        }
		
		
		
		rightIco.setImageResource(R.drawable.title_bar_guide_connect_add_press);
		rightIco.setVisibility(View.VISIBLE);
		v.findViewById(R.id.home_add_ll).setOnClickListener(this);
		my_device = (LinearLayout) v.findViewById(R.id.my_device);
		my_album = (LinearLayout) v.findViewById(R.id.my_album);
		scenario_ll = (LinearLayout) v.findViewById(R.id.scenario_ll);
		help_ll = (LinearLayout) v.findViewById(R.id.help_ll);
		scenario_ll.setOnClickListener(this);
		help_ll.setOnClickListener(this);
		demo_tab_iv = (ImageView) v.findViewById(R.id.demo_tab_iv);
		demo_tab_tv = (TextView) v.findViewById(R.id.demo_tab_tv);
		if(UIFuntionUtil.isKannSkyAddView() && !UIFuntionUtil.isKeeperplus()){
			demo_tab_tv.setText(getString(R.string.BangZhu));
		}
		my_demonstration_point = (LinearLayout) v.findViewById(R.id.my_demonstration_point);
        // Sub-version "13" hides the scenario, help and album entries.
        if("13".equals(UbiaApplication.getInstance().getVersionNameSub())){
            scenario_ll.setVisibility(View.GONE);
            help_ll.setVisibility(View.GONE);
            my_album.setVisibility(View.GONE);
        }
		
		tipImgView = (ImageView) v.findViewById(R.id.tip_iv);
		my_device.setOnClickListener(this);
		my_album.setOnClickListener(this);
		my_demonstration_point.setOnClickListener(this);
		((RelativeLayout) v.findViewById(R.id.howtosetkaansky_rl)).setOnClickListener(this);
		((ImageView) v.findViewById(R.id.add_and_help_img)).setOnClickListener(this);
		setAppTitleAndOtherInfo(v);

		// The weather views are looked up only for Keeperplus in China settings. Elsewhere these
		// fields stay null, and getTime() must not run.
		if (UIFuntionUtil.isKeeperplus() && UbiaApplication.isChinaSetting()) {
			v.findViewById(R.id.bottom_line).setVisibility(View.GONE);
			air_quality_img = (ImageView) v.findViewById(R.id.air_quality_img);
			temprature_tv = (TextView) v.findViewById(R.id.temprature_tv);
			tempmax_tv = (TextView) v.findViewById(R.id.tempmax_tv);
			tempmin_tv = (TextView) v.findViewById(R.id.tempmin_tv);
			air_status_tv = (TextView) v.findViewById(R.id.air_status_tv);
			time_tv = (TextView) v.findViewById(R.id.time_tv);
			city_tv = (TextView) v.findViewById(R.id.city_tv);
			weather_tv = (TextView) v.findViewById(R.id.weather_tv);
			// Both branches read the same preference keys, so isForeign does not change the
			// result. mWeatherHelper must already be set here or this line throws.
			if (!mWeatherHelper.isForeign) {
				tempmax = PreferenceUtil.getInstance().getInt("WEATHER_RANGE_MAX");// 今天的最高温度

				tempmin = PreferenceUtil.getInstance().getInt("WEATHER_RANGE_MIN");// 今天的最低温度

			} else {
				tempmax = PreferenceUtil.getInstance().getInt("WEATHER_RANGE_MAX");// 今天的最高温度

				tempmin = PreferenceUtil.getInstance().getInt("WEATHER_RANGE_MIN");// 今天的最低温度
			}


			time_tv2 = (TextView) v.findViewById(R.id.time_tv2);
			// -999 or below means no stored reading, so the previously shown values stay.
			if (tempmax > -999 && tempmin > -999) {
				tempmax_tv.setText(tempmax + "º");
				tempmin_tv.setText(tempmin + "º");
			}

			RelativeLayout weather_rel = (RelativeLayout) v.findViewById(R.id.weather_rel);
			// Inside the China-only branch isChinaSetting() is already true, so this never hides
			// the panel.
			if (weather_rel != null && !UbiaApplication.isChinaSetting()) {
				weather_rel.setVisibility(View.GONE);
			}
		} else {
			RelativeLayout weather_rel = (RelativeLayout) v.findViewById(R.id.weather_rel);
			if (weather_rel != null) {
				weather_rel.setVisibility(View.GONE);
			}
		}

		// Smart-lock builds build the swipe list here. A DeDian build that is also smart-lock
		// calls initSwipeRecyclerView twice, and the second adapter replaces the first.
		if (UIFuntionUtil.isSmartLock()) {
			eyedot_add_img = (ImageView) v.findViewById(R.id.eyedot_add_img);
			eyedot_add_img.setOnClickListener(this);
			initSwipeRecyclerView(v);
		}

		if (UIFuntionUtil.isOnlyDeDian()) {
			mainpage_ll = (LinearLayout) v.findViewById(R.id.mainpage_ll);
			mainpage_back_img = (ImageView) v.findViewById(R.id.mainpage_back_img);
			eyedot_add_img = (ImageView) v.findViewById(R.id.eyedot_add_img);
			mTranslateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_anim);
			mTranslateDelayAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tranlate_anim_delay);
			event_rel = (RelativeLayout) v.findViewById(R.id.event_rel);
			unhandle_event_tv = (TextView) v.findViewById(R.id.unhandle_event_tv);
			devices_rel = (RelativeLayout) v.findViewById(R.id.devices_rel);
			devices_count_tv = (TextView) v.findViewById(R.id.devices_count_tv);
			devicelist_ll = (LinearLayout) v.findViewById(R.id.devicelist_ll);
			devicelist_back_img = (ImageView) v.findViewById(R.id.devicelist_back_img);
			eyedot_setting_img = (ImageView) v.findViewById(R.id.eyedot_setting_img);
			devicelist_back_fl = (FrameLayout) v.findViewById(R.id.devicelist_back_fl);
			mainpage_back_fl = (FrameLayout) v.findViewById(R.id.mainpage_back_fl);
			eyedot_add_fl = (FrameLayout) v.findViewById(R.id.eyedot_add_fl);
			eyedot_add_fl.setOnClickListener(this);
			event_rel.setOnClickListener(this);
			devices_rel.setOnClickListener(this);
			devicelist_back_fl.setOnClickListener(this);
			mainpage_back_fl.setOnClickListener(this);
			eyedot_setting_img.setOnClickListener(this);

			// DeDian opens on the main page, with the device list hidden until it is toggled.
			mainpage_ll.setVisibility(View.VISIBLE);
			devicelist_ll.setVisibility(View.GONE);
			mRecyclerViewPullRefreshLayout = (PullRefreshLayout) v.findViewById(R.id.swiperefreshlayout_system_message);
			mRecyclerViewPullRefreshLayout.setOnRefreshListener(
					new PullRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// The actual refresh is posted to handler1 as message 404 with a 2 ms
							// delay. handler1 must be set before a pull-to-refresh can fire.
							handler1.sendEmptyMessageDelayed(404, 2);
						}
					}
			);
			initSwipeRecyclerView(v);
		}

	}
	public void initSwipeRecyclerView(View v) {
		smart_lock_listview = (SwipeRecyclerView) v.findViewById(R.id.smart_lock_listview);
		mMainAdapter = new MainAdapter(getActivity());
		smart_lock_listview.setOnItemClickListener(new e() {
			@Override
			public void onItemClick(View view, final int position) {

				// Positions past the end of mCameraList belong to the trailing "add device" item.
				// The size check comes before get() so that row never indexes the list.
				if (position >= mCameraList.size() ) {//添加设备
					jumpToAddDeviceActivity();
				} else {
					selectedDevice = mCameraList.get(position);

					// NVR hosts get the dedicated NVR flow only in the DeDian build. Every other
					// device, or any device in other builds, uses the common click handler.
					if (selectedDevice.isNvrHost && UIFuntionUtil.isOnlyDeDian()) {//NVR
						goPlayDeDianNvr(position);
					} else {
						onItemClickRespone(position);
					}
				}
			}
		});
		// The swipe-menu creator is installed before setAdapter below.
		setCreator();
		// Switches off one of SwipeRecyclerView's built-in behaviours before the adapter is
		// attached.
		smart_lock_listview.a(false);
		smart_lock_listview.setAdapter(mMainAdapter);
	}
	public void goPlayDeDianNvr(int positon){
		if (selectedDevice.offline) {
			ThreadUtil.INST.excute(new Runnable() {

				@Override
				public void run() {
					// Runs on a worker thread, so connectionStatus is read after the tap. Status 8
					// only posts message 1201 to nvrHandler. Any status other than 2 or 8 restarts
					// the connection. Status 2 falls through both branches and does nothing.
					if (selectedDevice.connectionStatus != 2
							&& selectedDevice.connectionStatus == 8){
						nvrHandler.sendEmptyMessage(1201);
					}else if(selectedDevice.connectionStatus != 2
							&& selectedDevice.connectionStatus != 8){
						// The connect counter is reset before the manual reconnect starts.
						selectedDevice.connect_count=0;
						String UID = selectedDevice.UID;
						String viewAcc = selectedDevice.viewAccount;
						String viewPwd = selectedDevice.viewPassword;
						// Inside this method selectedDevice is always an NVR host, so the IPC
						// branch is not reached from here.
						if(selectedDevice.isNvrHost){
							channelManagement.StopPPPP(UID);
						}else{
							channelIpcManagement.StopPPPP(UID);
						}
						try {
							// Gives StopPPPP a short pause before StartPPPP reopens the same UID.
							// An interruption is ignored and the restart goes ahead.
							Thread.sleep(300);
						} catch (Exception e) {
						}
						StartPPPP(selectedDevice.nickName, UID, viewAcc, viewPwd);
						updateSingleRow(positon);
					}
				}
			});
		} else {
			// An online NVR with an empty sub-device list does nothing on tap.
			if (selectedDevice.getNvrList().size() > 0) {
				// first online sub-device of the NVR, or null if none is online
				DeviceInfo deviceInfo = null;
                // Leaves deviceInfo on the first online sub-device. Each offline entry resets it
                // to null, so after the loop it is either online or null.
                for (int i = 0; i < selectedDevice.getNvrList().size(); i++) {
                    deviceInfo = selectedDevice.getNvrList().get(i);
                    if(deviceInfo.online){
                    	break;
					}
					deviceInfo = null;
				}

				if(deviceInfo == null){
					ToastUtils.showShort(mContext, R.string.DangQianMeiYouZiSheBZX);
					return;
				}else if(!deviceInfo.online){
					ToastUtils.showShort(mContext, R.string.DangQianSheBeiBuZaiX);
					return;
				}
				// Stops channel 0's live stream on the NVR for the chosen sub-device before the
				// player view opens for it.
				channelManagement.StopPPPPLivestreamFromNvr(deviceInfo.UID, 0);
				goPlayDev = deviceInfo;
				isGoLive = true;
				goPlayView();
			}

		}
	}
	public void getTime() {
		Calendar c = new GregorianCalendar();
		int ho = c.get(Calendar.HOUR_OF_DAY);
		int mi = c.get(Calendar.MINUTE);
		// Seconds since local midnight, without seconds. For example, 13:05 gives 13*3600 + 5*60 =
		// 47100.
		int t = ho * 3600 + mi * 60;
		// 12:59 is the last minute shown as AM. From 13:00 on, 12 hours are subtracted and PM is
		// shown. For example, 13:05 is shown as 01:05 PM, and 12:30 stays 12:30 AM.
		if (t > 12 * 3600 + 59 * 60) {
			// Formats the current epoch seconds, minus 43200 for PM. The cast to int overflows
			// after the year 2038.
			time_tv.setText(DateUtils.utc_SecToTimeNoSec((int)(System.currentTimeMillis() / 1000) - 12 * 3600));
			time_tv2.setText("PM");
		} else {
			time_tv.setText(DateUtils.utc_SecToTimeNoSec((int)(System.currentTimeMillis() / 1000)));
			time_tv2.setText("AM");
		}
	}

}
