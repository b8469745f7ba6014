/*
 * Singleton relay that hands a PIR sensitivity status boolean to one registered listener.
 * getInstance builds the instance lazily, checking again inside a class lock so concurrent first
 * calls still yield one object. setCallback replaces the listener, and getPIRSensitivityStatus
 * forwards through getCallback, doing nothing while the slot is empty.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.PirSensitivitySettingInterface;

public class PirSensitivitySettingCallback implements PirSensitivitySettingInterface {
    private PirSensitivitySettingCallback(){}
    private static PirSensitivitySettingCallback mPirSensitivitySettingCallback;

    public static PirSensitivitySettingCallback getInstance(){
        if(mPirSensitivitySettingCallback == null){
            synchronized (PirSensitivitySettingCallback.class){
                if(mPirSensitivitySettingCallback == null){
                    mPirSensitivitySettingCallback = new PirSensitivitySettingCallback();
                }
                return mPirSensitivitySettingCallback;
            }
        }
        return mPirSensitivitySettingCallback;
    }

    /**
     * Static single slot shared by the one instance; setting null turns forwarding off.
     */
    private static PirSensitivitySettingInterface mPirSensitivitySettingInterface;

    public void setCallback(PirSensitivitySettingInterface inf){
        this.mPirSensitivitySettingInterface = inf;
    }

    public PirSensitivitySettingInterface getCallback(){
        if(mPirSensitivitySettingInterface!=null){
            return mPirSensitivitySettingInterface;
        }
        return null;
    }

    @Override
    public void getPIRSensitivityStatus(boolean status) {
        PirSensitivitySettingInterface inf = getCallback();
        if(inf!=null){
            inf.getPIRSensitivityStatus(status);
        }
    }
}
