/*
 * Shows a device's event history as a filterable list that loads thirty entries at a time.
 * onResume registers a log callback and asks the channel manager for logs: temperature alarms from
 * the last three days, or otherwise doorbell logs (from cloud storage or the device) plus
 * fingerprint-lock logs on the device path. The callback posts each log to mHandler, which
 * collects them in mDoorBellLogList and a map keyed by alarm time. On a completion message, MyTask
 * sorts a copy and splits it into category lists, then redraws the selected tab and closes the
 * loading dialog, while the map is written out on a separate thread. onPause cancels the cloud
 * listing and unregisters the callback.
 */
package com.sylato;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvivia.CloudSaveMessageListActivity;
import com.obvivia.CloudSaveVideoListActivity;
import com.obvivia.cloud.OssFileManager;
import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.adapter.HistoryEventAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.DoorBellLogCallBack;
import com.sylato.manager.callbackif.DoorBellLogInterface;
import com.sylato.util.MessageUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.SerializableDataUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class KannskyDoorbellHistoryEventActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Every log received in the current load, unsorted, from both the doorbell and
	 * fingerprint-lock callbacks; cleared at the start of each onResume.
	 */
	private List<DoorBellLog> mDoorBellLogList = new ArrayList<DoorBellLog>();
	/**
	 * Category lists that MyTask rebuilds from the sorted copy each time it runs. A log lands in
	 * at most one of them, and types MyTask does not match appear only under the "all" tab.
	 */
	private List<DoorBellLog> mDoorBellMotionLogList = new ArrayList<DoorBellLog>();
	private List<DoorBellLog> mDoorBellAlermLogList = new ArrayList<DoorBellLog>();
	private List<DoorBellLog> mDoorBellBellLogList = new ArrayList<DoorBellLog>();
	private List<DoorBellLog> mDoorBellFeverLogList = new ArrayList<DoorBellLog>();
	private List<DoorBellLog> mDoorBellNormoThermiaLogList = new ArrayList<DoorBellLog>();
	/**
	 * Sorted copy of mDoorBellLogList that feeds the "all" tab, picture requests, and the empty
	 * check in onConfigurationChanged.
	 */
	private List<DoorBellLog> mDoorBellBellLogList2 = new ArrayList<DoorBellLog>();
	/**
	 * Entries currently handed to the adapter; each page is appended here, and setAdapterData
	 * empties it.
	 */
	private List<DoorBellLog> mPageDoorBellLogList = new ArrayList<DoorBellLog>();
	/**
	 * Zero-based index of the next page to append; pageNum is the page size.
	 */
	private int pageIndex = 0;
	private int pageNum = 30;
	private String mDevUID;
	private DeviceInfo mDeviceInfo;
	private LoadingDialog mLoadingDialog;
	private Date mDate;
	/**
	 * Set once at creation in milliseconds, so every later onResume queries up to this same
	 * moment.
	 */
	private long endTime;
	private ListView history_event_lv;
	private HistoryEventAdapter mHistoryEventAdapter;

	private RelativeLayout all_rel, motion_rel, liveview_rel, bell_rel, bell_video_rel, bell_message_rel, heat_rel,
			temperature_normal_rel;
	private FrameLayout event_playback_empty_fl;
	private View all_line, motion_line, liveview_line, bell_line, bell_video_line, bell_message_line, heat_line,
			temperature_normal_line;;
	private TextView all_tv, motion_tv, liveview_tv, bell_tv, bell_video_tv, bell_message_tv, heat_tv,
			temperature_normal_tv;
	private boolean isHorizontal;
	private OssFileManager mOssService;

	/**
	 * Maps are keyed by alarm time, so a later log with the same time replaces the earlier one
	 * here, though both stay in mDoorBellLogList.
	 */
	private TreeMap<Integer, DoorBellLog> mSeriDoorBellSDLogMap = new TreeMap<Integer, DoorBellLog>();
	private TreeMap<Integer, DoorBellLog> mSeriDoorBellLogMap = new TreeMap<Integer, DoorBellLog>();

	/**
	 * Layout id of the selected tab; loadNextPageData and every redraw pick their source list by
	 * it.
	 */
	private int showTypeEvent = 0;

	/**
	 * From the "type" extra: 2 opens on the fever tab, 1 on the normal-temperature tab, and any
	 * other value keeps the "all" tab.
	 */
	private int typeTran = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doorbell_event);
		mDevUID = getIntent().getStringExtra("uid");
		typeTran = getIntent().getIntExtra("type", -1);
		isHorizontal = getIntent().getBooleanExtra("isLandLandscape", false);
		// May be null; onResume looks the device up again and finishes when it is missing.
		mDeviceInfo = MainCameraFragment.getexistDevice(mDevUID);
		mDate = new Date();
		endTime = mDate.getTime();

		// Follows the sensor when opened from landscape, otherwise locks to portrait.
		if (isHorizontal) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		initView();
		// The lists are still empty here, so this shows the empty view but records the tab that
		// MyTask's redraw will use.
		if (typeTran == 2) {
			setViewShowEvent(R.id.heat_rel);

		} else if (typeTran == 1) {
			setViewShowEvent(R.id.temperature_normal_rel);

		}
		// Stays up until a completion or failure message is handled, or a configuration change
		// replaces it.
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.show();
		mLoadingDialog.showBackRel(true);

	}

	/**
	 * Appends the slice from pageNum*pageIndex up to pageNum*(pageIndex+1), cut off at the end of
	 * data. For example, with 45 entries, page 1 appends indices 30 to 44, and page 2 appends
	 * nothing.
	 */
	public void setPageDoorBellLogListData(List<DoorBellLog> data) {
		for (int i = 0; i < pageNum; i++) {
			if (pageNum * pageIndex + i < data.size()) {
				DoorBellLog doorD = data.get(pageNum * pageIndex + i);
				mPageDoorBellLogList.add(doorD);
			}

		}
		mHistoryEventAdapter.setData(mPageDoorBellLogList);
	}

	/**
	 * Pages through the list that matches the current tab; for any other id nothing is added.
	 */
	public void loadNextPageData() {
		switch (showTypeEvent) {
		case R.id.all_rel:
			setPageDoorBellLogListData(mDoorBellBellLogList2);
			break;
		case R.id.heat_rel:
			setPageDoorBellLogListData(mDoorBellFeverLogList);
			break;
		case R.id.temperature_normal_rel:
			setPageDoorBellLogListData(mDoorBellNormoThermiaLogList);
			break;

		case R.id.motion_rel:
			setPageDoorBellLogListData(mDoorBellMotionLogList);
			break;

		case R.id.liveview_rel:
			setPageDoorBellLogListData(mDoorBellAlermLogList);
			break;
		case R.id.bell_rel:
			setPageDoorBellLogListData(mDoorBellBellLogList);
			break;
		default:
			break;
		}

	}

	public void initView() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title)).setText(getString(R.string.ShiJianJiLu2) + "");

		// Returns result 1 and closes, the same as the back key.
		findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(1);
				finish();
			}
		});

		all_rel = (RelativeLayout) findViewById(R.id.all_rel);
		// "All" is the default tab until setViewShowEvent changes it.
		showTypeEvent = all_rel.getId();
		motion_rel = (RelativeLayout) findViewById(R.id.motion_rel);
		liveview_rel = (RelativeLayout) findViewById(R.id.liveview_rel);
		bell_rel = (RelativeLayout) findViewById(R.id.bell_rel);
		heat_rel = (RelativeLayout) findViewById(R.id.heat_rel);
		temperature_normal_rel = (RelativeLayout) findViewById(R.id.temperature_normal_rel);
		bell_video_rel = (RelativeLayout) findViewById(R.id.bell_video_rel);
		bell_message_rel = (RelativeLayout) findViewById(R.id.bell_message_rel);
		event_playback_empty_fl = (FrameLayout) findViewById(R.id.event_playback_empty_fl);
		all_line = findViewById(R.id.all_line);
		motion_line = findViewById(R.id.motion_line);
		liveview_line = findViewById(R.id.liveview_line);
		bell_line = findViewById(R.id.bell_line);
		bell_video_line = findViewById(R.id.bell_video_line);
		bell_message_line = findViewById(R.id.bell_message_line);

		heat_line = findViewById(R.id.heat_line);
		temperature_normal_line = findViewById(R.id.temperature_normal_line);
		all_tv = (TextView) findViewById(R.id.all_tv);
		motion_tv = (TextView) findViewById(R.id.motion_tv);
		liveview_tv = (TextView) findViewById(R.id.liveview_tv);
		bell_tv = (TextView) findViewById(R.id.bell_tv);
		bell_video_tv = (TextView) findViewById(R.id.bell_video_tv);
		bell_message_tv = (TextView) findViewById(R.id.bell_message_tv);
		heat_tv = (TextView) findViewById(R.id.heat_tv);
		temperature_normal_tv = (TextView) findViewById(R.id.temperature_normal_tv);

		history_event_lv = (ListView) findViewById(R.id.history_event_lv);
		mHistoryEventAdapter = new HistoryEventAdapter(this);
		mHistoryEventAdapter.isNeedSort(false);
		history_event_lv.setAdapter(mHistoryEventAdapter);
		history_event_lv.setOnItemClickListener(this);

		// Loads a page only when scrolling stops with the last row visible, e.g. 30 rows and last
		// visible position 29. Each such stop increments pageIndex even when no entries remain.
		history_event_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (history_event_lv.getLastVisiblePosition() == history_event_lv.getAdapter().getCount() - 1
						&& scrollState == SCROLL_STATE_IDLE) {
					pageIndex++;
					loadNextPageData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// On a temperature-capable device under this UIFuntionUtil build check, only the all,
		// fever and normal-temperature tabs are shown and clickable. In every other case the
		// temperature tabs are hidden and the standard tabs get click handlers.
		if (UIFuntionUtil.isFindcamCompany()) {
			if (mDeviceInfo != null && mDeviceInfo.cfg_tp_detect == 1) {// 设备支持测温
				heat_rel.setVisibility(View.VISIBLE);
				temperature_normal_rel.setVisibility(View.VISIBLE);
				motion_rel.setVisibility(View.GONE);
				liveview_rel.setVisibility(View.GONE);
				bell_rel.setVisibility(View.GONE);
				bell_video_rel.setVisibility(View.GONE);
				bell_message_rel.setVisibility(View.GONE);
				heat_rel.setOnClickListener(this);
				temperature_normal_rel.setOnClickListener(this);
				all_rel.setOnClickListener(this);
			} else {// 不支持测温
				all_rel.setOnClickListener(this);
				motion_rel.setOnClickListener(this);
				liveview_rel.setOnClickListener(this);
				bell_rel.setOnClickListener(this);
				bell_video_rel.setOnClickListener(this);
				bell_message_rel.setOnClickListener(this);
				heat_rel.setVisibility(View.GONE);
				temperature_normal_rel.setVisibility(View.GONE);
			}

		} else {
			heat_rel.setVisibility(View.GONE);
			temperature_normal_rel.setVisibility(View.GONE);
			all_rel.setOnClickListener(this);
			motion_rel.setOnClickListener(this);
			liveview_rel.setOnClickListener(this);
			bell_rel.setOnClickListener(this);
			bell_video_rel.setOnClickListener(this);
			bell_message_rel.setOnClickListener(this);
		}

		// The cloud video tab needs server support, loaded settings and cloud data, no smart-lock
		// build, a stored login flag for this UID, and a connection status that IllegalUser does
		// not flag. The message tab is hidden in both branches.
		if (mDeviceInfo != null && mDeviceInfo.getFgSupportOssServer() == 1 && mDeviceInfo.getMoreSettingInfo
				&& mDeviceInfo.getOssData() && !UIFuntionUtil.isSmartLock()) {
			if (PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESS" + mDeviceInfo.UID)
					&& !IllegalUser(mDeviceInfo)) {
				bell_video_rel.setVisibility(View.VISIBLE);
			} else {
				bell_video_rel.setVisibility(View.GONE);
			}

			bell_message_rel.setVisibility(View.GONE);
		} else {
			bell_video_rel.setVisibility(View.GONE);
			bell_message_rel.setVisibility(View.GONE);
		}

		// The scroll strip stays visible only when the device is null, low-power or
		// temperature-capable.
		ScrollView msg_scroll = (ScrollView) findViewById(R.id.msg_scroll);
		// 门铃
		if (mDeviceInfo == null || mDeviceInfo.isLowPowerDevice || mDeviceInfo.cfg_tp_detect == 1) {

		} else {
			msg_scroll.setVisibility(View.GONE);
		}

		// Sizes each underline to its label text before the first layout pass.
		setLineWidth(all_tv, all_line);
		setLineWidth(motion_tv, motion_line);
		setLineWidth(liveview_tv, liveview_line);
		setLineWidth(bell_tv, bell_line);
		setLineWidth(bell_video_tv, bell_video_line);
		setLineWidth(bell_message_tv, bell_message_line);
		setLineWidth(heat_tv, heat_line);
		setLineWidth(temperature_normal_tv, temperature_normal_line);

		// Only the "all" underline starts visible, matching the default tab.
		motion_line.setVisibility(View.GONE);
		liveview_line.setVisibility(View.GONE);
		bell_line.setVisibility(View.GONE);
		bell_message_line.setVisibility(View.GONE);
		bell_video_line.setVisibility(View.GONE);
		heat_line.setVisibility(View.GONE);
		temperature_normal_line.setVisibility(View.GONE);
	}

	/**
	 * Measures the label with its own paint and adds 20 px; a measured width of 84.6 truncates to
	 * 84 and gives a 104 px line. The layout params are changed in place, without a relayout
	 * request.
	 */
	public void setLineWidth(TextView tv, View line) {
		TextPaint ppppp = tv.getPaint();
		int tw = (int) Layout.getDesiredWidth(tv.getText().toString(), 0, tv.getText().length(), ppppp);
		line.getLayoutParams().width = tw + 20;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Looked up again on each resume because the device can be removed while this screen is in
		// the background.
		mDeviceInfo = MainCameraFragment.getexistDevice(mDevUID);
		if (mDeviceInfo == null) {
			finish();
			return;
		}
		// Reconnects only for devices without cloud support, or in smart-lock builds. The two
		// sleep-time values are chosen by a build flag.
		if (mDeviceInfo == null || !mDeviceInfo.getSupportOssServer() || UIFuntionUtil.isSmartLock()) {// 支持云存储不自动连接
			super.reConnectDevice(mDeviceInfo, 3);
			if (UIFuntionUtil.showKaanskySettingNoSleep()) {
				CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 86400);// 设置设备ipc一致链接的
			} else {
				CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 200);// 设置设备ipc一致链接的
			}
		}

		mDoorBellLogList.clear();
		boolean supprtOss = false;
		// Same rule as in onPause: cloud path when the device supports it and its settings and
		// cloud data are loaded. With an SD card present, showSDCardInfoFirst returning true
		// switches back to the device path.
		if (mDeviceInfo.getSupportOssServer() && mDeviceInfo.getMoreSettingInfo && mDeviceInfo.getOssData()) {// 该设备支持云存储
			supprtOss = true;
		}
		if (mDeviceInfo.sdTotal > 0 && supprtOss) {
			supprtOss = UIFuntionUtil.showSDCardInfoFirst() ? false : true;
		}

		mDoorBellBellLogList.clear();
		// Registered before the requests are sent, so the handler is in place for their results.
		setCallBack();
		if (mDeviceInfo.cfg_tp_detect == 1) {// 支持测温
			mDeviceInfo.tp_unit_is_temperature = PreferenceUtil.getInstance()
					.getInt("tp_unit_is_temperature" + mDeviceInfo.UID, 1);
			// Window of 3600*24*3 = 259200 seconds ending at creation, so three days of type-56
			// alarms.
			CPPPPIPCChannelManagement.getInstance().getDeviceAlarmLogs(mDevUID, (int) (endTime / 1000) - 3600 * 24 * 3,
					(int) (endTime / 1000), 56);
		} else {// 不支持测温

			if (supprtOss) {
				// The cloud manager is created only on the cloud path; the log request receives it
				// together with the supprtOss flag.
				mOssService = OssFileManager.create(mDevUID);
			}
			CPPPPIPCChannelManagement.getInstance().getDoorBellLogs(mDevUID, 0, (int) (endTime / 1000), supprtOss,
					mOssService);
			// Lock logs come back through getFingerLockLogs as messages 3 and 4, so on the device
			// path MyTask can run twice. Each run rebuilds from the whole mDoorBellLogList.
			if (!supprtOss) {
				CPPPPIPCChannelManagement.getInstance().getFingerLockLogs(mDevUID);// 获取指纹锁日志信息--其他功能正常 仅仅是处理指纹门锁
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops an unfinished cloud listing from going on while the screen is not shown.
		if (mOssService != null && mOssService.listTask != null) {
			mOssService.listTask.cancel();
		}

		if (mDeviceInfo != null) {
			boolean supprtOss = false;
			if (mDeviceInfo.getSupportOssServer() && mDeviceInfo.getMoreSettingInfo && mDeviceInfo.getOssData()) {// 该设备支持云存储
				supprtOss = true;
			}
			if (mDeviceInfo.sdTotal > 0 && supprtOss) {
				supprtOss = UIFuntionUtil.showSDCardInfoFirst() ? false : true;
			}
			// Live streams are stopped only on the device path, using the same rule as onResume.
			if (!supprtOss) {
				CPPPPIPCChannelManagement.getInstance().StopAllPPPPLivestream(mDevUID);
			}
		}

		// Unregistered so results that arrive later are no longer posted to this activity.
		DoorBellLogCallBack.getInstance().setCallback(null);
	}

	/**
	 * mHandler is created with the activity on the main thread, so each callback's work is handed
	 * there through messages: 1 or 3 for each log, 2 or 4 on completion, 0 on failure.
	 */
	public void setCallBack() {
		DoorBellLogCallBack.getInstance().setCallback(new DoorBellLogInterface() {

			@Override
			public void getDoorBellLog(boolean isSuccess, boolean isCompleted, DoorBellLog log) {
				if (isSuccess) {
					if (!isCompleted) {
						Message msg = mHandler.obtainMessage(1);
						msg.obj = log;
						// The unit flag is read from the device, which onResume refreshes from
						// preferences only for temperature-capable devices.
						log.isSHD = (mDeviceInfo.tp_unit_is_temperature == 1) ? true : false;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				} else {
					mHandler.sendEmptyMessage(0);
				}
			}

			@Override
			public void getFingerLockLogs(boolean isSuccess, boolean isCompleted, DoorBellLog log) {
				if (isSuccess) {
					if (!isCompleted) {
						Message msg = mHandler.obtainMessage(3);
						log.setDate();
						msg.obj = log;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(4);
					}
				} else {
					mHandler.sendEmptyMessage(0);
				}
			}
		});
	}

	public void dismiss() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * Message 0 reports failure without touching the lists, so any logs already shown stay on
	 * screen.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				dismiss();
				ToastUtils.show(KannskyDoorbellHistoryEventActivity.this,
						getString(R.string.HuoQuShiBai), 0);
				break;

			case 1:
				DoorBellLog doorbellLog = (DoorBellLog) msg.obj;
				mDoorBellLogList.add(doorbellLog);
				mSeriDoorBellLogMap.put(doorbellLog.getDwAlarmTime(), doorbellLog);

				break;
			case 2:

				// MyTask is started before the map is cleared; the map's contents are copied into
				// serializableData first, and MyTask reads only the lists.
				MyTask task = new MyTask();
				task.execute();

				serializableData(mSeriDoorBellLogMap, "");
				mSeriDoorBellLogMap.clear();
				break;
			case 3:
				// 当获取到门锁数据时
				DoorBellLog doorbellLog2 = (DoorBellLog) msg.obj;
				// Lock logs get their unit flag here, on the main thread, rather than in the
				// callback.
				doorbellLog2.isSHD = (mDeviceInfo.tp_unit_is_temperature == 1) ? true : false;
				mDoorBellLogList.add(doorbellLog2);
				mSeriDoorBellSDLogMap.put(doorbellLog2.getDwAlarmTime(), doorbellLog2);
				break;
			case 4:
				MyTask task1 = new MyTask();
				task1.execute();

				// Lock logs are stored under the "SD" key, apart from the doorbell logs stored
				// under "".
				serializableData(mSeriDoorBellSDLogMap, "SD");
				mSeriDoorBellSDLogMap.clear();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * doInBackground rebuilds the category lists off the main thread; onPostExecute runs on the
	 * main thread and redraws whichever tab is selected at that point.
	 */
	class MyTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			setViewShowEvent(showTypeEvent);
			dismiss();
		}

		@Override
		protected Void doInBackground(Void... params) {
			mDoorBellMotionLogList.clear();
			mDoorBellAlermLogList.clear();
			mDoorBellBellLogList.clear();
			mDoorBellBellLogList2.clear();
			mDoorBellFeverLogList.clear();
			mDoorBellNormoThermiaLogList.clear();
			// Sorting uses DoorBellLog's own ordering, which Collections.sort requires it to
			// define.
			mDoorBellBellLogList2.addAll(mDoorBellLogList);
			mHistoryEventAdapter.setDeviceInfo(mDeviceInfo);
			Collections.sort(mDoorBellBellLogList2);
			for (DoorBellLog log : mDoorBellBellLogList2) {
				switch (log.getbAlarmType()) {
				case 50:// 门铃被按下
					mDoorBellBellLogList.add(log);
					break;
				case 43:// 移动报警（门铃）
				case 44:// 坏人移动报警(门锁)
					mDoorBellMotionLogList.add(log);
					break;
				case 51:// 留言(门铃)
				case 1001:// 门铃消息(门锁)
				case 52:// 门铃语音没有接听
					mDoorBellAlermLogList.add(log);
					break;
				case 56:// 测温报警提示
					// Type 56 is the only type split further, by the log's fever flag.
					if (log.isFever) {// 高热
						mDoorBellFeverLogList.add(log);

					} else {// 正常体温
						mDoorBellNormoThermiaLogList.add(log);

					}

					break;

				default:
					break;
				}
			}
			// Asks for pictures for the whole sorted list, not just the entries on screen.
			CPPPPIPCChannelManagement.getInstance().getDoorBellBitmapList(mDevUID, mDoorBellBellLogList2);

			return null;
		}
	}

	/**
	 * Writes a copy of the given log map under key from a new thread, so messages 2 and 4 can clear
	 * the map right after starting the thread without affecting the write.
	 */
	public void serializableData(TreeMap<Integer, DoorBellLog> map, final String key) {
		final TreeMap<Integer, DoorBellLog> data = new TreeMap<Integer, DoorBellLog>(map);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 对alarm信息进行序列化操作
				SerializableDataUtil.writeDoorRBellLogObject(data, mDeviceInfo, key);
			}
		}).start();
	}

	/**
	 * An empty list shows the empty-state frame instead of the list view.
	 */
	private void checkDataView(List<DoorBellLog> listData) {
		if (listData.size() == 0) {
			history_event_lv.setVisibility(View.GONE);
			event_playback_empty_fl.setVisibility(View.VISIBLE);
		} else {
			history_event_lv.setVisibility(View.VISIBLE);
			event_playback_empty_fl.setVisibility(View.GONE);
		}
	}

	/**
	 * Switching tabs restarts at page 0. With 70 entries, 30 show first, and scrolling adds 30 and
	 * then 10.
	 */
	public void setAdapterData(List<DoorBellLog> listData) {
		pageIndex = 0;
		mPageDoorBellLogList.clear();
		setPageDoorBellLogListData(listData);
		mHistoryEventAdapter.setData(mPageDoorBellLogList);
	}

	/**
	 * Records the id even when no case matches, so later paging and redraws use it. Each case
	 * checks for emptiness, resets paging and shows only its own underline.
	 */
	private void setViewShowEvent(int view) {
		showTypeEvent = view;
		switch (showTypeEvent) {
		case R.id.all_rel:
			checkDataView(mDoorBellBellLogList2);
			setAdapterData(mDoorBellBellLogList2);
			heat_line.setVisibility(View.GONE);
			temperature_normal_line.setVisibility(View.GONE);
			all_line.setVisibility(View.VISIBLE);
			motion_line.setVisibility(View.GONE);
			liveview_line.setVisibility(View.GONE);
			bell_line.setVisibility(View.GONE);
			break;

		case R.id.heat_rel:
			checkDataView(mDoorBellFeverLogList);
			setAdapterData(mDoorBellFeverLogList);
			heat_line.setVisibility(View.VISIBLE);
			temperature_normal_line.setVisibility(View.GONE);
			all_line.setVisibility(View.GONE);
			motion_line.setVisibility(View.GONE);
			liveview_line.setVisibility(View.GONE);
			bell_line.setVisibility(View.GONE);
			break;

		case R.id.temperature_normal_rel:
			checkDataView(mDoorBellNormoThermiaLogList);
			setAdapterData(mDoorBellNormoThermiaLogList);
			heat_line.setVisibility(View.GONE);
			temperature_normal_line.setVisibility(View.VISIBLE);
			all_line.setVisibility(View.GONE);
			motion_line.setVisibility(View.GONE);
			liveview_line.setVisibility(View.GONE);
			bell_line.setVisibility(View.GONE);
			break;

		case R.id.motion_rel:
			checkDataView(mDoorBellMotionLogList);
			setAdapterData(mDoorBellMotionLogList);
			heat_line.setVisibility(View.GONE);
			temperature_normal_line.setVisibility(View.GONE);
			all_line.setVisibility(View.GONE);
			motion_line.setVisibility(View.VISIBLE);
			liveview_line.setVisibility(View.GONE);
			bell_line.setVisibility(View.GONE);
			break;

		case R.id.liveview_rel:
			checkDataView(mDoorBellAlermLogList);
			setAdapterData(mDoorBellAlermLogList);
			heat_line.setVisibility(View.GONE);
			temperature_normal_line.setVisibility(View.GONE);
			all_line.setVisibility(View.GONE);
			motion_line.setVisibility(View.GONE);
			liveview_line.setVisibility(View.VISIBLE);
			bell_line.setVisibility(View.GONE);
			break;

		case R.id.bell_rel:
			checkDataView(mDoorBellBellLogList);
			setAdapterData(mDoorBellBellLogList);
			heat_line.setVisibility(View.GONE);
			temperature_normal_line.setVisibility(View.GONE);
			all_line.setVisibility(View.GONE);
			motion_line.setVisibility(View.GONE);
			liveview_line.setVisibility(View.GONE);
			bell_line.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		// Both cloud entries call goNext with the video id, so either one opens the video list.
		switch (v.getId()) {
		case R.id.all_rel:
		case R.id.motion_rel:
		case R.id.liveview_rel:
		case R.id.bell_rel:
		case R.id.heat_rel:
		case R.id.temperature_normal_rel:
			setViewShowEvent(v.getId());
			break;
		case R.id.bell_video_rel:
		case R.id.bell_message_rel:
			goNext(R.id.bell_video_rel);
			break;
		default:
			break;
		}

	}

	/**
	 * Dereferences mDeviceInfo without a check and passes the device's identity, status and view
	 * credentials as extras; the result is requested with code 1.
	 */
	public void goNext(int view) {
		DeviceInfo mDevice = mDeviceInfo;
		Bundle bundle = new Bundle();
		bundle.putString("dev_uid", mDevice.UID);
		bundle.putString("dev_uuid", mDevice.UUID);
		bundle.putString("dev_nickName", mDevice.nickName);
		bundle.putString("conn_status", mDevice.Status);
		bundle.putString("view_acc", mDevice.viewAccount);
		bundle.putString("view_pwd", mDevice.viewPassword);
		bundle.putInt("camera_channel", mDevice.channelIndex);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		if (view == R.id.bell_video_rel) {
			intent.setClass(this, CloudSaveVideoListActivity.class);
		} else if (view == R.id.bell_message_rel) {
			intent.setClass(this, CloudSaveMessageListActivity.class);
		}
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result 1 and finishes, and the event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		DoorBellLog item = (DoorBellLog) parent.getItemAtPosition(position);
		boolean isLowPower = false;

		if (mDeviceInfo != null) {
			// Low-power devices and devices reporting fingerprint-lock support = 1 are both
			// treated as low-power when checking for a picture.
			isLowPower = (mDeviceInfo.isLowPowerDevice || mDeviceInfo.getFgSupportDbFpLock() == 1);
		}

		// Since && binds tighter than ||, type 56 opens the picture screen whether or not
		// typeWithPicture allows it, but only when mDeviceInfo is not null.
		if (mDeviceInfo != null && (item != null && MessageUtils.typeWithPicture(isLowPower, item.getbAlarmType())
				|| item.getbAlarmType() == 56)) {
			Intent intent = new Intent(this, DoorBellPictureActivity.class);
			intent.putExtra("mDoorBellLog", item);
			intent.putExtra("mDeviceInfo", mDeviceInfo);
			intent.putExtra("isLandLandscape", isHorizontal);
			startActivity(intent);
		}
	}

	/**
	 * True for connection status 11 or 8; initView hides the cloud video tab in that case.
	 */
	public boolean IllegalUser(DeviceInfo mDeviceInfo) {// false:不是非法设备 true:是非法设备
		return mDeviceInfo.connectionStatus == 11 || mDeviceInfo.connectionStatus == 8;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The old dialog is closed, and a new one is shown only while no sorted logs exist yet, so
		// a load still in progress keeps its spinner.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		if (mDoorBellBellLogList2.size() == 0) {
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.show();
			mLoadingDialog.showBackRel(true);
		}
		// Redrawing resets paging, so after rotation the current tab shows its first page again.
		setViewShowEvent(showTypeEvent);
	}

}
