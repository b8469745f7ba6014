/*
 * An AddDeviceStepActivity that shows the scanned uid and, when the next button is pressed, starts
 * AddDeviceByApModeActivity for a result.
 */
package com.sylato.yilianap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sap.SAPHD.R;
import com.sylato.AddDeviceByApModeActivity;
import com.sylato.AddDeviceStepActivity;

/** The device-hotspot reset guide; next joins the device's hotspot with the extras this screen got. */
public class VelbeVoApResetActivity extends AddDeviceStepActivity implements View.OnClickListener {

    public VelbeVoApResetActivity() {
        super(R.layout.ap_reset_guide, R.string.ReDianChongZhi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uid comes from the "SCANRESULT_STR" extra; if that extra is missing, showUid gets
        // null.
        showUid(getIntent().getStringExtra("SCANRESULT_STR"));
        findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // putExtras copies every extra of this screen's intent, so the next screen sees the same
        // scan result; the result comes back under request code 1113.
        startActivityForResult(new Intent(this, AddDeviceByApModeActivity.class).putExtras(getIntent()), 1113);
    }
}
