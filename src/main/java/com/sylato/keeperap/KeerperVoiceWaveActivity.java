/*
 * Collects a Wi-Fi name and password, then starts the fast-configure screen with them, passing on
 * the config-way value this screen was opened with.
 */
package com.sylato.keeperap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sap.SAPHD.R;
import com.sylato.AddDeviceStepActivity;
import com.sylato.util.WifiAdmin;
import com.velbevo.FastConfigureKeeperCameraActivity;

public class KeerperVoiceWaveActivity extends AddDeviceStepActivity implements View.OnClickListener {

    private EditText ssid_et;
    private EditText pwd_et;

    public KeerperVoiceWaveActivity() {
        super(R.layout.keerper_voice_wave_activity, R.string.ShengBoPeiWangYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ssid_et = (EditText) findViewById(R.id.ssid_et);
        pwd_et = (EditText) findViewById(R.id.pwd_et);
        // Prefilled with the phone's current network name, which the user may change.
        ssid_et.setText(new WifiAdmin(this).getSSID());
        findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                String ssid = ssid_et.getText().toString();
                // Only the name is required; an empty password is sent as an empty string.
                if (ssid.isEmpty()) {
                    showToast(R.string.WiFiMingChengBuNengWeiKongTS);
                    break;
                }
                Intent intent = new Intent(this, FastConfigureKeeperCameraActivity.class);
                intent.putExtra("SSID_STR", ssid);
                intent.putExtra("SSID_KEY_STR2", pwd_et.getText().toString());
                // Passed through unchanged; it is -1 when this screen was opened without it.
                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
                // Started for a result with request code 1113, the same code the reset guide uses.
                startActivityForResult(intent, 1113);
                break;
        }
    }
}
