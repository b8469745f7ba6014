/*
 * Renames a device. The name is trimmed and rejected when empty; otherwise it is written to the
 * local database with the view password the screen received, copied onto the cached device record,
 * and announced by broadcast. RESULT_OK lets a caller such as DeviceSettingActivity redraw.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sap.SAPHD.R;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;

public class EditDeviceActivity extends PlainDeviceActivity implements View.OnClickListener {

    private String mDevUID;
    private String mViewPwd;
    private EditText name_et;

    public EditDeviceActivity() {
        super(R.layout.edit_device_activity, R.string.BianJiSheBeiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Expects the starting intent to carry extras; "view_pwd" is kept only so it can be
        // written back with the new name.
        mDevUID = extras.getString("dev_uid");
        mViewPwd = extras.getString("view_pwd");
        showUid(mDevUID);
        name_et = (EditText) findViewById(R.id.name_et);
        name_et.setText(extras.getString("dev_nickName"));
        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                String name = name_et.getText().toString().trim();
                if (name.isEmpty()) {
                    showToast(R.string.MingChengBuNengWeiKongTS);
                    break;
                }
                // The view password is written back exactly as it was received, together with the
                // new name.
                new DatabaseManager(this).updateLocalDeviceInfo(mDevUID, name, mViewPwd);
                // Also updates the in-memory record, so code reading MainCameraFragment's cache
                // sees the new name at once; an unknown uid skips this step.
                DeviceInfo deviceInfo = MainCameraFragment.getexistDevice(mDevUID);
                if (deviceInfo != null) {
                    deviceInfo.nickName = name;
                }
                // The main screen reloads its device list on this broadcast.
                sendBroadcast(new Intent("action.refreshFriend"));
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
