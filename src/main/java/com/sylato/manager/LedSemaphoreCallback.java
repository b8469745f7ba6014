/*
 * Process-wide singleton that forwards an LED status boolean to a single registered listener.
 * getInstance creates the instance lazily with a check inside a class lock; setCallback swaps the
 * listener, and getLedSemaphoreStatus is a no-op until one is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.LedSemaphoreInterface;

public class LedSemaphoreCallback implements LedSemaphoreInterface {
    private LedSemaphoreCallback(){ }
    private static LedSemaphoreCallback mLedSemaphoreCallback;
    public static LedSemaphoreCallback getInstance(){
        if(mLedSemaphoreCallback == null){
            synchronized (LedSemaphoreCallback.class){
                if(mLedSemaphoreCallback == null){
                    mLedSemaphoreCallback = new LedSemaphoreCallback();
                }
                return mLedSemaphoreCallback;
            }
        }
        return mLedSemaphoreCallback;
    }

    /**
     * Holds one listener at a time; a later setCallback replaces it, and null disables forwarding.
     */
    private static LedSemaphoreInterface mLedSemaphoreInterface;
    public void setCallback(LedSemaphoreInterface inf){
        this.mLedSemaphoreInterface = inf;
    }

    public LedSemaphoreInterface getCallback(){
        if(mLedSemaphoreInterface!=null){
            return mLedSemaphoreInterface;
        }
        return null;
    }

    @Override
    public void getLedSemaphoreStatus(boolean status) {
        LedSemaphoreInterface inf = getCallback();
        if(inf!=null){
            mLedSemaphoreInterface.getLedSemaphoreStatus(status);
        }
    }
}
