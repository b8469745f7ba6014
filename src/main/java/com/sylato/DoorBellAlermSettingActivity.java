package com.sylato;

import android.os.Bundle;

import com.sap.SAPHD.R;

public class DoorBellAlermSettingActivity extends PlainDeviceActivity {

    public DoorBellAlermSettingActivity() {
        super(R.layout.plain_device_screen, R.string.MenLingBaoJingSheZhiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDevice(getIntent().getStringExtra("uid"));
    }
}
