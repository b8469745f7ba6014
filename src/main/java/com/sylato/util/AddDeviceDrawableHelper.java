/*
 * Maps scanned QR text, model codes and battery readings to drawable resources. scanResult is
 * shared static state that a scanner sets and getDeviceMode reads, storing the model in
 * preferences on every call that finds one.
 */
package com.sylato.util;

import com.sap.SAPHD.R;

public class AddDeviceDrawableHelper {

    /** The text of the last scanned device QR code (or the UID being added). */
    public static String scanResult = "";

    private static final int UID_LENGTH = 20;
    private static final int MODEL_LENGTH = 4;

    /**
     * The model code that follows the UID in scanResult, or "" when the code holds only a UID. A
     * model found is kept under "DEVICE_MODE_STR" + UID, where DeviceInfo looks it up.
     */
    public static String getDeviceMode() {
        // Needs at least 24 characters; e.g. a 26-character result gives the characters at indices
        // 20 to 23, and a bare 20-character UID returns "" and stores nothing.
        if (scanResult == null || scanResult.length() < UID_LENGTH + MODEL_LENGTH) {
            return "";
        }
        String deviceMode = scanResult.substring(UID_LENGTH, UID_LENGTH + MODEL_LENGTH);
        PreferenceUtil.getInstance().putString("DEVICE_MODE_STR" + StringUtils.dealUIDData(scanResult), deviceMode);
        return deviceMode;
    }

    public static int getDeviceMode_img(String jmodel) {
        // SAS1 must be tested before isLowPowerDevice, which also matches it and would pick the
        // door bell image.
        if (jmodel != null && jmodel.toUpperCase().startsWith("SAS1")) {
            return R.drawable.eyedot_home_pics_door_lock;
        }
        if (DeviceTypeName.isLowPowerDevice(jmodel)) {
            return R.drawable.add_pics_doorbell;
        }
        return R.drawable.eyedot_home_pics_camera01;
    }

    /**
     * bat: the high bit is set while charging, the low 7 bits hold the level in percent. Returns -1
     * for a level above 100.
     */
    public static int getBattery_img(int bat) {
        // Only the low byte counts: bit 7 is the charging flag, and both masks drop every higher
        // bit. E.g. 0x85 is charging at 5 %, and 0x64 is not charging at 100 %.
        boolean charging = ((bat & 0xff) >>> 7) > 0;
        int level = bat & 0x7f;
        // Tested before the charging flag, so 0xFF (level 127) gives -1 even while charging.
        if (level > 100) {
            return -1;
        }
        if (charging) {
            return R.drawable.doorbell_battery_charging;
        }
        // Bands of 20: 0–20 gives image 01, 21–40 gives 02, and so on up to 81–100 for 05.
        if (level <= 20) {
            return R.drawable.doorbell_battery_01;
        } else if (level <= 40) {
            return R.drawable.doorbell_battery_02;
        } else if (level <= 60) {
            return R.drawable.doorbell_battery_03;
        } else if (level <= 80) {
            return R.drawable.doorbell_battery_04;
        }
        return R.drawable.doorbell_battery_05;
    }

    public static int getAp_connectted() {
        return R.drawable.add_btn_connect_successfully;
    }

    public static int getFastDeviceAddWithOfflineDrawable() {
        return R.drawable.add_btn_connection_failed;
    }

    /**
     * The animated image shown while a device is being set up, or 0 where the build shows the plain
     * progress bar.
     */
    public static int getAdd_btn_refresh_modify_password() {
        if (UIFuntionUtil.showKaanskySetUpDev() || UIFuntionUtil.isOnlyEZCam() || UIFuntionUtil.isOnlyHunting()
                || UIFuntionUtil.isOnlyCSee()) {
            return R.drawable.add_btn_refresh_modify_password;
        }
        return 0;
    }
}
