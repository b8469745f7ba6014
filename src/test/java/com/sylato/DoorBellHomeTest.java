/*
 * Drives the app from the device list into the door bell's home and the screens it starts, against
 * simulated devices registered through IOTCAPIs. Screens are opened through open, which keeps
 * every controller so that closeAll can shut them in reverse order. Each tap is followed by
 * reading the intent it started with nextStarted, checking its target, and opening that activity
 * directly. setUp and tearDown save and restore UbiaApplication.versionNameSub and reset
 * DeviceListScreen's shared state, so tests don't leak into each other. Cloud tests write day log
 * files under a temporary folder named by the oss.local.root property, lock tests seed lock-user
 * blobs, and the share test runs AccountTest's account server.
 */
package com.sylato;

import static com.sylato.fragment.DeviceListScreen.nextStarted;
import static com.sylato.fragment.DeviceListScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.DeviceListScreen;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.sylato.util.WorkerSleepShadow;
import com.velbevo.DoorBellLiveActivity;
import com.velbevo.PhotoForSingleDeviceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The door bell's home in flavour 33, opened by a tap on the door bell in the list: its history
 * from the device's cloud log file, and the keys of a lock of its helper; in flavour 15, its sharing
 * with another account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerSleepShadow.class)
public class DoorBellHomeTest {

    /**
     * The one simulated door bell every test uses; it also appears in log file paths and
     * preference keys.
     */
    private static final String UID = "UIDBELL033";

    @Rule
    public TemporaryFolder oss = new TemporaryFolder();

    /**
     * Controllers in opening order, so that closeAll can shut the newest screen first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    private String flavour;

    @Before
    public void setUp() {
        DeviceListScreen.reset(false);
        // Saved so that tearDown can put back the flavour that another test or the build set.
        flavour = UbiaApplication.versionNameSub;
        UbiaApplication.versionNameSub = "33";
        IOTCAPIs.removeAllDevices();
        // Log files written by logFile land under this root, and the test sets it before any
        // screen reads cloud storage.
        System.setProperty("oss.local.root", oss.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        closeAll();
        DeviceListScreen.reset(true);
        UbiaApplication.versionNameSub = flavour;
        BridgeService.setIpcamClientInterface(null);
    }

    /** Closes the screens; MainActivity.onDestroy ends the process, so the main screen is only stopped. */
    private void closeAll() {
        // Goes from newest to oldest, removing each entry so that a second call finds nothing left
        // to close.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = opened.remove(i).pause().stop();
            if (!(screen.get() instanceof MainActivity)) {
                screen.destroy();
            }
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Lists the door bell on the main screen, taps it and opens the door bell's home it starts. */
    private DoorBellLiveActivity home() throws InterruptedException {
        final MainActivity main = open(MainActivity.class, null);
        // Waits for the door bell's status first, because the list only places it once it is
        // known.
        DeviceListScreen.waitForStatus(UID);
        waitFor("the door bell in the list", () -> DeviceListScreen.sortPosition(main, UID) >= 0);
        ListView list = DeviceListScreen.sortList(main);
        int pos = DeviceListScreen.sortPosition(main, UID);
        // Builds the row's view so that the click goes through the same item handler a real tap
        // would reach.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Intent intent = nextStarted(main);
        assertEquals(DoorBellLiveActivity.class.getName(), intent.getComponent().getClassName());
        return open(DoorBellLiveActivity.class, intent);
    }

    /**
     * Expects (type, time) pairs. Each pair becomes an 8-byte record of 1, the type, two zeros and
     * the time in little-endian order. For example, records(50, t1, 43, t2, 50, t3) gives 6 ints,
     * a 24-byte file and three records at offsets 0, 8 and 16.
     */
    private static byte[] records(int... typeAndTime) {
        byte[] file = new byte[typeAndTime.length * 4];
        // i steps over pairs, so i * 4 is the record's byte offset: pair 0 at 0, pair 1 (i = 2) at
        // 8.
        for (int i = 0; i < typeAndTime.length; i += 2) {
            int time = typeAndTime[i + 1];
            System.arraycopy(new byte[] {1, (byte) typeAndTime[i], 0, 0, (byte) time, (byte) (time >>> 8),
                    (byte) (time >>> 16), (byte) (time >>> 24)}, 0, file, i * 4, 8);
        }
        return file;
    }

    /**
     * day is in milliseconds and selects the yyyyMMdd file name. Only the date matters, so two
     * moments of the same day write the same file, and the later call overwrites it.
     */
    private void logFile(String bucketAndPrefix, long day, byte[] data) throws Exception {
        File file = new File(oss.getRoot(), bucketAndPrefix + UID + "/devicelog/"
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(day)) + ".log");
        // Creates the bucket, prefix, uid and devicelog folders when they don't exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /**
     * Opens a cloud door bell's home and, once the home has read its cloud state, its history;
     * returns the history's list after count records came.
     */
    private ListView cloudHistory(IOTCAPIs.Device door, final int count) throws Exception {
        // Cloud storage supported (capability byte 107, bit 5) and switched on.
        door.setParam("capability_107", 0x20);
        // Both settings are needed, since the home and history read cloud state only when it is
        // supported and switched on.
        door.setParam("cloud", 1);
        // A first visit of the door bell's home reads its advanced record, which the next run of the
        // list takes its capabilities from.
        DeviceListScreen.store("Door", UID, "pwd2");
        home();
        waitFor("the advanced record", () -> !PreferenceUtil.getInstance().getString(UID + "DEVICE_ADVANCE_DATA").isEmpty());
        // Closing and resetting the list makes the next home() build a new list that picks up the
        // stored advanced record.
        closeAll();
        DeviceListScreen.reset(false);
        DoorBellLiveActivity home = home();
        final DeviceInfo bell = MainCameraFragment.getexistDevice(UID);
        // The history button is only tapped once both flags are set, so the history screen starts
        // with the cloud state already read.
        waitFor("the door bell's cloud state", () -> bell.getOssData() && bell.getMoreSettingInfo);
        home.findViewById(R.id.msg_history_ll).performClick();
        Intent intent = nextStarted(home);
        assertEquals(KannskyDoorbellHistoryEventActivity.class.getName(), intent.getComponent().getClassName());
        final ListView list = open(KannskyDoorbellHistoryEventActivity.class, intent).findViewById(R.id.history_event_lv);
        // Taken right after opening, this is the loading dialog the history shows, and the wait
        // also requires it to close.
        final android.app.Dialog loading = ShadowAlertDialog.getLatestDialog();
        waitFor(count + " records, loaded", () -> list.getAdapter().getCount() == count && !loading.isShowing());
        // Runs any posts still queued so the final count reflects the settled list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    @Test
    public void historyOfACloudDoorBellListsTheRecordsOfItsCloudLogFileOfTheDay() throws Exception {
        IOTCAPIs.Device door = IOTCAPIs.addDevice(UID, "admin", "pwd2", IOTCAPIs.KIND_DOORBELL, 1);
        int now = (int) (System.currentTimeMillis() / 1000);
        // Today's file holds three records, and another file two days back holds one. Only today's
        // three are expected, newest first.
        logFile("cloudsaveinchina/", now * 1000L, records(50, now - 30, 43, now - 20, 50, now - 10));
        logFile("cloudsaveinchina/", (now - 86400 * 2) * 1000L, records(51, now - 86400 * 2));

        ListView list = cloudHistory(door, 3);
        // now - 10 is the latest of today's times, so item 0 shows that the list puts the newest
        // record first.
        assertEquals(now - 10, ((DoorBellLog) list.getAdapter().getItem(0)).getDwAlarmTime());
    }

    @Test
    public void historyOfADayWithoutACloudLogFileEndsWithNone() throws Exception {
        IOTCAPIs.Device door = IOTCAPIs.addDevice(UID, "admin", "pwd2", IOTCAPIs.KIND_DOORBELL, 1);
        // Only a file from two days ago exists, so today's read finds no file and the list stays
        // empty, with the loading dialog closed.
        logFile("cloudsaveinchina/", System.currentTimeMillis() - 86400000L * 2, records(51, 1700000000));

        cloudHistory(door, 0);
    }

    @Test
    public void historyOfADoorBellWithItsOwnBucketIsReadFromThatBucket() throws Exception {
        IOTCAPIs.Device door = IOTCAPIs.addDevice(UID, "admin", "pwd2", IOTCAPIs.KIND_DOORBELL, 1);
        // The device names its bucket and key prefix in its settings.
        door.setText("oss_config", "ownbucket-front");
        int now = (int) (System.currentTimeMillis() / 1000);
        logFile("cloudsaveinchina/", now * 1000L, records(50, now - 30, 43, now - 20, 50, now - 10));
        // The default bucket has three records for today, but only the one in ownbucket/front/ is
        // expected. The value ownbucket-front therefore selects that folder.
        logFile("ownbucket/front/", now * 1000L, records(43, now - 5));

        ListView list = cloudHistory(door, 1);
        assertEquals(now - 5, ((DoorBellLog) list.getAdapter().getItem(0)).getDwAlarmTime());
    }

    /** A user of the door bell's locks as the simulated device holds it: three key slots, a fingerprint id in slot 1. */
    private static byte[] lockUser(String[] keys, int fingerprint) {
        // 216 bytes in all. Key slot i starts at 72 + 36 * i, so the three slots begin at 72, 108
        // and 144 and end by 180.
        byte[] record = new byte[4 + 32 + 32 + 3 * 36 + 5 * 8];
        for (int i = 0; i < keys.length; i++) {
            // Copies just the key's bytes, so an empty string leaves its slot all zeros and the
            // rest of each slot stays zero.
            System.arraycopy(keys[i].getBytes(), 0, record, 72 + 36 * i, keys[i].length());
        }
        record[184] = 1;
        record[188] = (byte) fingerprint;
        return record;
    }

    /** Adds a lock on the helper by taps: the add cell, the hint's next, a name and password, the confirmation. */
    private void addLock(DoorBellHelperActivity helper, String name) throws InterruptedException {
        GridView locks = helper.findViewById(R.id.fingerlock_gv);
        // The add cell is always the last one in the grid, after the existing locks.
        locks.performItemClick(null, locks.getAdapter().getCount() - 1, 0);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.camera_reset_next).performClick();
        Intent intent = nextStarted(helper);
        AddFingerLockActivity add = open(AddFingerLockActivity.class, intent);
        ((EditText) add.findViewById(R.id.finger_lock_name_et)).setText(name);
        ((EditText) add.findViewById(R.id.finger_lock_pwd_et)).setText("12345678");
        add.findViewById(R.id.add_finger_lock_bt).performClick();
        shadowOf(add.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.priavte_set_tv).performClick();
        // Delivers result code 9 for the add screen's intent, as though that screen had finished,
        // so the helper takes in the new lock.
        shadowOf(helper).receiveResult(intent, 9, null);
    }

    /** Opens the helper from its intent and taps the lock at this place. */
    private FingerLockPwdActivity lock(Intent helperIntent, int place) {
        // Opens a new helper each time, so its grid reflects the locks added earlier.
        DoorBellHelperActivity helper = open(DoorBellHelperActivity.class, helperIntent);
        ((GridView) helper.findViewById(R.id.fingerlock_gv)).performItemClick(null, place, place);
        Intent keys = shadowOf(helper).getNextStartedActivity();
        assertEquals(FingerLockPwdActivity.class.getName(), keys.getComponent().getClassName());
        return open(FingerLockPwdActivity.class, keys);
    }

    @Test
    public void keysOfEachLockAreListedAndOneIsDeletedOnItsLockOnly() throws Exception {
        IOTCAPIs.Device door = IOTCAPIs.addDevice(UID, "admin", "pwd2", IOTCAPIs.KIND_DOORBELL, 1);
        // Lock 0's user has keys in slots 0 and 2, with slot 1 left empty, and fingerprint 7. Lock
        // 1's user has one key and fingerprint 0.
        door.setBlob("lock_user_0", lockUser(new String[] {"111111", "", "333333"}, 7));
        door.setBlob("lock_user_1", lockUser(new String[] {"222222"}, 0));

        DeviceListScreen.store("Door", UID, "pwd2");
        DoorBellLiveActivity home = home();
        home.findViewById(R.id.dool_bell_helper_ll).performClick();
        Intent helperIntent = nextStarted(home);
        assertEquals(DoorBellHelperActivity.class.getName(), helperIntent.getComponent().getClassName());
        DoorBellHelperActivity helper = open(DoorBellHelperActivity.class, helperIntent);
        // Two locks are added so that places 0 and 1 in the grid exist for the two lock() calls.
        addLock(helper, "Front lock");
        addLock(helper, "Garage lock");

        FingerLockPwdActivity keys = lock(helperIntent, 0);
        final ListView keyList = keys.findViewById(R.id.finger_lock_key_lv);
        final ListView fingerList = keys.findViewById(R.id.finger_lock_id_lv);
        // Two keys are expected, not three, so the empty slot is skipped. One fingerprint is
        // expected for id 7.
        waitFor("the lock's keys", () -> keyList.getAdapter().getCount() == 2 && fingerList.getAdapter().getCount() == 1);
        keyList.getAdapter().getView(0, null, keyList).findViewById(R.id.btn_delet).performClick();
        waitFor("one key left", () -> keyList.getAdapter().getCount() == 1);
        fingerList.getAdapter().getView(0, null, fingerList).findViewById(R.id.btn_delet).performClick();
        waitFor("no fingerprint left", () -> fingerList.getAdapter().getCount() == 0);

        // The other lock shows its own user's key, which the deletes left.
        FingerLockPwdActivity garage = lock(helperIntent, 1);
        final ListView left = garage.findViewById(R.id.finger_lock_key_lv);
        waitFor("the other lock's key", () -> left.getAdapter().getCount() == 1);
        // The other lock's key 222222 is still listed after the deletes on lock 0, so those
        // deletes touched only lock 0's user.
        assertEquals("222222", ((TextView) left.getAdapter().getView(0, null, left).findViewById(R.id.tv_name)).getText().toString());
        // Fingerprint id 0 is not listed.
        assertEquals(0, ((ListView) garage.findViewById(R.id.finger_lock_id_lv)).getAdapter().getCount());
    }

    /**
     * Closes the screens and logs in as the user on the log-in screen of the user's phone: the owner's
     * phone, where the door bell was added, keeps it; the other phone keeps none.
     */
    private void logInOnPhoneOf(String mobile, boolean owner) throws InterruptedException {
        closeAll();
        // Resetting the list and removing the door bell from the local database puts the phone
        // into the state of a fresh log-in.
        DeviceListScreen.reset(true);
        new DatabaseManager(RuntimeEnvironment.getApplication()).removeDeviceByUID(UID);
        if (owner) {
            DeviceListScreen.store("Door", UID, "pwd2");
        }
        final SmartLockLoginActivity login = AccountTest.logIn(mobile, "secret1");
        // The log-in screen finishing marks a completed log-in; the next check then confirms that
        // it started the main screen.
        waitFor("the log-in", login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    /** Opens the door bell's home from the list and its share entry; returns the share screen's list. */
    private ListView shares() throws InterruptedException {
        DoorBellLiveActivity home = home();
        home.findViewById(R.id.share_user_ll).performClick();
        Intent intent = nextStarted(home);
        assertEquals(PhotoForSingleDeviceActivity.class.getName(), intent.getComponent().getClassName());
        return open(PhotoForSingleDeviceActivity.class, intent).findViewById(R.id.share_lv);
    }

    /** Waits for the latest dialog to show the message and taps its OK button. */
    private static void answer(final String message) throws InterruptedException {
        // Checks for a null dialog first, because the wait can run before any dialog has been
        // shown.
        waitFor(message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** In flavour 15 (not 33's kind), the home's share entry opens the account share screen. */
    @Test
    public void doorBellSharedWithAnotherAccountIsAcceptedThereAndTakenBack() throws Exception {
        // Set after setUp's 33, so this test alone runs flavour 15; tearDown still puts back the
        // saved value.
        UbiaApplication.versionNameSub = "15";
        AccountTest.startServer();
        AccountTest account = new AccountTest();
        // Puts the app's network calls in touch with the local server started just above.
        account.reachServer();
        try {
            IOTCAPIs.addDevice(UID, "admin", "pwd2", IOTCAPIs.KIND_DOORBELL, 1);
            final String owner = "13900000001";
            final String friend = "13900000002";
            AccountTest.register(owner, "secret1");
            AccountTest.register(friend, "secret1");
            logInOnPhoneOf(owner, true);
            // Registers the door bell to the owner's account on the server, which is what the
            // share needs.
            RetrofitRxJavaNetWorkUtils.getInstance().addDevice(UID, "pwd2", "Door", 0);
            waitFor("the door bell in the owner's list", () -> AccountTest.server.hasDevice(owner, UID));

            final ListView offered = shares();
            PhotoForSingleDeviceActivity screen = (PhotoForSingleDeviceActivity) offered.getContext();
            ((EditText) screen.findViewById(R.id.share_account_et)).setText(friend);
            screen.findViewById(R.id.share_bt).performClick();
            waitFor("the offered share", () -> offered.getAdapter().getCount() == 1);
            // A share that is offered but not yet accepted is listed with the DengDaiJieShou text
            // for the friend.
            assertEquals(screen.getString(R.string.DengDaiJieShou, friend), offered.getAdapter().getItem(0));

            // The second account's main screen offers the share; accepted, the door bell joins its list.
            logInOnPhoneOf(friend, false);
            final MainActivity main = open(MainActivity.class, null);
            // The friend's main screen asks with FenXiangGeiNi, naming the owner's nickname and
            // the uid, and answer accepts it.
            answer(screen.getString(R.string.FenXiangGeiNi, "nick" + owner, UID));
            waitFor("the shared door bell in the list", () -> DeviceListScreen.sortPosition(main, UID) >= 0);
            assertTrue(AccountTest.server.hasDevice(friend, UID));

            // The owner logs back in and still keeps the door bell locally, so its home and share
            // list can open again.
            logInOnPhoneOf(owner, true);
            final ListView accepted = shares();
            waitFor("the accepted share", () -> accepted.getAdapter().getCount() == 1
                    && accepted.getAdapter().getItem(0).equals(screen.getString(R.string.YiJieShou, friend)));
            // Tapping the accepted share asks QuXiaoFenXiang, and confirming it removes the share
            // on the server as well as from the list.
            accepted.performItemClick(null, 0, 0);
            answer(screen.getString(R.string.QuXiaoFenXiang, friend));
            waitFor("no share left", () -> accepted.getAdapter().getCount() == 0);
            assertFalse(AccountTest.server.hasDevice(friend, UID));
        } finally {
            // Runs even when an assertion fails, so the account state and server never carry over
            // to the next test.
            account.resetAppState();
            AccountTest.stopServer();
        }
    }
}
