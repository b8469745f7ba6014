/*
 * Offers the ways to add a device. It forwards the add type and the entry way it was started with
 * to the chosen screen, always with request code 1113.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sap.SAPHD.R;
import com.sylato.AddDeivceChooseActivity;
import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.AddDeivceLanSearchActivity;
import com.sylato.AddDeviceStepActivity;
import com.zbar.lib.CaptureActivity;

/** The ways to add an NVR (add type 1) or a camera (0xff00): scan its code, search the LAN, or for a camera the choice screen. */
public class AddNvrOrIPCActivity extends AddDeviceStepActivity implements View.OnClickListener {

    private int addType;

    public AddNvrOrIPCActivity() {
        super(R.layout.add_nvr_or_ipc_activity, R.string.TianJiaNVRHuoIPC);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 when the extra is missing; the choice button then stays hidden, and LAN search opens
        // the camera search.
        addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
        findViewById(R.id.scan_tv).setOnClickListener(this);
        findViewById(R.id.lan_search_tv).setOnClickListener(this);
        findViewById(R.id.choose_tv).setOnClickListener(this);
        // Only add type 0xff00 shows the choice button.
        findViewById(R.id.choose_tv).setVisibility(addType == 0xff00 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.scan_tv:
                intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("hasAdd", true);
                break;
            case R.id.lan_search_tv:
                // Only add type 1 opens the NVR search; every other value, 0xff00 included, opens
                // the camera search.
                intent = new Intent(this, addType == 1 ? AddDeivceLanSearchActivity.class : AddDeivceIpcLanSearchActivity.class);
                break;
            default:
                // Reached by the choice button, the only other view given this listener.
                intent = new Intent(this, AddDeivceChooseActivity.class);
                break;
        }
        intent.putExtra("ADDTYPE_CONFIG_STR", addType);
        // Forwarded unchanged, or -1 when this screen was started without it.
        intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
        startActivityForResult(intent, 1113);
    }
}
