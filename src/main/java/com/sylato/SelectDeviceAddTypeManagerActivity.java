/*
 * Reads the add type, a hasAdd flag and an entry way from the intent, and offers three ways to add
 * a device: LAN search, BLE search and typing a UID. Each choice starts its screen for a result
 * with request code 1113 and passes on the add type. The BLE and UID screens also get hasAdd, but
 * they receive different entry-way values.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sap.SAPHD.R;

public class SelectDeviceAddTypeManagerActivity extends AddDeviceStepActivity implements View.OnClickListener {

    private int addType;
    private boolean hasAdd;
    private int enterConfigWay;

    public SelectDeviceAddTypeManagerActivity() {
        super(R.layout.select_device_add_type_manager_activity, R.string.TianJiaFangShiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 when the extra is missing, which leads to the general LAN search below.
        addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
        hasAdd = getIntent().getBooleanExtra("hasAdd", false);
        enterConfigWay = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
        findViewById(R.id.lan_search_tv).setOnClickListener(this);
        findViewById(R.id.ble_search_tv).setOnClickListener(this);
        findViewById(R.id.input_uid_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lan_search_tv: {
                Intent intent;
                // Only the add type 0xff00 opens the IPC LAN search; every other value, including
                // -1, opens the general one.
                if (addType == 0xff00) {
                    intent = new Intent(this, AddDeivceIpcLanSearchActivity.class);
                } else {
                    intent = new Intent(this, AddDeivceLanSearchActivity.class);
                }
                intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                startActivityForResult(intent, 1113);
                break;
            }
            case R.id.ble_search_tv: {
                Intent intent = new Intent(this, AddDeivceBLESearchActivity.class);
                intent.putExtra("hasAdd", hasAdd);
                intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                // The BLE screen always gets 247, not the entry way this screen received.
                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 247);
                startActivityForResult(intent, 1113);
                break;
            }
            case R.id.input_uid_tv: {
                Intent intent = new Intent(this, AddDeivceMatch_UID_Activity.class);
                intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                intent.putExtra("hasAdd", hasAdd);
                // The UID screen gets the entry way passed to this screen, or -1 if none was
                // passed.
                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterConfigWay);
                startActivityForResult(intent, 1113);
                break;
            }
        }
    }
}
