/*
 * Overrides only the sound key and its value table; the rest of the screen comes from
 * DoorBellAlermSettingActivity.
 */
package com.sylato;

/** The alarm settings of the flavours whose notifications play the sound that PIR_VOICE picks. */
public class KannSkyDoorBellAlermSettingActivity extends DoorBellAlermSettingActivity {

    @Override
    protected String voiceKey() {
        return "PIR_VOICE";
    }

    @Override
    protected int[] voiceValues() {
        return new int[] { 1, 2, 3, 2 };
    }
}
