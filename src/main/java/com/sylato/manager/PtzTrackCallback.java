/*
 * Singleton relay that passes a PTZ tracking boolean to one registered listener. getInstance
 * creates the instance lazily under a lock, setCallback replaces the listener held in a static
 * field, and setPtzTrackStatus forwards the value only while a listener is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.PtzTrackInterface;

public class PtzTrackCallback implements PtzTrackInterface {
    private PtzTrackCallback(){}
    private static PtzTrackCallback mPtzTrackCallback;

    public static PtzTrackCallback getInstance(){
        if(mPtzTrackCallback == null){
            synchronized (PirSensitivitySettingCallback.class){
                if(mPtzTrackCallback == null){
                    mPtzTrackCallback = new PtzTrackCallback();
                }
                return mPtzTrackCallback;
            }
        }
        return mPtzTrackCallback;
    }

    private static PtzTrackInterface mPtzTrackInterface;

    public void setCallback(PtzTrackInterface inf){
        this.mPtzTrackInterface = inf;
    }

    public PtzTrackInterface getCallback(){
        if(mPtzTrackInterface!=null){
            return mPtzTrackInterface;
        }
        return null;
    }
    @Override
    public void setPtzTrackStatus(boolean status) {
        // Reads the field directly; with no listener registered the call is dropped.
        if(mPtzTrackInterface!=null){
            mPtzTrackInterface.setPtzTrackStatus(status);
        }
    }
}
