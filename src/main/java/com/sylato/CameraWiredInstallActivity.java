package com.sylato;

import android.os.Bundle;
import android.view.View;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;

public class CameraWiredInstallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_wired_install_activity);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
