/*
 * Passes user-account events on to one registered listener: list and change results, temporary
 * users and login requests, verification codes and session changes. Producers call the instance
 * from getInstance(), and the screen that wants the events registers through setmCallback. Each
 * method forwards its arguments unchanged, or drops them when no listener is set. Because the
 * listener is static, only the most recent registration receives anything.
 */
package com.baidu.push;

import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;

public class UserInfoCallbackManager implements UserInfoInterface {
    private UserInfoCallbackManager() {
    }

    private static UserInfoCallbackManager mUserInfoCallbackManager;

    public static UserInfoCallbackManager getInstance() {
        if (mUserInfoCallbackManager == null) {
            // Second null check inside the lock keeps two threads that both saw null from creating
            // two instances.
            synchronized (UserInfoCallbackManager.class) {
                if (mUserInfoCallbackManager == null) {
                    mUserInfoCallbackManager = new UserInfoCallbackManager();
                }
            }
        }
        return mUserInfoCallbackManager;
    }

    /**
     * Shared by all callers; setmCallback overwrites it, and nothing here keeps or restores the
     * listener that was set before.
     */
    private static UserInfoInterface mCallback;

    public void setmCallback(UserInfoInterface mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Returns the listener, or null when none is registered.
     */
    public UserInfoInterface getmCallback() {
        if (mCallback != null) {
            return mCallback;
        }
        return null;
    }

    @Override
    public void getUserListback(SmartHomeUserInfo userInfo, boolean isSuccess) {
        if (mCallback != null) {
            mCallback.getUserListback(userInfo, isSuccess);
        }
    }

    @Override
    public void createUserback(boolean isSuccess) {
        if (mCallback != null) {
            mCallback.createUserback(isSuccess);
        }
    }

    @Override
    public void editUserback(boolean isSuccess) {
        if (mCallback != null) {
            mCallback.editUserback(isSuccess);
        }
    }

    @Override
    public void delUserback(boolean isSuccess) {
        if (mCallback != null) {
            mCallback.delUserback(isSuccess);
        }
    }

    @Override
    public void createTempUserback(tempUser tempUserInfo) {
        if (mCallback != null) {
            mCallback.createTempUserback(tempUserInfo);
        }
    }

    /**
     * Java picks between the two applyforLoginback overloads by argument types: a tempUser with a
     * flag reaches this one, a single boolean reaches the next.
     */
    @Override
    public void applyforLoginback(tempUser tempUserInfo, boolean isSuccess) {
        if (mCallback != null) {
            mCallback.applyforLoginback(tempUserInfo, isSuccess);
        }
    }

    @Override
    public void applyforLoginback(boolean isOK) {
        if (mCallback != null) {
            mCallback.applyforLoginback(isOK);
        }
    }

    @Override
    public void applyforLoginbackSHUI(SmartHomeUserInfo userInfo) {
        if (mCallback != null) {
            mCallback.applyforLoginbackSHUI(userInfo);
        }
    }

    /**
     * The code and its timeout pass through as given; no range or empty check happens here.
     */
    @Override
    public void temporaryAuthenticationCode(String vertifyCode, int timeOut) {
        if (mCallback != null) {
            mCallback.temporaryAuthenticationCode(vertifyCode, timeOut);
        }
    }

    @Override
    public void exitUser(boolean isSuccess) {
        if (mCallback != null) {
            mCallback.exitUser(isSuccess);
        }
    }

    @Override
    public void qrCodeTimeOut(boolean resultCode) {
        if (mCallback != null) {
            mCallback.qrCodeTimeOut(resultCode);
        }
    }

    @Override
    public void newUserLoginSuccess() {
        if (mCallback != null) {
            mCallback.newUserLoginSuccess();
        }
    }

    /**
     * Takes no arguments; the listener only learns that the event happened.
     */
    @Override
    public void applicationCovered() {
        if (mCallback != null) {
            mCallback.applicationCovered();
        }
    }
}
