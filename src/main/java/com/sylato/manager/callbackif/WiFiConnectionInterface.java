/*
 * Listener for a WiFi connection attempt, with one method per outcome. Only the success method
 * carries the SSID and password that were used.
 */
package com.sylato.manager.callbackif;

public interface WiFiConnectionInterface {
    //连接WiFi失败
    void connectFail();
    //连接超时
    void connectTimeOut();
    //success
    void conntedSuccess(String SSID,String password);
    //fail to create wifi configruation
    void failCreateWifiInfo();
    //wifi is not exsit.
    void isNotExsitSSid();
    //password is error
    void passwordError();
    //断开WIFI
    void disconnectedWiFi();
}
