package com.sylato;

import android.os.Bundle;

import com.sap.SAPHD.R;

public class UserManagementActivity extends PlainDeviceActivity {

    public UserManagementActivity() {
        super(R.layout.plain_device_screen, R.string.YongHuGuanLiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDevice(getIntent().getStringExtra("uid"));
    }
}
