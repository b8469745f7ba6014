/*
 * Opens a plain device page with its own layout and title, showing the device whose uid arrives in
 * the dev_uid extra.
 */
package com.sylato.fragment;

import android.os.Bundle;

import com.sap.SAPHD.R;
import com.sylato.PlainDeviceActivity;

public class SonserSettingsFragmentActivity extends PlainDeviceActivity {

    public SonserSettingsFragmentActivity() {
        super(R.layout.plain_device_screen, R.string.ChuanGanQiSheZhiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDevice(getIntent().getStringExtra("dev_uid"));
    }
}
