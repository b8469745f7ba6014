/*
 * Door bell screen that shows the nickname and UID passed in the intent.
 */
package com.velbevo;

import android.os.Bundle;

import com.sap.SAPHD.R;
import com.sylato.PlainDeviceActivity;

public class VelbevoDoorBellActivity extends PlainDeviceActivity {

    public VelbevoDoorBellActivity() {
        super(R.layout.plain_device_screen, R.string.KeShiMenLing);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null when the intent has no extras, so the launcher must supply
        // dev_nickName and dev_uid.
        Bundle b = getIntent().getExtras();
        showDevice(b.getString("dev_nickName"), b.getString("dev_uid"));
    }
}
