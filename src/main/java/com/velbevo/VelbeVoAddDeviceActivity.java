/*
 * Screen for another way of adding a device, with the plain layout and its own title.
 */
package com.velbevo;

import com.sap.SAPHD.R;
import com.sylato.PlainDeviceActivity;

public class VelbeVoAddDeviceActivity extends PlainDeviceActivity {

    public VelbeVoAddDeviceActivity() {
        super(R.layout.plain_screen, R.string.QiTaTianJiaFangShi);
    }
}
