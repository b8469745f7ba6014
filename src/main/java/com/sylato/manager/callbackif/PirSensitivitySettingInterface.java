/*
 * Listener that receives a boolean outcome for a PIR sensitivity setting.
 */
package com.sylato.manager.callbackif;

public interface PirSensitivitySettingInterface {
    //成功与否
    void getPIRSensitivityStatus(boolean isSuccess);
}
