/*
 * Add-device step where the user types a camera UID. Next checks that the UID is not empty. It
 * then opens ConfigAddDeviceInfoActivity with the UID and the setup extras this screen was started
 * with. A 1114 result from there is handled by AddDeviceStepActivity, which passes it back and
 * closes this step.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sap.SAPHD.R;
import com.velbevo.ConfigAddDeviceInfoActivity;

public class AddDeivceMatchActivity extends AddDeviceStepActivity implements View.OnClickListener {

    private EditText uid_et;

    public AddDeivceMatchActivity() {
        super(R.layout.add_deivce_match_activity, R.string.ShuRuUIDTianJiaYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid_et = (EditText) findViewById(R.id.uid_et);
        findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // Surrounding spaces are trimmed, so a UID of only spaces counts as empty and
                // shows the toast.
                String uid = uid_et.getText().toString().trim();
                if (uid.isEmpty()) {
                    showToast(R.string.UIDBuNengWeiKongTS);
                    break;
                }
                Intent intent = new Intent(this, ConfigAddDeviceInfoActivity.class);
                intent.putExtra("SCANRESULT_STR", uid);
                // The three setup extras are passed on as received, defaulting to -1 or false when
                // absent.
                intent.putExtra("ADDTYPE_CONFIG_STR", getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1));
                intent.putExtra("hasAdd", getIntent().getBooleanExtra("hasAdd", false));
                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
                // Request code 1113 is what AddDeviceStepActivity matches to pass a 1114 result
                // back.
                startActivityForResult(intent, 1113);
                break;
        }
    }
}
