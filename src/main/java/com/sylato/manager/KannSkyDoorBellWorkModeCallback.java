/*
 * Keeps one app-wide KannSkyDoorBellWorkModeInterface listener behind a lazily created singleton.
 * Unlike the other managers it forwards no events itself, so callers fetch the listener with
 * getCallback and invoke it directly.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.KannSkyDoorBellWorkModeInterface;

public class KannSkyDoorBellWorkModeCallback {
    private KannSkyDoorBellWorkModeCallback() {
    }

    private static KannSkyDoorBellWorkModeCallback mKannSkyDoorBellWorkModeCallback;

    public static KannSkyDoorBellWorkModeCallback getInstance() {
        if (mKannSkyDoorBellWorkModeCallback == null) {
            synchronized (KannSkyDoorBellWorkModeCallback.class) {
                if (mKannSkyDoorBellWorkModeCallback == null) {
                    mKannSkyDoorBellWorkModeCallback = new KannSkyDoorBellWorkModeCallback();
                }
            }
        }
        return mKannSkyDoorBellWorkModeCallback;
    }

    /**
     * Static, so the registered listener is shared process-wide. setCallback replaces any earlier
     * listener, and passing null clears it.
     */
    private static KannSkyDoorBellWorkModeInterface mKannSkyDoorBellWorkModeInterface;

    public void setCallback(KannSkyDoorBellWorkModeInterface inf) {
        this.mKannSkyDoorBellWorkModeInterface = inf;
    }

    public KannSkyDoorBellWorkModeInterface getCallback() {
        if (mKannSkyDoorBellWorkModeInterface != null) {
            return mKannSkyDoorBellWorkModeInterface;
        }
        return null;
    }

}
