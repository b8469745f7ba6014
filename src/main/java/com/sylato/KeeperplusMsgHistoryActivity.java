package com.sylato;

import android.os.Bundle;

import com.sap.SAPHD.R;

public class KeeperplusMsgHistoryActivity extends PlainDeviceActivity {

    public KeeperplusMsgHistoryActivity() {
        super(R.layout.plain_device_screen, R.string.XiaoXiLiShiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDevice(getIntent().getStringExtra("uid"));
    }
}
