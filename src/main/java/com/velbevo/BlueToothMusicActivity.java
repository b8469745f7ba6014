/*
 * Shows the UID passed in the device_uid extra on a plain screen titled with R.string.LanYaYinYue.
 */
package com.velbevo;

import android.os.Bundle;

import com.sap.SAPHD.R;
import com.sylato.PlainDeviceActivity;

public class BlueToothMusicActivity extends PlainDeviceActivity {

    public BlueToothMusicActivity() {
        super(R.layout.plain_uid_screen, R.string.LanYaYinYue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showUid(getIntent().getStringExtra("device_uid"));
    }
}
