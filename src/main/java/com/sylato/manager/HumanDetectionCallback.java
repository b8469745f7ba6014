/*
 * Process-wide singleton that relays a human-detection boolean to one listener. getInstance builds
 * the instance lazily under a class lock; setCallback replaces the listener, and
 * getHumanDetectionStatus forwards the value or does nothing while none is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.HumanDetectionInterface;

public class HumanDetectionCallback implements HumanDetectionInterface {
    private HumanDetectionCallback(){}
    private static HumanDetectionCallback mHumanDetectionCallback;

    /**
     * The outer null check skips the lock once the instance exists.
     */
    public static HumanDetectionCallback getInstance(){
        if(mHumanDetectionCallback == null){
            synchronized (HumanDetectionCallback.class){
                if(mHumanDetectionCallback == null){
                    mHumanDetectionCallback = new HumanDetectionCallback();
                }
                return mHumanDetectionCallback;
            }
        }
        return mHumanDetectionCallback;
    }

    /**
     * Static, so exactly one listener is held; passing null to setCallback stops forwarding.
     */
    private static HumanDetectionInterface mHumanDetectionInterface;
    public void setCallback(HumanDetectionInterface inf){
        this.mHumanDetectionInterface = inf;
    }

    public HumanDetectionInterface getCallback(){
        if(mHumanDetectionInterface!=null){
            return mHumanDetectionInterface;
        }
        return null;
    }

    @Override
    public void getHumanDetectionStatus(boolean status) {
        HumanDetectionInterface inf = getCallback();
        if(inf!=null){
            mHumanDetectionInterface.getHumanDetectionStatus(status);
        }
    }
}
