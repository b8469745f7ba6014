/*
 * Stores each choice in PreferenceUtil under a key ending in the device uid, writing as soon as a
 * radio button or time changes; there is no save step. The alarm level is stored as its button
 * index. The alarm sound is stored as a value from voiceValues(), so a subclass can change the
 * sound key and mapping by overriding voiceKey() and voiceValues(). The do-not-disturb fields are
 * bound by a static method that other screens can call with their own view.
 */
package com.sylato;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sap.SAPHD.R;
import com.sylato.util.PreferenceUtil;
import com.velbevo.NoNotifyHelpActivity;

import java.util.Locale;

/**
 * The door bell's alarm settings: how its alarms reach the phone (off, notification, call), its
 * do-not-disturb times and its alarm sound.
 */
public class DoorBellAlermSettingActivity extends PlainDeviceActivity implements View.OnClickListener {

    /**
     * A level is stored as its index here: 0, 1 or 2. When nothing is stored, the default
     * UbiaApplication.DefaultReceiverType is used as the index into this array.
     */
    private static final int[] LEVELS = { R.id.level_off_rb, R.id.level_notify_rb, R.id.level_call_rb };
    /**
     * The sound buttons, in the same order as the first three entries of voiceValues().
     */
    private static final int[] VOICES = { R.id.voice_first_rb, R.id.voice_second_rb, R.id.voice_silent_rb };

    private String mUid;

    public DoorBellAlermSettingActivity() {
        super(R.layout.door_bell_alerm_setting, R.string.MenLingBaoJingSheZhiYM);
    }

    /** The preference of the device's alarm sound. */
    protected String voiceKey() {
        return "MESSAGETYPE_VOICE";
    }

    /**
     * The values of the sound choices (first sound, second sound, silent), 0 where the choice is not
     * offered, then the value of the choice that an unset preference (read as 0) plays as.
     */
    protected int[] voiceValues() {
        // Here the second sound is hidden (0), the first sound stores 1 and silent stores 2.
        // Because prefs.getInt falls back to values[3], an unset preference reads as 1, which is
        // the first sound.
        return new int[] { 1, 0, 2, 1 };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUid = getIntent().getStringExtra("uid");
        showDevice(mUid);
        final PreferenceUtil prefs = PreferenceUtil.getInstance();
        RadioGroup levels = (RadioGroup) findViewById(R.id.level_rg);
        levels.check(LEVELS[prefs.getInt("MESSAGETYPE_CHECK" + mUid, UbiaApplication.DefaultReceiverType)]);
        levels.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the checked button's index in LEVELS, so the value read on the next open
                // checks the same button.
                prefs.putInt("MESSAGETYPE_CHECK" + mUid, indexOf(LEVELS, checkedId));
            }
        });
        final int[] values = voiceValues();
        RadioGroup voices = (RadioGroup) findViewById(R.id.voice_rg);
        for (int i = 0; i < VOICES.length; i++) {
            // A sound whose value is 0 is hidden, so 0 never serves as a selectable sound value.
            findViewById(VOICES[i]).setVisibility(values[i] == 0 ? View.GONE : View.VISIBLE);
        }
        // Maps the stored value back to a button. For example, a stored 2 gives index 2, the
        // silent button, and an unset key reads 1, giving index 0. A value that matches no entry
        // gives -1, and the first button is checked instead.
        int voice = indexOf(values, prefs.getInt(voiceKey() + mUid, values[3]));
        voices.check(VOICES[voice < 0 ? 0 : voice]);
        voices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the value, not the index: checking silent stores values[2], which is 2.
                prefs.putInt(voiceKey() + mUid, values[indexOf(VOICES, checkedId)]);
            }
        });
        // Binds this device's quiet times by using its uid as the key suffix.
        bindQuietHours(findViewById(android.R.id.content), mUid);
        findViewById(R.id.no_notify_help_tv).setOnClickListener(this);
    }

    /**
     * Shows the do-not-disturb times (of the device with this uid, or the app's with "") in the
     * view's start and end fields; a tap on one picks and stores its time.
     */
    public static void bindQuietHours(View view, String uid) {
        bindTime((TextView) view.findViewById(R.id.dnd_start_tv), "IS_DONT_DISTURE_START_TIME" + uid, "00:00");
        bindTime((TextView) view.findViewById(R.id.dnd_end_tv), "IS_DONT_DISTURE_END_TIME" + uid, "23:59");
    }

    /**
     * Shows the stored time, or the default when none is stored. A tap splits the shown text at
     * the colon and opens a 24-hour picker at that time. The picked time is saved and shown with
     * two-digit hours and minutes, so 7:05 becomes "07:05".
     */
    private static void bindTime(final TextView time, final String key, String defValue) {
        time.setText(PreferenceUtil.getInstance().getString(key, defValue));
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] shown = time.getText().toString().split(":");
                new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Locale.US keeps the digits ASCII, so the text stays readable by the
                        // split and parseInt in onClick.
                        String value = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
                        PreferenceUtil.getInstance().putString(key, value);
                        time.setText(value);
                    }
                }, Integer.parseInt(shown[0]), Integer.parseInt(shown[1]), true).show();
            }
        });
    }

    /**
     * Linear search that returns the first matching index, or -1 when the value is absent.
     */
    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, NoNotifyHelpActivity.class));
    }
}
