/*
 * Shows the NVR passed in as "deviceInfo" and opens the AP-mode add screen under request 1111.
 * When that screen ends with result 1112, its code and data become this screen's result and this
 * screen closes, so the caller gets the outcome directly. Any other result leaves this screen
 * open.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sap.SAPHD.R;
import com.sylato.bean.DeviceInfo;

/** How to add a camera to an NVR: its AP accounts; a 1112 result from there is passed back. */
public class AddIPCDeviceChooseActivity extends PlainDeviceActivity implements View.OnClickListener {

    public AddIPCDeviceChooseActivity() {
        super(R.layout.add_ipc_device_choose_activity, R.string.TianJiaDaiPeiZhiSheXiangJiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDevice((DeviceInfo) getIntent().getSerializableExtra("deviceInfo"));
        findViewById(R.id.ap_mode_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // putExtras copies every extra of the incoming intent, so "deviceInfo" and anything else
        // the caller sent also reach the AP-mode screen.
        startActivityForResult(new Intent(this, APModeAddActivity.class).putExtras(getIntent()), 1111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == 1112) {
            setResult(resultCode, data);
            finish();
        }
    }
}
