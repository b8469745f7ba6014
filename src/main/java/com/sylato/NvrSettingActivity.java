/*
 * Shows the NVR named by the "dev_uid" extra and offers one delete button. Deleting removes the
 * device from the database and from the in-memory device list, returns the UID to the caller with
 * result code 1114, and closes the screen.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sap.SAPHD.R;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;

public class NvrSettingActivity extends PlainDeviceActivity implements View.OnClickListener {

    private String mDevUID;

    public NvrSettingActivity() {
        super(R.layout.nvr_setting_activity, R.string.NVRSheZhiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevUID = getIntent().getStringExtra("dev_uid");
        showDevice(mDevUID);
        findViewById(R.id.delete_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_btn:
                new DatabaseManager(this).removeDeviceByUID(mDevUID);
                DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(mDevUID);
                if (deviceInfo != null) {
                    // Removed from the list only when it is listed; the database row is removed
                    // either way.
                    MainCameraFragment.DeviceList.remove(deviceInfo);
                }
                Intent data = new Intent();
                data.putExtra("uid", mDevUID);
                setResult(1114, data);
                finish();
                break;
        }
    }
}
