/*
 * Relays guest and admin registration results from callers of the singleton to one listener set
 * with setmCallback, dropping them when none is registered. It sits in callbackif but implements
 * Push_UserInfoInterface from the manager package.
 */
package com.sylato.manager.callbackif;

import com.sylato.manager.Push_UserInfoInterface;

public class PushCallback_Manager implements Push_UserInfoInterface {
    private PushCallback_Manager() {
    }

    private static PushCallback_Manager mPushCallback_Manager;

    public static PushCallback_Manager getInstance() {
        if (mPushCallback_Manager == null) {
            synchronized (PushCallback_Manager.class) {
                if (mPushCallback_Manager == null) {
                    mPushCallback_Manager = new PushCallback_Manager();
                }
            }
        }
        return mPushCallback_Manager;
    }

    /**
     * Overwritten by each setmCallback; null unregisters.
     */
    private static Push_UserInfoInterface mCallback;

    public void setmCallback(Push_UserInfoInterface mCallback) {
        this.mCallback = mCallback;
    }

    public Push_UserInfoInterface getmCallback() {
        if (mCallback != null) {
            return mCallback;
        }
        return null;
    }

    @Override
    public void push_guest_registerUser(boolean isSuccess) {
        if (mCallback != null) {
            mCallback.push_guest_registerUser(isSuccess);
        }
    }

    @Override
    public void push_admin_registerUser(String uid, String verCode) {
        if (mCallback != null) {
            mCallback.push_admin_registerUser(uid, verCode);
        }
    }
}
