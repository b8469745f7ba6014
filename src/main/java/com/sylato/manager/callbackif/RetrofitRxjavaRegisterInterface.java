/*
 * Listener that receives a boolean outcome for a registration attempt.
 */
package com.sylato.manager.callbackif;

public interface RetrofitRxjavaRegisterInterface {
    //注册回调
    void registeredCalback(boolean isSuccess);
}
