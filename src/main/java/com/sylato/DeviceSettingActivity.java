package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.CPPPPIPCChannelManagement;

public class DeviceSettingActivity extends BaseActivity implements View.OnClickListener {

    private String mDevUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setting_activity);
        mDevUID = getIntent().getStringExtra("dev_uid");
        CPPPPIPCChannelManagement.getInstance().getSettingInfomation(mDevUID);
        DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(mDevUID);
        if (deviceInfo != null) {
            ((TextView) findViewById(R.id.name_tv)).setText(deviceInfo.nickName);
        }
        ((TextView) findViewById(R.id.uid_tv)).setText(mDevUID);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.work_mode_tv).setOnClickListener(this);
        findViewById(R.id.g4_tv).setOnClickListener(this);
        findViewById(R.id.smart_lock_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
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
