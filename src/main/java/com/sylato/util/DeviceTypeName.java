/*
 * Classifies model codes by prefix, ignoring case: isLowPowerDevice tells battery models apart,
 * and getDeviceModeName picks the string resource for the default name.
 */
package com.sylato.util;

import com.sap.SAPHD.R;
import com.sylato.UbiaApplication;

/**
 * Device model codes are the four characters that follow the 20-character UID in a device's QR
 * code, e.g. "C11x". C1x door bells and C3x PIR cameras run on battery, SAS1 is the door bell with
 * the finger print lock; every other code is a mains-powered camera.
 */
public class DeviceTypeName {

    private static final String[] LOW_POWER_MODEL_PREFIXES = {"C1", "C3", "SAS1"};
    private static final String SMART_LOCK_MODEL = "SAS1";
    private static final String DOOR_BELL_MODEL_PREFIX = "C1";

    public static boolean isLowPowerDevice(String jmodel) {
        if (StringUtils.isEmpty(jmodel)) {
            return false;
        }
        String model = jmodel.toUpperCase();
        // Any prefix match counts, e.g. "c31a" becomes "C31A" and matches C3; null or empty gives
        // false.
        for (String prefix : LOW_POWER_MODEL_PREFIXES) {
            if (model.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The kind of device a model code stands for, used as the default device name.
     */
    public static String getDeviceModeName(String deviceMode) {
        // Empty codes and every code not starting with SAS1 or C1, C3 codes included, get
        // R.string.SheXiangJi. The text comes from UbiaApplication.getInstance(), which must
        // already exist.
        int nameId = R.string.SheXiangJi;
        if (!StringUtils.isEmpty(deviceMode)) {
            String model = deviceMode.toUpperCase();
            if (model.startsWith(SMART_LOCK_MODEL)) {
                nameId = R.string.ZhiNengSuo;
            } else if (model.startsWith(DOOR_BELL_MODEL_PREFIX)) {
                nameId = R.string.MenLing;
            }
        }
        return UbiaApplication.getInstance().getString(nameId);
    }
}
