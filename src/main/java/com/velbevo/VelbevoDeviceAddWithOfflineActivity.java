/*
 * Offline-add screen that shows the UID the scanner read.
 */
package com.velbevo;

import android.os.Bundle;

import com.sap.SAPHD.R;
import com.sylato.PlainDeviceActivity;

public class VelbevoDeviceAddWithOfflineActivity extends PlainDeviceActivity {

    public VelbevoDeviceAddWithOfflineActivity() {
        super(R.layout.velbevo_device_add_with_offline_activity, R.string.SheBeiLiXianTianJia);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scanned text arrives under SCANRESULT_STR; if the extra is absent, showUid receives
        // null.
        showUid(getIntent().getStringExtra("SCANRESULT_STR"));
    }
}
