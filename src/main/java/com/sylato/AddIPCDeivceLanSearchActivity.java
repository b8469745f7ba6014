package com.sylato;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;

public class AddIPCDeivceLanSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_ipc_deivce_lan_search_activity);
        DeviceInfo deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (deviceInfo != null) {
            ((TextView) findViewById(R.id.name_tv)).setText(deviceInfo.nickName);
            ((TextView) findViewById(R.id.uid_tv)).setText(deviceInfo.UID);
        }
    }
}
