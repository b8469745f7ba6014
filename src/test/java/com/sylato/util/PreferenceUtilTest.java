/*
 * Checks the defaults PreferenceUtil returns for keys that were never set, that stored values read
 * back and that remove brings back the default, and that the version-name suffix exposed by
 * UbiaApplication equals "56". Keys are built as a prefix plus a UID, as callers do.
 */
package com.sylato.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylato.UbiaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    @Test
    public void unsetKeysGiveTheDefaultsCallersRelyOn() {
        PreferenceUtil prefs = PreferenceUtil.getInstance();
        // Without a default argument, an unset string reads as "", not null.
        assertEquals("", prefs.getString("Re_LOGIN_USER_ACCOUNT_AND_PWD"));
        assertEquals("00:00", prefs.getString("IS_DONT_DISTURE_START_TIME", "00:00"));
        // Unset ints read as 0 and unset booleans as false when no default is passed.
        assertEquals(0, prefs.getInt("PIR_VOICE" + "UID1"));
        assertFalse(prefs.getBoolean("IS_LOGIN_SUCCESS" + "UID1"));
        // When a default is passed, it is returned for an unset key.
        assertTrue(prefs.getBoolean("isjumpPowerDialog", true));
    }

    @Test
    public void storedValuesSurviveAndRemoveFallsBackToDefault() {
        PreferenceUtil prefs = PreferenceUtil.getInstance();
        // Uses UID2 keys so this test does not share keys with the UID1 checks in the defaults
        // test.
        prefs.putInt("PIR_VOICE" + "UID2", 3);
        prefs.putBoolean("IS_LOGIN_SUCCESS" + "UID2", true);
        assertEquals(3, prefs.getInt("PIR_VOICE" + "UID2"));
        assertTrue(prefs.getBoolean("IS_LOGIN_SUCCESS" + "UID2"));
        prefs.remove("PIR_VOICE" + "UID2");
        // After remove, the value falls back to 0, not to the stored 3.
        assertEquals(0, prefs.getInt("PIR_VOICE" + "UID2"));
    }

    @Test
    public void flavourCodeComesFromTheManifestVersionName() {
        assertEquals("56", UbiaApplication.versionNameSub);
        // The static field and the instance getter must agree.
        assertEquals("56", UbiaApplication.getInstance().getVersionNameSub());
    }
}
