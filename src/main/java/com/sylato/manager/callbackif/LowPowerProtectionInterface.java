/*
 * Listener that receives a boolean outcome for a low-power protection setting.
 */
package com.sylato.manager.callbackif;

public interface LowPowerProtectionInterface {
    //设置成功与否
    void getProtectionStatus(boolean isSuccess);
}
