// Stands in for the device SDK's native Wi-Fi net-config calls (libUBIC): it keeps what the app asked to send, for a run or a test to read.
package com.sylato.IOTC;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class WiFiDirectConfig {
    /** The Wi-Fi name and key of the running net-config, null while none runs. */
    public static volatile String configSsid;
    public static volatile String configKey;
    public static volatile IRegisterUBIAListener listener;

    public static int StartnetConfig(String uid, String ssid, String key, int timeoutMs) {
        configSsid = ssid;
        configKey = key;
        return 0;
    }

    public static int StopConfig() {
        configSsid = null;
        configKey = null;
        return 0;
    }

    /**
     * The phone's IPv4 address that the config packets leave from, packed the way Android packs
     * addresses (first byte lowest); 0 when the phone has none.
     */
    public static int GetSocketSrcIPAddr() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isLoopback() || !networkInterface.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        byte[] b = address.getAddress();
                        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void registerUBICListener(IRegisterUBIAListener ubicListener) {
        listener = ubicListener;
    }
}
