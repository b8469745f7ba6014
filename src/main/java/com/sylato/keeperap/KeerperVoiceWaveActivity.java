package com.sylato.keeperap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sap.SAPHD.R;
import com.sylato.base.BaseActivity;
import com.sylato.util.WifiAdmin;
import com.velbevo.FastConfigureKeeperCameraActivity;

public class KeerperVoiceWaveActivity extends BaseActivity implements View.OnClickListener {

    private EditText ssid_et;
    private EditText pwd_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keerper_voice_wave_activity);
        ssid_et = (EditText) findViewById(R.id.ssid_et);
        pwd_et = (EditText) findViewById(R.id.pwd_et);
        ssid_et.setText(new WifiAdmin(this).getSSID());
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next_btn:
                String ssid = ssid_et.getText().toString();
                if (ssid.isEmpty()) {
                    showToast(R.string.WiFiMingChengBuNengWeiKongTS);
                    break;
                }
                Intent intent = new Intent(this, FastConfigureKeeperCameraActivity.class);
                intent.putExtra("SSID_STR", ssid);
                intent.putExtra("SSID_KEY_STR2", pwd_et.getText().toString());
                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
                startActivityForResult(intent, 1113);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1113 && resultCode == 1114) {
            setResult(resultCode, data);
            finish();
        }
    }
}
