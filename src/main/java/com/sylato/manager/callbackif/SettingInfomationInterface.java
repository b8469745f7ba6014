/*
 * Listener for a device's settings snapshot and the outcomes of settings writes, relayed unchanged
 * by SettingInfomationCallback.
 */
package com.sylato.manager.callbackif;

import com.sylato.bean.DeviceInfo;

public interface SettingInfomationInterface {
    void getSettingInfomationCallback(DeviceInfo deviceInfo);
    void setLPCDisable(String uid, boolean status);
    void setDoorbellWorkMode(boolean isSexceed);
    void setDoorbellDelayCloseTime(boolean isSexceed);
    /**
     * No range for sensitive or pirtime is fixed here.
     */
    void setDoorBellPirSensitive(int sensitive, int pirtime);
    void setDoorBellBattery(int sensitive, int pirtime);
}
