/*
 * Listener that receives a boolean outcome for a PTZ track setting.
 */
package com.sylato.manager.callbackif;

public interface PtzTrackInterface {
    //成功与否
    void setPtzTrackStatus(boolean isSuccess);
}
