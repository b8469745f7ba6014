package com.sylato;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.sylato.util.WiFiConnectionUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays Android's Wi-Fi layer for the set-up screens: networks in range, the join, the gateway. */
public final class PhoneWifi {
    private PhoneWifi() {
    }

    public static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** WiFiConnectionUtil is a singleton holding the WifiManager of the Application it first saw. */
    public static void forgetConnectionUtil() throws Exception {
        Field field = WiFiConnectionUtil.class.getDeclaredField("mWiFiConnectionUtil");
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void inRange(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            results.add(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", 2437, -50));
        }
        shadowOf(wifiManager()).setScanResults(results);
    }

    /** The device is the gateway of its hotspot; here it listens on loopback. */
    public static void gatewayIsLoopback() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 127 | 1 << 24;
        dhcp.ipAddress = 127 | 1 << 24;
        shadowOf(wifiManager()).setDhcpInfo(dhcp);
    }

    /** Waits (bounded) until the app has asked Android to join ssid with a network configuration. */
    public static WifiConfiguration awaitJoinRequest(String ssid) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            List<WifiConfiguration> configured = wifiManager().getConfiguredNetworks();
            for (WifiConfiguration config : configured) {
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    /** Android's broadcast when the phone has joined ssid. */
    public static void joined(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(java.net.InetAddress.getLoopbackAddress());
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true,
                NetworkInfo.State.CONNECTED);
        Intent intent = new Intent("android.net.wifi.STATE_CHANGE");
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, network);
        intent.putExtra(WifiManager.EXTRA_WIFI_INFO, info);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android's broadcast when the phone has lost ssid: a disconnect names its network in the extra info. */
    public static void lost(String ssid) {
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true,
                NetworkInfo.State.DISCONNECTED);
        shadowOf(network).setExtraInfo("\"" + ssid + "\"");
        Intent intent = new Intent("android.net.wifi.STATE_CHANGE");
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, network);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds or about timeoutMs of real time has passed. */
    public static boolean idleUntil(java.util.function.BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }
}
