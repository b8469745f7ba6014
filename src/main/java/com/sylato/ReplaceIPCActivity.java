/*
 * Changes only the title and the channel of the LAN search; the channel is read from the inherited
 * nvr field.
 */
package com.sylato;

import com.sap.SAPHD.R;

/** The LAN search of cameras for one channel of an NVR (deviceInfo): the camera picked replaces the channel's camera. */
public class ReplaceIPCActivity extends AddIPCDeivceLanSearchActivity {

    @Override
    protected int titleResID() {
        return R.string.TiHuanSheXiangJiYM;
    }

    @Override
    protected int channel() {
        return nvr.getiChannel();
    }
}
