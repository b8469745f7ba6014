/*
 * Two log sources feed one adapter. Without a server login, the stored logs for the day's key are
 * shown first. The device is then asked for the day's range and streams entries back through
 * DoorBellLogCallBack. mHandler collects these in a TreeMap by alarm time, and on completion
 * stores them and shows them newest first. With a server login, RetrofitRxJavaNetWorkUtils calls
 * this activity back with a list that replaces the view.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.DoorBellLogCallBack;
import com.sylato.manager.callbackif.DoorBellLogInterface;
import com.sylato.manager.callbackif.RetrofitRxjavaLogsInterface;
import com.sylato.bean.ShareDevice;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.DateUtils;
import com.sylato.util.MessageUtils;
import com.sylato.util.SerializableDataUtil;
import com.sylato.util.ToastUtils;
import com.sylato.widget.DoorBellLogsAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Lists door bell log entries for one day; live_time_tv2 holds that day's epoch milliseconds as
 * text and is the source for every range query. Logged in, the logs come from the account server:
 * with "allDeviceLog" all devices' logs, else the device's logs of the day; a tapped log is marked
 * read, a long-pressed one deleted. The other log screens of the device list extend this one.
 */
public class DoorBellLogActivity extends BaseActivity implements OnClickListener, OnItemClickListener,
		AdapterView.OnItemLongClickListener, RetrofitRxjavaLogsInterface {

	private TextView live_time_tv, live_time_tv2;
	private LinearLayout date_select_pre_v_ll, date_select_next_v_ll;
    private ListView log_lv;
    private String mDevUID;
    private Date mDate;
    /**
     * 86,400,000 ms. The day buttons step by this amount, and getEndTime adds it as 86,400
     * seconds.
     */
    private long oneDay = (long) 24 * 60 * 60 * 1000;
    private DoorBellLogsAdapter mDoorBellLogsAdapter;
    /**
     * Device-sent entries of the current request, keyed by alarm time. A repeated time overwrites
     * the earlier entry, and iteration runs oldest first.
     */
    private TreeMap<Integer, DoorBellLog> mDoorBellLogList = new TreeMap<Integer, DoorBellLog>();
    /**
     * Logs read from local storage under the selected day's key.
     */
    private TreeMap<Integer, DoorBellLog> mSeriDoorBellLogList = new TreeMap<Integer, DoorBellLog>();
    private DeviceInfo mDeviceInfo;
    /**
     * Local-time text of the selected day from DateUtils.getLocalTime. It names the stored log set
     * for that day.
     */
    private String key;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doorbell_log);
		mDevUID = getIntent().getStringExtra("uid");
		mDeviceInfo = MainCameraFragment.getexistDevice(mDevUID);
		mDate = new Date();
		key = DateUtils.getLocalTime(System.currentTimeMillis());
		initView();
	}
	
	public void initView(){
		ImageView back = (ImageView)findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("" + getString(R.string.XiaoXiJiLu));
		
		findViewById(R.id.left_ll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		date_select_pre_v_ll = (LinearLayout) findViewById(R.id.date_select_pre_v_ll);
		date_select_next_v_ll = (LinearLayout) findViewById(R.id.date_select_next_v_ll);
		live_time_tv = (TextView) findViewById(R.id.live_time_tv);
		live_time_tv2 = (TextView) findViewById(R.id.live_time_tv2);
		live_time_tv.setText("" + DateUtils.getLocalTime(System.currentTimeMillis()));
		live_time_tv2.setText("" + mDate.getTime());
	
		date_select_pre_v_ll.setOnClickListener(this);
		date_select_next_v_ll.setOnClickListener(this);
		
		log_lv = (ListView) findViewById(R.id.log_lv);
        mDoorBellLogsAdapter = new DoorBellLogsAdapter(DoorBellLogActivity.this, mDeviceInfo);
        log_lv.setAdapter(mDoorBellLogsAdapter);
        log_lv.setOnItemClickListener(this);
        log_lv.setOnItemLongClickListener(this);
        findViewById(R.id.right_tv).setOnClickListener(this);
        // The mark-all-read button is visible only when logs come from the server.
        findViewById(R.id.right_tv).setVisibility(fromServer() ? View.VISIBLE : View.GONE);

		initData();
	}
	
	 public void initData(){
	    // The server's logs replace the device's stored ones; the all-devices log has no device.
	    if (fromServer() || mDeviceInfo == null) {
	        return;
	    }
	    mSeriDoorBellLogList = (TreeMap<Integer, DoorBellLog>)SerializableDataUtil.readDoorRBellLogObject(mDeviceInfo, key);
	    if(mSeriDoorBellLogList == null){
	      mSeriDoorBellLogList = new TreeMap<Integer, DoorBellLog>();
	    }
	    mDoorBellLogsAdapter.setData(mSeriDoorBellLogList);
	 }

    /**
     * Returns midnight of the shown day in epoch seconds by removing mDate's time of day from the
     * shown milliseconds. For mDate at 14:30:15 the offset is 52,215,000 ms. The day buttons move
     * the shown value by whole days and mDate stays fixed, so the result is always that day's
     * start. mDate's millisecond part is left in, but the division by 1000 drops it.
     */
    public int getStartTime() {
        long l = (mDate.getHours() * 1000 * 60 * 60 + mDate.getMinutes() * 1000 * 60 + mDate.getSeconds() * 1000);
        long startTime = Long.decode(live_time_tv2.getText().toString().trim()) - l;
        return (int) ((startTime) / 1000);
    }

    /**
     * The range ends exactly one day after getStartTime, in seconds: start + 86,400.
     */
    public int getEndTime() {
        long startTime = Long.decode(live_time_tv2.getText().toString().trim());
        return (int) (getStartTime() + oneDay / 1000);
    }

	@Override
	protected void onResume() {
	    // The device is looked up again on each resume. It may be null, and getLogs and initData
	    // check for that.
	    mDeviceInfo = MainCameraFragment.getexistDevice(mDevUID);
		super.onResume(mDeviceInfo);
		// The callback is set before getLogs so the device's replies reach this screen's handler.
		setCallBack();
		getLogs();
	}

	private boolean fromServer() {
		// Server mode needs both the HTTP login flag and a token. If either is missing, the logs
		// come from the device.
		return UbiaApplication.isHttpLogin && RetrofitRxJavaNetWorkUtils.mLoginToken != null;
	}

	private void getLogs() {
		if (!fromServer()) {
			if (mDeviceInfo != null) {
				// The device returns the range through DoorBellLogCallBack, not as a return value
				// here.
				CPPPPIPCChannelManagement.getInstance().getDoorBellLogs(mDevUID, getStartTime(), getEndTime(), mDeviceInfo.getOssData());
			}
			return;
		}
		// Registered before each request so the reply lands in getDeviceLogs or
		// getSingleDeviceOneDayAllLogs here.
		RetrofitRxJavaNetWorkUtils.getInstance().setRetrofitRxjavaLogsInterface(this);
		if (getIntent().getBooleanExtra("allDeviceLog", false)) {
			// The all-devices request takes no day range, so the day buttons do not change its
			// result.
			RetrofitRxJavaNetWorkUtils.getInstance().getAllDevicesLogs(100, 1);
		} else {
			RetrofitRxJavaNetWorkUtils.getInstance().getSingleDeviceOneDayAllLogs(mDevUID, getStartTime(), getEndTime());
		}
	}
	
    public void setCallBack() {
        DoorBellLogCallBack.getInstance().setCallback(new DoorBellLogInterface() {
            @Override
            public void getDoorBellLog(boolean success, boolean complete, DoorBellLog doorBellLog) {
                if (success) {
                	if(complete){
                		//这里存本地
                		mHandler.sendEmptyMessage(2);
                	}else{
                		Message message = mHandler.obtainMessage(1);
                	    message.obj = doorBellLog;
                	    mHandler.sendMessage(message);
                	}
                } else {
                	mHandler.sendEmptyMessage(0);
                }
            }

			@Override
			public void getFingerLockLogs(boolean success, boolean finished, DoorBellLog fingerLockLog) {
				
			}
        });
    }
            
    /**
     * Built with no Looper argument while the activity is constructed, so messages are handled on
     * the main thread, where the map and adapter are used.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            	case 1:
            		DoorBellLog doorBellLog = (DoorBellLog) msg.obj;
            		// A repeated alarm time replaces the entry already in the map.
            		mDoorBellLogList.put(doorBellLog.getDwAlarmTime(), doorBellLog);
            		break;
				case 2:
					// descendingMap orders the entries newest first for display. The map is
					// written to storage under the day's key and then cleared for the next
					// request.
					NavigableMap<Integer, DoorBellLog> log = mDoorBellLogList.descendingMap();
            		SerializableDataUtil.writeDoorRBellLogObject(mDoorBellLogList, mDeviceInfo, key);
            		mDoorBellLogsAdapter.setData(log);
                	mDoorBellLogList.clear();
					break;
                case 0:
					// Shown both for a device failure and for a null server list.
					ToastUtils.show(DoorBellLogActivity.this, getString(R.string.HuoQuMenLingRiZhiSB), 0);
                	break;
            }
        }

    };

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.date_select_pre_v_ll:
			// Both day buttons take the same steps. They shift the millisecond label by oneDay,
			// rebuild the date label and key from it, request the new range, then show that day's
			// stored logs.
			long date = Long.decode(live_time_tv2.getText().toString().trim());
			live_time_tv.setText("" + DateUtils.getLocalTime(date - oneDay));
			live_time_tv2.setText("" + (date - oneDay));
			key = live_time_tv.getText().toString().trim();
			getLogs();
			initData();
			break;
		case R.id.date_select_next_v_ll:
			date = Long.decode(live_time_tv2.getText().toString().trim());
			live_time_tv.setText("" + DateUtils.getLocalTime(date + oneDay));
			live_time_tv2.setText("" + (date + oneDay));
			key = live_time_tv.getText().toString().trim();
			getLogs();
			initData();
			break;
		case R.id.right_tv:
			if (getIntent().getBooleanExtra("allDeviceLog", false)) {
				// The result arrives in setAllDeviceLogsHasAllReadCallback, which reloads the logs
				// on success.
				RetrofitRxJavaNetWorkUtils.getInstance().setAllDeviceLogsHasAllRead();
			} else {
				RetrofitRxJavaNetWorkUtils.getInstance().setSingleDeviceLogsHasAllRead(mDevUID);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		DoorBellLog doorBellLog = (DoorBellLog) arg0.getItemAtPosition(arg2);
		// The isRead guard sends the read mark at most once per entry. The flag is set locally as
		// well as on the server.
		if (fromServer() && !doorBellLog.isRead) {
			doorBellLog.isRead = true;
			RetrofitRxJavaNetWorkUtils.getInstance().setLogRead(doorBellLog.UID, doorBellLog.mMsgID);
		}
		// Entries that carry a UID, as in the all-devices list, use that device; others use this
		// screen's device.
		DeviceInfo mDeviceInfo = doorBellLog.UID == null ? this.mDeviceInfo : MainCameraFragment.getexistDevice(doorBellLog.UID);
		// A picture screen opens only when MessageUtils.typeWithPicture accepts the alarm type.
		// The first argument is true for low-power devices and for devices reporting
		// fingerprint-lock support of 1.
		if(mDeviceInfo != null && doorBellLog != null && MessageUtils.typeWithPicture(mDeviceInfo.isLowPowerDevice || mDeviceInfo.getFgSupportDbFpLock() == 1, doorBellLog.getbAlarmType())){
			Intent intent = new Intent(DoorBellLogActivity.this,DoorBellPictureActivity.class);
			intent.putExtra("mDoorBellLog", doorBellLog);
			intent.putExtra("mDeviceInfo", mDeviceInfo);
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		DoorBellLog doorBellLog = (DoorBellLog) parent.getItemAtPosition(position);
		// Only server logs are deleted. The entry is removed from mServerLogs by equality and the
		// list is given to the adapter again. The press is consumed in both modes.
		if (fromServer()) {
			RetrofitRxJavaNetWorkUtils.getInstance().deleteSingleDeviceSingleLog(doorBellLog.mMsgID);
			mServerLogs.remove(doorBellLog);
			mDoorBellLogsAdapter.setData(mServerLogs);
		}
		return true;
	}

	/** The account server's logs, newest first as the server lists them. */
	private List<DoorBellLog> mServerLogs = new ArrayList<DoorBellLog>();

	@Override
	public void getDeviceLogs(List<DoorBellLog> logs) {
		if (logs == null) {
			mHandler.sendEmptyMessage(0);
			return;
		}
		// The server list itself becomes mServerLogs, so long-press deletion edits that list.
		mServerLogs = logs;
		for (DoorBellLog log : logs) {
			// Copies the server's alarm time into the int field that device logs use, so the
			// adapter and the picture screen read one field. The cast narrows the value to int.
			log.setDwAlarmTime((int) log.mDbDwAlarmTime);
		}
		mDoorBellLogsAdapter.setData(mServerLogs);
	}

	@Override
	public void getSingleDeviceOneDayAllLogs(List<DoorBellLog> list) {
		// The one-day reply is handled the same way as the all-devices reply.
		getDeviceLogs(list);
	}

	@Override
	public void setAllDeviceLogsHasAllReadCallback(boolean isSuccess) {
		if (isSuccess) {
			// Reloads the logs after a successful mark-all-read.
			getLogs();
		}
	}

	@Override
	public void sharelogList(List<ShareDevice> mShareDevices) {
	}

	@Override
	public void getAllDevicesNotReadLogs(int unreadCall) {
	}

	@Override
	public void getSingleDeviceNotReadLogs(List<DoorBellLog> unreadlogList) {
	}

	@Override
	public void getNewSingleDeviceNotReadLogsCountStatus(boolean isSuccess) {
	}

	@Override
	public void getSingleDeviceNotReadLogsCount(String devCode, int unreadCall) {
	}

	@Override
	public void callBack() {
	}
}
