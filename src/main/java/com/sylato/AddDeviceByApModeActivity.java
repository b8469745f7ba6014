/*
 * Joins the phone to a camera's own Wi-Fi hotspot, named "IPC_" plus the first three characters of
 * the scanned UID, then hands off to the next setup step. onCreate registers this activity as the
 * WiFiConnectionUtil callback and starts a background loop that retries the join every five
 * seconds. The callback methods below also retry on failure, and both paths end in the same fail
 * dialog once their counters reach MAX_CONNECT_COUNT. The loop and the UI thread share three
 * flags: connecting ends the loop, connectingStop pauses it while the screen is not in front, and
 * showing keeps the dialog single. On conntedSuccess the flow either forwards the hotspot IP to
 * the keeper-camera screen or saves the device and returns result 1114.
 */
package com.sylato;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.manager.callbackif.WiFiConnectionInterface;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.DeviceTypeName;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.PermissionUtils;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ThreadUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WiFiConnectionUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.velbevo.ConfigAndShowAddDeviceInfoActivity;
import com.velbevo.FastConfigureKeeperCameraActivity;

import java.io.File;

import object.p2pipcam.config.AddDeviceConfig;

import pl.droidsonroids.gif.GifImageView;

/**
 * AP模式编程界面用于wifi链接
 */
public class AddDeviceByApModeActivity extends BaseActivity implements View.OnClickListener, WiFiConnectionInterface
{

	/**
	 * Becomes the hotspot name: onCreate appends the first three characters of deviceUID and puts
	 * the uppercased text into AddDeviceConfig.extraParam, so a UID starting "abc" gives
	 * "IPC_ABC".
	 */
	private StringBuffer sb = new StringBuffer("IPC_");
	/**
	 * Hotspot password used for every join attempt, then passed on to the next screens and stored
	 * with the device record.
	 */
	private String mPassword = "88886666";
	private String deviceUID;
	/**
	 * IP address as an int from the INT_IP_STR extra, -1 when absent; it is only forwarded to the
	 * keeper-camera screen.
	 */
	private int ipAddress;
	private int addType;
	private int enterType;
	/**
	 * Text IP reported by conntedSuccess, forwarded as STR_IP_STR.
	 */
	private String ipstring;
	/**
	 * Stays true once the permission helper reports success, or at once on API 22 and below, so
	 * later attempts stop asking.
	 */
	private boolean requestPermission;

	private String ssid;
	private String key;

	private LinearLayout wifi_tv_ll;
	private RelativeLayout connect_status_rel;
	private ImageView connect_status_img;
	private TextView connect_status_tv;
	private TextView connect_status_tv2;
	private ProgressBar connecting_img;
	private LinearLayout wifi_ll2;
	private boolean defaultLowPowerDevice = false;
	private boolean isLowPowerDevice;
	/**
	 * Chooses the branch in conntedSuccess: true forwards to FastConfigureKeeperCameraActivity,
	 * false saves the device here.
	 */
	private boolean isFromApModeCofig;
	/**
	 * Keeps the background retry loop alive; it is cleared on success, on the dialog's settings
	 * choice, when leaving the screen and in onDestroy.
	 */
	boolean connecting = false;
	/**
	 * Set in onPause and onStop and cleared in onResume; while it is true the loop idles in
	 * one-second steps without counting attempts.
	 */
	boolean connectingStop = false;
	/**
	 * Attempt limit shared by the loop counter and connectCount; with CONNECT_TIME_LONG at 5000 ms
	 * the loop reaches it after about 20 × 5 s = 100 s.
	 */
	private int MAX_CONNECT_COUNT = 20;
	private int CONNECT_TIME_LONG = 5000;
	/**
	 * True while the fail dialog is up, so the loop, which asks for the dialog on every tick after
	 * its limit, opens only one.
	 */
	boolean showing = false;

	/**
	 * Attempts made from the failure callbacks, kept apart from the loop's local count; reset to 0
	 * whenever the fail dialog is shown.
	 */
	int connectCount = 0;

	/**
	 * Clearing connecting lets the retry loop exit at its next check instead of running on after
	 * the activity is gone.
	 */
	@Override protected void onDestroy()
	{
		super.onDestroy();
		connecting = false;
		showing = false;
		connectingStop = false;
	}

	private void initTitle()
	{
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		// The whole left area, not just the icon, handles the back tap in onClick.
		findViewById(R.id.left_ll).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		int strId = R.string.SheBeiWI_FIPD;
		title.setText(strId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.velbevo_camera_connect_activity);
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
		// The ENTERCONFIGWAY_CONFIG_STR extra is replaced by 246, so that value is what goNext and
		// the saved record receive.
		enterType = 246;
		isLowPowerDevice = getIntent().getBooleanExtra("isLowPowerDevice", defaultLowPowerDevice);
		isFromApModeCofig = getIntent().getBooleanExtra("isFromApModeCofig", false);
		deviceUID = getIntent().getStringExtra("SCANRESULT_STR");
		ipAddress = getIntent().getIntExtra("INT_IP_STR", -1);
		ssid = getIntent().getStringExtra("SSID_STR");
		key = getIntent().getStringExtra("SSID_KEY_STR2");
		initTitle();
		initView();

		// 注册wifi接口
        WiFiConnectionUtil.getInstance().setCallBack(this);
        // The callback must be set and the receiver registered before the first join so results
        // reach the interface methods below; unregisterReceiver undoes both.
        WiFiConnectionUtil.getInstance().registerReceiver(this);

		sb.append(StringUtils.substring(deviceUID, 0, 3));
		// extraParam is static and is read again in connectHotDot and when the device is saved, so
		// it must be set before the first connectHotDot call.
		AddDeviceConfig.extraParam = sb.toString().toUpperCase();
		// One attempt right away; the loop below then tries again after each sleep.
		connectHotDot();
		connecting = true;
		ThreadUtil.INST.excute(new Runnable()
		{
			@Override public void run()
			{
				int count = 0;
				while (connecting)
				{
					LogHelper.d("mWiFiConnectionInterface>>>>>>connectCount:" + count + "  connectingStop:" + connectingStop);
					if (connectingStop)
					{//避免 activity onDestroy 释放了其他资源  这里还在执行插入逻辑 pause的时候暂未情况不再连接dot
						SystemClock.sleep(1000);
						continue;
					}

					// Each pass calls connectHotDot once and then sleeps CONNECT_TIME_LONG; the
					// counter is never reset, so after 20 passes every later pass only asks for
					// the fail dialog.
					if (count < MAX_CONNECT_COUNT)
					{
						connectHotDot();
						count++;

						// On every third attempt (count 3, 6, 9 and so on up to 18) the phone
						// drops its current Wi-Fi right after the join request.
						if (count % 3 == 0)
						{
							WiFiConnectionUtil.getInstance().disconnectedWiFi();
						}
					}
					else
					{
						showConnectWifiFailDialog();
					}
					SystemClock.sleep(CONNECT_TIME_LONG);
				}
			}
		});
	}

	/**
	 * Called from both the background loop and the UI callbacks; showing is checked and set on the
	 * caller's thread before the dialog is posted. connectCount restarts, so the callbacks get a
	 * fresh 20 retries after the dialog. Cancel ends the flow, dismiss lets retries go on and may
	 * reopen the dialog, and commit stops the loop and opens system Wi-Fi settings under request
	 * code 0xff0000.
	 */
	public void showConnectWifiFailDialog()
	{
		if (showing || isDestroyed())
			return;
		showing = true;
		connectCount = 0;
		runOnUiThread(new Runnable()
		{
			@Override public void run()
			{
				showConnectFailUI();
				// Checked again on the UI thread because the activity may be destroyed between
				// posting and running.
				if (!isDestroyed())
				{

					DialogUtil.getInstance().showDelDialog(AddDeviceByApModeActivity.this, getString(R.string.LianJieBuShang),
							getString(R.string.WuFaZiDongLianJieDRDCSSDQHDSBRD), new DialogUtil.Dialogcallback()
					{
						@Override public void cancel()
						{
							showing = false;
							finishConnect();
						}

						@Override public void dissmiss()
						{
							showing = false;
						}

						@Override public void commit()
						{
							showing = false;
							connecting = false;
							Intent intent1 = new Intent(Settings.ACTION_WIFI_SETTINGS);
							startActivityForResult(intent1, 0xff0000);
						}
					});
				}

			}
		});
	}

	/**
	 * Hides the secondary status text, spinner and status icon; initView then shows the spinner or
	 * the GIF again.
	 */
	public void hideNoNeedUI()
	{
		connect_status_tv2.setVisibility(View.GONE);
		connecting_img.setVisibility(View.GONE);
		connect_status_img.setVisibility(View.GONE);
	}

	public void showConnectFailUI()
	{
		connect_status_img.setVisibility(View.VISIBLE);
		connect_status_tv.setText(getString(R.string.LianJieReDianShiBai));
		connect_status_img.setImageResource(AddDeviceDrawableHelper.getFastDeviceAddWithOfflineDrawable());
		if (mGifImageView != null)
		{
			mGifImageView.setVisibility(View.GONE);
		}

	}

	public void showConnectSuccessUI()
	{
		connect_status_img.setVisibility(View.VISIBLE);
		connect_status_tv.setText(getString(R.string.SheZhiWiFiCG));
		connect_status_img.setImageResource(AddDeviceDrawableHelper.getAp_connectted());
		wifi_tv_ll.setVisibility(View.GONE);
		wifi_ll2.setVisibility(View.GONE);
		if (mGifImageView != null)
		{
			mGifImageView.setVisibility(View.GONE);
		}
	}

	private GifImageView mGifImageView;

	/**
	 * The loading indicator is a GIF when the helper gives a positive resource id, otherwise the
	 * plain ProgressBar; mGifImageView stays null in the second case, which is why the status
	 * methods check it.
	 */
	public void initView()
	{
		connect_status_img = (ImageView) findViewById(R.id.connect_status_img);
		connect_status_tv = (TextView) findViewById(R.id.connect_status_tv);
		connecting_img = (ProgressBar) findViewById(R.id.connecting_img);
		connect_status_tv2 = (TextView) findViewById(R.id.connect_status_tv2);
		connect_status_tv.setText(getString(R.string.ZhengZaiLianJieReDianQSH));
		TextView wifi_ll2_tv = (TextView) findViewById(R.id.wifi_ll2_tv);
		wifi_ll2_tv.setText(R.string.QingJiangShouJiJinLiang);

		// Must run after the three views above are found, since it changes them.
		hideNoNeedUI();
		wifi_tv_ll= (LinearLayout) findViewById(R.id.wifi_tv_ll);
		wifi_tv_ll.setVisibility(View.VISIBLE);
		wifi_tv_ll= (LinearLayout) findViewById(R.id.wifi_tv_ll);
		wifi_tv_ll.setVisibility(View.VISIBLE);
		wifi_ll2= (LinearLayout) findViewById(R.id.wifi_ll2);
		wifi_ll2.setVisibility(View.VISIBLE);
		findViewById(R.id.wifi_ll1).setVisibility(View.GONE);

		int gifPic = AddDeviceDrawableHelper.getAdd_btn_refresh_modify_password();

		if(gifPic > 0) {
			connecting_img.setVisibility(View.GONE);
			mGifImageView = (GifImageView) findViewById(R.id.loading_img_gif);
			mGifImageView.setVisibility(View.VISIBLE);
			mGifImageView.setImageResource(gifPic);
		} else {
			connecting_img.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * On API levels above 22 it asks the permission helper (request code 3) until the helper
	 * reports success; the join is requested whether or not the permission is held yet.
	 */
	public void connectHotDot()
	{
		if (Build.VERSION.SDK_INT > 22)
		{
			if (!requestPermission)
			{
				requestPermission = PermissionUtils.requestPermission(this, 3);
			}
			else
			{
				requestPermission = true;
			}
		}
		else
		{
			requestPermission = true;
		}
        WiFiConnectionUtil.getInstance().connectedWiFi(AddDeviceConfig.extraParam, mPassword);
	}

	/**
	 * Ends the loop and unregisters only while a callback is still set, since unregisterReceiver
	 * clears it; then returns 1114 to the caller.
	 */
	public void finishConnect()
	{
		connecting = false;
		if(WiFiConnectionUtil.getInstance().getCallBack() != null){
			unregisterReceiver();
		}

		setResult(1114, new Intent());
		finish();
	}

	/**
	 * Retry when the hotspot is not found; it shares connectCount with connectFail, so together
	 * they make at most 20 extra attempts before the dialog.
	 */
	@Override public void isNotExsitSSid()
	{
		if (connectCount < MAX_CONNECT_COUNT)
		{
			connectHotDot();
			connectCount++;
		}
		else
		{
			showConnectWifiFailDialog();
		}
	}

	/**
	 * A failure to create the Wi-Fi configuration ends the whole flow rather than retrying.
	 */
	@Override public void failCreateWifiInfo()
	{
		ToastUtils.showShort(this, R.string.PeiZhiWiFiXXSB);
		finishConnect();
	}

	/**
	 * A wrong password only retries, without counting, so on its own it never leads to the fail
	 * dialog.
	 */
	@Override public void passwordError()
	{
		connectHotDot();
	}

	@Override public void connectTimeOut()
	{
		ToastUtils.showShort(this, R.string.LianJieChaoShi);
		finishConnect();
	}

	@Override public void connectFail()
	{
		if (connectCount < MAX_CONNECT_COUNT)
		{
			connectHotDot();
			connectCount++;
		}
		else
		{
			showConnectWifiFailDialog();
		}
	}

	@Override public void disconnectedWiFi()
	{
	}

	/**
	 * finishActivity(0xff0000) closes the system Wi-Fi settings screen if the fail dialog opened
	 * it.
	 */
	@Override public void conntedSuccess(String SSID, String ip)
	{
		finishActivity(0xff0000);
		connecting = false;
		if (isFromApModeCofig)
		{
			unregisterReceiver();
			ipstring = ip;
			goWaittingConfigNext();
		}
		else
		{
			showConnectSuccessUI();
			unregisterReceiver();
			// isOnlyHunting picks the path: either save the record here and return, or open the
			// configuration screen for a UID not yet in the list.
			if (UIFuntionUtil.isOnlyHunting())
			{
				addDeviceToLocalDB();
			}
			else
			{
				addDeviceToLocalDB(deviceUID);
			}
		}
	}

	@Override protected void onStop()
	{
		super.onStop();
		connectingStop = true;
	}

	@Override protected void onPause()
	{
		super.onPause();
		connectingStop = true;
	}

	@Override protected void onResume()
	{
		super.onResume();
		connectingStop = false;
	}

	/**
	 * Hands the home network credentials, both IP forms, security mode 2, entry way 242 and the
	 * hotspot password to the keeper-camera setup; its 1114 result under request 0x459 is passed
	 * up by onActivityResult.
	 */
	private void goWaittingConfigNext()
	{
		Intent intent = new Intent(this, FastConfigureKeeperCameraActivity.class);
		Bundle data = new Bundle();
		intent.putExtras(data);
		intent.putExtra("SSID_STR", ssid);
		intent.putExtra("SSID_KEY_STR2", key);
		intent.putExtra("INT_IP_STR", ipAddress);
		intent.putExtra("STR_IP_STR", ipstring);
		intent.putExtra("SECURITY_MODE", 2);
		intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242);
		intent.putExtra("ADDTYPE_CONFIG_STR", addType);
		intent.putExtra("SCANRESULT_STR", deviceUID);
		intent.putExtra("hotDotPassWord", mPassword);
		overridePendingTransition(0, 0);
		startActivityForResult(intent, 0x459);
		connecting = false;
	}

	/**
	 * Example: addType 1 and a UID whose first three characters are "abc" give the recorder label
	 * followed by " abc"; any other addType uses the model name from DeviceTypeName in place of
	 * that label.
	 */
	private String setDeviceName(String deviceMode)
	{
		String deviceName = DeviceTypeName.getDeviceModeName(deviceMode);
		if (addType == 1)
		{
			deviceName = getString(R.string.LuXiangJi) + " " + StringUtils.substring(deviceUID, 0, 3);
		}
		else
		{
			deviceName = deviceName + " " + StringUtils.substring(deviceUID, 0, 3);
		}
		return deviceName;
	}

	/**
	 * Saves nothing itself: an empty UID, or one already in MainCameraFragment.DeviceList
	 * (compared ignoring case), stops here, and any other UID opens the configuration screen; the
	 * return value is false in every case.
	 */
	private boolean addDeviceToLocalDB(String uid)
	{
		if (StringUtils.isEmpty(uid))
		{
			return false;
		}

		boolean finded = false;
		for (DeviceInfo info : MainCameraFragment.DeviceList)
		{
			if (uid.equalsIgnoreCase(info.UID))
			{
				finded = true;
				break;
			}
		}

		if (!finded)
		{
			goNext(uid);
		}
		return false;
	}


	/**
	 * Unregisters and finishes this activity, then starts ConfigAndShowAddDeviceInfoActivity or
	 * ConfigAddDeviceInfoActivity, as chosen by showKaanskySetUpDev. The intent carries the
	 * hotspot name and password, the UID, enterType and a fixed "admin" password.
	 */
	public void goNext(String mSarchResultUid)
	{
		finishActivity();
		connecting = false;
		Intent intent = new Intent();
		if (UIFuntionUtil.showKaanskySetUpDev())
		{
			intent.setClass(this, ConfigAndShowAddDeviceInfoActivity.class);
		}
		else
		{
			intent.setClass(this, ConfigAddDeviceInfoActivity.class);
		}
		intent.putExtra("hotDotName", sb.toString().toUpperCase());
		intent.putExtra("hotDotPassWord", mPassword);
		intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
		intent.putExtra("SCANRESULT_STR", mSarchResultUid);
		intent.putExtra("selectPWD", "admin");
		intent.putExtra("isOne", true);
		intent.putExtra("ADDTYPE_CONFIG_STR", addType);
		startActivityForResult(intent, 0x459);
	}

	/**
	 * Removes a device already known for this UID before configuring it again. That covers the
	 * server record when a user is logged in, the in-memory lists, both P2P channel managers,
	 * snapshot files, the push tag and the database rows. goNext(uid) runs whether or not the
	 * device existed.
	 */
	public void delDevice(String uid)
	{
		DeviceInfo mDeviceInfo = MainCameraFragment.getexistDevice(uid.toUpperCase());
		if (mDeviceInfo != null)
		{
			if (MainCameraFragment.loginUserUI())
			{
				RetrofitRxJavaNetWorkUtils.getInstance().delDevice(mDeviceInfo.UID);
			}

			MainCameraFragment.DeviceList.remove(mDeviceInfo);
			MainCameraFragment.DeviceList_SearchHistory.remove(mDeviceInfo);
			CPPPPIPCChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
			CPPPPChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
			CPPPPIPCChannelManagement.getInstance().removeCameraItem(mDeviceInfo.UID);
			CPPPPChannelManagement.getInstance().removeCameraItem(mDeviceInfo.UID);
			DatabaseManager databaseManager = new DatabaseManager(this);
			SQLiteDatabase db = databaseManager.getReadableDatabase();
			// The "_id LIMIT 4" ordering returns at most the first four snapshots by _id, so only
			// their files are deleted from disk before removeSnapshotByUID removes the UID's
			// snapshot records.
			Cursor cursor = db.query("snapshot", new String[] { "_id", "dev_uid", "file_path", "time" },//调用query方法,返回值为Cursor
					"dev_uid = ?", new String[] { mDeviceInfo.UID }, null, null, "_id LIMIT 4");
			while (cursor.moveToNext())//单个游标
			{
				File file = new File(cursor.getString(2));
				if (file.exists())
				{
					file.delete();
				}
			}
			NotificationTagManager.getInstance().removeTag(mDeviceInfo.UID);
			databaseManager.removeSnapshotByUID(mDeviceInfo.UID);
			databaseManager.removeDeviceByUID(mDeviceInfo.UID);
			MainCameraFragment.getInstance().removeDeviceByUID(mDeviceInfo.UID);
			CPPPPIPCChannelManagement.getInstance().removeCameraItem(mDeviceInfo.UID);
			cursor.close();
			db.close();
		}
		goNext(uid);
	}

    /**
     * The UID goes through StringUtils.dealUIDData before the lookup, the storage and the push
     * registration, so all three use the same form. A UID already in memory only shows a message
     * and returns 1114 without saving.
     */
    private void addDeviceToLocalDB() {
        DeviceInfo device = MainCameraFragment.getLoaclDevice(StringUtils.dealUIDData(deviceUID));
        boolean isLocalDevice = device != null;
        // 如果内存中存在此设备的话 不继续添加
        if (isLocalDevice) {
            getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
            // 跳转到主界面
            setResult(1114, new Intent());
            finish();
        } else {
            AddDeviceDrawableHelper.scanResult = deviceUID;
            String deviceMode = AddDeviceDrawableHelper.getDeviceMode();
            String deviceName = setDeviceName(deviceMode);
            DatabaseManager databaseManager = new DatabaseManager(this);
            // addType 1 is stored as 0 and every other value as 1; enterType and the hotspot name
            // and password go into the same row.
            databaseManager.addDevice(deviceName, StringUtils.dealUIDData(deviceUID), "", "", "admin", "admin", 3, 0, 0, 0, 0, 4,
                    addType == 1 ? 0 : 1, -1, 0, enterType, AddDeviceConfig.extraParam, mPassword);
            // Registers the UID as the Mi Push user account for this app.
            MiPushClient.setUserAccount(this, StringUtils.dealUIDData(deviceUID), null);
            goNext();
        }
    }

    /**
     * Sets UbiaApplication.add_mycamera to flag that a camera was added, then returns 1114 with
     * db_id 0, the same code onActivityResult relays for the chained screens.
     */
    public void goNext() {
        connecting = false;
        Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
        UbiaApplication.add_mycamera = true;
        // 返回主界面
        Intent intent = new Intent();
        intent.putExtra("db_id", 0);
        // ap模式配置返回主界面
        setResult(1114, intent);
        finish();
    }

    public void unregisterReceiver() {
        WiFiConnectionUtil.getInstance().setCallBack(null);
        WiFiConnectionUtil.getInstance().unregisterReceiver(this);
    }

    /**
     * Only a 1114 result for request 0x459 is passed up and closes this screen, with the child's
     * data when there is any; other results, including the return from Wi-Fi settings (0xff0000),
     * are ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1114 && requestCode == 0x459) {
            if (data != null) {
                setResult(1114, data);
                finish();
            } else {
                setResult(1114);
                finish();
            }
        }
    }

    /**
     * Back clears showing and unregisters before finishing; super.onKeyDown still runs for the
     * key.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showing = false;
                finishActivity();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
            case R.id.dialog_back_rel:
                finishActivity();
                break;
        }
    }

	/**
	 * Unlike finishConnect it sets no result, so the caller gets whatever result was set before.
	 */
	public void finishActivity() {
		if(WiFiConnectionUtil.getInstance().getCallBack() != null){
			unregisterReceiver();
		}
		finish();
	}


}
