package com.sylato;

import android.os.Bundle;

import com.sap.SAPHD.R;

public class AllKindsOfLogActivity extends PlainDeviceActivity {

    public AllKindsOfLogActivity() {
        super(R.layout.plain_device_screen, R.string.GeLeiRiZhiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDevice(getIntent().getStringExtra("dev_uid"));
    }
}
