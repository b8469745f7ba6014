/*
 * Listener that receives a boolean outcome for a login attempt.
 */
package com.sylato.manager.callbackif;

public interface RetrofitRxjavaLoginInterface {
    void loginCalback(boolean isSuccess);
}
