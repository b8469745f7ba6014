package com.velbevo;

import android.os.Bundle;
import android.view.View;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;

public class AddNvrOrIPCActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_nvr_or_ipc_activity);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
