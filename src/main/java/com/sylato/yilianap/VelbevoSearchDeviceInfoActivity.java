/*
 * Passes PlainDeviceActivity the plain_uid_screen layout and the SouSuoSheBeiXinXi title, then
 * shows the uid read from the "SCANRESULT_STR" extra.
 */
package com.sylato.yilianap;

import android.os.Bundle;

import com.sap.SAPHD.R;
import com.sylato.PlainDeviceActivity;

public class VelbevoSearchDeviceInfoActivity extends PlainDeviceActivity {

    public VelbevoSearchDeviceInfoActivity() {
        super(R.layout.plain_uid_screen, R.string.SouSuoSheBeiXinXi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showUid(getIntent().getStringExtra("SCANRESULT_STR"));
    }
}
