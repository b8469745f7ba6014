package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;

public class NvrSettingActivity extends BaseActivity implements View.OnClickListener {

    private String mDevUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nvr_setting_activity);
        mDevUID = getIntent().getStringExtra("dev_uid");
        DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(mDevUID);
        if (deviceInfo != null) {
            ((TextView) findViewById(R.id.name_tv)).setText(deviceInfo.nickName);
        }
        ((TextView) findViewById(R.id.uid_tv)).setText(mDevUID);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.delete_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delete_btn:
                new DatabaseManager(this).removeDeviceByUID(mDevUID);
                DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(mDevUID);
                if (deviceInfo != null) {
                    MainCameraFragment.DeviceList.remove(deviceInfo);
                }
                Intent data = new Intent();
                data.putExtra("uid", mDevUID);
                setResult(1114, data);
                finish();
                break;
        }
    }
}
