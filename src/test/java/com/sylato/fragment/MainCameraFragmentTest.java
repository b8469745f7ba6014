/*
 * Runs the main screen's camera list under Robolectric against simulated IOTCAPIs devices, using
 * the DeviceListScreen helpers to store, find, tap and press rows. Each test stores rows in the
 * database, registers simulated devices with the same UIDs, starts MainActivity and waits for
 * connection statuses before it acts through clicks, raw touches, menus and returned results. The
 * tests then check the database, the static MainCameraFragment.DeviceList and the rows shown. The
 * flavour in UbiaApplication.versionNameSub, the device list and the BridgeService interface are
 * static, so setUp and tearDown save and restore them around every test. Some tests set the
 * flavour to "33" or "23" before startMain, because the features they use differ by flavour.
 */
package com.sylato.fragment;

import static com.sylato.fragment.DeviceListScreen.nextStarted;
import static com.sylato.fragment.DeviceListScreen.row;
import static com.sylato.fragment.DeviceListScreen.sortList;
import static com.sylato.fragment.DeviceListScreen.sortRow;
import static com.sylato.fragment.DeviceListScreen.store;
import static com.sylato.fragment.DeviceListScreen.tap;
import static com.sylato.fragment.DeviceListScreen.waitForStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.my.IOTC.LanSearchResponder;
import com.sylato.APModeAddActivity;
import com.sylato.AddIPCDeivceLanSearchActivity;
import com.sylato.AddIPCDeviceChooseActivity;
import com.sylato.FastConfigureCameraActivity;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.PhoneWifi;
import com.sylato.ReplaceIPCActivity;
import com.sylato.WorkerThreads;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.BridgeService;
import com.sylato.EventDeviceFragment;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.db.DatabaseManager;
import com.sylato.widget.MainSlidingMenu;
import com.sylato.widget.SteViewPage;
import com.velbevo.LiveViewYLianNvrActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainCameraFragmentTest {

    /**
     * Controller of the activity built by startMain; it stays null in tests that never start it,
     * which tearDown checks, and the NVR helpers read the activity through it.
     */
    private ActivityController<MainActivity> main;
    /**
     * Flavour at the start of the test, so that tests switching to "33" or "23" leave later tests
     * on the one they found.
     */
    private String flavour;

    @Before
    public void setUp() throws Exception {
        DeviceListScreen.reset(false);
        flavour = UbiaApplication.versionNameSub;
        // Clears the simulated devices, so each test answers only for the UIDs it registers
        // itself.
        IOTCAPIs.removeAllDevices();
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) {
            main.pause().stop();
        }
        DeviceListScreen.reset(true);
        UbiaApplication.versionNameSub = flavour;
        // The stopped screen of another flavour must not take the device reports of later tests.
        BridgeService.setIpcamClientInterface(null);
    }

    private MainActivity startMain() {
        // setup() takes the activity through create, start and resume; keeping the controller lets
        // tearDown pause and stop it afterwards.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** Opens the main screen on one stored camera that answers and waits for its connection. */
    private MainActivity startMainWithHall() throws InterruptedException {
        // The stored row and the simulated device share UID and password, so the connection
        // succeeds and the row comes online.
        store("Hall", "UIDONLINE01", "pwd1");
        IOTCAPIs.addDevice("UIDONLINE01", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        MainActivity activity = startMain();
        waitForStatus("UIDONLINE01");
        return activity;
    }

    private static String statusText(MainActivity activity, String uid) {
        // Reads the connection text of the main list row for uid, which row finds by UID.
        return ((TextView) row(activity, uid).findViewById(R.id.connection_status_tv)).getText().toString();
    }

    @Test
    public void listShowsStoredDevicesWithTheirStatus() throws Exception {
        // Three cases: matching password, a stored password ("old") that differs from the device's
        // ("new"), and a device marked offline.
        store("Hall", "UIDONLINE01", "pwd1");
        store("Garage", "UIDWRONGPW1", "old");
        store("Garden", "UIDOFFLINE1", "pwd3");
        IOTCAPIs.addDevice("UIDONLINE01", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        IOTCAPIs.addDevice("UIDWRONGPW1", "admin", "new", IOTCAPIs.KIND_CAMERA, 1);
        IOTCAPIs.addDevice("UIDOFFLINE1", "admin", "pwd3", IOTCAPIs.KIND_CAMERA, 1).online = false;

        MainActivity activity = startMain();
        waitForStatus("UIDONLINE01", "UIDWRONGPW1", "UIDOFFLINE1");

        assertEquals(3, MainCameraFragment.DeviceList.size());
        // Each expected status number is paired below with its row text: 2 with ZaiXian, 8 with
        // CuoWuMiMa, 6 with LiXian.
        assertEquals(2, MainCameraFragment.getexistDevice("UIDONLINE01").connectionStatus);
        assertEquals(8, MainCameraFragment.getexistDevice("UIDWRONGPW1").connectionStatus);
        assertEquals(6, MainCameraFragment.getexistDevice("UIDOFFLINE1").connectionStatus);
        assertEquals(activity.getString(R.string.ZaiXian), statusText(activity, "UIDONLINE01"));
        assertEquals(activity.getString(R.string.CuoWuMiMa), statusText(activity, "UIDWRONGPW1"));
        assertEquals(activity.getString(R.string.LiXian), statusText(activity, "UIDOFFLINE1"));
    }

    @Test
    public void devicesButtonSwitchesBetweenTheMainPageAndTheDeviceList() throws Exception {
        MainActivity activity = startMainWithHall();
        // devices_rel belongs to the main page and smart_lock_listview to the device list; only
        // one of them is shown at a time.
        View devices = activity.findViewById(R.id.devices_rel);
        View list = activity.findViewById(R.id.smart_lock_listview);
        assertTrue(devices.isShown());
        assertFalse(list.isShown());

        devices.performClick();
        // The click's work is posted, so the main looper must run before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(devices.isShown());
        assertTrue(list.isShown());
        // In device list mode the refresh view is hidden, yet the row still shows its online text.
        assertFalse(activity.findViewById(R.id.refresh_view).isShown());
        assertEquals(activity.getString(R.string.ZaiXian), statusText(activity, "UIDONLINE01"));

        activity.findViewById(R.id.devicelist_back_fl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(devices.isShown());
        assertFalse(list.isShown());
    }

    @Test
    public void tapOnOnlineCameraOpensItsLiveView() throws Exception {
        MainActivity activity = startMainWithHall();

        // tap clicks the row and returns the intent of the screen started by the click.
        Intent next = tap(activity, "UIDONLINE01");

        // Only the class name prefix is checked, so any LiveView screen in the com.velbevo package
        // passes.
        assertTrue(next.getComponent().getClassName().startsWith("com.velbevo.LiveView"));
        assertEquals("UIDONLINE01", next.getStringExtra("dev_uid"));
        assertEquals("pwd1", next.getStringExtra("view_pwd"));

        // The live view answers for a camera that has left the list meanwhile.
        MainCameraFragment.DeviceList.clear();
        // The result names a UID that is no longer in DeviceList, since the list was cleared; 300
        // ms of looper time lets the handling run before the test checks that the activity did not
        // finish.
        shadowOf(activity).receiveResult(next, 123, new Intent().putExtra("dev_uid", "UIDONLINE01"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(activity.isFinishing());
    }

    private static String storedNames() {
        // Nicknames in _id order, so they come back in insertion order; for example "Hall,Garden"
        // becomes "Hall" after Garden is deleted.
        Cursor c = new DatabaseManager(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("device", new String[]{"dev_nickName"}, null, null, null, null, "_id");
        StringBuilder names = new StringBuilder();
        while (c.moveToNext()) {
            // A comma comes before every name except the first.
            names.append(names.length() == 0 ? "" : ",").append(c.getString(0));
        }
        c.close();
        return names.toString();
    }

    @Test
    public void renameChangesTheDatabase() throws Exception {
        // Flavour 56's list has no rename entry; flavour 33's has.
        UbiaApplication.versionNameSub = "33";
        MainActivity activity = startMainWithHall();

        // sortRow finds the row in the flavour 33 list, which carries the rename button.
        sortRow(activity, "UIDONLINE01").findViewById(R.id.ipc_rename_fl).performClick();
        // The rename button opens an AlertDialog, and the latest one is that dialog.
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.camera_name_et)).setText("Porch");
        rename.findViewById(R.id.name_change_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new name must reach both the database and the DeviceInfo held in memory.
        assertEquals("Porch", storedNames());
        assertEquals("Porch", MainCameraFragment.getexistDevice("UIDONLINE01").nickName);
    }

    @Test
    public void longPressMenuDeletesTheDevice() throws Exception {
        store("Hall", "UIDONLINE01", "pwd1");
        store("Garden", "UIDONLINE02", "pwd2");
        IOTCAPIs.addDevice("UIDONLINE01", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        IOTCAPIs.addDevice("UIDONLINE02", "admin", "pwd2", IOTCAPIs.KIND_CAMERA, 1);
        MainActivity activity = startMain();
        waitForStatus("UIDONLINE01", "UIDONLINE02");

        // longPress returns the pop-up menu opened by a long press on the Garden row.
        PopupWindow menu = DeviceListScreen.longPress(activity, "UIDONLINE02");
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.ipc_delete).performClick();
        // Deleting asks for confirmation in a dialog; the device is removed only after its confirm
        // button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Hall", storedNames());
        assertEquals(null, MainCameraFragment.getexistDevice("UIDONLINE02"));
        // The row must go from the screen as well as from the database and DeviceList.
        assertEquals(null, row(activity, "UIDONLINE02"));
    }

    @Test
    public void slidingMenuTogglesAndSwitchesTheContent() throws Exception {
        MainActivity activity = startMain();
        MainSlidingMenu menu = activity.getSlidingMenu();
        assertFalse(menu.isMenuShowing());

        // left_ll opens the sliding menu synchronously, so no idle is needed before the check.
        activity.findViewById(R.id.left_ll).performClick();
        assertTrue(menu.isMenuShowing());
        ListView items = (ListView) activity.findViewById(R.id.menu_list);
        // Item position 2 with id 2, with no view passed, switches the content to
        // EventDeviceFragment and closes the menu.
        items.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(menu.isMenuShowing());
        assertTrue(EventDeviceFragment.getInstance().isVisible());
        assertFalse(MainCameraFragment.getInstance().isVisible());

        // onKeyDown is called directly with a back press; it must bring the camera fragment back
        // rather than leave the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainCameraFragment.getInstance().isVisible());
        assertFalse(EventDeviceFragment.getInstance().isVisible());
    }

    @Test
    public void pullToRefreshConnectsDevicesThatCameOnline() throws Exception {
        store("Garden", "UIDOFFLINE1", "pwd3");
        IOTCAPIs.Device garden = IOTCAPIs.addDevice("UIDOFFLINE1", "admin", "pwd3", IOTCAPIs.KIND_CAMERA, 1);
        garden.online = false;
        MainActivity activity = startMain();
        // Opens the device list before polling the offline row.
        DeviceListScreen.list(activity);
        DeviceInfo info = MainCameraFragment.getexistDevice("UIDOFFLINE1");
        // The list retries an offline device once by itself; the refresh must come after that.
        for (int i = 0; i < 100 && (info.connect_count < 1 || info.connectionStatus != 6); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Two more seconds of looper time, so the offline state is settled before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(6, info.connectionStatus);
        assertEquals(activity.getString(R.string.LiXian), statusText(activity, "UIDOFFLINE1"));

        // Only now does the device answer; pull triggers the list's refresh.
        garden.online = true;
        DeviceListScreen.pull(activity);
        // Up to 100 rounds of 200 ms looper time each, waiting for status 2.
        for (int i = 0; i < 100 && info.connectionStatus != 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, info.connectionStatus);
        assertEquals(activity.getString(R.string.ZaiXian), statusText(activity, "UIDOFFLINE1"));
    }

    private static String storedOrder() {
        // fetchAllCameras returns a cursor whose column 2 holds the UID; the UIDs are joined in
        // the cursor's order.
        Cursor c = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).fetchAllCameras();
        StringBuilder uids = new StringBuilder();
        while (c.moveToNext()) {
            uids.append(uids.length() == 0 ? "" : ",").append(c.getString(2));
        }
        c.close();
        return uids.toString();
    }

    private static String shownOrder(MainActivity activity) {
        // Reads the UIDs from the sort list's adapter in adapter order, which is the order shown
        // on screen.
        ListView list = sortList(activity);
        StringBuilder uids = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            uids.append(uids.length() == 0 ? "" : ",").append(((DeviceInfo) list.getAdapter().getItem(i)).UID);
        }
        return uids.toString();
    }

    /** Hands the list a touch at window point x, y, as its parents would. */
    private static void touch(MainActivity activity, int action, long down, long at, float x, float y) {
        ListView list = sortList(activity);
        // The list's origin in the window is subtracted from the point, because dispatchTouchEvent
        // on a view takes coordinates in that view's own frame.
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        MotionEvent ev = MotionEvent.obtain(down, at, action, x, y, 0);
        ev.offsetLocation(-origin[0], -origin[1]);
        list.dispatchTouchEvent(ev);
        // The event came from MotionEvent's pool and goes back to it once dispatched.
        ev.recycle();
    }

    private static float[] centre(View view) {
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        // Window point of the view's centre; for example, a 1000 by 100 view at window (0, 200)
        // gives (500, 250).
        return new float[]{origin[0] + view.getWidth() / 2f, origin[1] + view.getHeight() / 2f};
    }

    @Test
    public void dragInSortingModeStoresTheNewOrder() throws Exception {
        store("Hall", "UIDONLINE01", "pwd1");
        store("Garden", "UIDONLINE02", "pwd2");
        store("Garage", "UIDONLINE03", "pwd3");
        IOTCAPIs.addDevice("UIDONLINE01", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        IOTCAPIs.addDevice("UIDONLINE02", "admin", "pwd2", IOTCAPIs.KIND_CAMERA, 1);
        IOTCAPIs.addDevice("UIDONLINE03", "admin", "pwd3", IOTCAPIs.KIND_CAMERA, 1);
        // Flavour 56 has no sorting mode; flavour 33 enters it by a long press on a row.
        UbiaApplication.versionNameSub = "33";
        MainActivity activity = startMain();
        waitForStatus("UIDONLINE01", "UIDONLINE02", "UIDONLINE03");
        assertEquals("UIDONLINE01,UIDONLINE02,UIDONLINE03", shownOrder(activity));

        // A long press on a row switches sorting mode on and shows the drag handles.
        float[] hall = centre(sortRow(activity, "UIDONLINE01"));
        long down = SystemClock.uptimeMillis();
        // Down and up share the down time and are one second of looper time apart, longer than
        // Android's default long-press timeout of 500 ms, so the press counts as long.
        touch(activity, MotionEvent.ACTION_DOWN, down, down, hall[0], hall[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(activity, MotionEvent.ACTION_UP, down, SystemClock.uptimeMillis(), hall[0], hall[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView list = sortList(activity);
        View handle = sortRow(activity, "UIDONLINE01").findViewById(R.id.drag_handle2);
        assertEquals(View.VISIBLE, handle.getVisibility());

        // The first row is dragged by its handle to the bottom edge, where the list scrolls to
        // its end, and dropped on the last row.
        list.setSelectionFromTop(0, 40 - handle.getTop());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float[] from = centre(handle);
        float[] bottom = centre(list);
        // Moves the target from the list centre to 5 px above its bottom edge, the zone where
        // dragging scrolls the list.
        bottom[1] += list.getHeight() / 2f - 5;
        down = SystemClock.uptimeMillis();
        touch(activity, MotionEvent.ACTION_DOWN, down, down, from[0], from[1]);
        long at = down;
        // Up to 100 moves, each 16 ms later than the last, until the position under the list's
        // bottom edge is 2, meaning the list has scrolled to the last row.
        for (int i = 0; i < 100 && list.pointToPosition((int) from[0], list.getHeight() - 5) != 2; i++) {
            at += 16;
            touch(activity, MotionEvent.ACTION_MOVE, down, at, bottom[0], bottom[1]);
        }
        // Releasing on the bottom point drops the first row below the last one, so the order
        // becomes 02, 03, 01.
        touch(activity, MotionEvent.ACTION_UP, down, at + 16, bottom[0], bottom[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals("UIDONLINE02,UIDONLINE03,UIDONLINE01", storedOrder());
        assertEquals("UIDONLINE02,UIDONLINE03,UIDONLINE01", shownOrder(activity));
        // The drop ends sorting mode.
        assertEquals(View.GONE, sortRow(activity, "UIDONLINE01").findViewById(R.id.drag_handle2).getVisibility());
    }

    /** Flavour 23 shows NVR hosts with their channel grid: the NVR "Shop" with channels Door and Yard of four. */
    private IOTCAPIs.Device startWithNvr() {
        // Stores the NVR "Shop" with UID UIDNVRHOST1 in the database; the flavour is set before
        // startMain so that the list builds its NVR rows.
        new DatabaseManager(RuntimeEnvironment.getApplication())
                .addDevice("Shop", "UIDNVRHOST1", "", "", "admin", "nvr1", 1, 0, 0, 4, 0, 4, 0, 0, 0, 4);
        // The simulated NVR has channels 0 and 1 filled, leaving channels 2 and 3 free.
        IOTCAPIs.Device nvr = IOTCAPIs.addDevice("UIDNVRHOST1", "admin", "nvr1", IOTCAPIs.KIND_NVR, 4);
        nvr.addChannel(0, "Door", 1);
        nvr.addChannel(1, "Yard", 1);
        UbiaApplication.versionNameSub = "23";
        startMain();
        return nvr;
    }

    /** The NVR's channel grid once the list holds its channels. */
    private GridView nvrGrid(int channels) throws Exception {
        MainActivity activity = main.get();
        DeviceInfo host = null;
        // Up to 100 rounds until the host exists and its NVR list holds at least channels entries,
        // followed by 500 ms more for the grid to fill.
        for (int i = 0; i < 100 && (host == null || host.getNvrList().size() < channels); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            host = MainCameraFragment.getexistDevice("UIDNVRHOST1");
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SteViewPage pager = (SteViewPage) sortRow(activity, "UIDNVRHOST1").findViewById(R.id.nvr_child_vp);
        assertEquals(1, pager.getAdapter().getCount());
        // The pager must have a single page; that page's grid is its first child.
        return (GridView) pager.getChildAt(0);
    }

    @Test
    public void nvrShowsItsChannelGridAndADoubleTapOpensTheChannelLive() throws Exception {
        startWithNvr();
        GridView grid = nvrGrid(2);
        MainActivity activity = main.get();
        // Two channels and, as the NVR takes four, a tile to add one.
        assertEquals(3, grid.getChildCount());
        String channel = activity.getString(R.string.TongDao);
        // Tile names are TongDao followed by the channel index plus one and the name in brackets,
        // so index 1 "Yard" shows "2(Yard)".
        assertEquals(channel + "1(Door)", ((TextView) grid.getChildAt(0).findViewById(R.id.nvr_child_name_tv)).getText().toString());
        assertEquals(channel + "2(Yard)", ((TextView) grid.getChildAt(1).findViewById(R.id.nvr_child_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.add_display_rl).getVisibility());

        View yard = grid.getChildAt(1).findViewById(R.id.nvr_child_photo_iv);
        long first = SystemClock.uptimeMillis();
        // Two taps 100 ms apart, each held 50 ms at the view's local point (10, 10), make a double
        // tap on Yard's photo.
        for (long down : new long[]{first, first + 100}) {
            MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0);
            MotionEvent release = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0);
            yard.dispatchTouchEvent(press);
            yard.dispatchTouchEvent(release);
        }
        Intent next = nextStarted(activity);

        assertEquals(LiveViewYLianNvrActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("UIDNVRHOST1", next.getStringExtra("dev_uid"));
        // The started screen gets channel 1, Yard's index.
        assertEquals(1, next.getIntExtra("nvrChannel", -1));
    }

    /** The NVR's add tile opens the NVR's pop-up of ways to add a camera; returns the screen the entry opens. */
    private Intent addTileEntry(GridView grid, int entry) throws Exception {
        // With two channels the add tile is grid child 2; clicking it opens a pop-up window, and
        // its entry view is clicked.
        grid.getChildAt(2).findViewById(R.id.add_display_rl).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        Intent next = nextStarted(main.get());
        // Every entry must hand the NVR host on as the deviceInfo extra.
        assertEquals("UIDNVRHOST1", ((DeviceInfo) next.getSerializableExtra("deviceInfo")).UID);
        return next;
    }

    @Test
    public void nvrCameraToConfigureListsTheNvrApAccountsAndOpensTheConfigureScreenOfThePickedOne() throws Exception {
        IOTCAPIs.Device nvr = startWithNvr();
        nvr.addApAccount("NVR_AP_6D21", "ap-secret");
        nvr.addApAccount("NVR_AP_6D22", "ap-secret2");
        Intent choose = addTileEntry(nvrGrid(2), R.id.ll_add_new_ipc);
        assertEquals(AddIPCDeviceChooseActivity.class.getName(), choose.getComponent().getClassName());

        // Each screen in the chain is built from the intent the one before it started.
        AddIPCDeviceChooseActivity ways = Robolectric.buildActivity(AddIPCDeviceChooseActivity.class, choose).setup().get();
        ways.findViewById(R.id.ap_mode_tv).performClick();
        Intent accounts = shadowOf(ways).getNextStartedActivity();
        assertEquals(APModeAddActivity.class.getName(), accounts.getComponent().getClassName());
        ActivityController<APModeAddActivity> controller = Robolectric.buildActivity(APModeAddActivity.class, accounts).setup();
        final ListView list = controller.get().findViewById(R.id.lv_wifi_list);
        // Waits up to 3 s of real time, idling the main looper, for the NVR's two AP accounts to
        // appear.
        assertTrue("accounts listed", PhoneWifi.idleUntil(() -> list.getAdapter().getCount() == 2, 3000));
        // The list has no layout in a test, so it is measured and laid out to create child views;
        // without this, getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("NVR_AP_6D22", ((TextView) list.getChildAt(1).findViewById(R.id.tv_wifi_ssid)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FastConfigureCameraActivity.class.getName(), next.getComponent().getClassName());
        // Picking position 1 passes the second account's SSID and key through SSID_STR and
        // SSID_KEY_STR2.
        assertEquals("NVR_AP_6D22", next.getStringExtra("SSID_STR"));
        assertEquals("ap-secret2", next.getStringExtra("SSID_KEY_STR2"));
        assertEquals("UIDNVRHOST1", ((DeviceInfo) next.getSerializableExtra("deviceInfo")).UID);
        controller.destroy();
    }

    /**
     * The NVR channel screen opened with intent searches the LAN, where one camera answers; the
     * camera is picked and the screen finishes with 1112, which the list reads when it comes back.
     */
    private void pickTheCameraOnTheLan(Class<? extends AddIPCDeivceLanSearchActivity> screen, Intent intent) throws Exception {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The camera that the LAN search will find, answering with admin/admin.
        IOTCAPIs.addDevice("CAMB1234EFGH5678JKLM", "admin", "admin", IOTCAPIs.KIND_CAMERA, 1);
        LanSearchResponder responder = LanSearchResponder.start("127.0.0.1", 24220, false);
        final ActivityController<? extends AddIPCDeivceLanSearchActivity> controller = Robolectric.buildActivity(screen, intent).setup();
        try {
            final ListView found = (ListView) controller.get().findViewById(R.id.lv_deivce_list);
            assertTrue("camera found", PhoneWifi.idleUntil(() -> found.getAdapter().getCount() == 1, 5000));
            // getView builds the first result's row, and clicking it selects the camera before
            // select_finish.
            found.getAdapter().getView(0, null, found).performClick();
            controller.get().findViewById(R.id.select_finish).performClick();
            assertTrue("done", PhoneWifi.idleUntil(() -> controller.get().isFinishing(), 5000));
            // The search screen must finish with result code 1112.
            assertEquals(1112, shadowOf(controller.get()).getResultCode());
            // Main is paused before the result arrives and resumed after it, the order Android
            // uses when a started screen returns, so the list reads 1112 on its way back.
            main.pause();
            controller.pause();
            shadowOf(main.get()).receiveResult(intent, 1112, shadowOf(controller.get()).getResultIntent());
            main.resume();
        } finally {
            // Runs even when an assert fails, so the screen, the responder and the
            // DeviceSerachHelper work tracked by WorkerThreads are gone before the next test
            // starts.
            controller.pause().stop().destroy();
            responder.close();
            WorkerThreads.awaitGone(DeviceSerachHelper.class.getName());
        }
    }

    @Test
    public void nvrConfiguredCameraEntryPutsTheCameraFoundOnTheLanOnAFreeChannel() throws Exception {
        // Set before the screens start, matching the loopback address the responder listens on.
        System.setProperty("lansearch.host", "127.0.0.1");
        IOTCAPIs.Device nvr = startWithNvr();
        pickTheCameraOnTheLan(AddIPCDeivceLanSearchActivity.class, addTileEntry(nvrGrid(2), R.id.ll_add_using_ipc));
        // Channels 0 and 1 are taken, so the camera goes to channel 2, the first free one.
        assertEquals("CAMB1234EFGH5678JKLM", nvr.getChannel(2).name);
        // The grid shows the new channel with the two it had, and the tile to add the fourth.
        assertEquals(4, nvrGrid(3).getChildCount());
    }

    @Test
    public void nvrChannelReplaceEntryPutsTheCameraFoundOnTheLanInPlaceOfTheChannelsCamera() throws Exception {
        System.setProperty("lansearch.host", "127.0.0.1");
        IOTCAPIs.Device nvr = startWithNvr();
        // A long click on Yard's photo opens the channel pop-up, whose replace entry starts
        // ReplaceIPCActivity.
        nvrGrid(2).getChildAt(1).findViewById(R.id.nvr_child_photo_iv).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.nvr_replace).performClick();
        pickTheCameraOnTheLan(ReplaceIPCActivity.class, nextStarted(main.get()));
        // Only channel 1 changes; channel 0 keeps Door.
        assertEquals("CAMB1234EFGH5678JKLM", nvr.getChannel(1).name);
        assertEquals("Door", nvr.getChannel(0).name);
    }
}
