/*
 * Carries device error pushes (a uid and an int error code) from callers of push_ErrorMessage on
 * the singleton to the one listener registered with setmCallback. Without a listener, the error is
 * dropped.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.Push_ErrorMessageInterface;

public class Push_ErrorMessageCallback_Manager implements Push_ErrorMessageInterface {
    private Push_ErrorMessageCallback_Manager() {
    }

    private static Push_ErrorMessageCallback_Manager mPush_ErrorMessageCallback_Manager;

    public static Push_ErrorMessageCallback_Manager getInstance() {
        if (mPush_ErrorMessageCallback_Manager == null) {
            synchronized (Push_ErrorMessageCallback_Manager.class) {
                if (mPush_ErrorMessageCallback_Manager == null) {
                    mPush_ErrorMessageCallback_Manager = new Push_ErrorMessageCallback_Manager();
                }
            }
        }
        return mPush_ErrorMessageCallback_Manager;
    }

    /**
     * Replaced by each setmCallback call; getmCallback yields null until one is set.
     */
    private static Push_ErrorMessageInterface mCallback;

    public void setmCallback(Push_ErrorMessageInterface mCallback) {
        this.mCallback = mCallback;
    }

    public Push_ErrorMessageInterface getmCallback() {
        if (mCallback != null) {
            return mCallback;
        }
        return null;
    }

    @Override
    public void push_ErrorMessage(String uid, int ErrorCode) {
        if (mCallback != null) {
            mCallback.push_ErrorMessage(uid, ErrorCode);
        }
    }
}
