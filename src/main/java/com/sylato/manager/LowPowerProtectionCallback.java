/*
 * Singleton relay that passes a low-power protection boolean to one listener. getInstance takes
 * the class lock on every call and creates the instance the first time; getProtectionStatus
 * forwards through getCallback and does nothing when no listener is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.LowPowerProtectionInterface;

public class LowPowerProtectionCallback implements LowPowerProtectionInterface {
    private LowPowerProtectionCallback(){}
    private static LowPowerProtectionCallback mLowPowerProtectionCallback;

    public static LowPowerProtectionCallback getInstance(){
        synchronized (LowPowerProtectionCallback.class){
            if(mLowPowerProtectionCallback == null){
                mLowPowerProtectionCallback = new LowPowerProtectionCallback();
            }
            return mLowPowerProtectionCallback;
        }

    }

    /**
     * Static single slot; setCallback overwrites it, and null stops forwarding.
     */
    private static LowPowerProtectionInterface mLowPowerProtectionInterface;
    public void setCallback(LowPowerProtectionInterface inf){
        this.mLowPowerProtectionInterface = inf;
    }
    public LowPowerProtectionInterface getCallback(){
        if(mLowPowerProtectionInterface!=null){
            return mLowPowerProtectionInterface;
        }
        return null;
    }

    @Override
    public void getProtectionStatus(boolean status) {
        LowPowerProtectionInterface inf = getCallback();
        if(inf!=null){
            inf.getProtectionStatus(status);
        }
    }
}
