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

    private static final int[] LEVELS = { R.id.level_off_rb, R.id.level_notify_rb, R.id.level_call_rb };
    private static final int[] VOICES = { R.id.voice_first_rb, R.id.voice_second_rb, R.id.voice_silent_rb };

    private String mUid;
    private TextView mStartTime;
    private TextView mEndTime;

    public DoorBellAlermSettingActivity() {
        super(R.layout.door_bell_alerm_setting, R.string.MenLingBaoJingSheZhiYM);
    }

    /** The preference of the device's alarm sound. */
    protected String voiceKey() {
        return "MESSAGETYPE_VOICE";
    }

    /** The values of the sound choices (first sound, second sound, silent); 0 where the choice is not offered. */
    protected int[] voiceValues() {
        return new int[] { 1, 0, 2 };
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
                prefs.putInt("MESSAGETYPE_CHECK" + mUid, indexOf(LEVELS, checkedId));
            }
        });
        final int[] values = voiceValues();
        RadioGroup voices = (RadioGroup) findViewById(R.id.voice_rg);
        for (int i = 0; i < VOICES.length; i++) {
            findViewById(VOICES[i]).setVisibility(values[i] == 0 ? View.GONE : View.VISIBLE);
        }
        int voice = indexOf(values, prefs.getInt(voiceKey() + mUid, values[0]));
        voices.check(VOICES[voice < 0 ? 0 : voice]);
        voices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                prefs.putInt(voiceKey() + mUid, values[indexOf(VOICES, checkedId)]);
            }
        });
        mStartTime = (TextView) findViewById(R.id.dnd_start_tv);
        mEndTime = (TextView) findViewById(R.id.dnd_end_tv);
        mStartTime.setText(prefs.getString("IS_DONT_DISTURE_START_TIME" + mUid, "00:00"));
        mEndTime.setText(prefs.getString("IS_DONT_DISTURE_END_TIME" + mUid, "23:59"));
        mStartTime.setOnClickListener(this);
        mEndTime.setOnClickListener(this);
        findViewById(R.id.no_notify_help_tv).setOnClickListener(this);
    }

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
        if (v.getId() == R.id.no_notify_help_tv) {
            startActivity(new Intent(this, NoNotifyHelpActivity.class));
            return;
        }
        final TextView time = (TextView) v;
        final String key = (v.getId() == R.id.dnd_start_tv ? "IS_DONT_DISTURE_START_TIME" : "IS_DONT_DISTURE_END_TIME") + mUid;
        String[] shown = time.getText().toString().split(":");
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String value = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
                PreferenceUtil.getInstance().putString(key, value);
                time.setText(value);
            }
        }, Integer.parseInt(shown[0]), Integer.parseInt(shown[1]), true).show();
    }
}
