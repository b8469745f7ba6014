/*
 * Reuses the rows and tap handling of the camera list with a different handler message code and a
 * different selection list.
 */
package com.sylato.adapter;

import android.content.Context;
import android.os.Handler;

import com.sylato.AddDeivceLanSearchActivity;
import com.tutk.IOTC.LanSearchResult;
import com.tutk.IOTC.LanSerchNVRResult;

/**
 * NVRs found by the LAN search: the camera list of SerachLanDeivceIpcAdapter, kept in step with
 * AddDeivceLanSearchActivity's mSelectedCamera and reporting the selected count as message 2009.
 */
public class SerachLanDeivceAdapter extends SerachLanDeivceIpcAdapter {
    /**
     * Sent in place of the camera list's 1111, so the handler receives a separate code for the NVR
     * count.
     */
    private static final int SELECT_NVR_CHANGE = 2009;

    public SerachLanDeivceAdapter(Context context, Handler handler) {
        super(context, handler, SELECT_NVR_CHANGE);
    }

    @Override
    protected void updateSelected(LanSearchResult item) {
        // mContext must be an AddDeivceLanSearchActivity and each item a LanSerchNVRResult, or the
        // casts throw ClassCastException.
        updateSelected(((AddDeivceLanSearchActivity) mContext).mSelectedCamera, (LanSerchNVRResult) item);
    }
}
