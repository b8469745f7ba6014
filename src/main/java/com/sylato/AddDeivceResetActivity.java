/*
 * Plain device screen with the add_deivce_reset_activity layout and the ChongZhiSheXiangJiYM
 * title.
 */
package com.sylato;

import com.sap.SAPHD.R;

public class AddDeivceResetActivity extends PlainDeviceActivity {

    public AddDeivceResetActivity() {
        super(R.layout.add_deivce_reset_activity, R.string.ChongZhiSheXiangJiYM);
    }
}
