/*
 * Listener that receives a boolean outcome for a user password change.
 */
package com.sylato.manager.callbackif;

public interface RetrofitRxjavaChangeUserPwdInterface {
    void changeUserPwdCallback(boolean isSuccess);
}
