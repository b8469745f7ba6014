/*
 * Supplies only a layout and title to PlainDeviceActivity and adds no behaviour of its own.
 */
package com.velbevo;

import com.sap.SAPHD.R;
import com.sylato.PlainDeviceActivity;

public class DataTrafficMaxTipActivity extends PlainDeviceActivity {

    public DataTrafficMaxTipActivity() {
        super(R.layout.data_traffic_max_tip_activity, R.string.LiuLiangShangXianTiShi);
    }
}
