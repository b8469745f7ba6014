/*
 * Tests the door bell log, picture and history screens and the finger-lock helper screens.
 * connectedDoorBell registers a simulated door bell, opens a channel to it through
 * CPPPPIPCChannelManagement and waits for a session. Only then does it add a matching DeviceInfo
 * to the shared device list. Logs are placed on the device at Unix times counted from local
 * midnight by midnight. Screens opened with open are destroyed in tearDown, which also removes the
 * test's device from the list. waitFor returns quietly when it times out, so each wait is followed
 * by an assertion.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sap.SAPHD.R;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.bean.FingerLockBean;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.SerializableDataUtil;
import com.sylato.util.ToastUtils;
import com.tutk.IOTC.CPPPPIPCChannelManagement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DoorBellScreensTest {

    /**
     * Set by connectedDoorBell or directly by the finger-lock tests, and removed from the shared
     * list in tearDown.
     */
    private DeviceInfo device;
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<ActivityController<?>>();

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** A door bell the simulated device layer answers for, connected and in the device list. */
    private IOTCAPIs.Device connectedDoorBell(String uid) throws Exception {
        // The account and password given here must match the ones passed to StartPPPP and to the
        // DeviceInfo below.
        IOTCAPIs.Device bell = IOTCAPIs.addDevice(uid, "admin", "123456", IOTCAPIs.KIND_DOORBELL, 1);
        CPPPPIPCChannelManagement.Init();
        CPPPPIPCChannelManagement.getInstance().StartPPPP("Door", uid, "admin", "123456", "");
        // A session id of 0 or more on the existing camera shows the channel is open.
        waitFor(() -> {
            MyCamera camera = CPPPPIPCChannelManagement.getInstance().getexistCamera(uid);
            return camera != null && camera.sessionID >= 0;
        });
        // Marked as connected and low power, then placed in the shared list where the screens look
        // it up by UID.
        device = new DeviceInfo(1, "Door", uid, "admin", "123456", 1, 0, false, false);
        device.connectionStatus = 2;
        device.isLowPowerDevice = true;
        MainCameraFragment.DeviceList.add(device);
        return bell;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        MainCameraFragment.DeviceList.remove(device);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds, each 10 ms of simulated main-looper time plus a 10 ms real sleep, so
        // worker-thread answers can arrive between idles.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    static int midnight(int daysBack) {
        // Returns local midnight daysBack days ago, in whole seconds since the epoch. For example,
        // daysBack 1 gives yesterday at 00:00:00.000. add() carries across month ends, so one day
        // back from a month's first day gives the previous month's last day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        return (int) (c.getTimeInMillis() / 1000);
    }

    @Test
    public void dayLogListsThatDaysLogsAndThePreviousDaysAfterAStep() throws Exception {
        IOTCAPIs.Device bell = connectedDoorBell("DBLOG00000000001");
        // Two logs today, at 30 and 40 seconds past midnight, and one yesterday. The day view
        // shows 2, and after the previous-day step it shows 1, holding yesterday's time.
        bell.addLog(midnight(0) + 30, 50, null);
        bell.addLog(midnight(0) + 40, 43, null);
        bell.addLog(midnight(1) + 30, 50, null);

        DoorBellLogActivity activity = open(DoorBellLogActivity.class,
                new Intent().putExtra("uid", device.UID));
        final ListView list = activity.findViewById(R.id.log_lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        activity.findViewById(R.id.date_select_pre_v_ll).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(midnight(1) + 30, ((DoorBellLog) list.getAdapter().getItem(0)).getDwAlarmTime());
    }

    @Test
    public void pictureScreenShowsTheLogsPictureFromTheDevice() throws Exception {
        IOTCAPIs.Device bell = connectedDoorBell("DBPIC00000000001");
        // A 32 by 24 red JPEG is stored with the log. The screen must show a bitmap of the same
        // size, loaded from the device.
        Bitmap picture = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        int time = midnight(0) + 50;
        bell.addLog(time, 50, jpeg.toByteArray());
        // The log passed in carries only the type and time, matching the stored log, by which the
        // screen looks up the picture.
        DoorBellLog log = new DoorBellLog();
        log.setbAlarmType(50);
        log.setDwAlarmTime(time);

        DoorBellPictureActivity activity = open(DoorBellPictureActivity.class,
                new Intent().putExtra("mDoorBellLog", log).putExtra("mDeviceInfo", device));
        final ImageView image = activity.findViewById(R.id.door_bell_img);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(32, shown.getWidth());
        assertEquals(24, shown.getHeight());
    }

    @Test
    public void historyListsEventsByType() throws Exception {
        IOTCAPIs.Device bell = connectedDoorBell("DBHIS00000000001");
        // Cloud-capable without cloud data: the screen reads the device's logs and does not reconnect it.
        device.setFgSupportOssServer(1);
        bell.addLog(midnight(0) + 10, 50, null);
        bell.addLog(midnight(0) + 20, 43, null);
        bell.addLog(midnight(0) + 30, 50, null);
        bell.addLog(midnight(2) + 30, 51, null);

        KannskyDoorbellHistoryEventActivity activity = open(KannskyDoorbellHistoryEventActivity.class,
                new Intent().putExtra("uid", device.UID));
        final ListView list = activity.findViewById(R.id.history_event_lv);
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(4, list.getAdapter().getCount());

        // The filters give the two type-50 logs, then the one type-43 log, then the one type-51
        // log.
        activity.findViewById(R.id.bell_rel).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(50, ((DoorBellLog) list.getAdapter().getItem(0)).getbAlarmType());
        activity.findViewById(R.id.motion_rel).performClick();
        assertEquals(1, list.getAdapter().getCount());
        activity.findViewById(R.id.liveview_rel).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(51, ((DoorBellLog) list.getAdapter().getItem(0)).getbAlarmType());
    }

    @Test
    public void historyKeepsTheLockLogsApartFromTheDoorBellLogs() throws Exception {
        IOTCAPIs.Device bell = connectedDoorBell("DBHIS00000000003");
        device.setFgSupportOssServer(1);
        bell.addLog(midnight(0) + 10, 50, null);
        // One ordinary log at 10 s and one lock log at 20 s past today's midnight.
        IOTCAPIs.Log lock = new IOTCAPIs.Log(midnight(0) + 20, 50, null);
        lock.lockLog = true;
        bell.addLog(lock);

        open(KannskyDoorbellHistoryEventActivity.class, new Intent().putExtra("uid", device.UID));
        waitFor(() -> SerializableDataUtil.readDoorRBellLogObject(device, "SD") != null
                && SerializableDataUtil.readDoorRBellLogObject(device, "") != null);
        // Each store is a map keyed by log time: the "SD" store holds only the lock log and the ""
        // store only the bell log.
        assertEquals("[" + (midnight(0) + 20) + "]",
                ((java.util.Map<?, ?>) SerializableDataUtil.readDoorRBellLogObject(device, "SD")).keySet().toString());
        assertEquals("[" + (midnight(0) + 10) + "]",
                ((java.util.Map<?, ?>) SerializableDataUtil.readDoorRBellLogObject(device, "")).keySet().toString());
    }

    @Test
    public void fingerLockIsRefusedWithAShortPasswordThenAddedAndKept() throws Exception {
        // No connection is needed: the helper screen reads the device from its intent, and its
        // grid starts with a single cell.
        device = new DeviceInfo(1, "Door", "DBLCK00000000001", "admin", "123456", 1, 0, false, false);
        ActivityController<DoorBellHelperActivity> helper = Robolectric.buildActivity(DoorBellHelperActivity.class,
                new Intent().putExtra("deviceInfo", device)).setup();
        GridView grid = helper.get().findViewById(R.id.fingerlock_gv);
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.camera_reset_next).performClick();
        Intent addIntent = shadowOf(helper.get()).getNextStartedActivity();
        // Skips any other screens the helper started until the add-lock screen's intent is found.
        while (addIntent != null && !AddFingerLockActivity.class.getName().equals(addIntent.getComponent().getClassName())) {
            addIntent = shadowOf(helper.get()).getNextStartedActivity();
        }
        ActivityController<AddFingerLockActivity> add = Robolectric.buildActivity(AddFingerLockActivity.class, addIntent).setup();
        ((EditText) add.get().findViewById(R.id.finger_lock_name_et)).setText("Front door");
        ((EditText) add.get().findViewById(R.id.finger_lock_pwd_et)).setText("1234567");
        add.get().findViewById(R.id.add_finger_lock_bt).performClick();
        assertEquals(add.get().getString(R.string.QingShuRu8WeiMiY), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add.get().getApplication()).getLatestPopupWindow());

        ((EditText) add.get().findViewById(R.id.finger_lock_pwd_et)).setText("12345678");
        add.get().findViewById(R.id.add_finger_lock_bt).performClick();
        PopupWindow popup = shadowOf(add.get().getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(R.id.priavte_set_tv).performClick();
        assertTrue(add.get().isFinishing());
        // The popup's button finishes the screen with result 9. Once the helper receives it, its
        // grid grows from one cell to two.
        assertEquals(9, shadowOf(add.get()).getResultCode());

        shadowOf(helper.get()).receiveResult(addIntent, 9, null);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void aLockHeldDownIsUpdatedUnderItsOwnName() throws Exception {
        device = new DeviceInfo(1, "Door", "DBLCK00000000002", "admin", "123456", 1, 0, false, false);
        java.util.List<FingerLockBean> stored = new java.util.ArrayList<FingerLockBean>();
        stored.add(new FingerLockBean("12345678", "Front door"));
        // One lock is written before the helper opens, so the grid shows it as its first cell.
        SerializableDataUtil.writeFingerLockObject(stored, device);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DoorBellHelperActivity helper = open(DoorBellHelperActivity.class, new Intent().putExtra("deviceInfo", device));
        GridView grid = helper.findViewById(R.id.fingerlock_gv);
        shadowOf(Looper.getMainLooper()).idle();

        // A finger held on the lock past the long-press time, then lifted: only the edit dialog opens.
        View cell = grid.getChildAt(0);
        // The touch lands at the centre of the first cell. Twice the long-press timeout passes
        // between down and up, so the long press fires instead of a tap.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(helper).getNextStartedActivity());

        ShadowDialog.getLatestDialog().findViewById(R.id.edit_lock_btn).performClick();
        Intent editIntent = shadowOf(helper).getNextStartedActivity();
        AddFingerLockActivity edit = open(AddFingerLockActivity.class, editIntent);
        ((EditText) edit.findViewById(R.id.finger_lock_name_et)).setText("Front door");
        ((EditText) edit.findViewById(R.id.finger_lock_pwd_et)).setText("87654321");
        edit.findViewById(R.id.add_finger_lock_bt).performClick();
        PopupWindow popup = shadowOf(edit.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // A tap beside the success notice saves as its OK button does.
        popup.getContentView().findViewById(R.id.tran).performClick();
        assertEquals(9, shadowOf(edit).getResultCode());

        shadowOf(helper).receiveResult(editIntent, 9, null);
        // The grid still has two cells and the first holds the new password, so the lock was
        // updated rather than added again.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("87654321", ((FingerLockBean) grid.getAdapter().getItem(0)).getPwd());
    }

    @Test
    public void aTapOnAHistoryRowWithoutPictureOpensNoOtherLogsPicture() throws Exception {
        String flavour = UbiaApplication.versionNameSub;
        // A static shared by all tests, saved above and restored in finally.
        UbiaApplication.versionNameSub = "40";
        try {
            IOTCAPIs.Device bell = connectedDoorBell("DBHIS00000000002");
            device.setFgSupportOssServer(1);
            // Three logs without pictures: type 51 at 10 s and type 50 at 20 s and 30 s.
            bell.addLog(midnight(0) + 10, 51, null);
            bell.addLog(midnight(0) + 20, 50, null);
            bell.addLog(midnight(0) + 30, 50, null);
            KannskyDoorbellHistoryEventActivity activity = open(KannskyDoorbellHistoryEventActivity.class,
                    new Intent().putExtra("uid", device.UID));
            final ListView list = activity.findViewById(R.id.history_event_lv);
            waitFor(() -> list.getAdapter().getCount() == 3);

            // Scrolled to the voice message, whose row is drawn in a row that showed a ring.
            list.scrollListBy(list.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
            // Converts adapter position 2 into an index among the visible children.
            View row = list.getChildAt(2 - list.getFirstVisiblePosition());
            float x = row.getLeft() + row.getWidth() / 2f;
            // The vertical midpoint is clipped to the list height, so the touch falls on the
            // visible part of a partly scrolled-off row.
            float y = (row.getTop() + Math.min(row.getBottom(), list.getHeight())) / 2f;
            long down = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // A tap on a row without a picture must start no screen at all.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            UbiaApplication.versionNameSub = flavour;
        }
    }
}
