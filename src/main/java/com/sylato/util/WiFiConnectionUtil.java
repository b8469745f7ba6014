/*
 * Drives one Wi-Fi connection attempt on Android. A caller registers the receiver, sets a
 * WiFiConnectionInterface callback and calls connectedWiFi with an SSID and password. A background
 * task then turns Wi-Fi on and scans until the target SSID is matched and its security mode mapped
 * to a WifiCipherType. It then enables either the saved configuration or a newly built one. The
 * inner receiver turns network and supplicant broadcasts into callback calls, reading the same
 * ssid, mLastTime and callback. The working flag set by registerReceiver keeps the loops alive,
 * and unregisterReceiver clears it and the target.
 */
package com.sylato.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.sylato.UbiaApplication;
import com.sylato.manager.callbackif.WiFiConnectionInterface;

import java.util.Iterator;
import java.util.List;

public class WiFiConnectionUtil {
	private static WiFiConnectionUtil mWiFiConnectionUtil = null;
	private IntentFilter filter;
	/**
	 * Wall-clock millis of the first connectedWiFi call since the last reset; the CONNECTING
	 * branch measures its timeout from here, and zero means no attempt has started.
	 */
	private long mLastTime;
	private String ssid = "";
	private String password = "";
	/**
	 * Null until getWifiSecurity matches the target SSID; the connect loop keeps scanning while it
	 * is null.
	 */
	private WifiCipherType type = null;
	private List<ScanResult> mWifiList;
	public String BSSID = "";
	private WifiManager mWifiManager;
	/**
	 * Seconds, compared against the elapsed time since mLastTime in the CONNECTING branch.
	 */
	private final int TIME_OUT_TIME = 180;
	private WiFiConnectionInterface mWiFiConnectionInterface;
	/**
	 * True between registerReceiver and unregisterReceiver; the background loops and
	 * getWifiSecurity stop once it is false.
	 */
	private boolean working = false;
	private NetworkBroadCastReceive mNetworkBroadCastReceive = new NetworkBroadCastReceive();

	public void setCallBack(WiFiConnectionInterface wiFiConnectionInterface) {
		mWiFiConnectionInterface = wiFiConnectionInterface;
	}

	public WiFiConnectionInterface getCallBack() {
		return mWiFiConnectionInterface;
	}

	/*获取实例*/
	public static WiFiConnectionUtil getInstance() {
		// The outer test skips the lock once the instance exists; the inner test stops two threads
		// that both saw null from each building one.
		if (null == mWiFiConnectionUtil) {
			synchronized (WiFiConnectionUtil.class) {
				if (null == mWiFiConnectionUtil) {
					mWiFiConnectionUtil = new WiFiConnectionUtil();
				}
				return mWiFiConnectionUtil;
			}
		}

		return mWiFiConnectionUtil;
	}

	private WiFiConnectionUtil() {
		// Uses the application context, so the singleton does not hold on to an Activity.
		mWifiManager = (WifiManager)UbiaApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		
	}

	/*注册广播*/
	public void registerReceiver(Context context) {
		filter = new IntentFilter();
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");

		
		context.registerReceiver(mNetworkBroadCastReceive, filter);
		// The connect task needs this flag; without a registered receiver its scan loop returns on
		// the first pass.
		working = true;
	}

	/*注销广播*/
	public void unregisterReceiver(Context context) {
		// The guard keeps an unregister without a prior register from reaching
		// Context.unregisterReceiver, which throws for an unknown receiver.
		if (working) {
			context.unregisterReceiver(mNetworkBroadCastReceive);
		}
		working = false;
		// Clearing type makes the next connectedWiFi scan again instead of reusing the old cipher
		// type.
		reset();
	}
	
	public void reset() {

		ssid = "";
		password = "";
		mLastTime = 0;
		type = null;
	}
	
	public Boolean isWifiEnabled() {
		return mWifiManager.isWifiEnabled();
	}

	public boolean openWifi() {
		boolean bRet = true;
		if (!mWifiManager.isWifiEnabled()) {
			// setWifiEnabled only starts the switch-on, which is why the connect task still waits
			// out the ENABLING state.
			bRet = mWifiManager.setWifiEnabled(true);
		}
		return bRet;
	}

	public void startScan() {
		// The scan is only requested; getScanResults returns what the system already holds, so new
		// results appear on a later call, hence the once-a-second loop.
		mWifiManager.startScan();
		// 得到扫描结果
		mWifiList = mWifiManager.getScanResults();
		WifiAdmin.cacheScanResults(mWifiList);
		getWifiSecurity();

	}

	/**
	 * @Description 获取所有的wifi，并获取wifi中的加密方式
	 **/
	public void getWifiSecurity() {
		// A null or empty list does nothing; no match leaves type as it was.
		if (mWifiList != null && mWifiList.size() > 0) {
			for (int i = 0; i < mWifiList.size(); i++) {
				if (!working)
					break;

				ScanResult result = mWifiList.get(i);

				if(ssid.equals(getSSID(result.SSID) ))
				{
					int mSecMode = ENC_TYPE.getSecurity(result);
					BSSID = result.BSSID;
					LogHelper.d("getWifiSecurity  SECURITY_MODE:"+mSecMode + "   BSSID:"+BSSID);
					// security mode as reported by ENC_TYPE
					switch (mSecMode) {
			        case 2:
			        	type = WifiCipherType.WIFICIPHER_WEP;
			            break;
			        case 4:
			        	type = WifiCipherType.WIFICIPHER_WPA;
			            break;
			        case 0:
			        default:
			        	type = WifiCipherType.WIFICIPHER_NOPASS;
			            break;
			        
			        }
					// Returning at the first match means a later result with the same SSID never
					// changes type or BSSID.
					return;
				}
			}

		}

	}

	/**
	 * 关闭wifi
	 * **/
	public void closeWifi() {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	/**
	 * Check whether this is a valid wep hex key
	 * 
	 * @param key
	 *            key to check
	 * 
	 * @return true if hex format is valid
	 */
	private static boolean isHexWepKey(String key) {
		final int len = key.length();
		// A 12-character hex string fails this length test and is later quoted as text.
		if ((len != 10) && (len != 26) && (len != 58)) {
			return false;
		}
		return isHex(key);
	}

	/**
	 * 判断密码是否是hex格式
	 * @param key
	 * @return
	 */
	private static boolean isHex(String key) {
		boolean valids = true;

		for (int i = key.length() - 1; i >= 0; i--) {
			final char c = key.charAt(i);
			if (!(c >= '0' && c <= '9' || c >= 'A' && c <= 'F' || c >= 'a'  && c <= 'f')) {
				valids = false;
				break;
			}
		}
		return valids;
	}
	


	/**
	 * @Description WIFI create MUST HERE
	 * @param SSID
	 * @param Password
	 * @param Type
	 * @return tempConfig
	 **/
	private WifiConfiguration createWifiInfo(String SSID, String Password, WifiCipherType Type) {
		// Every allowed-set starts cleared, so only the bits set for the chosen type apply;
		// priority and hiddenSSID are set for every type.
		WifiConfiguration tempConfig = new WifiConfiguration();
		tempConfig.allowedAuthAlgorithms.clear();
		tempConfig.allowedGroupCiphers.clear();
		tempConfig.allowedKeyManagement.clear();
		tempConfig.allowedPairwiseCiphers.clear();
		tempConfig.allowedProtocols.clear();

		// The system expects a text SSID wrapped in double quotes, e.g. Home becomes "Home".
		tempConfig.SSID = "\"" + SSID + "\"";
		tempConfig.priority = 1000;
		tempConfig.hiddenSSID = true;
		// nopass
		if (Type == WifiCipherType.WIFICIPHER_NOPASS) {
			tempConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			Log.i("nm", "WIFICIPHER_NOPASS==============");
		}
		// wep
		if (Type == WifiCipherType.WIFICIPHER_WEP) {
			if (!TextUtils.isEmpty(Password)) {
				// A valid hex key is stored raw; others are quoted as ASCII, e.g. 1234567890 stays
				// raw, secret123 becomes "secret123".
				if (isHexWepKey(Password)) {
					tempConfig.wepKeys[0] = Password;
				} else {
					tempConfig.wepKeys[0] = "\"" + Password + "\"";
				}
			}
			tempConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			tempConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			tempConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			tempConfig.wepTxKeyIndex = 0;
		}
		// wpa
		if (Type == WifiCipherType.WIFICIPHER_WPA) {
		
			// The password is always quoted as a text passphrase; no hex check is made here.
			tempConfig.preSharedKey = "\"" + Password + "\"";
			tempConfig.hiddenSSID = true;
			tempConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			tempConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			tempConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			tempConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

			tempConfig.allowedGroupCiphers.set(3);
			tempConfig.allowedPairwiseCiphers.set(2);
			tempConfig.status = WifiConfiguration.Status.ENABLED;
		}

		return tempConfig;
	}
	

	/**
	 * @Description IS HERE HAVE A WIFI INFO
	 * @param SSID
	 * @return tempConfig
	 **/
	private WifiConfiguration IsExsits(String SSID) {
		List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
		if(existingConfigs != null)
		{
			for (WifiConfiguration existingConfig : existingConfigs) {
				// Compares against the quoted form the system stores and returns the first saved
				// entry; null when there is no match or no list.
				if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
					return existingConfig;
				}
			}

		}
		
		return null;

	}
	
	/**
	 * 删除\"字符
	 * ***/
	public static String getSSID(String s){
		// Null becomes the text NULL so callers can still call equals; otherwise all double quotes
		// are removed, e.g. "Home" becomes Home.
		if(s == null){
			return "NULL";
		}else{
			return s.replace("\"", "");
		}
	}
	public void connectedWiFi(final String ssid,final String password) {
		this.ssid = ssid;
		// An empty password keeps the previous one until reset clears it.
		if (!StringUtils.isEmpty(password)) {
			
			this.password = password;
		}
		ThreadUtil.INST.excute(new Runnable() {
			public void run() {
				// Locking on the singleton makes a second call wait until the running attempt
				// ends.
				synchronized (mWiFiConnectionUtil) {
					int num = 0;
					openWifi();
					// WIFI_STATE_ENABLING 表示wifi正在开启
					while (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
						try {
							if (working) {
								Thread.sleep(100);
							}else
							{
								return;
							}
						} catch (InterruptedException ie) {
						}
					}

					// Scanning repeats until the target SSID has been matched and a cipher type
					// set. After six one-second attempts (num 0..5) the SSID is reported as not
					// found. Once the receiver is unregistered the loop gives up silently.
					while (type == null || mWifiList == null || mWifiList.size() < 1) {
						if (!working) {
							return;
						}
						if (num > 5) {
							if (mWiFiConnectionInterface != null)
								mWiFiConnectionInterface.isNotExsitSSid();
							return;
						}
						startScan();
						SystemClock.sleep(1000);
						num++;
						LogHelper.d(" >>>>>扫码网络>>>>>>>>>>>>>>>ssid:" + ssid + "     type:" + type+"   scanCount:"+num);
					}

					String psw = password;
					if (type == WifiCipherType.WIFICIPHER_NOPASS) {
						psw = "";
					}
					// A saved entry is reused as it is, so the password given now does not replace
					// the stored one.
					WifiConfiguration tempConfig = IsExsits(ssid);
					if (tempConfig == null) {
						Log.i("WIFI_LIST", ">>>>>扫码网络>>>  4 connect, tempConfig = null");
						tempConfig = createWifiInfo(ssid, psw, type);
						if (tempConfig == null) {
							if (mWiFiConnectionInterface != null)
								mWiFiConnectionInterface.failCreateWifiInfo();
							return;
						}

						addNetWork(tempConfig, UbiaApplication.getInstance().getApplicationContext());
					} else {
						addNetWork(tempConfig, UbiaApplication.getInstance().getApplicationContext());
					}
					LogHelper.d(" >>>>>扫码网络>>>>>>>>>>>>>>>ssid:" + ssid + "     type:" + type);
				}
			}
		});
		// Only the first call after reset starts the timeout clock, so repeated calls do not
		// extend it.
		if (0 == mLastTime) {
			mLastTime = System.currentTimeMillis();
		}
	}

	/**
	 * @Description disconnectedWiFi
	 **/
	public void disconnectedWiFi() {
		if (mWifiManager == null) {
			return;
		}
		openWifi();
		mWifiManager.disconnect();
		LogHelper.e("main", "disconnectedWiFi");
	}

	/**
	 * @Description addNetWork to the smartPhone
	 * @param wcg
	 * @param context
	 **/
	public boolean addNetWork(WifiConfiguration wcg, Context context) {
		int wcgId = wcg.networkId;
		boolean netMe = false;
		// A networkId of zero or above means the system already knows this entry, so it is enabled
		// directly. A freshly created config has no id yet and must be added first.
		if (wcgId >= 0) {
			netMe = mWifiManager.enableNetwork(wcgId, true);
			mWifiManager.updateNetwork(wcg);
		} else {
			// addNetwork returning -1 is treated as a failure here, and nothing is enabled.
			int networkId = mWifiManager.addNetwork(wcg);
			if (networkId >= 0) {
				mWifiManager.saveConfiguration();
				// Passing true asks the system to disable other networks so it joins this one.
				netMe = mWifiManager.enableNetwork(networkId, true);
			} else {
				netMe = false;
			}
		}
		return netMe;

	}

	/**
	 * @Description Get IP Address String
	 * @param param
	 * @return result
	 **/
	public static String getIPString(int param) {
		String result = "";
		// Reads the int low byte first, so ip4 becomes the first octet; only three octets come
		// from the value and the last is fixed at 1, e.g. 0x6400A8C0 gives 192.168.0.1.
		int ip1 = param >> 24 & 0xff;
		int ip2 = param >> 16 & 0xff;
		int ip3 = param >> 8 & 0xff;
		int ip4 = param & 0xff;

		result += ip4 & 255;
		result += '.';
		result += ip3 & 255;
		result += '.';
		result += ip2 & 255;
		result += '.' + "1";

		return result;
	}

	

	public enum WifiCipherType {
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
	}

	public class NetworkBroadCastReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// This literal is the value of WifiManager.NETWORK_STATE_CHANGED_ACTION, whose
			// broadcasts carry the NetworkInfo read below.
			if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) { 
				Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				WifiInfo wifiInfo = (WifiInfo) intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
				String bssidString = intent.getStringExtra(WifiManager.EXTRA_BSSID);
				if (parcelable != null) {
					NetworkInfo networkInfo = (NetworkInfo) parcelable;
					NetworkInfo.State state = networkInfo.getState();
					networkInfo.getDetailedState();
					LogHelper.d("mWiFiConnectionInterface  >>>>>>>>>>>>>>state:" + state);
					// disconnectedWiFi fires for every disconnect, whatever network it concerns;
					// only the check below is limited to the target.
					if (state == NetworkInfo.State.DISCONNECTED) {
						if (mWiFiConnectionInterface != null) {
							LogHelper.d("mWiFiConnectionInterface disconnectedWiFi>>>>>>>>>>>>>>" + bssidString);
							mWiFiConnectionInterface.disconnectedWiFi();
						}
						// A disconnect broadcast names its network in the NetworkInfo's extra info.
						if(ssid.equals(getSSID(networkInfo.getExtraInfo())))
						{
							List<WifiConfiguration> exist = mWifiManager.getConfiguredNetworks();
							boolean isSave = false;
							for (Iterator<WifiConfiguration> iterator = exist.iterator(); iterator.hasNext();) {
								WifiConfiguration temp = iterator.next();
								// Saved SSIDs are quoted while ssid is not.
								if (getSSID(temp.SSID).equals(ssid)) {
									isSave = true;
									break;
								}
							}
							// If no saved entry for the target remains after its disconnect, the
							// caller is told the SSID does not exist.
							if(!isSave)
							{
								if (mWiFiConnectionInterface != null) {
									LogHelper.d("mWiFiConnectionInterface isNotExsitSSid>>>>>>>>>>>>>>");
									mWiFiConnectionInterface.isNotExsitSSid();
								}
							}
						}
					} else if (state == NetworkInfo.State.CONNECTING) {
						LogHelper.d("mWiFiConnectionInterface CONNECTING>>>>>>>>>>>>>>" + bssidString);
						// Elapsed seconds since mLastTime, e.g. a start 181000 ms ago gives 181.0,
						// which reaches the limit; each later CONNECTING broadcast reports the
						// timeout again.
						if ((System.currentTimeMillis() - mLastTime) / 1000.0 >= TIME_OUT_TIME) {
							if (mWiFiConnectionInterface != null) {
								LogHelper.d("mWiFiConnectionInterface connectTimeOut>>>>>>>>>>>>>>" + bssidString);
								mWiFiConnectionInterface.connectTimeOut();
							}
						}
					} else if (state == NetworkInfo.State.CONNECTED) {
						String bssid;
						if (null != wifiInfo) {
							// bssid is filled from getSSID, so it holds the quoted network name,
							// unquoted before the comparison below.
							bssid = wifiInfo.getSSID();
						} else {
							// Without a WifiInfo extra the current connection is read from
							// WifiManager, switching Wi-Fi on first if it is off.
							if(!mWifiManager.isWifiEnabled()){
								mWifiManager.setWifiEnabled(true);
							}
							wifiInfo = mWifiManager.getConnectionInfo();
							bssid = wifiInfo.getSSID();

						}


						// Any other network being connected counts as a failure for the target,
						// e.g. the phone rejoining a previous network.
						if(ssid.equals(getSSID(bssid))){
							
							String ip = WiFiConnectionUtil.getIPString(wifiInfo.getIpAddress());
							if (mWiFiConnectionInterface != null) {
								LogHelper.d("mWiFiConnectionInterface conntedSuccess>>>>>>>>>>>>>>" + bssid);
								mWiFiConnectionInterface.conntedSuccess(ssid,ip);
							}
						}
						else
						{
							if (mWiFiConnectionInterface != null) {
								LogHelper.d("mWiFiConnectionInterface connectFail>>>>>>>>>>>>>>" + bssid);
								mWiFiConnectionInterface.connectFail();
							}
						}
					}
				}
			}
			
			if(intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION))
			{
				// A broadcast with no error extra gets the fallback value, which differs from
				// ERROR_AUTHENTICATING, so only a real authentication error reaches passwordError.
				int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 123);
				if(error == WifiManager.ERROR_AUTHENTICATING)	   
				{
					if (mWiFiConnectionInterface != null) {
						LogHelper.d("mWiFiConnectionInterface passwordError>>>>>>>>>>>>>>" );
						mWiFiConnectionInterface.passwordError();
					}
				}
			}
		}
	}
}
