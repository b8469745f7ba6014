/*
 * Relays a device's push name (uid plus device name) from callers of
 * getLoginDevicePushNameCallback to a single registered listener. The singleton implements the
 * listener interface itself, so producers can call it without knowing whether a screen is
 * listening. An event that arrives while no listener is registered is dropped.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.LoginDevicePushNameInterface;

public class LoginDevicePushNameCallback implements LoginDevicePushNameInterface {
    private LoginDevicePushNameCallback() {
    }

    private static LoginDevicePushNameCallback mLoginDevicePushNameCallback;

    public static LoginDevicePushNameCallback getInstance() {
        if (mLoginDevicePushNameCallback == null) {
            synchronized (LoginDevicePushNameCallback.class) {
                if (mLoginDevicePushNameCallback == null) {
                    mLoginDevicePushNameCallback = new LoginDevicePushNameCallback();
                }
            }
        }
        return mLoginDevicePushNameCallback;
    }

    private static LoginDevicePushNameInterface mLoginDevicePushNameInterface;

    public void setCallback(LoginDevicePushNameInterface inf) {
        this.mLoginDevicePushNameInterface = inf;
    }

    public LoginDevicePushNameInterface getCallback() {
        if (mLoginDevicePushNameInterface != null) {
            return mLoginDevicePushNameInterface;
        }
        return null;
    }

    /**
     * Forwards only when a listener is set. With none, the uid and name are discarded, not queued.
     */
    @Override
    public void getLoginDevicePushNameCallback(String uid, String deviceName) {
        if (mLoginDevicePushNameInterface != null) {
            mLoginDevicePushNameInterface.getLoginDevicePushNameCallback(uid, deviceName);
        }
    }
}
