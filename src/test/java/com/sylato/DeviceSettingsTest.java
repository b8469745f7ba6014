/*
 * Robolectric tests of the device-settings screens against the simulated IOTCAPIs layer and the
 * CPPPPIPCChannelManagement session manager. Each device test first calls listedDevice, which
 * registers a device in the simulated layer and MainCameraFragment.DeviceList and waits for its
 * session to log in. The test then opens a screen directly or through settingsEntry, acts on its
 * views, and waits with waitFor, waitParam or waitText. Those helpers are needed because device
 * answers come from a worker thread and reach the screen only when the main looper is run. The
 * manager's relay callbacks are process-wide singletons, so tests that set them put null back at
 * the end.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sap.SAPHD.R;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.adapter.FlowManageAdapter;
import com.sylato.adapter.HaichUserAdapter;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.HaichUserBean;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.DeviceListScreen;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.HumanDetectionCallback;
import com.sylato.manager.LedSemaphoreCallback;
import com.sylato.manager.LowPowerProtectionCallback;
import com.sylato.manager.NightWhiteLightCallback;
import com.sylato.manager.PirSensitivitySettingCallback;
import com.sylato.manager.PtzTrackCallback;
import com.sylato.manager.TemperatureCompensationCallback;
import com.sylato.manager.callbackif.HumanDetectionInterface;
import com.sylato.manager.callbackif.LedSemaphoreInterface;
import com.sylato.manager.callbackif.LowPowerProtectionInterface;
import com.sylato.manager.callbackif.NightWhiteLightInterface;
import com.sylato.manager.callbackif.PirSensitivitySettingInterface;
import com.sylato.manager.callbackif.PtzTrackInterface;
import com.sylato.manager.callbackif.TemperatureCompensationInterface;
import com.sylato.util.DialogUtil;
import com.sylato.util.MobileInfoUtils;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.velbevo.DoorBellLiveActivity;
import com.velbevo.NoNotifyHelpActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    /**
     * A condition polled by waitFor; done() is called on the test thread after each round of
     * looper work.
     */
    interface Check {
        boolean done();
    }

    /** Runs the main looper until the check holds (answers arrive from the P2P worker thread). */
    static void waitFor(String what, Check check) {
        // The five-second limit is real time, not looper time, because the answers come from a
        // real worker thread.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Runs every main-looper task that is already due, so results the worker thread has
            // posted reach the views before the check.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (check.done()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void waitParam(final IOTCAPIs.Device device, final String name, final int value) {
        waitFor(name + "=" + value, new Check() {
            @Override
            public boolean done() {
                // getParam returns null for a parameter the device has never had, so null counts
                // as not yet equal.
                Integer v = device.getParam(name);
                return v != null && v == value;
            }
        });
    }

    static void waitText(final TextView view, final String text) {
        try {
            waitFor("text " + text, new Check() {
                @Override
                public boolean done() {
                    return text.equals(view.getText().toString());
                }
            });
        } catch (AssertionError e) {
            // On timeout the AssertionError from waitFor is replaced by assertEquals, whose
            // failure message shows the expected and actual text.
            assertEquals(text, view.getText().toString());
        }
    }

    static int imageRes(ImageView view) {
        // Returns the resource ID the drawable was inflated from, so switch images can be compared
        // with R.drawable constants.
        return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Before
    public void setUp() {
        IOTCAPIs.removeAllDevices();
        MainCameraFragment.DeviceList.clear();
        // Init runs before every test so each test gets a fresh session manager and holds no
        // session from the one before.
        CPPPPIPCChannelManagement.Init();
    }

    @After
    public void tearDown() {
        MainCameraFragment.DeviceList.clear();
    }

    /** A device in the simulated layer and in the device list, connected and logged in. */
    private IOTCAPIs.Device listedDevice(final String uid, int kind) {
        // The device is given 0 channels. The same UID, user and password go into the simulated
        // layer, the device list and the session, so the login below can succeed.
        IOTCAPIs.Device device = IOTCAPIs.addDevice(uid, "admin", "secret", kind, 0);
        // The nickname "dev" set here reappears at the end of the QR text expected in the user
        // test.
        final DeviceInfo info = new DeviceInfo(uid, "dev", "admin", "secret", 0);
        MainCameraFragment.DeviceList.add(info);
        CPPPPIPCChannelManagement.getInstance().StartPPPP("dev", uid, "admin", "secret", "");
        // Returns only when the session manager reports this UID connected. Settings requests sent
        // before then would have no session to travel on.
        waitFor("login of " + uid, new Check() {
            @Override
            public boolean done() {
                return CPPPPIPCChannelManagement.getInstance().getexistCamera(uid).isSessionConnected();
            }
        });
        return device;
    }

    /** Opens the settings screen of the device and taps one of its entries. */
    private static Intent settingsEntry(String uid, int entry) {
        // The settings screen is built only to tap one entry, and the returned intent is what that
        // tap started; it is null if the tap started nothing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
        intent.putExtra("dev_uid", uid);
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        settings.findViewById(entry).performClick();
        return Shadows.shadowOf(settings).getNextStartedActivity();
    }

    private IOTCAPIs.Device thermometer(String uid) {
        IOTCAPIs.Device device = listedDevice(uid, IOTCAPIs.KIND_CAMERA);
        // Temperatures are stored in hundredths of a degree, so 3750 shows as "37.5" and 3300 as
        // "33.0". tp_unit 1 selects the "℃" display.
        device.setParam("tp_unit", 1);
        device.setParam("tp_threshold", 3750);
        device.setParam("tp_play_sound", 1);
        device.setParam("tp_play_alarm", 0);
        device.setParam("tp_alarm_led", 1);
        device.setParam("tp_alarm_output", 0);
        device.setParam("tp_start_check_min", 3300);
        device.setParam("tp_sensitivity", 4);
        return device;
    }

    @Test
    public void temperatureScreenShowsTheDeviceValuesAndWritesChangesBack() {
        IOTCAPIs.Device device = thermometer("T3-TEMP");
        Intent intent = settingsEntry("T3-TEMP", R.id.work_mode_tv);
        assertEquals(TempertureWorkModeActivity.class.getName(), intent.getComponent().getClassName());
        TempertureWorkModeActivity screen = Robolectric.buildActivity(TempertureWorkModeActivity.class, intent).setup().get();

        EditText threshold = (EditText) screen.findViewById(R.id.temprature_edit);
        EditText startCheck = (EditText) screen.findViewById(R.id.startcheck_temperture_edit);
        SeekBar sensitivity = (SeekBar) screen.findViewById(R.id.accuratey_bar);
        // The values arrive from the device after the screen opens, so the text is awaited rather
        // than read at once.
        waitText(threshold, "37.5");
        waitText(startCheck, "33.0");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.kannsky_accuracy_rel).getVisibility());
        assertEquals(4, sensitivity.getProgress());
        assertEquals("℃", ((TextView) screen.findViewById(R.id.temprature_until_tv)).getText().toString());
        assertEquals(R.drawable.setting_switch_on, imageRes((ImageView) screen.findViewById(R.id.temperatureaction_light_img)));
        assertEquals(R.drawable.setting_switch_on, imageRes((ImageView) screen.findViewById(R.id.temperatureaction_voice_img)));
        assertEquals(R.drawable.setting_switch_off, imageRes((ImageView) screen.findViewById(R.id.temperatureaction_feveralarm_img)));
        assertEquals(R.drawable.setting_switch_off, imageRes((ImageView) screen.findViewById(R.id.temprature_tv_switch_img)));
        // The screen is expected to have set sleep_time on the device to one of these two values.
        int sleep = device.getParam("sleep_time");
        assertTrue(sleep == 200 || sleep == 86400);

        // The screen is given two seconds of looper time before the new value is expected on the
        // device: "38.2" must arrive as 3820.
        threshold.setText("38.2");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitParam(device, "tp_threshold", 3820);
        waitText(threshold, "38.2");

        // Turning the fever alarm on must leave the alarm LED setting at 1.
        screen.findViewById(R.id.temperatureaction_feveralarm_img).performClick();
        waitParam(device, "tp_play_alarm", 1);
        waitFor("fever alarm switch on", new Check() {
            @Override
            public boolean done() {
                return imageRes((ImageView) screen.findViewById(R.id.temperatureaction_feveralarm_img)) == R.drawable.setting_switch_on;
            }
        });
        assertEquals(Integer.valueOf(1), device.getParam("tp_alarm_led"));

        // The plus control raises sensitivity by one step, from 4 to 5, on the device and on the
        // seek bar.
        screen.findViewById(R.id.jia).performClick();
        waitParam(device, "tp_sensitivity", 5);
        waitFor("sensitivity 5", new Check() {
            @Override
            public boolean done() {
                return sensitivity.getProgress() == 5;
            }
        });

        // "34.5" must be sent as 3450.
        startCheck.setText("34.5");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitParam(device, "tp_start_check_min", 3450);

        // The default button resets two values together: the start of checking to 3200 (shown
        // "32.0") and sensitivity to 2.
        screen.findViewById(R.id.startcheck_default_tv).performClick();
        waitParam(device, "tp_start_check_min", 3200);
        waitParam(device, "tp_sensitivity", 2);
        waitText(startCheck, "32.0");
    }

    @Test
    public void thresholdOutOfRangeShowsTheDeviceValueAgainAndSendsNothing() {
        IOTCAPIs.Device device = thermometer("T3-RANGE");
        // This screen is opened straight from an intent with a "uid" extra instead of through the
        // settings screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TempertureWorkModeActivity.class);
        intent.putExtra("uid", "T3-RANGE");
        TempertureWorkModeActivity screen = Robolectric.buildActivity(TempertureWorkModeActivity.class, intent).setup().get();
        EditText threshold = (EditText) screen.findViewById(R.id.temprature_edit);
        EditText startCheck = (EditText) screen.findViewById(R.id.startcheck_temperture_edit);
        waitText(threshold, "37.5");
        waitText(startCheck, "33.0");

        threshold.setText("50");
        startCheck.setText("20");
        // Values out of range are put back to the device's values at once, before any looper time
        // passes.
        assertEquals("37.5", threshold.getText().toString());
        assertEquals("33.0", startCheck.getText().toString());
        // After three seconds of looper time the device still holds its original values, so
        // neither rejected edit was sent.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Integer.valueOf(3750), device.getParam("tp_threshold"));
        assertEquals(Integer.valueOf(3300), device.getParam("tp_start_check_min"));

        // Switching the device to tp_unit 0 and reading again shows the same 3750 in Fahrenheit:
        // 37.5 × 9 / 5 + 32 = 99.5.
        device.setParam("tp_unit", 0);
        CPPPPIPCChannelManagement.getInstance().getTemperatureInfo("T3-RANGE");
        waitText(threshold, "99.5");
        assertEquals("°F", ((TextView) screen.findViewById(R.id.temprature_until_tv)).getText().toString());
        threshold.setText("200");
        // 200 °F is refused in the same way, and the shown value stays 99.5.
        assertEquals("99.5", threshold.getText().toString());
    }

    @Test
    public void aThresholdAndAStartTypedAfreshDigitByDigitReachTheDevice() {
        IOTCAPIs.Device device = thermometer("T3-TYPED");
        Intent intent = settingsEntry("T3-TYPED", R.id.work_mode_tv);
        TempertureWorkModeActivity screen = Robolectric.buildActivity(TempertureWorkModeActivity.class, intent).setup().get();
        EditText threshold = (EditText) screen.findViewById(R.id.temprature_edit);
        EditText startCheck = (EditText) screen.findViewById(R.id.startcheck_temperture_edit);
        waitText(threshold, "37.5");
        waitText(startCheck, "33.0");

        // Clearing and appending one digit at a time sends the intermediate texts "3" and "2"
        // through the screen's input handling. Only the final values, 3900 and 2800, are expected
        // on the device.
        threshold.getText().clear();
        threshold.append("3");
        threshold.append("9");
        startCheck.getText().clear();
        startCheck.append("2");
        startCheck.append("8");
        assertEquals("39", threshold.getText().toString());
        assertEquals("28", startCheck.getText().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitParam(device, "tp_threshold", 3900);
        waitParam(device, "tp_start_check_min", 2800);
    }

    @Test
    public void workModeDialogSetsPowerModeAndThePirDelayTheUserPicks() {
        IOTCAPIs.Device bell = listedDevice("T3-BELL", IOTCAPIs.KIND_DOORBELL);
        bell.setParam("pir", 1);
        bell.setParam("pir_delay", 60);
        // Asks the device for its settings; getMoreSettingInfo on the DeviceInfo becomes true once
        // the answer has been applied.
        CPPPPIPCChannelManagement.getInstance().getSettingInfomation("T3-BELL");
        final DeviceInfo info = MainCameraFragment.getexistDevice("T3-BELL");
        waitFor("settings read", new Check() {
            @Override
            public boolean done() {
                return info.getMoreSettingInfo;
            }
        });
        // The device's pir_delay of 60 is copied into mPirDelayLever.
        assertEquals(60, info.mPirDelayLever);
        final List<Boolean> pirAnswers = new ArrayList<Boolean>();
        // Saves every PIR answer the relay passes on, so the test can check there was exactly one
        // and that it reported success.
        PirSensitivitySettingCallback.getInstance().setCallback(new PirSensitivitySettingInterface() {
            @Override
            public void getPIRSensitivityStatus(boolean ok) {
                pirAnswers.add(ok);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorBellWorkModeActivity.class);
        intent.putExtra("uid", "T3-BELL");
        intent.putExtra("pirValue", 1);
        DoorBellWorkModeActivity screen = Robolectric.buildActivity(DoorBellWorkModeActivity.class, intent).setup().get();

        screen.findViewById(R.id.work_mode_tv).performClick();
        // DialogUtil is a singleton, so the popup the tap opened is read from it rather than from
        // the screen.
        View panel = DialogUtil.getInstance().getPopupWindow().getContentView();
        assertEquals("60", ((TextView) panel.findViewById(R.id.pir_change_timedelay_tv2)).getText().toString());
        panel.findViewById(R.id.pir_change_timedelay_ll).performClick();
        View choices = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The third option picks a PIR delay of 300 and must leave pir itself at 1.
        choices.findViewById(R.id.options03_tv).performClick();
        waitParam(bell, "pir_delay", 300);
        assertEquals(Integer.valueOf(1), bell.getParam("pir"));
        waitFor("PIR answer", new Check() {
            @Override
            public boolean done() {
                return pirAnswers.size() == 1;
            }
        });
        assertEquals("[true]", pirAnswers.toString());

        // Choosing the smart mode sets low_power_consumption to 0 and closes the popup, so the
        // popup is opened again before the saving mode sets it to 1.
        panel.findViewById(R.id.doorbell_smart_rel).performClick();
        waitParam(bell, "low_power_consumption", 0);
        assertFalse(DialogUtil.getInstance().getPopupWindow().isShowing());
        screen.findViewById(R.id.work_mode_tv).performClick();
        DialogUtil.getInstance().getPopupWindow().getContentView().findViewById(R.id.doorbell_saving_power_rel).performClick();
        waitParam(bell, "low_power_consumption", 1);

        // Resetting the flag makes the next wait depend on this fresh read, not on the earlier
        // one, which would otherwise satisfy it at once.
        info.getMoreSettingInfo = false;
        CPPPPIPCChannelManagement.getInstance().getSettingInfomation("T3-BELL");
        waitFor("settings read again", new Check() {
            @Override
            public boolean done() {
                return info.getMoreSettingInfo;
            }
        });
        assertEquals(300, info.mPirDelayLever);
        PirSensitivitySettingCallback.getInstance().setCallback(null);
    }

    @Test
    public void eachSettingsRelayHandsTheDeviceAnswerToItsListener() {
        IOTCAPIs.Device cam = listedDevice("T3-RELAY", IOTCAPIs.KIND_DOORBELL);
        // A concurrent map, because the relays call back from the worker thread while the test
        // thread polls the map's size.
        final Map<String, Boolean> answers = new ConcurrentHashMap<String, Boolean>();
        HumanDetectionCallback.getInstance().setCallback(new HumanDetectionInterface() {
            @Override
            public void getHumanDetectionStatus(boolean ok) {
                answers.put("human", ok);
            }
        });
        LedSemaphoreCallback.getInstance().setCallback(new LedSemaphoreInterface() {
            @Override
            public void getLedSemaphoreStatus(boolean ok) {
                answers.put("led", ok);
            }
        });
        LowPowerProtectionCallback.getInstance().setCallback(new LowPowerProtectionInterface() {
            @Override
            public void getProtectionStatus(boolean ok) {
                answers.put("lowpower", ok);
            }
        });
        NightWhiteLightCallback.getInstance().setCallback(new NightWhiteLightInterface() {
            @Override
            public void getNightWhiteLightStatus(boolean ok) {
                answers.put("light", ok);
            }
        });
        PirSensitivitySettingCallback.getInstance().setCallback(new PirSensitivitySettingInterface() {
            @Override
            public void getPIRSensitivityStatus(boolean ok) {
                answers.put("pir", ok);
            }
        });
        PtzTrackCallback.getInstance().setCallback(new PtzTrackInterface() {
            @Override
            public void setPtzTrackStatus(boolean ok) {
                answers.put("ptz", ok);
            }
        });
        TemperatureCompensationCallback.getInstance().setCallback(new TemperatureCompensationInterface() {
            @Override
            public void isSuccess(boolean ok) {
                answers.put("compensation", ok);
            }
        });
        CPPPPIPCChannelManagement manager = CPPPPIPCChannelManagement.getInstance();

        manager.setHumanDetection("T3-RELAY", 1);
        manager.setLedSemaphore("T3-RELAY", 1);
        manager.protectLowPowerDevice("T3-RELAY", 1);
        manager.setNightWhiteLight("T3-RELAY", 1);
        manager.setPIRSensitiveLever("T3-RELAY", 1, 0, 30);
        manager.setPtzTrack("T3-RELAY", 1);
        manager.setTemperatureCompensate("T3-RELAY", 1);
        // Each relay writes its own key, so seven keys means all seven relays answered.
        waitFor("seven answers", new Check() {
            @Override
            public boolean done() {
                return answers.size() == 7;
            }
        });
        assertEquals(7, Collections.frequency(answers.values(), true));
        // Order matches the calls above: each setter writes a device parameter of a different
        // name, and every one must now hold 1.
        for (String name : Arrays.asList("human_detection", "sig_led_off", "low_power_protection", "white_led_enable",
                "pir", "ptz_track_disable", "temperature_compensate")) {
            assertEquals(name, Integer.valueOf(1), cam.getParam(name));
        }

        // With the device offline both requests fail, and their relays must report false instead
        // of staying silent.
        cam.online = false;
        answers.clear();
        manager.setHumanDetection("T3-RELAY", 0);
        manager.setTemperatureCompensate("T3-RELAY", 0);
        waitFor("two failed answers", new Check() {
            @Override
            public boolean done() {
                return answers.size() == 2;
            }
        });
        assertEquals(Boolean.FALSE, answers.get("human"));
        assertEquals(Boolean.FALSE, answers.get("compensation"));

        // The callbacks live in singletons that outlive this test, so they are cleared here.
        HumanDetectionCallback.getInstance().setCallback(null);
        LedSemaphoreCallback.getInstance().setCallback(null);
        LowPowerProtectionCallback.getInstance().setCallback(null);
        NightWhiteLightCallback.getInstance().setCallback(null);
        PirSensitivitySettingCallback.getInstance().setCallback(null);
        PtzTrackCallback.getInstance().setCallback(null);
        TemperatureCompensationCallback.getInstance().setCallback(null);
    }

    @Test
    public void fourGScreenShowsTheSimAndSignalOfTheDevice() {
        IOTCAPIs.Device device = listedDevice("T3-4G", IOTCAPIs.KIND_CAMERA);
        device.setText("iccid", "89860012345678901234");
        device.setText("provider", "TestMobile");
        device.setParam("rssi_4g", -71);
        device.setParam("sig_level_4g", 3);
        // Marks the device as having 4G, with a SIM card present and valid, which the screen is
        // expected to show as the YiChaKa and YouXiaoKa strings.
        device.setParam("4g", 1);
        device.setParam("4g_card_attach", 1);
        device.setParam("4g_invalid_card", 0);
        CPPPPIPCChannelManagement.getInstance().getSettingInfomation("T3-4G");
        final DeviceInfo info = MainCameraFragment.getexistDevice("T3-4G");
        waitFor("settings read", new Check() {
            @Override
            public boolean done() {
                return info.getMoreSettingInfo;
            }
        });

        Intent intent = settingsEntry("T3-4G", R.id.g4_tv);
        Activity4g screen = Robolectric.buildActivity(Activity4g.class, intent).setup().get();

        assertEquals("89860012345678901234", ((TextView) screen.findViewById(R.id.iccid_tv)).getText().toString());
        assertEquals("TestMobile", ((TextView) screen.findViewById(R.id.provider_tv)).getText().toString());
        // The screen adds "db" to the RSSI of -71.
        assertEquals("-71db", ((TextView) screen.findViewById(R.id.rssi_tv)).getText().toString());
        assertEquals("3", ((TextView) screen.findViewById(R.id.sig_level_tv)).getText().toString());
        assertEquals(screen.getString(R.string.YiChaKa), ((TextView) screen.findViewById(R.id.fg4g_card_attact_tv)).getText().toString());
        assertEquals(screen.getString(R.string.YouXiaoKa), ((TextView) screen.findViewById(R.id.fg4g_invalid_card_tv)).getText().toString());

        // The plan adapter always has three rows here; the first is marked as in use and the
        // second as used.
        FlowManageAdapter plans = new FlowManageAdapter(screen);
        FrameLayout parent = new FrameLayout(screen);
        assertEquals(3, plans.getCount());
        assertEquals("使用中", ((TextView) plans.getView(0, null, parent).findViewById(R.id.using_tv)).getText().toString());
        View used = plans.getView(1, null, parent);
        assertEquals("已使用", ((TextView) used.findViewById(R.id.using_tv)).getText().toString());
        // Row 0 is drawn into the view recycled from row 1, and its label must be reset rather
        // than left as it was.
        assertEquals("使用中", ((TextView) plans.getView(0, used, parent).findViewById(R.id.using_tv)).getText().toString());
    }

    @Test
    public void userAdapterListsUsersThenTheNewUserRow() {
        Application app = RuntimeEnvironment.getApplication();
        HaichUserAdapter adapter = new HaichUserAdapter(app);
        final List<Integer> deleted = new ArrayList<Integer>();
        adapter.setUserItemInterface(new HaichUserAdapter.UserItemInterface() {
            @Override
            public void delHaichUser(int userid) {
                deleted.add(userid);
            }

            @Override
            public void seeQRCode(HaichUserBean user) {
            }
        });
        HaichUserBean anna = new HaichUserBean();
        anna.id = 7;
        anna.name = "Anna";
        HaichUserBean ben = new HaichUserBean();
        ben.id = 9;
        ben.name = "Ben";
        adapter.setData(Arrays.asList(anna, ben));
        FrameLayout parent = new FrameLayout(app);

        // Two users plus one trailing row for adding a new user gives three.
        assertEquals(3, adapter.getCount());
        View first = adapter.getView(0, null, parent);
        assertEquals("Anna", ((TextView) first.findViewById(R.id.user_name_tv)).getText().toString());
        // The first user row shows separator_iv, and the last user row shows separator_iv2.
        assertEquals(View.VISIBLE, first.findViewById(R.id.separator_iv).getVisibility());
        View last = adapter.getView(1, null, parent);
        assertEquals("Ben", ((TextView) last.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, last.findViewById(R.id.separator_iv2).getVisibility());
        // The delete button passes the user's id, 9 for Ben, to delHaichUser, not the row
        // position.
        last.findViewById(R.id.del_img).performClick();
        assertEquals(Arrays.asList(9), deleted);
        // Passing Anna's view as convertView checks that a recycled user row turns into the
        // new-user row: the user part is hidden and the new-user part shown.
        View newUser = adapter.getView(2, first, parent);
        assertEquals(View.VISIBLE, newUser.findViewById(R.id.new_user_ll).getVisibility());
        assertEquals(View.GONE, newUser.findViewById(R.id.item_user_ll).getVisibility());
    }

    @Test
    public void helpPageShows() {
        NoNotifyHelpActivity screen = Robolectric.buildActivity(NoNotifyHelpActivity.class).setup().get();
        assertEquals("收不到消息推送？", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // Robolectric keeps the last HTML handed to loadDataWithBaseURL, so the page's content can
        // be checked without rendering it.
        String page = Shadows.shadowOf((android.webkit.WebView) screen.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("小米手机设置说明"));
        // The left button in the title bar closes the page.
        screen.findViewById(R.id.left_ll).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void phoneSettingsOpenTheMakersScreenOrTheAppDetails() {
        Application app = RuntimeEnvironment.getApplication();
        // For the first manufacturer string, jumpPowerInterface returns true and starts an
        // explicit component. jumpStartInterface then starts a different component of that maker.
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(MobileInfoUtils.jumpPowerInterface(app));
        Intent power = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.miui.powerkeeper/com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity",
                power.getComponent().flattenToString());
        MobileInfoUtils.jumpStartInterface(app);
        assertEquals("com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity",
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().flattenToString());

        // A second manufacturer string gives its own start-up screen.
        ShadowBuild.setManufacturer("HUAWEI");
        MobileInfoUtils.jumpStartInterface(app);
        assertEquals("com.huawei.systemmanager/com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().flattenToString());

        // For a manufacturer with no entry, jumpPowerInterface returns false and both methods open
        // the app-details settings page for this package, with no explicit component.
        ShadowBuild.setManufacturer("Acme");
        assertFalse(MobileInfoUtils.jumpPowerInterface(app));
        Intent details = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getData().toString());
        assertEquals(null, details.getComponent());
        MobileInfoUtils.jumpStartInterface(app);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Shadows.shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void renameFromTheLongPressMenuChangesTheListAndTheDatabase() throws Exception {
        DeviceListScreen.reset(false);
        DeviceListScreen.store("Hall", "UIDHALL001", "pwd1");
        IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            DeviceListScreen.waitForStatus("UIDHALL001");
            // Opens the long-press menu on the device's row and taps its settings entry, which
            // leads to the rename screen.
            DeviceListScreen.longPress(main.get(), "UIDHALL001").getContentView().findViewById(R.id.ipc_setting).performClick();
            Intent intent = DeviceListScreen.nextStarted(main.get());
            DeviceIpcSettingActivity settings = Robolectric.buildActivity(DeviceIpcSettingActivity.class, intent).setup().get();
            settings.findViewById(R.id.rename_tv).performClick();
            Intent edit = Shadows.shadowOf(settings).getNextStartedActivity();
            EditDeviceActivity editor = Robolectric.buildActivity(EditDeviceActivity.class, edit).setup().get();
            EditText name = (EditText) editor.findViewById(R.id.name_et);
            assertEquals("Hall", name.getText().toString());
            // A name made only of whitespace is refused, and the editor stays open.
            name.setText(" ");
            editor.findViewById(R.id.save_btn).performClick();
            assertFalse(editor.isFinishing());
            name.setText("Porch");
            editor.findViewById(R.id.save_btn).performClick();
            assertTrue(editor.isFinishing());
            // Handing RESULT_OK back to the settings screen makes it show the new name without
            // reading the database again.
            Shadows.shadowOf(settings).receiveResult(edit, Activity.RESULT_OK, null);
            assertEquals("Porch", ((TextView) settings.findViewById(R.id.name_tv)).getText().toString());

            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            // Flavour 56 shows its devices in the swipe list.
            RecyclerView devices = (RecyclerView) main.get().findViewById(R.id.smart_lock_listview);
            // A RecyclerView creates its row views only during layout, and findViewByPosition
            // returns null until then, so layout is requested and given looper time.
            devices.requestLayout();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = devices.getLayoutManager().findViewByPosition(0);
            assertEquals("Porch", ((TextView) row.findViewById(R.id.cameraListItemPrimary)).getText().toString());
            Cursor c = new DatabaseManager(RuntimeEnvironment.getApplication()).getReadableDatabase()
                    .query("device", new String[]{"dev_nickName", "view_pwd"}, "dev_uid=?", new String[]{"UIDHALL001"},
                            null, null, null);
            assertTrue(c.moveToFirst());
            assertEquals("Porch", c.getString(0));
            // Renaming changes only the nickname and leaves the stored password as it was.
            assertEquals("pwd1", c.getString(1));
            c.close();
        } finally {
            // The finally block restores the list helper and clears the bridge interface even when
            // an assertion above fails, so later tests start from a clean state.
            main.pause().stop();
            DeviceListScreen.reset(true);
            BridgeService.setIpcamClientInterface(null);
        }
    }

    private static DeviceSettingActivity settingsScreen(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
        intent.putExtra("dev_uid", uid);
        return Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
    }

    private static RadioButton pirLevel(DeviceSettingActivity screen, int seconds) {
        // findViewWithTag compares tags with equals, and seconds is boxed to an Integer, so the
        // radio buttons must carry Integer tags for this lookup to find them.
        return (RadioButton) ((RadioGroup) screen.findViewById(R.id.pir_level_rg)).findViewWithTag(seconds);
    }

    @Test
    public void settingsChangedOnTheScreenAreReadBackAndARefusedOneIsRestored() {
        IOTCAPIs.Device cam = listedDevice("T3-SWITCH", IOTCAPIs.KIND_CAMERA);
        // The cfg_ parameters make the LED and white-light switches visible. sig_led_off 1 is
        // expected to show as an unchecked LED switch, because that switch is the inverse of the
        // "off" flag.
        cam.setParam("cfg_sig_led_can_close", 1);
        cam.setParam("sig_led_off", 1);
        cam.setParam("cfg_white_led_ver2", 1);
        cam.setParam("white_led_enable", 0);
        cam.setParam("capability_word", 1);
        cam.setParam("pir", 1);
        cam.setParam("pir_delay", 60);
        final DeviceSettingActivity screen = settingsScreen("T3-SWITCH");
        final Switch led = (Switch) screen.findViewById(R.id.led_semaphore_sw);
        final Switch light = (Switch) screen.findViewById(R.id.night_white_light_sw);
        waitFor("the device's settings", new Check() {
            @Override
            public boolean done() {
                return led.getVisibility() == View.VISIBLE && pirLevel(screen, 60).isChecked();
            }
        });
        assertFalse(led.isChecked());
        assertEquals(View.VISIBLE, light.getVisibility());
        assertFalse(light.isChecked());
        // With capability_word 1 the PTZ tracking switch stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ptz_track_sw).getVisibility());

        // Checking the LED switch must clear sig_led_off, and picking 300 s must set pir_delay.
        // Then the XiuGaiChengGong toast confirms the change.
        led.performClick();
        waitParam(cam, "sig_led_off", 0);
        pirLevel(screen, 300).performClick();
        waitParam(cam, "pir_delay", 300);
        waitFor("success shown", new Check() {
            @Override
            public boolean done() {
                return screen.getString(R.string.XiuGaiChengGong).equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // With the device offline the white-light change fails: the switch goes back to unchecked,
        // the XiuGaiShiBai toast appears, and the device value stays 0.
        cam.online = false;
        light.performClick();
        waitFor("white light restored", new Check() {
            @Override
            public boolean done() {
                return !light.isChecked();
            }
        });
        assertEquals(screen.getString(R.string.XiuGaiShiBai), ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(0), cam.getParam("white_led_enable"));
        cam.online = true;

        // A second screen for the same device must read back the LED and PIR changes made above.
        final DeviceSettingActivity again = settingsScreen("T3-SWITCH");
        waitFor("the changed settings read back", new Check() {
            @Override
            public boolean done() {
                return ((Switch) again.findViewById(R.id.led_semaphore_sw)).isChecked() && pirLevel(again, 300).isChecked();
            }
        });
    }

    private static void addUser(ListView list, String name) {
        // The last adapter row is the new-user row; clicking it opens the dialog that takes the
        // name.
        int last = list.getAdapter().getCount() - 1;
        // Position and id are both the last index, matching what a real tap on that row would
        // pass.
        list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.camera_name_et)).setText(name);
        dialog.findViewById(R.id.name_change_ok).performClick();
    }

    private static void waitCount(final ListView list, final int count) {
        waitFor(count + " rows", new Check() {
            @Override
            public boolean done() {
                return list.getAdapter().getCount() == count;
            }
        });
    }

    @Test
    public void usersAddedAndDeletedOnTheUserScreenAreReadBackFromTheDevice() throws Exception {
        IOTCAPIs.Device cam = listedDevice("T3USERS01", IOTCAPIs.KIND_CAMERA);
        Intent lock = settingsEntry("T3USERS01", R.id.smart_lock_tv);
        SmartLockManagementActivity lockScreen = Robolectric.buildActivity(SmartLockManagementActivity.class, lock).setup().get();
        lockScreen.findViewById(R.id.smartlock_share_management_rel).performClick();
        Intent intent = Shadows.shadowOf(lockScreen).getNextStartedActivity();
        UserManagementActivity screen = Robolectric.buildActivity(UserManagementActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.user_lv);

        // Each added user must appear as a new row read back from the device before the next one
        // is added, so the row count goes 1, 2, 3.
        addUser(list, "Anna");
        waitCount(list, 2);
        addUser(list, "Ben");
        waitCount(list, 3);
        assertTrue(cam.getUserKey("Anna") != null && cam.getUserKey("Ben") != null);

        // Row 0 is expected to be Anna; deleting it must remove her key from the device and leave
        // Ben first.
        list.getAdapter().getView(0, null, list).findViewById(R.id.del_img).performClick();
        waitCount(list, 2);
        assertEquals(null, cam.getUserKey("Anna"));
        View ben = list.getAdapter().getView(0, null, list);
        assertEquals("Ben", ((TextView) ben.findViewById(R.id.user_name_tv)).getText().toString());

        ben.findViewById(R.id.see_qrcode_img).performClick();
        ImageView code = (ImageView) Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // getPixels fills the array in ARGB form, one int per pixel row by row, which is the
        // layout RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The QR text joins the prefix, the UID, Ben's key from the device and the nickname "dev"
        // with hyphens.
        assertEquals("jyPrefix-T3USERS01-" + cam.getUserKey("Ben") + "-dev", text);
    }

    @Test
    public void doorBellHomeStatusEntryShowsTheDeviceStatus() {
        IOTCAPIs.Device bell = listedDevice("T3-STATUS", IOTCAPIs.KIND_DOORBELL);
        bell.setParam("battery", 76);
        bell.setParam("app_version", 0x01020304);
        bell.setText("model", "DB-1");
        // versionNameSub is static, so the old value is saved here and put back in the finally
        // block even if an assertion fails.
        String flavour = UbiaApplication.versionNameSub;
        UbiaApplication.versionNameSub = "33";
        try {
            Intent home = new Intent(RuntimeEnvironment.getApplication(), DoorBellLiveActivity.class);
            home.putExtra("dev_uid", "T3-STATUS");
            home.putExtra("dev_nickName", "dev");
            home.putExtra("view_pwd", "secret");
            ActivityController<DoorBellLiveActivity> bellHome = Robolectric.buildActivity(DoorBellLiveActivity.class, home).setup();
            bellHome.get().findViewById(R.id.device_status_ll).performClick();
            Intent intent = Shadows.shadowOf(bellHome.get()).getNextStartedActivity();
            // showViewType 1 asks the settings screen to show only status: the settings block is
            // hidden and battery, firmware and model are shown.
            assertEquals(1, intent.getIntExtra("showViewType", 0));
            // The doorbell screen is taken down before the status screen opens.
            bellHome.pause().stop().destroy();
            DeviceIpcSettingActivity status = Robolectric.buildActivity(DeviceIpcSettingActivity.class, intent).setup().get();
            assertEquals(View.GONE, status.findViewById(R.id.settings_ll).getVisibility());
            waitText((TextView) status.findViewById(R.id.battery_tv), "Battery: 76%");
            waitText((TextView) status.findViewById(R.id.firmware_tv), "Firmware: 1.2.3.4");
            assertEquals("Model: DB-1", ((TextView) status.findViewById(R.id.model_tv)).getText().toString());
        } finally {
            UbiaApplication.versionNameSub = flavour;
        }
    }
}
