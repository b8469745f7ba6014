/*
 * Declares no members; all behaviour comes from FastConfigureKeeperCameraActivity.
 */
package com.sylato;

import com.velbevo.FastConfigureKeeperCameraActivity;

public class FastConfigureCameraActivity extends FastConfigureKeeperCameraActivity {
}
