/*
 * Listener that receives a boolean outcome for a code request.
 */
package com.sylato.manager.callbackif;

public interface RetrofitRxjavaGetCodeInterface {
    void getCodeCallback(boolean isSuccess);
}
