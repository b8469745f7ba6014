package com.velbevo;

import android.os.Bundle;

import com.sap.SAPHD.R;
import com.sylato.PlainDeviceActivity;
import com.sylato.bean.DeviceInfo;

public class PhotoForSingleDeviceActivity extends PlainDeviceActivity {

    public PhotoForSingleDeviceActivity() {
        super(R.layout.plain_device_screen, R.string.SheBeiZhaoPianYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDevice((DeviceInfo) getIntent().getSerializableExtra("deviceInfo"));
    }
}
