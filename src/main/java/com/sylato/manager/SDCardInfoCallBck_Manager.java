/*
 * Delivers a device's SD card report from callers of getSDCardInfo on the singleton to one
 * registered listener. The report is dropped when no listener is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.SDCardInfoInterface;

public class SDCardInfoCallBck_Manager implements SDCardInfoInterface {
    private SDCardInfoCallBck_Manager() {
    }

    private static SDCardInfoCallBck_Manager mSDCardInfoCallBck_Manager;

    public static SDCardInfoCallBck_Manager getInstance() {
        if (mSDCardInfoCallBck_Manager == null) {
            synchronized (SDCardInfoCallBck_Manager.class) {
                if (mSDCardInfoCallBck_Manager == null) {
                    mSDCardInfoCallBck_Manager = new SDCardInfoCallBck_Manager();
                }
            }
        }
        return mSDCardInfoCallBck_Manager;
    }

    private static SDCardInfoInterface mCallback;

    public void setmCallback(SDCardInfoInterface mCallback) {
        this.mCallback = mCallback;
    }

    public SDCardInfoInterface getmCallback() {
        if (mCallback != null) {
            return mCallback;
        }
        return null;
    }

    /**
     * All eight values are forwarded by position, so swapping two int arguments would still
     * compile but hand the listener wrong sizes or dates. The stop side has only recordStopYear
     * and recordLastDay, with no stop month or day.
     */
    @Override
    public void getSDCardInfo(String did, int totalMemory, int leftMemory, int recordStartYear, int recordStartMonth, int recordStartDay, int recordStopYear, int recordLastDay) {
        if (mCallback != null) {
            mCallback.getSDCardInfo(did, totalMemory, leftMemory, recordStartYear, recordStartMonth, recordStartDay, recordStopYear, recordLastDay);
        }
    }
}
