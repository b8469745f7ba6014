/*
 * Runs MainActivity's device list against devices registered in IOTCAPIs and follows each entry to
 * the screen it opens. A test registers devices there by UID, account, password, kind and channel
 * count, stores the same device in the app's list through DeviceListScreen.store, starts the main
 * screen and waits for that UID's connection status. DeviceListScreen helpers find rows, tap them
 * and return the next started Intent; returns() hands a finishing screen's result back to the
 * screen that started it. setUp and tearDown keep the static flavour, the device list screen and
 * BridgeService's client from carrying over between tests. Screens that start search or scan
 * threads are destroyed in finally, followed by a wait in WorkerThreads.
 */
package com.sylato.fragment;

import static com.sylato.fragment.DeviceListScreen.nextStarted;
import static com.sylato.fragment.DeviceListScreen.row;
import static com.sylato.fragment.DeviceListScreen.sortRow;
import static com.sylato.fragment.DeviceListScreen.store;
import static com.sylato.fragment.DeviceListScreen.tap;
import static com.sylato.fragment.DeviceListScreen.waitFor;
import static com.sylato.fragment.DeviceListScreen.waitForStatus;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.my.IOTC.LanSearchResponder;
import com.obvivia.CloudSaveVideoListActivity;
import com.sap.SAPHD.R;
import com.sylato.Activity4g;
import com.sylato.AddDeivceBLESearchActivity;
import com.sylato.AddDeivceChooseActivity;
import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.AddDeivceLanSearchActivity;
import com.sylato.AddDeivceMatchActivity;
import com.sylato.BridgeService;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.MainActivity;
import com.sylato.TempertureWorkModeActivity;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FileInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.keeperap.KeerperApResetActivity;
import com.sylato.keeperap.KeerperVoiceWaveActivity;
import com.sylato.WorkerThreads;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.DeviceSerachNVRHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.WorkerSleepShadow;
import com.sylato.vr.SurfaceDecoderTest;
import com.sylato.yilianap.VelbevoSearchDeviceInfoActivity;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.ErrorCodeRegisterControl;
import com.tutk.IOTC.Monitor;
import com.velbevo.AddNvrOrIPCActivity;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.velbevo.DoorBellLiveActivity;
import com.velbevo.FastConfigureKeeperCameraActivity;
import com.velbevo.LiveViewDeDianIPCActivity;
import com.velbevo.Mp4PlayActivity;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.CaptureActivityTest;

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
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The screens the device list opens: in flavour "56" its add menu, a tap on a camera or a door
 * bell and a row's settings entry; in the flavours that have them, a row's cloud entry, the
 * scanner, LAN search, Bluetooth search, AP and sound-wave set-up and the door bell's home. Each
 * test clicks the entry in the running list, checks the Intent it starts and starts that screen
 * from it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListEntriesTest {

    @Rule
    public TemporaryFolder oss = new TemporaryFolder();

    /**
     * Set by listWith; tearDown stops it only when a test opened the main screen.
     */
    private ActivityController<MainActivity> main;
    /**
     * versionNameSub is static and some tests switch it, so it is saved before each test and
     * restored after.
     */
    private String flavour;

    @Before
    public void setUp() {
        DeviceListScreen.reset(false);
        flavour = UbiaApplication.versionNameSub;
        // Registered devices are static, so they are cleared before each test to keep earlier
        // devices from answering.
        IOTCAPIs.removeAllDevices();
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop();
        }
        DeviceListScreen.reset(true);
        UbiaApplication.versionNameSub = flavour;
        // The stopped screen of another flavour must not take the device reports of later tests.
        BridgeService.setIpcamClientInterface(null);
    }

    /** Opens the main screen on one stored camera and waits for its connection. */
    private MainActivity listWith(String nickName, String uid, String password) throws InterruptedException {
        // The device is stored before the screen is built so the list loads it on creation;
        // waitForStatus then blocks until a connection status is reported for that UID.
        store(nickName, uid, password);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForStatus(uid);
        return main.get();
    }

    private static PopupWindow openAddMenu(MainActivity activity) {
        activity.findViewById(R.id.eyedot_add_fl).performClick();
        // The menu is taken as the latest popup shown in the application, which is the one the
        // click just opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    @Test
    public void addMenuUidEntryAddsTheDeviceToTheDatabase() throws Exception {
        IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        MainActivity activity = listWith("Hall", "UIDHALL001", "pwd1");

        openAddMenu(activity).getContentView().findViewById(R.id.ll_add_using_camera).performClick();
        Intent uidEntry = nextStarted(activity);
        assertEquals(AddDeivceMatchActivity.class.getName(), uidEntry.getComponent().getClassName());

        AddDeivceMatchActivity match = Robolectric.buildActivity(AddDeivceMatchActivity.class, uidEntry).setup().get();
        ((EditText) match.findViewById(R.id.uid_et)).setText("uidnew0001");
        match.findViewById(R.id.next_btn).performClick();
        Intent config = shadowOf(match).getNextStartedActivity();
        assertEquals(ConfigAddDeviceInfoActivity.class.getName(), config.getComponent().getClassName());
        assertEquals("uidnew0001", config.getStringExtra("SCANRESULT_STR"));

        ConfigAddDeviceInfoActivity configure = Robolectric.buildActivity(ConfigAddDeviceInfoActivity.class, config).setup().get();
        ((EditText) configure.findViewById(R.id.login_camera_name_et)).setText("Porch");
        ((EditText) configure.findViewById(R.id.login_pwd_et2)).setText("s3cret");
        configure.findViewById(R.id.finish_bt).performClick();
        // A new DatabaseManager reads the same database the configure screen wrote to.
        Cursor c = new DatabaseManager(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("device", new String[]{"dev_nickName", "view_pwd"}, "dev_uid=?",
                        new String[]{"UIDNEW0001"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Porch", c.getString(0));
        assertEquals("s3cret", c.getString(1));
        c.close();
    }

    /** Hands the result of the screen started with intent back to the screen that started it. */
    private static void returns(Activity from, Activity to, Intent intent) {
        // Requiring finishing means the result code was set by the screen's own finish, not left
        // at its default.
        assertTrue(from.isFinishing());
        // The request Intent must be the one that started the screen, so the receiver can match it
        // to its request.
        shadowOf(to).receiveResult(intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Back on the main screen after an add: it reloads its list and the device is in it. */
    private void assertListedAfterAdding(MainActivity activity, Intent add, Activity ways, String uid) throws Exception {
        returns(ways, activity, add);
        // The pause is needed because a controller that is already resumed would not call onResume
        // again, and onResume is what reloads the list.
        main.pause().resume();
        waitForStatus(uid);
        assertNotNull(uid + " listed", row(activity, uid));
    }

    @Test
    public void addMenuCameraEntryScansACodeAndTheCameraIsListed() throws Exception {
        IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        // The second device is the one the scanned code names, with the same account and password,
        // so adding it can connect.
        IOTCAPIs.addDevice("SCAN1234EFGH5678JKLM", "guest", "pw42", IOTCAPIs.KIND_CAMERA, 1);
        MainActivity activity = listWith("Hall", "UIDHALL001", "pwd1");

        openAddMenu(activity).getContentView().findViewById(R.id.ll_add_using_ipc_p).performClick();
        Intent ipc = nextStarted(activity);
        assertEquals(AddNvrOrIPCActivity.class.getName(), ipc.getComponent().getClassName());
        // 0xff00 equals the 65280 asserted for the scanner below, so the add type travels
        // unchanged from the menu through this screen into the scanner.
        assertEquals(0xff00, ipc.getIntExtra("ADDTYPE_CONFIG_STR", -1));
        assertEquals(240, ipc.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
        AddNvrOrIPCActivity ways = Robolectric.buildActivity(AddNvrOrIPCActivity.class, ipc).setup().get();

        // A camera may also be added through the choice of the camera's state.
        ways.findViewById(R.id.choose_tv).performClick();
        // getNextStartedActivity removes the Intent it returns, so this check also clears it
        // before the scan entry is clicked.
        assertEquals(AddDeivceChooseActivity.class.getName(), shadowOf(ways).getNextStartedActivity().getComponent().getClassName());

        ways.findViewById(R.id.scan_tv).performClick();
        Intent scan = shadowOf(ways).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(65280, scan.getIntExtra("ADDTYPE_CONFIG_STR", -1));
        assertEquals(240, scan.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
        // The camera permission is granted before setup so the scanner opens its camera without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        try {
            // A 300 px QR image carrying the new device's UID, account and password is handed to
            // the scanner as a picked picture.
            CaptureActivityTest.pickPicture(scanner.get(), CaptureActivityTest.qr("a=SCAN1234EFGH5678JKLM=guest=pw42", 300));
            // Decoding and adding finish away from this thread, so the test waits until the
            // scanner finishes itself.
            waitFor("the code read", () -> scanner.get().isFinishing());
            // Results unwind in order: scanner to the add-ways screen, then, inside
            // assertListedAfterAdding, the add-ways screen to the main screen.
            returns(scanner.get(), ways, scan);
            assertListedAfterAdding(activity, ipc, ways, "SCAN1234EFGH5678JKLM");
        } finally {
            // The scanner is destroyed before the wait so its search threads can end; awaitGone
            // fails if any thread is still in DeviceSerachHelper or its nested classes after five
            // seconds.
            scanner.pause().stop().destroy();
            WorkerThreads.awaitGone(DeviceSerachHelper.class.getName());
        }
    }

    @Test
    public void addMenuNvrEntrySearchesTheLanAndTheNvrPickedIsListed() throws Exception {
        // Set before the search screen starts and never cleared; the responder below listens on
        // the same loopback address.
        System.setProperty("lansearch.host", "127.0.0.1");
        IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        IOTCAPIs.addDevice("NVRA1234EFGH5678JKLM", "admin", "admin", IOTCAPIs.KIND_NVR, 4);
        // Two NVRs, with 4 and 8 channels, so the search has two answers to list.
        IOTCAPIs.addDevice("NVRB1234EFGH5678JKLM", "admin", "admin", IOTCAPIs.KIND_NVR, 8);
        MainActivity activity = listWith("Hall", "UIDHALL001", "pwd1");

        openAddMenu(activity).getContentView().findViewById(R.id.ll_add_new_camera).performClick();
        Intent nvr = nextStarted(activity);
        assertEquals(AddNvrOrIPCActivity.class.getName(), nvr.getComponent().getClassName());
        // This entry carries add type 1, where the camera entry carried 65280; the config way is
        // 240 for both.
        assertEquals(1, nvr.getIntExtra("ADDTYPE_CONFIG_STR", -1));
        assertEquals(240, nvr.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
        AddNvrOrIPCActivity ways = Robolectric.buildActivity(AddNvrOrIPCActivity.class, nvr).setup().get();
        // For this add type the add-ways screen hides the state choice that the camera entry
        // offers.
        assertEquals(View.GONE, ways.findViewById(R.id.choose_tv).getVisibility());

        ways.findViewById(R.id.lan_search_tv).performClick();
        Intent lan = shadowOf(ways).getNextStartedActivity();
        assertEquals(AddDeivceLanSearchActivity.class.getName(), lan.getComponent().getClassName());
        assertEquals(1, lan.getIntExtra("ADDTYPE_CONFIG_STR", -1));
        // Started before the search screen is built so that its first probe is answered.
        LanSearchResponder responder = LanSearchResponder.start("127.0.0.1", 34228, true);
        ActivityController<AddDeivceLanSearchActivity> search = Robolectric.buildActivity(AddDeivceLanSearchActivity.class, lan).setup();
        try {
            final ListView found = (ListView) search.get().findViewById(R.id.lv_deivce_list);
            // Only the two NVRs are expected, so the count must reach exactly 2.
            waitFor("both NVRs listed", () -> found.getAdapter().getCount() == 2);
            // Which NVR sits at index 1 depends on the order the answers arrive in, so the picked
            // UID is read from the config Intent instead of being assumed.
            found.getAdapter().getView(1, null, found).performClick();
            search.get().findViewById(R.id.select_finish).performClick();
            Intent config = shadowOf(search.get()).getNextStartedActivity();
            ConfigAddDeviceInfoActivity configure = Robolectric.buildActivity(ConfigAddDeviceInfoActivity.class, config).setup().get();
            String picked = config.getStringExtra("SCANRESULT_STR");
            ((EditText) configure.findViewById(R.id.login_pwd_et2)).setText("admin");
            configure.findViewById(R.id.finish_bt).performClick();
            // Results unwind from the innermost screen outward: configure to search, search to
            // add-ways, and then add-ways to main.
            returns(configure, search.get(), config);
            returns(search.get(), ways, lan);
            assertListedAfterAdding(activity, nvr, ways, picked);
            String other = picked.startsWith("NVRA") ? "NVRB1234EFGH5678JKLM" : "NVRA1234EFGH5678JKLM";
            // Only the picked NVR may be added; the other one answered the search but must not be
            // listed.
            assertNull(row(activity, other));
        } finally {
            search.pause().stop().destroy();
            // The responder is closed before the wait so the search helper threads are not kept
            // busy by further answers.
            responder.close();
            WorkerThreads.awaitGone(DeviceSerachNVRHelper.class.getName());
        }
    }

    @Test
    public void tapOnCameraShowsItsStreamInTheLiveView() throws Exception {
        IOTCAPIs.Device camera = IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        // The stream's frame size is 352 by 288, and the shown bitmap must have that size; only
        // frame 0 is flagged as the key frame.
        byte[][] stream = SurfaceDecoderTest.solidStream(352, 288, 81, 90, 240, 3);
        for (int i = 0; i < stream.length; i++) {
            camera.addFrame(new IOTCAPIs.Frame(stream[i], 352, 288, i == 0));
        }
        // A camera whose password was changed is listed beside it; closing its session must not
        // close the other's.
        store("Garage", "UIDWRONGPW1", "old");
        // The stored password "old" does not match the device's "new", so this second connection
        // fails.
        IOTCAPIs.addDevice("UIDWRONGPW1", "admin", "new", IOTCAPIs.KIND_CAMERA, 1);
        MainActivity activity = listWith("Hall", "UIDHALL001", "pwd1");
        // Waiting for the failing camera's status too means its session has already been closed
        // before the tap.
        waitForStatus("UIDWRONGPW1");

        // tap clicks the row and returns the Intent it started.
        Intent intent = tap(activity, "UIDHALL001");
        assertEquals(LiveViewDeDianIPCActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("UIDHALL001", intent.getStringExtra("dev_uid"));
        assertEquals("Hall", intent.getStringExtra("dev_nickName"));
        assertEquals("pwd1", intent.getStringExtra("view_pwd"));

        ActivityController<LiveViewDeDianIPCActivity> live = Robolectric.buildActivity(LiveViewDeDianIPCActivity.class, intent).setup();
        try {
            assertEquals("Hall", ((TextView) live.get().findViewById(R.id.title)).getText().toString());
            final Monitor monitor = (Monitor) live.get().findViewById(R.id.monitor);
            // Frames are decoded off the main thread, so the test waits until the monitor holds a
            // bitmap before reading its size.
            waitFor("a picture on the monitor", () -> monitor.getDrawable() instanceof BitmapDrawable);
            Bitmap shown = ((BitmapDrawable) monitor.getDrawable()).getBitmap();
            assertEquals(352, shown.getWidth());
            assertEquals(288, shown.getHeight());
        } finally {
            live.pause().stop().destroy();
        }
    }

    @Test
    public void streamTheCameraRefusesShowsItsErrorTextOnTheList() throws Exception {
        // A camera in privacy mode refuses to stream with its code for that mode.
        IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1).refusal = ErrorCodeRegisterControl.YinSiMoShi;
        MainActivity activity = listWith("Hall", "UIDHALL001", "pwd1");

        Intent intent = tap(activity, "UIDHALL001");
        ActivityController<LiveViewDeDianIPCActivity> live = Robolectric.buildActivity(LiveViewDeDianIPCActivity.class, intent).setup();
        // The expected toast is the nickname, two spaces, and then the string resource for the
        // refusal code.
        String expected = "Hall  " + activity.getString(R.string.YinSiMoShi);
        // Up to 50 rounds of 100 ms looper time plus a short real sleep; the last toast is
        // asserted only after the live view is torn down, so it is released whether or not the
        // toast came.
        for (int i = 0; i < 50 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        live.pause().stop().destroy();
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnSleepingDoorBellStillOpensTheLiveView() throws Exception {
        // The bell is offline, so every connection attempt from the list fails.
        IOTCAPIs.addDevice("UIDBELL001", "admin", "pwd2", IOTCAPIs.KIND_DOORBELL, 1).online = false;
        // Adding a device by its code stores its model; "C1" models are low-power door bells.
        PreferenceUtil.getInstance().putString("DEVICE_MODE_STR" + "UIDBELL001", "C1-BELL");
        MainActivity activity = listWith("Door", "UIDBELL001", "pwd2");
        DeviceListScreen.list(activity);
        // getexistDevice returns the list's own DeviceInfo, whose fields change as connections are
        // tried.
        final DeviceInfo bell = MainCameraFragment.getexistDevice("UIDBELL001");
        // The list retries an unreachable device once by itself; the tap comes after that.
        waitFor("the retry", () -> bell.connect_count >= 1 && bell.connectionStatus == 6);
        // The low-power flag comes from the stored "C1" model, not from a connection, since the
        // bell never answered.
        assertTrue(bell.isLowPowerDevice);

        Intent intent = tap(activity, "UIDBELL001");
        assertEquals(LiveViewDeDianIPCActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("UIDBELL001", intent.getStringExtra("dev_uid"));
        assertEquals("Door", intent.getStringExtra("dev_nickName"));
        assertEquals("pwd2", intent.getStringExtra("view_pwd"));

        ActivityController<LiveViewDeDianIPCActivity> live = Robolectric.buildActivity(LiveViewDeDianIPCActivity.class, intent).setup();
        assertEquals("Door", ((TextView) live.get().findViewById(R.id.title)).getText().toString());
        live.pause().stop().destroy();
    }

    @Test
    public void cloudEntryOfACloudCameraOpensItsCloudVideos() throws Exception {
        // Registered with a reference kept so its parameters can be set before the list connects.
        IOTCAPIs.Device camera = IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        // Cloud storage supported (capability byte 107, bit 5) and switched on.
        camera.setParam("capability_107", 0x20);
        camera.setParam("cloud", 1);
        // Flavour 56's list has no cloud entry; flavour 33's has.
        UbiaApplication.versionNameSub = "33";
        // A first run of the list reads the camera's advanced record once it connects, and its
        // settings screen reads its settings; the device layer keeps both for the next run.
        listWith("Hall", "UIDHALL001", "pwd1");
        // Preference keys are the UID followed by a suffix; an empty string means the record has
        // not been stored yet.
        waitFor("the advanced record", () -> !PreferenceUtil.getInstance().getString("UIDHALL001DEVICE_ADVANCE_DATA").isEmpty());
        // Asks the channel manager for the settings directly instead of opening the settings
        // screen.
        CPPPPIPCChannelManagement.getInstance().getSettingInfomation("UIDHALL001");
        waitFor("the settings", () -> !PreferenceUtil.getInstance().getString("UIDHALL001DEVICE_ADVANCE_DATAINFO").isEmpty());
        main.pause().stop();
        // The first main screen is stopped and the list reset, so the second start runs from the
        // kept records; that second run is what shows the cloud entry.
        DeviceListScreen.reset(false);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForStatus("UIDHALL001");
        MainActivity activity = main.get();

        // sortRow gives the row in the sorted list, which is the list that holds the cloud entry.
        View cloud = sortRow(activity, "UIDHALL001").findViewById(R.id.live_btn_dat_cloud_press_img);
        assertEquals(View.VISIBLE, cloud.getVisibility());
        cloud.performClick();
        Intent intent = nextStarted(activity);
        assertEquals(CloudSaveVideoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("UIDHALL001", intent.getStringExtra("dev_uid"));
        assertEquals("Hall", intent.getStringExtra("dev_nickName"));
        assertEquals("pwd1", intent.getStringExtra("view_pwd"));

        // The device's cloud videos in the OSS stand-in folder: one today, two on another day of
        // this month, one on that day a month earlier.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder layout that video() writes, bucket then prefix then UID then "video", must
        // match the two preferences set next.
        System.setProperty("oss.local.root", oss.getRoot().getAbsolutePath());
        PreferenceUtil.getInstance().putString("UIDHALL001Bucket", "hallbucket");
        PreferenceUtil.getInstance().putString("UIDHALL001Bucket_pre", "hall/");
        java.util.Calendar day = java.util.Calendar.getInstance();
        String today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(day.getTime());
        // If today is the 1st, the picked day is the 2nd, otherwise it is the 1st, so it always
        // differs from today within this month; on the 15th, for example, picked is the 1st and
        // other is the 1st of the month before.
        day.set(java.util.Calendar.DAY_OF_MONTH, day.get(java.util.Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        String picked = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(day.getTime());
        day.add(java.util.Calendar.MONTH, -1);
        String other = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(day.getTime());
        // Names begin with yyyyMMdd, which is how the list shows one day's videos; only today's
        // file should be listed on open.
        video(today + "_080000_10.mp4", new byte[] {1});
        video(picked + "_101500_30.mp4", new byte[] {2, 3, 4});
        video(picked + "_121500_12.mp4", new byte[] {5, 6});
        video(other + "_101500_5.mp4", new byte[] {7});

        CloudSaveVideoListActivity videos = Robolectric.buildActivity(CloudSaveVideoListActivity.class, intent).setup().get();
        final ListView list = videos.findViewById(R.id.video_list);
        waitFor("today's videos", () -> list.getAdapter().getCount() == 1);
        assertEquals(today + "_080000_10.mp4", ((FileInfo) list.getAdapter().getItem(0)).getFileName());

        videos.findViewById(R.id.right_image).performClick();
        // Each day in the popup is tagged with its yyyyMMdd text, so the picked day is found by
        // that tag.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(picked).performClick();
        // The file from a month earlier has the same day number, but it must not be listed.
        waitFor("the picked day's videos", () -> list.getAdapter().getCount() == 2);
        // Newest first.
        assertEquals(picked + "_121500_12.mp4", ((FileInfo) list.getAdapter().getItem(0)).getFileName());
        assertEquals(picked + "_101500_30.mp4", ((FileInfo) list.getAdapter().getItem(1)).getFileName());

        // Clicks position 0 with no view, which is enough for the list's item listener.
        list.performItemClick(null, 0, 0);
        Intent play = nextStarted(videos);
        assertEquals(Mp4PlayActivity.class.getName(), play.getComponent().getClassName());
        // The clicked video is copied into the album folder under its UID before playing, and its
        // bytes {5, 6} show it is the 12:15 file.
        assertEquals(new File(UbiaApplication.DATA_COLLECTION_ALBUM_URL + "UIDHALL001", picked + "_121500_12.mp4").getPath(),
                play.getStringExtra("path"));
        assertArrayEquals(new byte[] {5, 6}, Files.readAllBytes(new File(play.getStringExtra("path")).toPath()));
    }

    private void video(String name, byte[] data) throws Exception {
        // Layout: bucket, prefix, UID, "video", then the file name.
        File file = new File(oss.getRoot(), "hallbucket/hall/UIDHALL001/video/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    @Test
    public void settingsEntryOpensTheDeviceSettingsWithTemperatureAnd4g() throws Exception {
        IOTCAPIs.Device camera = IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        camera.setParam("tp_unit", 1);
        // The threshold is stored scaled by 100; the work-mode screen must show 3750 as "37.5".
        camera.setParam("tp_threshold", 3750);
        camera.setParam("tp_start_check_min", 3300);
        camera.setText("iccid", "89860012345678901234");
        camera.setParam("4g", 1);
        MainActivity activity = listWith("Hall", "UIDHALL001", "pwd1");

        // A long click on the row's primary area opens the row's popup menu, whose settings entry
        // is clicked next.
        row(activity, "UIDHALL001").findViewById(R.id.cameraListItemPrimary).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ipc_setting).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(DeviceIpcSettingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("UIDHALL001", intent.getStringExtra("dev_uid"));

        DeviceIpcSettingActivity settings = Robolectric.buildActivity(DeviceIpcSettingActivity.class, intent).setup().get();
        assertEquals("Hall", ((TextView) settings.findViewById(R.id.name_tv)).getText().toString());
        final DeviceInfo info = MainCameraFragment.getexistDevice("UIDHALL001");
        // The flag is set once the settings are read, and the 4G and work-mode screens rely on the
        // values read.
        waitFor("settings read", () -> info.getMoreSettingInfo);

        settings.findViewById(R.id.g4_tv).performClick();
        // The 4G screen must show the SIM's ICCID as the device reported it.
        Intent fourG = shadowOf(settings).getNextStartedActivity();
        assertEquals(Activity4g.class.getName(), fourG.getComponent().getClassName());
        Activity4g sim = Robolectric.buildActivity(Activity4g.class, fourG).setup().get();
        assertEquals("89860012345678901234", ((TextView) sim.findViewById(R.id.iccid_tv)).getText().toString());

        settings.findViewById(R.id.work_mode_tv).performClick();
        Intent workMode = shadowOf(settings).getNextStartedActivity();
        assertEquals(TempertureWorkModeActivity.class.getName(), workMode.getComponent().getClassName());
        TempertureWorkModeActivity temperature = Robolectric.buildActivity(TempertureWorkModeActivity.class, workMode).setup().get();
        final EditText threshold = (EditText) temperature.findViewById(R.id.temprature_edit);
        // The screen fills the field from the device after it opens, so the test waits for 3750 /
        // 100 = 37.5 to appear.
        waitFor("threshold of the device", () -> "37.5".equals(threshold.getText().toString()));
    }

    @Test
    public void addButtonOfAScanFlavourOpensTheScannerThatRoutesACodeWithTheListsAddType() throws Exception {
        IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        // Flavour 33 adds by scanning a code straight from the add button.
        UbiaApplication.versionNameSub = "33";
        MainActivity activity = listWith("Hall", "UIDHALL001", "pwd1");

        activity.findViewById(R.id.home_add_ll).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        // hasAdd is set on this Intent, whereas the add-menu path to the scanner above did not
        // check it.
        assertTrue(intent.getBooleanExtra("hasAdd", false));
        assertEquals(65280, intent.getIntExtra("ADDTYPE_CONFIG_STR", -1));
        assertEquals(240, intent.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
        try {
            // The decoder hands a camera's bare UID to the scanner.
            scanner.get().handleScanResult("NEWC1234EFGH5678JKLM");
            Intent next = shadowOf(scanner.get()).getNextStartedActivity();
            // A bare UID is routed to the device-info search screen, with the add type and config
            // way from the list passed on unchanged.
            assertEquals(VelbevoSearchDeviceInfoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("NEWC1234EFGH5678JKLM", next.getStringExtra("SCANRESULT_STR"));
            assertEquals(65280, next.getIntExtra("ADDTYPE_CONFIG_STR", -1));
            assertEquals(240, next.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
        } finally {
            scanner.pause().stop().destroy();
        }
    }

    /** Flavour 13 opens its own add menu from the title bar's add button. */
    private MainActivity keeperList() throws InterruptedException {
        IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        // The flavour is set before listWith builds the main screen, because the screen uses it on
        // creation.
        UbiaApplication.versionNameSub = "13";
        return listWith("Hall", "UIDHALL001", "pwd1");
    }

    private static View keeperAddMenuEntry(MainActivity activity, int id) {
        activity.findViewById(R.id.home_add_ll).performClick();
        // As with the other add menu, the popup is taken as the latest one the application showed.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView().findViewById(id);
    }

    @Test
    public void lanSearchEntryOfTheKeeperAddMenuListsTheCamerasThatAnswer() throws Exception {
        System.setProperty("lansearch.host", "127.0.0.1");
        MainActivity activity = keeperList();
        // Registered after the list is open, so it answers the search but is not in the stored
        // list.
        IOTCAPIs.addDevice("CAMB1234EFGH5678JKLM", "admin", "admin", IOTCAPIs.KIND_CAMERA, 1);

        keeperAddMenuEntry(activity, R.id.lan_search_ll).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(AddDeivceIpcLanSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(65280, intent.getIntExtra("ADDTYPE_CONFIG_STR", -1));

        // A different port and flag from the NVR search's responder; it must be running before the
        // search screen starts.
        LanSearchResponder responder = LanSearchResponder.start("127.0.0.1", 24220, false);
        ActivityController<AddDeivceIpcLanSearchActivity> search =
                Robolectric.buildActivity(AddDeivceIpcLanSearchActivity.class, intent).setup();
        try {
            final ListView found = (ListView) search.get().findViewById(R.id.lv_deivce_list);
            waitFor("both cameras listed", () -> found.getAdapter().getCount() == 2);
            for (int i = 0; i < 2; i++) {
                View row = found.getAdapter().getView(i, null, found);
                String uid = ((TextView) row.findViewById(R.id.lan_device_uid_tv)).getText().toString();
                // The camera of the list is marked as added.
                assertEquals(uid, "UIDHALL001".equals(uid),
                        row.findViewById(R.id.lan_device_added_tv).getVisibility() == View.VISIBLE);
            }
        } finally {
            responder.close();
            search.pause().stop().destroy();
        }
    }

    @Test
    public void setUpEntriesOfTheKeeperAddMenuOpenTheApResetAndTheSoundWaveScreens() throws Exception {
        MainActivity activity = keeperList();

        keeperAddMenuEntry(activity, R.id.ll_add_new_camera).performClick();
        Intent ap = nextStarted(activity);
        assertEquals(KeerperApResetActivity.class.getName(), ap.getComponent().getClassName());
        assertEquals(242, ap.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
        assertEquals(65280, ap.getIntExtra("ADDTYPE_CONFIG_STR", -1));
        // The AP reset screen only has to start from this Intent; it is torn down at once.
        Robolectric.buildActivity(KeerperApResetActivity.class, ap).setup().pause().stop().destroy();

        keeperAddMenuEntry(activity, R.id.voice_config_ll).performClick();
        Intent voice = nextStarted(activity);
        assertEquals(KeerperVoiceWaveActivity.class.getName(), voice.getComponent().getClassName());
        assertTrue(voice.getBooleanExtra("hasAdd", false));
        // This Intent also carries hasAdd, checked just above.
        KeerperVoiceWaveActivity wave = Robolectric.buildActivity(KeerperVoiceWaveActivity.class, voice).setup().get();
        ((EditText) wave.findViewById(R.id.ssid_et)).setText("HomeNet");
        ((EditText) wave.findViewById(R.id.pwd_et)).setText("wifipass");
        wave.findViewById(R.id.next_btn).performClick();
        Intent configure = shadowOf(wave).getNextStartedActivity();
        assertEquals(FastConfigureKeeperCameraActivity.class.getName(), configure.getComponent().getClassName());
        assertEquals("HomeNet", configure.getStringExtra("SSID_STR"));
        // The Wi-Fi password arrives under the SSID_KEY_STR2 key.
        assertEquals("wifipass", configure.getStringExtra("SSID_KEY_STR2"));
        // The way of configuring chosen in the list reaches the sending screen.
        assertEquals(240, configure.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
    }

    @Test
    public void addButtonOfTheHuntingFlavourOpensTheBluetoothSearch() throws Exception {
        IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        // Flavour 58 adds its devices over Bluetooth LE.
        UbiaApplication.versionNameSub = "58";
        MainActivity activity = listWith("Hall", "UIDHALL001", "pwd1");

        activity.findViewById(R.id.home_add_ll).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(AddDeivceBLESearchActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("hasAdd", false));
        assertEquals(65280, intent.getIntExtra("ADDTYPE_CONFIG_STR", -1));
        // Config way 247 here, against 240 for the scan and LAN flavours.
        assertEquals(247, intent.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));

        // Robolectric grants these permissions directly, so the search starts without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is reported as enabled, and one LE scan result is queued with the named
        // device at an RSSI of -60.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice camera = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:58");
        shadowOf(camera).setName("Trail-58");
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(camera, null, -60, 1L));
        ActivityController<AddDeivceBLESearchActivity> search =
                Robolectric.buildActivity(AddDeivceBLESearchActivity.class, intent).setup();
        // Running the main looper delivers the queued scan result to the search screen's list.
        shadowOf(Looper.getMainLooper()).idle();
        ListView found = (ListView) search.get().findViewById(R.id.lv_deivce_list);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("Trail-58", ((TextView) found.getAdapter().getView(0, null, found)
                .findViewById(R.id.ble_name_tv)).getText().toString());
        search.destroy();
        // Lets the scan reach its 10 s end, so a later test starts a scan of its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    }

    @Test
    public void doorBellThatComesOnlineKeepsItsDoorBellKind() throws Exception {
        IOTCAPIs.addDevice("UIDBELL002", "admin", "pwd2", IOTCAPIs.KIND_DOORBELL, 1);
        PreferenceUtil.getInstance().putString("DEVICE_MODE_STR" + "UIDBELL002", "C1-BELL");
        listWith("Door", "UIDBELL002", "pwd2");
        DeviceInfo bell = MainCameraFragment.getexistDevice("UIDBELL002");
        // A bell that answers ends at status 2, unlike the offline bells above at 6; its kind and
        // low-power flag must survive the successful connection.
        assertEquals(2, bell.connectionStatus);
        assertTrue(bell.isLowPowerDevice);
    }

    @Test
    @Config(shadows = WorkerSleepShadow.class)
    public void tapOnDoorBellOfAnotherFlavourOpensTheDoorBellHome() throws Exception {
        IOTCAPIs.Device door = IOTCAPIs.addDevice("UIDBELL001", "admin", "pwd2", IOTCAPIs.KIND_DOORBELL, 1);
        // Offline when the list opens, so the bell is reported as unreachable with status 6 and
        // the tap still goes to its home.
        door.online = false;
        door.setParam("battery", 80);
        PreferenceUtil.getInstance().putString("DEVICE_MODE_STR" + "UIDBELL001", "C1-BELL");
        // Flavour 56 shows door bells in its own live view; flavour 33 opens the door bell's home.
        UbiaApplication.versionNameSub = "33";
        MainActivity activity = listWith("Door", "UIDBELL001", "pwd2");
        DeviceInfo bell = MainCameraFragment.getexistDevice("UIDBELL001");
        assertEquals(6, bell.connectionStatus);
        assertTrue(bell.isLowPowerDevice);

        ListView list = DeviceListScreen.sortList(activity);
        int pos = DeviceListScreen.sortPosition(activity, "UIDBELL001");
        // Clicks through the list's own item listener at the bell's sorted position, unlike the
        // tap helper used for the other flavour.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Intent intent = nextStarted(activity);
        assertEquals(DoorBellLiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("UIDBELL001", intent.getStringExtra("dev_uid"));
        assertEquals("Door", intent.getStringExtra("dev_nickName"));
        assertEquals("pwd2", intent.getStringExtra("view_pwd"));

        // The door bell wakes; its home connects to it and shows its battery.
        door.online = true;
        ActivityController<DoorBellLiveActivity> home = Robolectric.buildActivity(DoorBellLiveActivity.class, intent).setup();
        try {
            assertEquals("Door", ((TextView) home.get().findViewById(R.id.title)).getText().toString());
            final TextView battery = (TextView) home.get().findViewById(R.id.battery_info_tv);
            // The battery parameter of 80 must be shown as "80%".
            waitFor("the door bell's battery", () -> "80%".equals(battery.getText().toString()));
        } finally {
            home.pause().stop().destroy();
        }
    }
}
