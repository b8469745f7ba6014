/*
 * Shows the wired-install layout and title; all behaviour comes from PlainDeviceActivity.
 */
package com.sylato;

import com.sap.SAPHD.R;

public class CameraWiredInstallActivity extends PlainDeviceActivity {

    public CameraWiredInstallActivity() {
        super(R.layout.camera_wired_install_activity, R.string.YouXianAnZhuangYM);
    }
}
