/*
 * Plain device screen built from the plain_screen layout with the XuanZeSheBeiLeiXing title
 * string.
 */
package com.hicam;

import com.sap.SAPHD.R;
import com.sylato.PlainDeviceActivity;

public class HiCamAddDeviceStepSelect1Activity extends PlainDeviceActivity {

    public HiCamAddDeviceStepSelect1Activity() {
        super(R.layout.plain_screen, R.string.XuanZeSheBeiLeiXing);
    }
}
