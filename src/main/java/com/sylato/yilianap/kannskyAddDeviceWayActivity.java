/*
 * A plain uid screen titled XuanZeTianJiaFangShi that shows the uid from the "SCANRESULT_STR"
 * extra once the base screen is created.
 */
package com.sylato.yilianap;

import android.os.Bundle;

import com.sap.SAPHD.R;
import com.sylato.PlainDeviceActivity;

public class kannskyAddDeviceWayActivity extends PlainDeviceActivity {

    public kannskyAddDeviceWayActivity() {
        super(R.layout.plain_uid_screen, R.string.XuanZeTianJiaFangShi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showUid(getIntent().getStringExtra("SCANRESULT_STR"));
    }
}
