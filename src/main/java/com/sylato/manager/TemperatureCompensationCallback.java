/*
 * Relays temperature-compensation results to one listener through a lazily created singleton. The
 * listener and the instance are both static, so setCallback replaces the listener for every
 * caller. isSuccess then forwards each result to whichever listener was registered last.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.TemperatureCompensationInterface;

public class TemperatureCompensationCallback implements TemperatureCompensationInterface {
    private static TemperatureCompensationInterface mTemperatureCompensationInterface;
    private static TemperatureCompensationCallback mTemperatureCompensationCallback;

    private TemperatureCompensationCallback(){

    }

    /**
     * The lock is taken only while no instance exists yet, and the null check is repeated inside
     * it.
     */
    public static TemperatureCompensationCallback getInstance(){
        if(mTemperatureCompensationCallback == null){
            synchronized (TemperatureCompensationCallback.class){
                if(mTemperatureCompensationCallback == null){
                    mTemperatureCompensationCallback = new TemperatureCompensationCallback();
                }
            }
        }
        return mTemperatureCompensationCallback;
    }

    public void setCallback(TemperatureCompensationInterface camera) {
        mTemperatureCompensationInterface = camera;
    }


    public TemperatureCompensationInterface getCallback() {
        if (null != mTemperatureCompensationInterface) {
            return mTemperatureCompensationInterface;
        }
        return null;
    }


    @Override
    public void isSuccess(boolean isSuccess) {
        // With no listener registered, the result is dropped.
        if(mTemperatureCompensationInterface != null){
            mTemperatureCompensationInterface.isSuccess(isSuccess);
        }
    }
}
