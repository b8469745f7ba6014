/*
 * Shows the Wi-Fi networks a camera reports through its access point and collects the password for
 * one of them. onCreate reads the device IP extras and, when the string IP is present, starts
 * KeerperAPWiFiHelper with mHandler. GET_WIFI_SUCCESS messages carry raw reply bytes, which
 * getWifiData parses into mWifiNameList and hands to the adapter. nextStep takes the flagged
 * entry, stores or blanks its password in PreferenceUtil under the SSID, and opens
 * FastConfigureKeeperCameraActivity with SSID, password, both IP forms and encryption type. A 1114
 * result for request 1113 is passed back to this screen's caller.
 */
package com.sylato.keeperap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.KeeperApWifiInfo;
import com.sylato.util.KeerperAPWiFiHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.KeerperApWifiAdapter;
import com.velbevo.FastConfigureKeeperCameraActivity;

import java.util.ArrayList;
import java.util.List;

/****************************
 * @dw apkeeper  连接蓝依云的 暴露的 Wi-Fi  和 输入 Wi-Fi密码界面
 ****************************/
public class keerperApDeviceWifiListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created only when the STR_IP_STR extra is present; every later use checks for null, so
	 * without an IP the refresh button and onDestroy do nothing with it.
	 */
	KeerperAPWiFiHelper mKeerperAPWiFiHelper;
	private TextView title;
	private RelativeLayout title_rel;
	private View title_line;
	private ImageView back; // 返回
	/**
	 * Both IP forms come from the starting intent and are forwarded unchanged to the next screen;
	 * ipAddress is -1 when its extra is absent.
	 */
	private String ipstring; // 设备的 ip
	private int ipAddress; // 设备的 ip

	private ListView device_wifi_list; // 设备的wifi列表
	KeerperApWifiAdapter mKeerperApWifiAdapter;
	/**
	 * Cleared and rebuilt on each reply; nextStep scans it for the first entry whose isSelect flag
	 * is set.
	 */
	private List<KeeperApWifiInfo> mWifiNameList = new ArrayList<KeeperApWifiInfo>();
	/**
	 * Public and kept across calls: nextStep overwrites it only when some entry is flagged, and
	 * showSavePwd uses its name as the preference key.
	 */
	public KeeperApWifiInfo mCurSelectKeeperApWifiInfo;

	private TextView camera_reset_next;
	private EditTextDrawable wifi_pwd_edit; // WI- Fi 密码
	private ImageView save_wifi_pwd_img;
	/**
	 * Decides in nextStep whether the typed password is stored under the SSID; flipped by
	 * save_wifi_pwd_ll and set by showSavePwd.
	 */
	private boolean isSavePwd = false;
	PreferenceUtil mPreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keerper_ap_device_wifi_list);

		ipAddress = getIntent().getIntExtra("INT_IP_STR", -1);
		ipstring = getIntent().getStringExtra("STR_IP_STR");
		mPreferenceUtil = PreferenceUtil.getInstance();
		mPreferenceUtil.init(this);
		/*
		 * 获取 同编码设备发送的Wifi列表
		 */
		if (ipstring != null) {
			// mHandler is registered before startWork, so replies the helper posts there reach
			// getWifiData.
			mKeerperAPWiFiHelper = new KeerperAPWiFiHelper();
			mKeerperAPWiFiHelper.ipString = ipstring;
			mKeerperAPWiFiHelper.setmHandler(mHandler);
			mKeerperAPWiFiHelper.startWork();
		} else {
			// Without an IP no helper exists, so the list stays empty and refresh has no effect.
			ToastUtils.show(keerperApDeviceWifiListActivity.this, getString(R.string.QingZhongXinLianJieSheB), 0);
		}
		// Messages to mHandler are handled on the main thread only after onCreate returns, so the
		// adapter built here exists before getWifiData runs.
		initView();
	}

	public void initView() {
		title_rel = (RelativeLayout) this.findViewById(R.id.title_father);

		// The title bar gets the AP colour only when isKeeperplus is false.
		if (!UIFuntionUtil.isKeeperplus()) {
			title_rel.setBackgroundColor(getResources().getColor(R.color.ap_titile_color));
		}
		title_line = findViewById(R.id.title_line);
		title_line.setVisibility(View.GONE);
		back = (ImageView) this.findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.APLianJie));
		((TextView) findViewById(R.id.right2_tv)).setVisibility(View.VISIBLE);
		;
		((TextView) findViewById(R.id.right2_tv)).setText(R.string.ShuaXin);

		((TextView) findViewById(R.id.right2_tv)).setOnClickListener(this); // 刷新 蓝依云 Wi-Fi 列表
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		this.findViewById(R.id.left_ll).setOnClickListener(this);

		device_wifi_list = (ListView) findViewById(R.id.device_wifi_list);
		mKeerperApWifiAdapter = new KeerperApWifiAdapter(this);
		device_wifi_list.setAdapter(mKeerperApWifiAdapter);

		camera_reset_next = (TextView) findViewById(R.id.camera_reset_next);
		camera_reset_next.setOnClickListener(this);

		wifi_pwd_edit = (EditTextDrawable) findViewById(R.id.wifi_pwd_edit);
		save_wifi_pwd_ll = (LinearLayout) findViewById(R.id.save_wifi_pwd_ll);
		save_wifi_pwd_ll.setOnClickListener(this);
		save_wifi_pwd_img = (ImageView) findViewById(R.id.save_wifi_pwd_img);
		PasswordUnSeeUtil mPasswordUnSeeUtil = new PasswordUnSeeUtil(this, wifi_pwd_edit);
		mPasswordUnSeeUtil.pwdUnSee(R.drawable.add_icon_new_seen, R.drawable.add_icon_new_unseen);

	}

	private LinearLayout save_wifi_pwd_ll;

	/**** 获取 同编码设备发送的Wifi ***/

	public void getWifiData(byte[] pData) {
		mWifiNameList.clear();
		// The header count is the 16-bit value at offset 2; null or fewer than 4 bytes counts as
		// zero, which shows the no-networks toast.
		int luk_size = (pData != null && pData.length >= 4) ? Packet.byteArrayToShort_Little(pData, 2) : 0;
		if (luk_size <= 0) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.show(keerperApDeviceWifiListActivity.this, R.string.SheXiangJiWuFaSouSDWiFiQZS, 0);
				}
			});

		} else {
			if (pData.length > 16) {
				// 发过来的数据中前2个字节说明这次是该次传送文件的第几次传送，pData[2]的2个字节表示该次传送文件的长度
				luk_size = Packet.byteArrayToShort_Little(pData, 16);
				// Clamp to records that fit after the 20-byte header: a 92-byte reply gives
				// (92-20)/36 = 2, so a declared count of 5 reads only 2 records and arraycopy
				// stays inside pData.
				int maxCount = (pData.length - 20) / 36;
				if (luk_size > maxCount) {
					luk_size = maxCount;
				}
				byte[] reWifiInfoBuffer = new byte[36];
				byte[] WifisName = new byte[32];
				/**** 一、wifi加密类型 2字节 ＋ 信号强度 2个字节 ＋ wifi字节 32字节 = 36 字节数组长度 ****/
				for (int i = 0; i < luk_size; i++) {
					// Record i starts at 20 + 36*i, so the third record (i = 2) begins at byte 92;
					// its name is the last 32 of its 36 bytes.
					System.arraycopy(pData, 20 + 36 * i, reWifiInfoBuffer, 0, 36);
					System.arraycopy(reWifiInfoBuffer, 4, WifisName, 0, 32);

					KeeperApWifiInfo mKeeperApWifiInfo = new KeeperApWifiInfo();
					mKeeperApWifiInfo.mWifiName = StringUtils.getStringFromByte(WifisName);
					mKeeperApWifiInfo.dwEncType = Packet.byteArrayToShort_Little(reWifiInfoBuffer, 0); // wifi加密类型
					mKeeperApWifiInfo.dwSignlLevel = Packet.byteArrayToShort_Little(reWifiInfoBuffer, 2); // 信号强度
					mWifiNameList.add(mKeeperApWifiInfo);
					LogHelper.d("  mKeeperApWifiInfo.mWifiName :" + mKeeperApWifiInfo.mWifiName);
				}
				// Listening stops once any reply longer than 16 bytes is parsed; the refresh
				// button calls startWork to resume.
				if (mKeerperAPWiFiHelper != null) {
					mKeerperAPWiFiHelper.stopListen();
				}
				// The adapter receives the same list object that nextStep later scans for the
				// selection.
				mKeerperApWifiAdapter.setData(mWifiNameList);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the helper's listening when the screen is destroyed.
		if (mKeerperAPWiFiHelper != null) {
			mKeerperAPWiFiHelper.stopListen();
		}
	}

	/**
	 * Message code checked by mHandler; msg.obj must then hold the reply as a byte array.
	 */
	private final static int GET_WIFI_SUCCESS = 1111; // 获取Wifi 命令成功

	/**
	 * Built as a field while the activity is constructed on the main thread, so this no-argument
	 * Handler dispatches there; other message codes are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case GET_WIFI_SUCCESS: // 获取Wifi 命令成功
				byte[] data = (byte[]) msg.obj;
				getWifiData(data);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fills the password box from the value stored under the selected SSID, or clears it; with no
	 * selection the lookup key is an empty SSID.
	 */
	public void showSavePwd() {
		String ssid = "";
		if (mCurSelectKeeperApWifiInfo != null) {
			ssid = mCurSelectKeeperApWifiInfo.mWifiName;
		}
		String pwd = mPreferenceUtil.getString(ssid);

		// A stored non-empty password also turns the save option on, so nextStep keeps it stored.
		if (!StringUtils.isEmpty(pwd)) {
			isSavePwd = true;
			save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password_normal);
			wifi_pwd_edit.setText(pwd);
		} else {
			isSavePwd = false;
			wifi_pwd_edit.setText("");
			save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.right2_tv:
			if (mKeerperAPWiFiHelper != null) {
				mKeerperAPWiFiHelper.startWork(); // 刷新Wi-Fi 列表
			}
			break;
		case R.id.save_wifi_pwd_ll:
			// Only the flag and icon change here; the preference itself is written in nextStep.
			isSavePwd = !isSavePwd;
			if (isSavePwd) {
				save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password_normal);
			} else {
				save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password);
			}
			break;

		case R.id.camera_reset_next:
			nextStep(); // 跳转到 配置设备Wifi界面
			break;
		case R.id.del_img:
			wifi_pwd_edit.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Checks for a selected network and a password, then launches the configure screen for request
	 * 1113.
	 */
	public void nextStep() {
		// Takes the first flagged entry; if none is flagged, the earlier
		// mCurSelectKeeperApWifiInfo stays in place.
		for (KeeperApWifiInfo mKeeperApWifiInfo : mWifiNameList) {
			if (mKeeperApWifiInfo.isSelect) {
				mCurSelectKeeperApWifiInfo = mKeeperApWifiInfo;
				break;
			}
		}
		String ssid = "";
		String pwd = wifi_pwd_edit.getText().toString().trim();
		if (mCurSelectKeeperApWifiInfo != null) {
			ssid = mCurSelectKeeperApWifiInfo.mWifiName;
		}
		// This write runs before the checks below, so with the save box off any stored password
		// for this SSID is blanked even when the step then stops on a toast.
		if (isSavePwd) {
			mPreferenceUtil.putString(ssid, pwd);
		} else {
			mPreferenceUtil.putString(ssid, "");
		}

		if (mCurSelectKeeperApWifiInfo == null) {
			ToastUtils.show(keerperApDeviceWifiListActivity.this, R.string.QingXuanZeYaoLianJieDWiFi, 0);
		} else if (pwd == null || pwd.length() == 0 || pwd.isEmpty()) {
			ToastUtils.show(keerperApDeviceWifiListActivity.this, R.string.QingShuRuMiMa, 0);
		} else {
			Intent intent = new Intent(keerperApDeviceWifiListActivity.this, FastConfigureKeeperCameraActivity.class);
			Bundle b = new Bundle();
			intent.putExtras(b);
			intent.putExtra("SSID_STR", ssid); // 重新设置 Wifi名称
			intent.putExtra("SSID_KEY_STR2", pwd); // 重新设置 Wifi密码
			intent.putExtra("INT_IP_STR", ipAddress);
			intent.putExtra("STR_IP_STR", ipstring);
			intent.putExtra("SECURITY_MODE", mCurSelectKeeperApWifiInfo.dwEncType); // 当前SSID（Wi-Fi）安全模式
																					// (选择蓝依云发送的wi-fi安全模式)
			intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242); // 设备获取wi-fi名称，密码的方式
																// 同编码蓝依云wi-fi
			startActivityForResult(intent, 1113); // 重新配置 Wifi
													// 名称，和Wifi密码
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 1114 for request 1113 is relayed: the same data goes to this screen's caller
		// and this screen closes; any other result leaves the list open for another try.
		if (resultCode == 1114 && requestCode == 1113) {
			setResult(1114, data);
			finish();
		}
	}
}
