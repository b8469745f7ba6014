/*
 * Listener for a device's push name keyed by uid, relayed by LoginDevicePushNameCallback.
 */
package com.sylato.manager.callbackif;

public interface LoginDevicePushNameInterface {
    void getLoginDevicePushNameCallback(String uid, String deviceName);
}
