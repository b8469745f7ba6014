/*
 * Listener that receives a boolean outcome for a night white-light setting.
 */
package com.sylato.manager.callbackif;

public interface NightWhiteLightInterface {
    //设置成功与否
    void getNightWhiteLightStatus(boolean isSuccess);
}
