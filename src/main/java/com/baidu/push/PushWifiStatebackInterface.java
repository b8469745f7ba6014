/*
 * Receiver of a Wi-Fi state report: a data string and a return code.
 */
package com.baidu.push;

public interface PushWifiStatebackInterface {
    void PushWifiStatecallback(String data, int retCode);
}
