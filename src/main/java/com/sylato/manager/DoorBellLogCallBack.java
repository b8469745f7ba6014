/*
 * Single relay for door-bell and finger-lock log results. Producers call this one object, which
 * forwards each call to the listener last given to setCallback, or drops the call when no listener
 * is set.
 */
package com.sylato.manager;

import com.sylato.bean.DoorBellLog;
import com.sylato.manager.callbackif.DoorBellLogInterface;

public class DoorBellLogCallBack implements DoorBellLogInterface {
    private DoorBellLogCallBack() {
    }

    private static DoorBellLogCallBack mDoorBellLogCallBack;

    public static DoorBellLogCallBack getInstance() {
        if (mDoorBellLogCallBack == null) {
            // Double-checked: the lock is taken only while the instance is still missing.
            synchronized (DoorBellLogCallBack.class) {
                if (mDoorBellLogCallBack == null) {
                    mDoorBellLogCallBack = new DoorBellLogCallBack();
                }
            }
        }
        return mDoorBellLogCallBack;
    }

    /**
     * Static, so there is one listener for the whole process. Setting a new one replaces the old
     * one, and setting null removes it.
     */
    private static DoorBellLogInterface mDoorBellLogInterface;

    public void setCallback(DoorBellLogInterface inf) {
        this.mDoorBellLogInterface = inf;
    }

    public DoorBellLogInterface getCallback() {
        if (mDoorBellLogInterface != null) {
            return mDoorBellLogInterface;
        }
        return null;
    }

    @Override
    public void getDoorBellLog(boolean isSuccess, boolean isCompleted, DoorBellLog log) {
        // Calls run on the caller's thread; with no listener the result is lost, not queued.
        if (mDoorBellLogInterface != null) {
            mDoorBellLogInterface.getDoorBellLog(isSuccess, isCompleted, log);
        }
    }

    @Override
    public void getFingerLockLogs(boolean isSuccess, boolean isCompleted, DoorBellLog log) {
        if (mDoorBellLogInterface != null) {
            mDoorBellLogInterface.getFingerLockLogs(isSuccess, isCompleted, log);
        }
    }
}
