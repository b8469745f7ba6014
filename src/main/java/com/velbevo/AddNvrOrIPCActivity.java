package com.velbevo;

import com.sap.SAPHD.R;
import com.sylato.PlainDeviceActivity;

public class AddNvrOrIPCActivity extends PlainDeviceActivity {

    public AddNvrOrIPCActivity() {
        super(R.layout.plain_screen, R.string.TianJiaNVRHuoIPC);
    }
}
