package com.obvivia;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;

public class CloudSaveVideoListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_save_video_list_activity);
        Bundle b = getIntent().getExtras();
        ((TextView) findViewById(R.id.name_tv)).setText(b.getString("dev_nickName"));
        ((TextView) findViewById(R.id.uid_tv)).setText(b.getString("dev_uid"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
