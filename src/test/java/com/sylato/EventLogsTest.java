/*
 * Runs flavour 56's main screen against a local account server that already holds the user's
 * devices and their logs. Setup switches the flavour, clears the simulated device layer, logs in,
 * and registers door bell A and camera B on both the device layer and the server. Each test puts
 * logs on the server, opens the main screen and waits for both devices to connect. It then opens
 * the log screen from a row or from the events entry and checks what the list shows. Afterwards it
 * asks the server over HTTP which logs are left and which are read. tearDown undoes every static
 * that setUp or the screens changed.
 */
package com.sylato;

import static com.sylato.DoorBellScreensTest.midnight;
import static com.sylato.fragment.DeviceListScreen.nextStarted;
import static com.sylato.fragment.DeviceListScreen.row;
import static com.sylato.fragment.DeviceListScreen.waitFor;
import static com.sylato.fragment.DeviceListScreen.waitForStatus;
import static com.velbevo.ConfigAndShowAddDeviceInfoActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sap.SAPHD.R;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.bean.DoorBellLog;
import com.sylato.fragment.DeviceListScreen;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.velbevo.ConfigAndShowAddDeviceInfoActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import accountserver.AccountServer;

/** The log screens of flavour 56's main screen, logged in, on the account server's logs. */
@RunWith(RobolectricTestRunner.class)
public class EventLogsTest {

    /**
     * A's UID has 'A' at index 6 and B's has 'B', and setUp uses that character as each device's
     * name.
     */
    private static final String A = "EVTLOGA000000001";
    private static final String B = "EVTLOGB000000001";

    private AccountServer server;
    private ActivityController<MainActivity> main;
    private String flavour;

    @Before
    public void setUp() throws Exception {
        // Called both before and after each test, so the device list screen starts empty whatever
        // ran earlier.
        DeviceListScreen.reset(true);
        flavour = UbiaApplication.versionNameSub;
        UbiaApplication.versionNameSub = "56";
        IOTCAPIs.removeAllDevices();
        // Logging in sets RetrofitRxJavaNetWorkUtils.mLoginToken, which query puts into every
        // request body; it must run before the loop below.
        server = ConfigAndShowAddDeviceInfoActivityTest.startLoggedIn();
        for (String uid : new String[] {A, B}) {
            IOTCAPIs.addDevice(uid, "admin", "pwd", uid.equals(A) ? IOTCAPIs.KIND_DOORBELL : IOTCAPIs.KIND_CAMERA, 1);
            JsonObject device = query(uid);
            // substring(6, 7) takes the single character at index 6: "A" for EVTLOGA000000001 and
            // "B" for B's UID.
            device.addProperty("cname", uid.substring(6, 7));
            device.addProperty("cpasswd", "pwd");
            post(server, "device/add.php", device);
        }
    }

    @After
    public void tearDown() {
        if (main != null) {
            // The main screen is only paused and stopped here, not destroyed.
            main.pause().stop();
        }
        DeviceListScreen.reset(true);
        UbiaApplication.versionNameSub = flavour;
        BridgeService.setIpcamClientInterface(null);
        IOTCAPIs.removeAllDevices();
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        RetrofitRxJavaNetWorkUtils.mLoginToken = null;
        RetrofitRxJavaNetWorkUtils.userid = null;
    }

    private JsonObject query(String uid) {
        JsonObject body = new JsonObject();
        body.addProperty("token", RetrofitRxJavaNetWorkUtils.mLoginToken);
        body.addProperty("cpuid", uid);
        return body;
    }

    /**
     * Adds a type-50 log at the given time for uid on the server and returns the id the server
     * gave it. Tests compare that id with DoorBellLog.mMsgID.
     */
    private long log(String uid, int time) {
        return server.addLog(uid, 50, "", time, "", false, 0, 0);
    }

    private MainActivity mainScreen() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the main fragment knows device B from the server's list, before the pull
        // that connects the devices.
        waitFor("the server's devices", () -> com.sylato.fragment.MainCameraFragment.getexistDevice(B) != null);
        // A pull on the list connects to the server's devices.
        DeviceListScreen.pull(main.get());
        waitForStatus(A, B);
        return main.get();
    }

    /** Starts the screen that the main screen started and waits for its list to hold count logs. */
    private static ListView logs(Activity from, int count) throws InterruptedException {
        // The main screen only records the intent it started. Here that intent is built into a
        // real DeDianEventLogsActivity, and the helper waits until its list holds count rows.
        Intent next = nextStarted(from);
        assertEquals(DeDianEventLogsActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(DeDianEventLogsActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.log_lv);
        waitFor(count + " logs", () -> list.getAdapter().getCount() == count);
        return list;
    }

    private static long id(ListView list, int position) {
        return ((DoorBellLog) list.getAdapter().getItem(position)).mMsgID;
    }

    @Test
    public void aRowsLogsOfADayAreListedOneReadOneDeletedOnTheServer() throws Exception {
        long a1 = log(A, midnight(0) + 30);
        long a2 = log(A, midnight(0) + 40);
        long yesterday = log(A, midnight(1) + 30);
        long b1 = log(B, midnight(0) + 50);
        MainActivity activity = mainScreen();

        row(activity, B).findViewById(R.id.ipc_msg_fl).performClick();
        // B's row opens only B's one log, not A's logs.
        assertEquals(b1, id(logs(activity, 1), 0));
        row(activity, A).findViewById(R.id.ipc_msg_fl).performClick();
        ListView list = logs(activity, 2);
        // A's row lists only today's two logs, newest first, so a2 at +40 comes before a1 at +30.
        assertEquals(a2, id(list, 0));
        list.performItemClick(null, 0, 0);
        // The door bell's picture of that time opens, as DoorBellScreensTest shows it.
        Intent picture = nextStarted((Activity) list.getContext());
        assertEquals(DoorBellPictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(midnight(0) + 40, ((DoorBellLog) picture.getSerializableExtra("mDoorBellLog")).getDwAlarmTime());
        // A long press on row 1 deletes a1, both from the list at once and on the server.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals(1, list.getAdapter().getCount());
        ((Activity) list.getContext()).findViewById(R.id.date_select_pre_v_ll).performClick();
        waitFor("yesterday's log", () -> id(list, 0) == yesterday);

        // The server keeps a2, marked read because it was opened, and yesterday's log, still
        // unread; a1 is gone.
        JsonArray events = post(server, "log/getlogs.php", query(A)).getAsJsonObject("datas").getAsJsonArray("Event");
        assertEquals(2, events.size());
        assertEquals(String.valueOf(a2), events.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(1, events.get(0).getAsJsonObject().get("isRead").getAsInt());
        assertEquals(String.valueOf(yesterday), events.get(1).getAsJsonObject().get("id").getAsString());
        assertEquals(0, events.get(1).getAsJsonObject().get("isRead").getAsInt());
    }

    @Test
    public void theEventsEntryListsAllDevicesLogsAndMarksThemRead() throws Exception {
        long a0 = log(A, midnight(0) + 30);
        log(A, midnight(1) + 30);
        long b1 = log(B, midnight(0) + 50);
        long b0 = log(B, midnight(0) + 30);
        MainActivity activity = mainScreen();

        waitFor("A's unread mark", () -> unreadMark(activity) == R.drawable.did_information_1);
        activity.findViewById(R.id.event_rel).performClick();
        // The events entry lists logs of both devices, newest first: b1 at +50, then b0 and a0,
        // both at +30, then A's log from yesterday.
        ListView list = logs(activity, 4);
        assertEquals(b1, id(list, 0));
        // Two logs of one second both stand; a long press deletes only the pressed one.
        assertEquals(b0, id(list, 1));
        assertEquals(a0, id(list, 2));
        // Pressing row 1 removes b0 alone; a0, which has the same time, moves up into row 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals(a0, id(list, 1));
        // The delete reaches the server in the background, so the test waits until B has one
        // event; A still has both of its logs.
        waitFor("the delete", () -> events(B) == 1);
        assertEquals(2, events(A));
        ((Activity) list.getContext()).findViewById(R.id.right_tv).performClick();
        waitFor("all read", () -> ((DoorBellLog) list.getAdapter().getItem(2)).isRead);
        JsonObject count = post(server, "log/getallnotreadcount.php", query(A)).getAsJsonObject("datas");
        assertEquals("0", count.get("noReadCount").getAsString());

        // Back on the list, the row's mark follows the server's count.
        main.pause().resume();
        waitFor("A's read mark", () -> unreadMark(activity) == R.drawable.did_information);
    }

    /**
     * Wraps the checked exception in an AssertionError so that this helper can be called inside a
     * waitFor lambda.
     */
    private int events(String uid) {
        try {
            return post(server, "log/getlogs.php", query(uid)).getAsJsonObject("datas").getAsJsonArray("Event").size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int unreadMark(Activity main) {
        ImageView mark = row(main, A).findViewById(R.id.eyedot_msg_img);
        // Compares by the resource the mark's drawable was created from, which tells
        // did_information from did_information_1.
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }
}
