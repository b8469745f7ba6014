package com.sylato;

import android.os.Bundle;
import android.widget.TextView;

import com.sap.SAPHD.R;

public class DeDianEventLogsActivity extends PlainDeviceActivity {

    public DeDianEventLogsActivity() {
        super(R.layout.plain_device_screen, R.string.ShiJianRiZhiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("allDeviceLog", false)) {
            ((TextView) findViewById(R.id.name_tv)).setText(R.string.QuanBuSheBei);
        } else {
            showDevice(getIntent().getStringExtra("dev_uid"));
        }
    }
}
