/*
 * A device step screen that only passes PlainDeviceActivity the plain_screen layout and the
 * LianJieSheBeiReDian title.
 */
package com.sylato.yilianap;

import com.sap.SAPHD.R;
import com.sylato.PlainDeviceActivity;

public class VelbeVoApConnectActivity extends PlainDeviceActivity {

    public VelbeVoApConnectActivity() {
        super(R.layout.plain_screen, R.string.LianJieSheBeiReDian);
    }
}
