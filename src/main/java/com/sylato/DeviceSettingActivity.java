package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sap.SAPHD.R;
import com.tutk.IOTC.CPPPPIPCChannelManagement;

public class DeviceSettingActivity extends PlainDeviceActivity implements View.OnClickListener {

    private String mDevUID;

    public DeviceSettingActivity() {
        super(R.layout.device_setting_activity, R.string.SheBeiSheZhiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevUID = getIntent().getStringExtra("dev_uid");
        CPPPPIPCChannelManagement.getInstance().getSettingInfomation(mDevUID);
        showDevice(mDevUID);
        findViewById(R.id.work_mode_tv).setOnClickListener(this);
        findViewById(R.id.g4_tv).setOnClickListener(this);
        findViewById(R.id.smart_lock_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.work_mode_tv: {
                Intent intent = new Intent(this, TempertureWorkModeActivity.class);
                intent.putExtra("uid", mDevUID);
                startActivity(intent);
                break;
            }
            case R.id.g4_tv: {
                Intent intent = new Intent(this, Activity4g.class);
                intent.putExtra("dev_uid", mDevUID);
                startActivity(intent);
                break;
            }
            case R.id.smart_lock_tv: {
                Intent intent = new Intent(this, SmartLockManagementActivity.class);
                intent.putExtra("uid", mDevUID);
                startActivity(intent);
                break;
            }
        }
    }
}
