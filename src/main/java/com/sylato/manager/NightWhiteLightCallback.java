/*
 * Singleton relay for a night white-light status boolean. Both the instance and the listener live
 * in static fields: getInstance creates the instance lazily under a class lock, setCallback
 * overwrites the listener, and getNightWhiteLightStatus forwards to it only when one is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.NightWhiteLightInterface;

public class NightWhiteLightCallback implements NightWhiteLightInterface {
    private NightWhiteLightCallback(){}
    private static NightWhiteLightCallback mNightWhiteLightCallback;
    private static NightWhiteLightInterface mNightWhiteLightInterface;

    /**
     * The first null check avoids the lock after creation; the second, inside the lock, prevents
     * two instances.
     */
    public static NightWhiteLightCallback getInstance(){
        if(mNightWhiteLightCallback == null){
            synchronized (NightWhiteLightCallback.class){
                if(mNightWhiteLightCallback == null){
                    mNightWhiteLightCallback = new NightWhiteLightCallback();
                }
                return mNightWhiteLightCallback;
            }
        }
        return mNightWhiteLightCallback;
    }


    public void setCallback(NightWhiteLightInterface inf){
        this.mNightWhiteLightInterface = inf;
    }

    public NightWhiteLightInterface getCallback(){
        if(mNightWhiteLightInterface!=null){
            return mNightWhiteLightInterface;
        }
        return null;
    }
    @Override
    public void getNightWhiteLightStatus(boolean status) {
        NightWhiteLightInterface inf = getCallback();
        if(inf!=null){
            inf.getNightWhiteLightStatus(status);
        }
    }
}
