/*
 * Static network helpers: connectivity checks through ConnectivityManager, airplane-mode and Wi-Fi
 * reads, mapping RSSI to drawable icons, a device reachability probe over the IOTC session calls,
 * and an internet check that answers through a callback from a worker thread. Nothing is kept
 * between calls.
 */
package com.sylato.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.sap.SAPHD.R;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.UbiaApplication;
import com.sylato.manager.callbackif.CheckNetInterface;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NetworkUtil {
    private final static String TAG = "NetworkUtil";

    /**
     * False when getActiveNetworkInfo returns null, meaning no active network, or when that
     * network is not connected.
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * A missing setting defaults to 0 and counts as off.
     */
    public static boolean isAirModeOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * calculateSignalLevel with 4 levels returns 0 to 3; levels 1–3 pick the icon with the same
     * number, and level 0 keeps the default signal04 drawable.
     */
    public static int getWifiLevelRes(int rssi) {
        int resId = R.drawable.guide_connect_step03_wifi_signal04;
        // 计算信号强度,0,1,2,3 4个等级
        int level = WifiManager.calculateSignalLevel(rssi, 4);
        LogHelper.v("", "getWifiLevelRes:" + rssi + "    level:" + level);

        switch (level) {
            case 1:
                resId = R.drawable.guide_connect_step03_wifi_signal01;

                break;
            case 2:
                resId = R.drawable.guide_connect_step03_wifi_signal02;

                break;
            case 3:
                resId = R.drawable.guide_connect_step03_wifi_signal03;

                break;

        }
        return resId;
    }

    /**
     * Reads bytes as a C-style string up to the first zero byte or the end, so an empty array or a
     * leading zero gives an empty string. Bytes are widened with their sign, so only values below
     * 0x80 map to the matching character.
     */
    public static String getString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0x00)
                break;
            sb.append((char) data[i]);
        }
        return sb.toString();
    }

    /**
     * 查询设备是否在网
     */
    public static boolean scanLocalAreaNetwork(String uid) {
        Boolean res;
        int SID = IOTCAPIs.UBIC_Get_SessionID();
        int ret = IOTCAPIs.UBIC_Connect_ByUID_Parallel(uid, SID);
        if ((ret >= 0) || (ret == -49)) {
            IOTCAPIs.UBIC_Session_Close(SID);
            LogHelper.d("设备网络查询  在网");
            res = true;

        } else {
            LogHelper.d("设备网络查询  不在网");
            IOTCAPIs.UBIC_Session_Close(SID);
            res = false;
            // 不在网
        }

        return res;

    }

    /**
     * Switches Wi-Fi on when it is off, then reads the connection at once; enabling is
     * asynchronous, so the SSID read right after may not name a network. The platform wraps a
     * decodable SSID in double quotes.
     */
    public static String getCurrentSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }


        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
    }

    /**
     * Same 0–3 scale as getWifiLevelRes but numbered the other way: level 3 gives door_wifi_01,
     * and level 0, like the default, gives door_wifi_04.
     */
    public static int getCurWifiLevel(int rssi) {
        int signalLevelRes = R.drawable.door_wifi_04;

        int level = WifiManager.calculateSignalLevel(rssi, 4);

        switch (level) {
            case 3:
                signalLevelRes = R.drawable.door_wifi_01;
                break;
            case 2:
                signalLevelRes = R.drawable.door_wifi_02;
                break;
            case 1:
                signalLevelRes = R.drawable.door_wifi_03;
                break;
            case 0:
                signalLevelRes = R.drawable.door_wifi_04;
                break;

        }
        return signalLevelRes;
    }

    /**
     * Same test as checkNetwork, but through the application instance, so no context argument is
     * needed.
     */
    public static boolean netWorkIsValid() {
        ConnectivityManager manager = (ConnectivityManager) UbiaApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Reports once per call from a new thread, so the callback does not run on the caller's
     * thread. It passes true when the connection's input stream opens and false on any exception,
     * and a null callback simply skips the report.
     */
    public static void checkNet(final CheckNetInterface mcheckNetInterface) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection urlc = (HttpURLConnection) (new URL("https://www.netcheck.example/").openConnection());
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
                    StringBuffer sb = new StringBuffer();
                    if (mcheckNetInterface != null) {
                        mcheckNetInterface.checkNetcallback(true);
                    }
                    LogHelper.d("NetCheck", "pingNet 1" + "sb:" + sb.toString());
                } catch (Exception e) {
                    LogHelper.d("NetCheck", "pingNet 2" + "sb:" + e.getMessage());
                    if (mcheckNetInterface != null) {
                        mcheckNetInterface.checkNetcallback(false);
                    }
                }


            }
        }).start();
    }
}
