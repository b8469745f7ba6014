package com.sylato;

import android.os.Bundle;

import com.sap.SAPHD.R;
import com.sylato.bean.DeviceInfo;

public class AddIPCDeviceChooseActivity extends PlainDeviceActivity {

    public AddIPCDeviceChooseActivity() {
        super(R.layout.plain_device_screen, R.string.TianJiaDaiPeiZhiSheXiangJiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDevice((DeviceInfo) getIntent().getSerializableExtra("deviceInfo"));
    }
}
