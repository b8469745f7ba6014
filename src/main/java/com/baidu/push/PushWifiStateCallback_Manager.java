/*
 * Forwards Wi-Fi state reports, a data string and a return code, to one registered listener.
 * Producers call PushWifiStatecallback on the getInstance() instance, and consumers register
 * through setmCallback. Reports arriving while no listener is set are dropped.
 */
package com.baidu.push;

public class PushWifiStateCallback_Manager implements PushWifiStatebackInterface {
    private PushWifiStateCallback_Manager() {
    }

    private static PushWifiStateCallback_Manager mPushWifiStateCallback_Manager;

    public static PushWifiStateCallback_Manager getInstance() {
        if (mPushWifiStateCallback_Manager == null) {
            // The lock and second null check keep two racing first callers from creating two
            // instances.
            synchronized (PushWifiStateCallback_Manager.class) {
                if (mPushWifiStateCallback_Manager == null) {
                    mPushWifiStateCallback_Manager = new PushWifiStateCallback_Manager();
                }
            }
        }
        return mPushWifiStateCallback_Manager;
    }

    /**
     * Static, so every caller shares one listener and setting a new one replaces the old.
     */
    private static PushWifiStatebackInterface mCallback;

    public void setmCallback(PushWifiStatebackInterface mCallback) {
        this.mCallback = mCallback;
    }

    public PushWifiStatebackInterface getmCallback() {
        if (mCallback != null) {
            return mCallback;
        }
        return null;
    }

    @Override
    public void PushWifiStatecallback(String data, int retCode) {
        if (mCallback != null) {
            mCallback.PushWifiStatecallback(data, retCode);
        }
    }
}
