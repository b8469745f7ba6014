/*
 * Blocks its thread for the pause, then chooses the NVR or camera manager by the device's
 * isNvrHost flag and restarts that device's session there.
 */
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
        // The long multiply keeps large second counts from overflowing int.
        SystemClock.sleep(seconds * 1000L);
        PPPPSessionManagement manager = bean.isNvrHost ? CPPPPChannelManagement.getInstance()
                : CPPPPIPCChannelManagement.getInstance();
        // Stopped first, so StartPPPP opens a fresh session; the server string is empty.
        manager.StopPPPP(bean.UID);
        manager.StartPPPP(bean.nickName, bean.UID, bean.viewAccount, bean.viewPassword, "");
    }
}
