package com.tutk.IOTC;

import android.os.SystemClock;

import com.sylato.bean.DeviceInfo;

/**
 * Restarts the P2P session for one device after a pause of the given seconds.
 */
public class StartPPPPThreadOneSleep implements Runnable
{
    DeviceInfo bean;
    int seconds;

    public StartPPPPThreadOneSleep(DeviceInfo bean)
    {
        this(bean, 1);
    }

    public StartPPPPThreadOneSleep(DeviceInfo bean, int seconds)
    {
        this.bean = bean;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        SystemClock.sleep(seconds * 1000L);
        if (bean.isNvrHost) {
            CPPPPChannelManagement.getInstance().StopPPPP(bean.UID);
        } else {
            CPPPPIPCChannelManagement.getInstance().StopPPPP(bean.UID);
        }
        if (bean.isNvrHost) {
            CPPPPChannelManagement.getInstance().StartPPPP(bean.nickName, bean.UID, bean.viewAccount, bean.viewPassword, "");
        } else {
            CPPPPIPCChannelManagement.getInstance().StartPPPP(bean.nickName, bean.UID, bean.viewAccount, bean.viewPassword, "");
        }
    }
}
