/*
 * Reports the outcomes of creating, exiting and reconnecting a session channel to one registered
 * SessionManagerInterface listener. Producers call the singleton, which forwards each result only
 * while a listener is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.SessionManagerInterface;

public class Session_Manager implements SessionManagerInterface {
    private Session_Manager() {
    }

    private static Session_Manager mSession_Manager;

    public static Session_Manager getInstance() {
        if (mSession_Manager == null) {
            synchronized (Session_Manager.class) {
                if (mSession_Manager == null) {
                    mSession_Manager = new Session_Manager();
                }
            }
        }
        return mSession_Manager;
    }

    /**
     * A single static slot: setmCallback replaces the previous listener, and null removes it so
     * later results go nowhere.
     */
    private static SessionManagerInterface mCallback;

    public void setmCallback(SessionManagerInterface mCallback) {
        this.mCallback = mCallback;
    }

    public SessionManagerInterface getmCallback() {
        if (mCallback != null) {
            return mCallback;
        }
        return null;
    }

    @Override
    public void creatSessionChannel(boolean isSuccess) {
        if (mCallback != null) {
            mCallback.creatSessionChannel(isSuccess);
        }
    }

    @Override
    public void exitSessionChannel(boolean isSuccess) {
        if (mCallback != null) {
            mCallback.exitSessionChannel(isSuccess);
        }
    }

    /**
     * Only the reconnect event names the device by uid. Create and exit carry just the flag, so
     * the listener has to track which session they refer to.
     */
    @Override
    public void channelReCon(String uid, boolean isSuccess) {
        if (mCallback != null) {
            mCallback.channelReCon(uid, isSuccess);
        }
    }
}
