package com.obvivia;

import android.os.Bundle;

import com.sap.SAPHD.R;
import com.sylato.PlainDeviceActivity;

public class CloudSaveVideoListActivity extends PlainDeviceActivity {

    public CloudSaveVideoListActivity() {
        super(R.layout.plain_device_screen, R.string.YunCunChuLuXiang);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        showDevice(b.getString("dev_nickName"), b.getString("dev_uid"));
    }
}
