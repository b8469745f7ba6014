/*
 * Listener that receives a boolean outcome for an LED semaphore setting.
 */
package com.sylato.manager.callbackif;

public interface LedSemaphoreInterface {
    //设置成功与否
    void getLedSemaphoreStatus(boolean isSuccess);
}
