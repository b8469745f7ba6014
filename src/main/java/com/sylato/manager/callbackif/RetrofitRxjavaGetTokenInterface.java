/*
 * Listener that receives a token request result as an integer code.
 */
package com.sylato.manager.callbackif;

public interface RetrofitRxjavaGetTokenInterface {
    void getTokenCallback(int code);
}
