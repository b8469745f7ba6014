/*
 * Robolectric tests of how device alarms reach the user. A local device list entry and a simulated
 * IOTCAPIs device are set up, and the main screen logs in. Events are then raised on the device or
 * pushed through BridgeService's callback. Each test checks the outcome against posted
 * notifications, started call screens, push tags and stored preferences. Tests that change static
 * app state, such as UbiaApplication.versionNameSub, MessageDealReceiver.lastAlarmTime or push
 * counters, reset it before use or restore it in finally.
 */
package com.calmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.fragment.DeviceListScreen;
import com.sylato.BridgeService;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.MessageUtils;
import com.sylato.util.NotificationUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.WorkerSleepShadow;
import com.sylato.DoorBellAlermSettingActivity;
import com.sylato.KannSkyDoorBellAlermSettingActivity;
import com.velbevo.DoorBellLiveActivity;
import com.velbevo.LiveViewDeDianIPCActivity;
import com.velbevo.NoNotifyHelpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    @Before
    public void setUp() {
        // Paired with reset(true) in tearDown, so each test starts and ends in the matching
        // DeviceListScreen state.
        DeviceListScreen.reset(false);
    }

    @After
    public void tearDown() {
        DeviceListScreen.reset(true);
    }

    /**
     * Runs the paused main looper for this much simulated time, so posted and delayed messages due
     * in that span execute.
     */
    public static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Stores a camera in the local list with the password the app logs in with, makes the simulated
     * device behind it with its own password, and opens the main screen until the login is done.
     */
    public static void startMainScreen(String uid, String nickName, String appPassword, String devicePassword)
            throws InterruptedException {
        startMainScreen(uid, nickName, appPassword, devicePassword, IOTCAPIs.KIND_CAMERA);
    }

    /**
     * Returns the controller so tests can pause and resume the main screen later; kind chooses the
     * simulated device type.
     */
    static ActivityController<MainActivity> startMainScreen(String uid, String nickName, String appPassword,
            String devicePassword, int kind) throws InterruptedException {
        // The app-side record stores appPassword, so a devicePassword that differs makes the login
        // fail.
        new DatabaseManager(RuntimeEnvironment.getApplication())
                .addDevice(nickName, uid, "", "", "admin", appPassword, 1, 0, 0, 4, 1, 4, 1, 0, 0, 4);
        IOTCAPIs.addDevice(uid, "admin", devicePassword, kind, 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Polls for up to 40 rounds of 100 ms simulated time, with a short real sleep for
        // background threads. It stops once the device is online or has at least one failed
        // authorization.
        for (int i = 0; i < 40; i++) {
            idle(100);
            DeviceInfo device = MainCameraFragment.getexistDevice(uid);
            if (device != null && (device.online || device.count_unauth > 0)) {
                break;
            }
            Thread.sleep(25);
        }
        // Drains every activity started during login, so later getNextStartedActivity calls see
        // only what the test itself triggers.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** The simulated device raises an event now; its session hands it to the app. */
    static void raise(String uid, int eventType, byte[] picture) {
        // The event time is passed in whole Unix seconds.
        IOTCAPIs.raiseEvent(uid, eventType, (int) (System.currentTimeMillis() / 1000), picture);
        idle(300);
    }

    /** The device layer hands a pushed event record (20480 bytes) to the registered listener. */
    static void deviceEvent(String uid, int eventType) {
        // Only byte 12, the event type, is filled; the length passed matches the buffer.
        byte[] data = new byte[20480];
        data[12] = (byte) eventType;
        BridgeService.getCallBack_GSetSystemParmCallbackResult()
                .callBack_PushEventData(uid, data, 20480, eventType, 0, 0, 0, 0, 0, 0);
        idle(300);
    }

    public static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(nm).getAllNotifications();
    }

    static String title(Notification n) {
        // String.valueOf turns a missing title into the text "null" instead of throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String clock(long offsetMillis) {
        // Wall-clock time shifted by offsetMillis, formatted as HH:mm, the form the quiet-hour
        // preferences hold. For example, a 2 h offset at 10:15 gives 12:15.
        return new SimpleDateFormat("HH:mm", Locale.US).format(System.currentTimeMillis() + offsetMillis);
    }

    @Test
    public void deviceEventGivesOneNotificationWithTheEventTitle() throws Exception {
        startMainScreen("UIDA0001", "Front", "pwd1", "pwd1");
        Context app = RuntimeEnvironment.getApplication();

        // The first event carries a two-byte picture.
        raise("UIDA0001", 44, new byte[] { (byte) 0xFF, (byte) 0xD8 });
        assertEquals(1, notifications().size());
        // Expected title: a space, the nickname, a tab, the event type's text, a tab and the ChuFa
        // string. The event also sets the IS_MESSAGE_COMING flag for this UID.
        assertEquals(" Front\t" + MessageUtils.getMessageType(app, 44, "") + "\t" + app.getString(R.string.ChuFa),
                title(notifications().get(0)));
        assertTrue(PreferenceUtil.getInstance().getBoolean("IS_MESSAGE_COMING" + "UIDA0001"));

        // The same type is raised again right away.
        raise("UIDA0001", 44, null);
        assertEquals("a repeat within 5 s is not posted again", 1, notifications().size());

        // A different type is posted even inside that window, as a second notification.
        raise("UIDA0001", 45, null);
        assertEquals(2, notifications().size());
        assertTrue(title(notifications().get(1)).contains(MessageUtils.getMessageType(app, 45, "")));
    }

    @Test
    public void eventOfADeviceThatNeverLoggedInIsDroppedWithItsPushTags() throws Exception {
        // The app password is wrong, so the device never logs in; by then the push accounts and
        // tags for its UID are registered.
        startMainScreen("UIDA0002", "Garage", "wrong", "pwd2");
        assertTrue(com.xiaomi.mipush.sdk.MiPushClient.getAllUserAccount(null).contains("UIDA0002"));
        assertTrue(cn.jpush.android.api.JPushInterface.getTags().contains("UIDA0002"));

        // The event is dropped, and the UID is removed from both push services' accounts and tags.
        deviceEvent("UIDA0002", 43);

        assertEquals(0, notifications().size());
        assertFalse(com.xiaomi.mipush.sdk.MiPushClient.getAllUserAccount(null).contains("UIDA0002"));
        assertFalse(cn.jpush.android.api.JPushInterface.getTags().contains("UIDA0002"));
    }

    @Test
    public void doNotDisturbTimesSilenceNotificationsAndCalls() throws Exception {
        startMainScreen("UIDA0003", "Hall", "pwd3", "pwd3");
        PreferenceUtil prefs = PreferenceUtil.getInstance();
        // This device's MESSAGETYPE_CHECK value is 2 for all three events below.
        prefs.putInt("MESSAGETYPE_CHECK" + "UIDA0003", 2);

        prefs.putBoolean("IS_NODISTRUB_CHECKED", true);
        // A quiet window 2 to 3 hours ahead does not cover now, so the event is posted.
        prefs.putString("IS_DONT_DISTURE_START_TIME", clock(2 * 3600000L));
        prefs.putString("IS_DONT_DISTURE_END_TIME", clock(3 * 3600000L));
        deviceEvent("UIDA0003", 43);
        assertEquals("outside the quiet hours", 1, notifications().size());

        // A window from an hour ago to an hour ahead covers now, so the event adds no
        // notification.
        prefs.putString("IS_DONT_DISTURE_START_TIME", clock(-3600000L));
        prefs.putString("IS_DONT_DISTURE_END_TIME", clock(3600000L));
        deviceEvent("UIDA0003", 45);
        assertEquals("inside the quiet hours", 1, notifications().size());

        // Global quiet hours are off and the device's own switch is on, with the same window. The
        // call event 50 then starts no call screen and adds no notification.
        prefs.putBoolean("IS_NODISTRUB_CHECKED", false);
        prefs.putBoolean("IS_NODISTRUB_CHECKED" + "UIDA0003", true);
        deviceEvent("UIDA0003", 50);
        assertNull("the device's own quiet hours hold back its call",
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, notifications().size());
    }

    @Test
    public void doorBellCallOpensTheCallScreenWhichAnswersIntoLiveViewOrHangsUp() throws Exception {
        // The main screen registers with the push service in the first runs of a process only.
        ReflectionHelpers.setStaticField(MainActivity.class, "registerPushCount", 0);
        // Cleared so the wait below sees this run's registration.
        UbiaApplication.registerPushScuess = false;
        startMainScreen("UIDA0004", "Door", "pwd4", "pwd4", IOTCAPIs.KIND_DOORBELL);
        // Waits up to 30 rounds for the push registration to complete.
        for (int i = 0; i < 30 && !UbiaApplication.registerPushScuess; i++) {
            idle(100);
            Thread.sleep(25);
        }
        assertTrue("the push service took the registration", UbiaApplication.registerPushScuess);
        // Reset so no earlier alarm time is left in MessageDealReceiver for this call.
        MessageDealReceiver.lastAlarmTime = 0;

        // Event 50 on a door bell opens PhoneMessageActivity instead of posting a notification.
        raise("UIDA0004", 50, null);

        Intent call = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(PhoneMessageActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(0, notifications().size());

        Activity screen = Robolectric.buildActivity(PhoneMessageActivity.class, call).setup().get();
        assertEquals("Door", ((TextView) screen.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(screen.getString(R.string.SheBeiHuJiao),
                ((TextView) screen.findViewById(R.id.tv_event)).getText().toString());
        // Answer opens the live view for this UID and closes the call screen.
        screen.findViewById(R.id.btn_answer).performClick();
        Intent live = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveViewDeDianIPCActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("UIDA0004", live.getStringExtra("dev_uid"));
        assertTrue(screen.isFinishing());

        // A second call screen from the same intent tests hang up. It closes without starting
        // anything, and once the looper runs, FRONT_GROUND_ACTIVITY is false.
        Activity second = Robolectric.buildActivity(PhoneMessageActivity.class, call).setup().get();
        second.findViewById(R.id.btn_hang_up).performClick();
        assertTrue(second.isFinishing());
        assertNull(Shadows.shadowOf(second).getNextStartedActivity());
        idle(300);
        assertFalse("the main screen ends the call too", PreferenceUtil.getInstance().getBoolean("FRONT_GROUND_ACTIVITY"));
    }

    @Test
    public void levelOffOnTheAlarmSettingScreenSilencesTheNextCall() throws Exception {
        // The flavour is static app state, so it is saved here and restored in finally even if an
        // assertion fails.
        String flavour = UbiaApplication.versionNameSub;
        // Flavour 33 opens a door bell's home, which leads to its alarm settings.
        UbiaApplication.versionNameSub = "33";
        try {
            ActivityController<MainActivity> controller =
                    startMainScreen("UIDA0006", "Gate", "pwd6", "pwd6", IOTCAPIs.KIND_DOORBELL);
            MainActivity main = controller.get();
            // The flavour alerts only for devices whose alarm switch in the list is on.
            DeviceListScreen.sortRow(main, "UIDA0006").findViewById(R.id.home_switch_ll).performClick();
            // Tapping the device's row opens its home screen, taken from the started intents.
            ListView list = DeviceListScreen.sortList(main);
            int pos = DeviceListScreen.sortPosition(main, "UIDA0006");
            list.performItemClick(DeviceListScreen.sortRow(main, "UIDA0006"), pos, list.getItemIdAtPosition(pos));
            Intent home = DeviceListScreen.nextStarted(main);
            ActivityController<DoorBellLiveActivity> bell = Robolectric.buildActivity(DoorBellLiveActivity.class, home).setup();
            bell.get().findViewById(R.id.alerm_setting_ll).performClick();
            Intent setting = Shadows.shadowOf(bell.get()).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(KannSkyDoorBellAlermSettingActivity.class, setting).setup().get();
            // The call level is selected before anything is chosen.
            assertTrue(((RadioButton) screen.findViewById(R.id.level_call_rb)).isChecked());
            // Nothing chosen yet: the second sound, which an alarm then plays.
            assertTrue(((RadioButton) screen.findViewById(R.id.voice_second_rb)).isChecked());
            // Turns the level off, then picks a quiet-hours start of 22:30 in the time dialog,
            // which is stored under this UID.
            screen.findViewById(R.id.level_off_rb).performClick();
            screen.findViewById(R.id.dnd_start_tv).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(22, 30);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("22:30", PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_START_TIME" + "UIDA0006"));
            // The help link opens NoNotifyHelpActivity.
            screen.findViewById(R.id.no_notify_help_tv).performClick();
            assertEquals(NoNotifyHelpActivity.class.getName(),
                    Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // Closing the setting and home screens and resuming the main screen lets it take the
            // device's events again.
            screen.finish();
            bell.pause().stop().destroy();
            // Back on the main screen, which listens to its devices again.
            controller.pause().resume();
            idle(300);
            MessageDealReceiver.lastAlarmTime = 0;

            // With the level off, a call event starts no screen and posts nothing.
            raise("UIDA0006", 50, null);
            assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(0, notifications().size());
            raise("UIDA0006", 44, null);
            assertEquals("the device's other alarms still arrive", 1, notifications().size());
            // The alarm's sound is matched against the resource id this flavour's settings give.
            assertEquals("android.resource://" + main.getPackageName() + "/" + 0x7f050010,
                    String.valueOf(notifications().get(0).sound));
        } finally {
            UbiaApplication.versionNameSub = flavour;
        }
    }

    /**
     * Runs with the WorkerSleepShadow shadow installed.
     */
    @Test
    @Config(shadows = WorkerSleepShadow.class)
    public void silentChoiceOnTheAlarmSettingScreenPostsTheNextAlarmWithoutSound() throws Exception {
        String flavour = UbiaApplication.versionNameSub;
        // Flavour 15 opens a door bell's home, whose alarm settings keep MESSAGETYPE_VOICE.
        UbiaApplication.versionNameSub = "15";
        try {
            ActivityController<MainActivity> controller =
                    startMainScreen("UIDA0007", "Porch", "pwd7", "pwd7", IOTCAPIs.KIND_DOORBELL);
            MainActivity main = controller.get();
            ListView list = DeviceListScreen.sortList(main);
            int pos = DeviceListScreen.sortPosition(main, "UIDA0007");
            list.performItemClick(DeviceListScreen.sortRow(main, "UIDA0007"), pos, list.getItemIdAtPosition(pos));
            ActivityController<DoorBellLiveActivity> bell =
                    Robolectric.buildActivity(DoorBellLiveActivity.class, DeviceListScreen.nextStarted(main)).setup();
            bell.get().findViewById(R.id.alerm_setting_ll).performClick();
            Intent setting = Shadows.shadowOf(bell.get()).getNextStartedActivity();
            assertEquals(DoorBellAlermSettingActivity.class.getName(), setting.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(DoorBellAlermSettingActivity.class, setting).setup().get();
            // Choosing silent is the only setting changed before the alarm.
            screen.findViewById(R.id.voice_silent_rb).performClick();
            screen.finish();
            bell.pause().stop().destroy();
            controller.pause().resume();
            idle(300);

            raise("UIDA0007", 44, null);
            assertEquals(1, notifications().size());
            NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
            // On channel-based Android versions the sound belongs to the channel, so the channel's
            // sound is checked.
            assertNull("the channel it is posted on plays no sound",
                    nm.getNotificationChannel(notifications().get(0).getChannelId()).getSound());
        } finally {
            UbiaApplication.versionNameSub = flavour;
        }
    }

    @Test
    public void alertSoundFollowsThePirVoiceChoice() {
        // Notification ids wrap at 10; a fresh count keeps this test's four in the order posted.
        ReflectionHelpers.setStaticField(NotificationUtils.class, "mNotificationNum", 0);
        Context app = RuntimeEnvironment.getApplication();
        // The device is written straight to the database and marked as logged in through
        // IS_LOGIN_SUCCESS; no main screen or simulated device is started.
        new DatabaseManager(app).addDevice("Yard", "UIDA0005", "", "", "admin", "pwd5", 1, 0, 0, 4, 1, 4, 1, 0, 0, 4);
        PreferenceUtil.getInstance().putBoolean("IS_LOGIN_SUCCESS" + "UIDA0005", true);
        String flavour = UbiaApplication.versionNameSub;
        UbiaApplication.versionNameSub = "20";
        try {
            // Messages go straight to the receiver's pass-through handler rather than through a
            // device session.
            MessageDealReceiver receiver = MessageDealReceiver.getInstance();
            String base = "android.resource://" + app.getPackageName() + "/";
            PreferenceUtil.getInstance().putInt("PIR_VOICE" + "UIDA0005", 1);
            // With PIR_VOICE 1, type 44 gives the expected sound id and a title of just a space
            // and the nickname.
            receiver.handlePassThroughMessage(app, "UIDA0005", 44, "");
            assertEquals(base + 0x7f050003, String.valueOf(notifications().get(0).sound));
            assertEquals(" Yard", title(notifications().get(0)));

            // With PIR_VOICE 2, types 51 and 56 give different sounds, so the sound depends on the
            // event type as well as on the choice.
            PreferenceUtil.getInstance().putInt("PIR_VOICE" + "UIDA0005", 2);
            receiver.handlePassThroughMessage(app, "UIDA0005", 51, "");
            assertEquals(base + 0x7f050010, String.valueOf(notifications().get(1).sound));

            receiver.handlePassThroughMessage(app, "UIDA0005", 56, "");
            assertEquals(base + 0x7f050011, String.valueOf(notifications().get(2).sound));

            // PIR_VOICE 3 posts the alarm with no sound.
            PreferenceUtil.getInstance().putInt("PIR_VOICE" + "UIDA0005", 3);
            receiver.handlePassThroughMessage(app, "UIDA0005", 52, "");
            assertNull(notifications().get(3).sound);
        } finally {
            UbiaApplication.versionNameSub = flavour;
        }
    }
}
