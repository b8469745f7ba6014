/*
 * Passes the traffic-overload flag from callers of isOverweight on the singleton to the one
 * listener set with setmCallback. When no listener is registered, the flag is silently dropped.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.NetWorkTrafficInterface;

public class NetworkTraffic_Manager implements NetWorkTrafficInterface {
    private NetworkTraffic_Manager() {
    }

    private static NetworkTraffic_Manager mNetworkTraffic_Manager;

    public static NetworkTraffic_Manager getInstance() {
        if (mNetworkTraffic_Manager == null) {
            synchronized (NetworkTraffic_Manager.class) {
                if (mNetworkTraffic_Manager == null) {
                    mNetworkTraffic_Manager = new NetworkTraffic_Manager();
                }
            }
        }
        return mNetworkTraffic_Manager;
    }

    /**
     * Only one listener is kept: a later setmCallback overwrites the earlier one, and getmCallback
     * returns null until one is set.
     */
    private static NetWorkTrafficInterface mCallback;

    public void setmCallback(NetWorkTrafficInterface mCallback) {
        this.mCallback = mCallback;
    }

    public NetWorkTrafficInterface getmCallback() {
        if (mCallback != null) {
            return mCallback;
        }
        return null;
    }

    @Override
    public void isOverweight(boolean isOverLoad) {
        if (mCallback != null) {
            mCallback.isOverweight(isOverLoad);
        }
    }
}
