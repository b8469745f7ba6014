package com.velbevo;

import android.os.Bundle;
import android.view.View;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;

public class DataTrafficMaxTipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_traffic_max_tip_activity);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
