/*
 * Passes the results of Nvr user list, add, edit and delete operations to one registered
 * NvrUserManagerInterface listener. Producers call the matching method on the singleton, which
 * hands over the success flag (and, for listing, an NvrUser) unchanged. With no listener set,
 * every result is dropped.
 */
package com.sylato.manager;

import com.sylato.bean.NvrUser;
import com.sylato.manager.callbackif.NvrUserManagerInterface;

public class NvrUser_Manager implements NvrUserManagerInterface {
    private NvrUser_Manager() {
    }

    private static NvrUser_Manager mNvrUser_Manager;

    public static NvrUser_Manager getInstance() {
        if (mNvrUser_Manager == null) {
            synchronized (NvrUser_Manager.class) {
                if (mNvrUser_Manager == null) {
                    mNvrUser_Manager = new NvrUser_Manager();
                }
            }
        }
        return mNvrUser_Manager;
    }

    private static NvrUserManagerInterface mCallback;

    /**
     * Replaces any earlier listener; passing null unregisters.
     */
    public void setmCallback(NvrUserManagerInterface mCallback) {
        this.mCallback = mCallback;
    }

    public NvrUserManagerInterface getmCallback() {
        if (mCallback != null) {
            return mCallback;
        }
        return null;
    }

    @Override
    public void getNvrUserList(boolean isSuccess, NvrUser user) {
        if (mCallback != null) {
            mCallback.getNvrUserList(isSuccess, user);
        }
    }

    @Override
    public void addNvrUser(boolean isSuccess) {
        if (mCallback != null) {
            mCallback.addNvrUser(isSuccess);
        }
    }

    @Override
    public void editNvrUser(boolean isSuccess) {
        if (mCallback != null) {
            mCallback.editNvrUser(isSuccess);
        }
    }

    @Override
    public void delNvrUser(boolean isSuccess) {
        if (mCallback != null) {
            mCallback.delNvrUser(isSuccess);
        }
    }
}
