/*
 * Reads the uid from "dev_uid", shows the cached record, then asks the device for its advanced
 * info and its settings block. Answers come back through six singleton relays, which hold this
 * screen only between onResume and onPause. A switch tap sends the new value at once and leaves
 * the switch showing it; the relay's answer either confirms it or flips it back. PIR delays work
 * the same way, with the pending choice kept in mPirLevel. A new settings block for the same uid
 * replaces mDevice and redraws everything.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.HumanDetectionCallback;
import com.sylato.manager.LedSemaphoreCallback;
import com.sylato.manager.NightWhiteLightCallback;
import com.sylato.manager.PirSensitivitySettingCallback;
import com.sylato.manager.PtzTrackCallback;
import com.sylato.manager.SettingInfomationCallback;
import com.sylato.manager.callbackif.HumanDetectionInterface;
import com.sylato.manager.callbackif.LedSemaphoreInterface;
import com.sylato.manager.callbackif.NightWhiteLightInterface;
import com.sylato.manager.callbackif.PirSensitivitySettingInterface;
import com.sylato.manager.callbackif.PtzTrackInterface;
import com.sylato.manager.callbackif.SettingInfomationInterface;
import com.tutk.IOTC.CPPPPIPCChannelManagement;

/**
 * The device's settings: rename, the switches whose results the setting relays report, the PIR delay
 * and the entries to the work mode, 4G and lock screens. With showViewType 1 it shows the device's
 * status (model, battery, signal, firmware) instead.
 */
public class DeviceSettingActivity extends PlainDeviceActivity implements View.OnClickListener,
        HumanDetectionInterface, LedSemaphoreInterface, NightWhiteLightInterface, PtzTrackInterface,
        PirSensitivitySettingInterface, SettingInfomationInterface {

    /** The PIR delays, in seconds, that the device takes (as the door bell's work mode offers them). */
    private static final int[] PIR_LEVELS = {30, 60, 300, 600, 900};

    /**
     * The uid that every command uses and every settings answer is matched against; it is null if
     * the intent has no "dev_uid".
     */
    private String mDevUID;
    /**
     * The record being shown. The settings relay replaces it wholesale, and when it is null
     * showSettings draws nothing.
     */
    private DeviceInfo mDevice;
    /**
     * True only for showViewType 1. Then only the status panel is filled, and the switches keep
     * their layout state.
     */
    private boolean mShowStatus;
    private Switch human_detection_sw, led_semaphore_sw, night_white_light_sw, ptz_track_sw;
    private RadioGroup pir_level_rg;
    /**
     * The delay last sent to the device, still waiting for its answer. It is copied into mDevice
     * only on success, so a failure can restore the old value from mDevice.
     */
    private int mPirLevel;

    public DeviceSettingActivity() {
        super(R.layout.device_setting_activity, R.string.SheBeiSheZhiYM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevUID = getIntent().getStringExtra("dev_uid");
        mDevice = showDevice(mDevUID);
        mShowStatus = getIntent().getIntExtra("showViewType", 0) == 1;
        if (mShowStatus) {
            ((TextView) findViewById(R.id.title)).setText(R.string.SheBeiZhuangTai);
            findViewById(R.id.settings_ll).setVisibility(View.GONE);
            findViewById(R.id.status_ll).setVisibility(View.VISIBLE);
        }
        human_detection_sw = (Switch) findViewById(R.id.human_detection_sw);
        led_semaphore_sw = (Switch) findViewById(R.id.led_semaphore_sw);
        night_white_light_sw = (Switch) findViewById(R.id.night_white_light_sw);
        ptz_track_sw = (Switch) findViewById(R.id.ptz_track_sw);
        pir_level_rg = (RadioGroup) findViewById(R.id.pir_level_rg);
        // Builds one radio button per delay. Its tag holds the delay as a boxed Integer, which
        // onClick reads back and showPirLevel finds by value (findViewWithTag compares with
        // equals).
        for (int level : PIR_LEVELS) {
            RadioButton button = new RadioButton(this);
            button.setText(getString(R.string.PirDangWeiMiao, level));
            button.setTag(level);
            // The delay buttons share this screen's click listener; their ids are not among the
            // entries, so onClick's default branch handles them.
            button.setOnClickListener(this);
            pir_level_rg.addView(button);
        }
        // All entries share one listener, and onClick tells them apart by view id; any other view
        // that reaches onClick is treated as a delay button.
        int[] entries = {R.id.rename_tv, R.id.human_detection_sw, R.id.led_semaphore_sw, R.id.night_white_light_sw,
                R.id.ptz_track_sw, R.id.work_mode_tv, R.id.g4_tv, R.id.smart_lock_tv};
        for (int entry : entries) {
            findViewById(entry).setOnClickListener(this);
        }
        // Draws the cached values first so the screen is filled before the device answers; the two
        // requests below bring fresh values through the relays.
        showSettings();
        CPPPPIPCChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(mDevUID);
        CPPPPIPCChannelManagement.getInstance().getSettingInfomation(mDevUID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaches this screen to every relay only while it is in the foreground.
        setRelays(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches the relays while hidden, so they stop holding this screen after it leaves the
        // foreground.
        setRelays(null);
    }

    /**
     * Sets the same target on all six relays; null detaches them all at once.
     */
    private void setRelays(DeviceSettingActivity screen) {
        HumanDetectionCallback.getInstance().setCallback(screen);
        LedSemaphoreCallback.getInstance().setCallback(screen);
        NightWhiteLightCallback.getInstance().setCallback(screen);
        PtzTrackCallback.getInstance().setCallback(screen);
        PirSensitivitySettingCallback.getInstance().setCallback(screen);
        SettingInfomationCallback.getInstance().setCallback(screen);
    }

    /** Shows the device's values from its settings block and its cached advanced record. */
    private void showSettings() {
        if (mDevice == null) {
            return;
        }
        MainCameraFragment.setDeviceInfomation(mDevice, mDevice.isNvrHost);
        // In status mode only the four status lines are filled and the method returns early. A
        // null firmware version is shown as an empty string rather than "null".
        if (mShowStatus) {
            ((TextView) findViewById(R.id.model_tv)).setText(getString(R.string.XingHaoTS, mDevice.jmodel));
            ((TextView) findViewById(R.id.battery_tv)).setText(getString(R.string.DianLiangTS, mDevice.bat));
            ((TextView) findViewById(R.id.signal_tv)).setText(getString(R.string.XinHaoTS, mDevice.rssi_4g));
            findViewById(R.id.signal_tv).setVisibility(mDevice.fgcfg_4g_v1 == 1 ? View.VISIBLE : View.GONE);
            ((TextView) findViewById(R.id.firmware_tv)).setText(getString(R.string.GuJianBanBenTS,
                    mDevice.sAppVer == null ? "" : mDevice.sAppVer));
            return;
        }
        // Each optional switch is hidden unless its capability flag is 1. The LED and PTZ values
        // are inverted: the switch is checked when sig_led_off or ptz_track_disable is 0.
        led_semaphore_sw.setVisibility(mDevice.cfg_sig_led_can_close == 1 ? View.VISIBLE : View.GONE);
        led_semaphore_sw.setChecked(mDevice.sig_led_off == 0);
        night_white_light_sw.setVisibility(mDevice.cfg_white_led_ver2 == 1 ? View.VISIBLE : View.GONE);
        night_white_light_sw.setChecked(mDevice.white_led_enable == 1);
        ptz_track_sw.setVisibility(mDevice.cfg_ptz_track == 1 ? View.VISIBLE : View.GONE);
        ptz_track_sw.setChecked(mDevice.ptz_track_disable == 0);
        // The delay row is shown only when getFgSupportPir() is 1, but the stored delay is
        // selected even while the row is hidden.
        findViewById(R.id.pir_level_ll).setVisibility(mDevice.getFgSupportPir() == 1 ? View.VISIBLE : View.GONE);
        showPirLevel(mDevice.mPirDelayLever);
    }

    /**
     * Selects the button whose tag equals level. A delay not in PIR_LEVELS, for example 120, finds
     * no button, so the selection is cleared rather than left on an older choice.
     */
    private void showPirLevel(int level) {
        View button = pir_level_rg.findViewWithTag(level);
        if (button == null) {
            pir_level_rg.clearCheck();
        } else {
            pir_level_rg.check(button.getId());
        }
    }

    @Override
    public void onClick(View v) {
        CPPPPIPCChannelManagement manager = CPPPPIPCChannelManagement.getInstance();
        switch (v.getId()) {
            // Opens the rename screen under request 2. The nickname and view password are sent
            // only when the record is known, and onActivityResult reacts only to RESULT_OK.
            case R.id.rename_tv: {
                Intent intent = new Intent(this, EditDeviceActivity.class);
                intent.putExtra("dev_uid", mDevUID);
                if (mDevice != null) {
                    intent.putExtra("dev_nickName", mDevice.nickName);
                    intent.putExtra("view_pwd", mDevice.viewPassword);
                }
                startActivityForResult(intent, 2);
                break;
            }
            case R.id.human_detection_sw:
                // The switch has already toggled when the click arrives, so isChecked is the new
                // state; human detection and the night light send 1 for on.
                manager.setHumanDetection(mDevUID, human_detection_sw.isChecked() ? 1 : 0);
                break;
            case R.id.led_semaphore_sw:
                // LED and PTZ use the opposite sense: checked sends 0, matching sig_led_off and
                // ptz_track_disable, where 0 means enabled.
                manager.setLedSemaphore(mDevUID, led_semaphore_sw.isChecked() ? 0 : 1);
                break;
            case R.id.night_white_light_sw:
                manager.setNightWhiteLight(mDevUID, night_white_light_sw.isChecked() ? 1 : 0);
                break;
            case R.id.ptz_track_sw:
                manager.setPtzTrack(mDevUID, ptz_track_sw.isChecked() ? 0 : 1);
                break;
            // The work-mode and lock screens get the uid under "uid", the 4G screen under
            // "dev_uid"; each key has to match what its target reads.
            case R.id.work_mode_tv: {
                Intent intent = new Intent(this, TempertureWorkModeActivity.class);
                intent.putExtra("uid", mDevUID);
                startActivity(intent);
                break;
            }
            case R.id.g4_tv: {
                Intent intent = new Intent(this, Activity4g.class);
                intent.putExtra("dev_uid", mDevUID);
                startActivity(intent);
                break;
            }
            case R.id.smart_lock_tv: {
                Intent intent = new Intent(this, SmartLockManagementActivity.class);
                intent.putExtra("uid", mDevUID);
                startActivity(intent);
                break;
            }
            default:
                // One of the PIR delays.
                mPirLevel = (Integer) v.getTag();
                // Only the delay changes: pirsetting is sent as the record holds it, and mPirLevel
                // keeps the choice until the relay answers.
                manager.setPIRSensitiveLever(mDevUID, mDevice.pirsetting, 0, mPirLevel);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // After a rename saved with RESULT_OK, showDevice runs again for the same uid; any
            // other result changes nothing.
            showDevice(mDevUID);
        }
    }

    /** Shows the relay's answer: success, or the switch set back with a failure toast. */
    private void showAnswer(final Switch control, final boolean isSuccess) {
        // Relay answers may arrive off the UI thread, so the switch and the toast are touched only
        // inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isSuccess) {
                    // A failed change flips the switch back to its state before the tap. This does
                    // not send another command, because commands go out from onClick, which
                    // setChecked does not trigger.
                    control.setChecked(!control.isChecked());
                }
                showToast(isSuccess ? R.string.XiuGaiChengGong : R.string.XiuGaiShiBai);
            }
        });
    }

    @Override
    public void getHumanDetectionStatus(boolean isSuccess) {
        showAnswer(human_detection_sw, isSuccess);
    }

    @Override
    public void getLedSemaphoreStatus(boolean isSuccess) {
        showAnswer(led_semaphore_sw, isSuccess);
    }

    @Override
    public void getNightWhiteLightStatus(boolean isSuccess) {
        showAnswer(night_white_light_sw, isSuccess);
    }

    @Override
    public void setPtzTrackStatus(boolean isSuccess) {
        showAnswer(ptz_track_sw, isSuccess);
    }

    @Override
    public void getPIRSensitivityStatus(final boolean isSuccess) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    // Success records the pending delay in mDevice so later redraws show it;
                    // failure reselects the delay mDevice still holds.
                    mDevice.mPirDelayLever = mPirLevel;
                } else {
                    showPirLevel(mDevice.mPirDelayLever);
                }
                showToast(isSuccess ? R.string.XiuGaiChengGong : R.string.XiuGaiShiBai);
            }
        });
    }

    @Override
    public void getSettingInfomationCallback(final DeviceInfo deviceInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Answers for other devices are ignored. For this device the whole record is taken
                // over and every control is redrawn from it.
                if (deviceInfo.UID.equals(mDevUID)) {
                    mDevice = deviceInfo;
                    showSettings();
                }
            }
        });
    }

    @Override
    public void setLPCDisable(String uid, boolean status) {
    }

    @Override
    public void setDoorbellWorkMode(boolean isSexceed) {
    }

    @Override
    public void setDoorbellDelayCloseTime(boolean isSexceed) {
    }

    @Override
    public void setDoorBellPirSensitive(int sensitive, int pirtime) {
    }

    @Override
    public void setDoorBellBattery(int sensitive, int pirtime) {
    }
}
