/*
 * Listener that receives a boolean outcome for a human detection setting.
 */
package com.sylato.manager.callbackif;

public interface HumanDetectionInterface {
    //设置成功与否
    void getHumanDetectionStatus(boolean isSuccess);
}
