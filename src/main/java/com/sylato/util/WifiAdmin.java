/*
 * Wraps the system WifiManager to switch Wi-Fi, scan, read the current SSID and feed scan results
 * into the shared Wi-Fi list cache. startScan keeps the results in mWifiList, which getWifiList
 * returns; the list is null until the first scan.
 */
package com.sylato.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.l.wifiap.WifiApCache;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.List;

public class WifiAdmin {

    private static final String UNKNOWN_SSID = "<unknown ssid>";
    private static final int REQUEST_LOCATION_FOR_SCAN = 0x5C4;

    private WifiManager mWifiManager;
    private List<ScanResult> mWifiList;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            // From Android 10, apps targeting API 29 or higher cannot toggle Wi-Fi this way. The
            // call then returns false and nothing changes.
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void closeWifi() {
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    public void startScan() {
        // startScan only starts a scan. getScanResults right after it returns what the last
        // finished scan found, so the list may not reflect this scan yet.
        mWifiManager.startScan();
        mWifiList = mWifiManager.getScanResults();
        cacheScanResults(mWifiList);
    }

    /** Hands scan results to the Wi-Fi list cache one by one; the last one tells its listener. */
    public static void cacheScanResults(List<ScanResult> results) {
        for (int i = 0; results != null && i < results.size(); i++) {
            ScanResult result = results.get(i);
            // The SSID bytes use the default charset. calculateSignalLevel maps the dBm level onto
            // 0 to 99, which fits in a byte.
            WifiApCache.getInstance().updateApList(new AVIOCTRLDEFs.SWifiAp(result.SSID.getBytes(), (byte) 0,
                    (byte) ENC_TYPE.getSecurity(result), (byte) WifiManager.calculateSignalLevel(result.level, 100), (byte) 0),
                    1, i, i == results.size() - 1);
        }
    }

    /**
     * From Android 6 on, scan results are only handed to an app holding the location permission,
     * so it is asked for first when the context is an activity.
     */
    public void startScan(Context context) {
        if (Build.VERSION.SDK_INT >= 23 && context instanceof Activity
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The grant arrives later through the activity's permission callback with this request
            // code. The scan below still runs at once, so results show up only on a scan after the
            // grant.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_FOR_SCAN);
        }
        startScan();
    }

    public List<ScanResult> getWifiList() {
        return mWifiList;
    }

    /**
     * The SSID of the network the phone is on, without the quotes WifiInfo puts around it; "" when
     * it is on none.
     */
    public String getSSID() {
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null) {
            return "";
        }
        String ssid = wifiInfo.getSSID();
        // This placeholder, reported when there is no connection or no location permission, is
        // treated as no network.
        if (UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // An SSID wrapped in double quotes loses them. One reported without quotes, such as a name
        // shown in hex, is returned as it is.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
