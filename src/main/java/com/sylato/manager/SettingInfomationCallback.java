/*
 * Relays a device's settings snapshot and the outcomes of doorbell configuration writes to one
 * registered SettingInfomationInterface listener. Callers invoke the singleton, which implements
 * the interface and forwards each call's arguments unchanged. When no listener has been registered
 * with setCallback, results are discarded.
 */
package com.sylato.manager;

import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.SettingInfomationInterface;

public class SettingInfomationCallback implements SettingInfomationInterface {
    private SettingInfomationCallback() {
    }

    private static SettingInfomationCallback mSettingInfomationCallback;

    public static SettingInfomationCallback getInstance() {
        if (mSettingInfomationCallback == null) {
            synchronized (SettingInfomationCallback.class) {
                if (mSettingInfomationCallback == null) {
                    mSettingInfomationCallback = new SettingInfomationCallback();
                }
            }
        }
        return mSettingInfomationCallback;
    }

    /**
     * Static field written through setCallback. A second registration displaces the first, and
     * getCallback returns null until one exists.
     */
    private static SettingInfomationInterface mSettingInfomationInterface;

    public void setCallback(SettingInfomationInterface inf) {
        this.mSettingInfomationInterface = inf;
    }

    public SettingInfomationInterface getCallback() {
        if (mSettingInfomationInterface != null) {
            return mSettingInfomationInterface;
        }
        return null;
    }

    /**
     * Hands over the DeviceInfo reference itself, so a listener that modifies it changes the same
     * object the producer holds.
     */
    @Override
    public void getSettingInfomationCallback(DeviceInfo deviceInfo) {
        if (mSettingInfomationInterface != null) {
            mSettingInfomationInterface.getSettingInfomationCallback(deviceInfo);
        }
    }

    /**
     * The uid tells the listener which device's setting changed; the other setters here carry no
     * uid.
     */
    @Override
    public void setLPCDisable(String uid, boolean status) {
        if (mSettingInfomationInterface != null) {
            mSettingInfomationInterface.setLPCDisable(uid, status);
        }
    }

    @Override
    public void setDoorbellWorkMode(boolean isSexceed) {
        if (mSettingInfomationInterface != null) {
            mSettingInfomationInterface.setDoorbellWorkMode(isSexceed);
        }
    }

    @Override
    public void setDoorbellDelayCloseTime(boolean isSexceed) {
        if (mSettingInfomationInterface != null) {
            mSettingInfomationInterface.setDoorbellDelayCloseTime(isSexceed);
        }
    }

    @Override
    public void setDoorBellPirSensitive(int sensitive, int pirtime) {
        if (mSettingInfomationInterface != null) {
            mSettingInfomationInterface.setDoorBellPirSensitive(sensitive, pirtime);
        }
    }

    /**
     * Forwards two ints named sensitive and pirtime, exactly as setDoorBellPirSensitive does. This
     * class gives them no other meaning.
     */
    @Override
    public void setDoorBellBattery(int sensitive, int pirtime) {
        if (mSettingInfomationInterface != null) {
            mSettingInfomationInterface.setDoorBellBattery(sensitive, pirtime);
        }
    }
}
