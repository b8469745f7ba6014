package com.sylato.yilianap;

import android.os.Bundle;
import android.view.View;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;

public class VelbeVoApConnectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velbe_vo_ap_connect_activity);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
