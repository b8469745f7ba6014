package com.sylato.yilianap;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;

public class VelbeVoVoiceWaveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velbe_vo_voice_wave_activity);
        ((TextView) findViewById(R.id.uid_tv)).setText(getIntent().getStringExtra("SCANRESULT_STR"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
