package com.hicam;

import android.os.Bundle;
import android.view.View;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;

public class HiCamAddDeviceStepSelect1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hi_cam_add_device_step_select1_activity);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
