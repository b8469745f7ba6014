package com.sylato.fragment;

import static com.sylato.fragment.DeviceListScreen.list;
import static com.sylato.fragment.DeviceListScreen.nextStarted;
import static com.sylato.fragment.DeviceListScreen.position;
import static com.sylato.fragment.DeviceListScreen.row;
import static com.sylato.fragment.DeviceListScreen.store;
import static com.sylato.fragment.DeviceListScreen.waitForStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.EventDeviceFragment;
import com.sylato.MainActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.widget.MainSlidingMenu;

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

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainCameraFragmentTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        DeviceListScreen.reset(false);
        IOTCAPIs.removeAllDevices();
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) {
            main.pause().stop();
        }
        DeviceListScreen.reset(true);
    }

    private MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    private static String statusText(MainActivity activity, String nickName) {
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = (TextView) row.findViewById(R.id.cameraListItemPrimary);
            if (name != null && nickName.equals(name.getText().toString())) {
                return ((TextView) row.findViewById(R.id.connection_status_tv)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void listShowsStoredDevicesWithTheirStatus() throws Exception {
        store("Hall", "UIDONLINE01", "pwd1");
        store("Garage", "UIDWRONGPW1", "old");
        store("Garden", "UIDOFFLINE1", "pwd3");
        IOTCAPIs.addDevice("UIDONLINE01", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        IOTCAPIs.addDevice("UIDWRONGPW1", "admin", "new", IOTCAPIs.KIND_CAMERA, 1);
        IOTCAPIs.addDevice("UIDOFFLINE1", "admin", "pwd3", IOTCAPIs.KIND_CAMERA, 1).online = false;

        MainActivity activity = startMain();
        waitForStatus("UIDONLINE01", "UIDWRONGPW1", "UIDOFFLINE1");

        assertEquals(3, MainCameraFragment.DeviceList.size());
        assertEquals(2, MainCameraFragment.getexistDevice("UIDONLINE01").connectionStatus);
        assertEquals(8, MainCameraFragment.getexistDevice("UIDWRONGPW1").connectionStatus);
        assertEquals(6, MainCameraFragment.getexistDevice("UIDOFFLINE1").connectionStatus);
        assertEquals(activity.getString(R.string.ZaiXian), statusText(activity, "Hall"));
        assertEquals(activity.getString(R.string.CuoWuMiMa), statusText(activity, "Garage"));
        assertEquals(activity.getString(R.string.LiXian), statusText(activity, "Garden"));
    }

    @Test
    public void tapOnOnlineCameraOpensItsLiveView() throws Exception {
        store("Hall", "UIDONLINE01", "pwd1");
        IOTCAPIs.addDevice("UIDONLINE01", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        MainActivity activity = startMain();
        waitForStatus("UIDONLINE01");

        ListView list = list(activity);
        int pos = position(activity, "UIDONLINE01");
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Intent next = nextStarted(activity);

        assertTrue(next.getComponent().getClassName().startsWith("com.velbevo.LiveView"));
        assertEquals("UIDONLINE01", next.getStringExtra("dev_uid"));
        assertEquals("pwd1", next.getStringExtra("view_pwd"));
    }

    private static String storedNames() {
        Cursor c = new DatabaseManager(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("device", new String[]{"dev_nickName"}, null, null, null, null, "_id");
        StringBuilder names = new StringBuilder();
        while (c.moveToNext()) {
            names.append(names.length() == 0 ? "" : ",").append(c.getString(0));
        }
        c.close();
        return names.toString();
    }

    @Test
    public void renameAndDeleteChangeTheDatabase() throws Exception {
        store("Hall", "UIDONLINE01", "pwd1");
        store("Garden", "UIDONLINE02", "pwd2");
        IOTCAPIs.addDevice("UIDONLINE01", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        IOTCAPIs.addDevice("UIDONLINE02", "admin", "pwd2", IOTCAPIs.KIND_CAMERA, 1);
        MainActivity activity = startMain();
        waitForStatus("UIDONLINE01", "UIDONLINE02");

        row(activity, "UIDONLINE01").findViewById(R.id.ipc_rename_fl).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.camera_name_et)).setText("Porch");
        rename.findViewById(R.id.name_change_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Porch,Garden", storedNames());
        assertEquals("Porch", MainCameraFragment.getexistDevice("UIDONLINE01").nickName);

        View garden = row(activity, "UIDONLINE02");
        float x = garden.getLeft() + garden.getWidth() / 2f;
        float y = garden.getTop() + garden.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list(activity).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.ipc_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Porch", storedNames());
        assertEquals(null, MainCameraFragment.getexistDevice("UIDONLINE02"));
        assertEquals(-1, position(activity, "UIDONLINE02"));
    }

    @Test
    public void slidingMenuTogglesAndSwitchesTheContent() throws Exception {
        MainActivity activity = startMain();
        MainSlidingMenu menu = activity.getSlidingMenu();
        assertFalse(menu.isMenuShowing());

        activity.findViewById(R.id.left_ll).performClick();
        assertTrue(menu.isMenuShowing());
        ListView items = (ListView) activity.findViewById(R.id.menu_list);
        items.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(menu.isMenuShowing());
        assertTrue(EventDeviceFragment.getInstance().isVisible());
        assertFalse(MainCameraFragment.getInstance().isVisible());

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
        DeviceInfo info = MainCameraFragment.getexistDevice("UIDOFFLINE1");
        // The list retries an offline device once by itself; the refresh must come after that.
        for (int i = 0; i < 100 && (info.connect_count < 1 || info.connectionStatus != 6); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(6, info.connectionStatus);
        assertEquals(activity.getString(R.string.LiXian), statusText(activity, "Garden"));

        garden.online = true;
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.refresh_view);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        for (int i = 0; i < 100 && info.connectionStatus != 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, info.connectionStatus);
        assertEquals(activity.getString(R.string.ZaiXian), statusText(activity, "Garden"));
    }
}
