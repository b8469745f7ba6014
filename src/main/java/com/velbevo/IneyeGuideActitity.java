/*
 * Passes only the plain screen layout and its title to PlainDeviceActivity.
 */
package com.velbevo;

import com.sap.SAPHD.R;
import com.sylato.PlainDeviceActivity;

public class IneyeGuideActitity extends PlainDeviceActivity {

    public IneyeGuideActitity() {
        super(R.layout.plain_screen, R.string.ShiYongZhiYin);
    }
}
