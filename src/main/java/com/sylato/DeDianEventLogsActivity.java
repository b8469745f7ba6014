package com.sylato;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;

public class DeDianEventLogsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de_dian_event_logs_activity);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView name_tv = (TextView) findViewById(R.id.name_tv);
        if (getIntent().getBooleanExtra("allDeviceLog", false)) {
            name_tv.setText(R.string.QuanBuSheBei);
        } else {
            String uid = getIntent().getStringExtra("dev_uid");
            DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(uid);
            if (deviceInfo != null) {
                name_tv.setText(deviceInfo.nickName);
            }
            ((TextView) findViewById(R.id.uid_tv)).setText(uid);
        }
    }
}
