package com.sylato.fragment;

import static com.sylato.fragment.DeviceListScreen.nextStarted;
import static com.sylato.fragment.DeviceListScreen.row;
import static com.sylato.fragment.DeviceListScreen.store;
import static com.sylato.fragment.DeviceListScreen.waitForStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivia.CloudSaveVideoListActivity;
import com.sap.SAPHD.R;
import com.sylato.Activity4g;
import com.sylato.AddDeivceMatchActivity;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.MainActivity;
import com.sylato.TempertureWorkModeActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.util.PreferenceUtil;
import com.sylato.vr.SurfaceDecoderTest;
import com.tutk.IOTC.Monitor;
import com.velbevo.AddNvrOrIPCActivity;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.velbevo.LiveViewDeDianIPCActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * The screens the device list of flavour "56" opens: its add menu, a tap on a camera or a door
 * bell, a row's cloud entry and its settings entry. Each test clicks the entry in the running
 * list, checks the Intent it starts and starts that screen from it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListEntriesTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        DeviceListScreen.reset(false);
        IOTCAPIs.removeAllDevices();
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop();
        }
        DeviceListScreen.reset(true);
    }

    /** Opens the main screen on one stored camera and waits for its connection. */
    private MainActivity listWith(String nickName, String uid, String password) throws InterruptedException {
        store(nickName, uid, password);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForStatus(uid);
        return main.get();
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static PopupWindow openAddMenu(MainActivity activity) {
        activity.findViewById(R.id.eyedot_add_fl).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    private static Intent tap(MainActivity activity, String uid) throws InterruptedException {
        ListView list = DeviceListScreen.list(activity);
        int pos = DeviceListScreen.position(activity, uid);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        return nextStarted(activity);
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
        Cursor c = new DatabaseManager(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("device", new String[]{"dev_nickName", "view_pwd"}, "dev_uid=?",
                        new String[]{"UIDNEW0001"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Porch", c.getString(0));
        assertEquals("s3cret", c.getString(1));
        c.close();
    }

    @Test
    public void addMenuNewCameraEntriesOpenTheNvrOrIpcChoice() throws Exception {
        IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        MainActivity activity = listWith("Hall", "UIDHALL001", "pwd1");

        openAddMenu(activity).getContentView().findViewById(R.id.ll_add_new_camera).performClick();
        Intent nvr = nextStarted(activity);
        assertEquals(AddNvrOrIPCActivity.class.getName(), nvr.getComponent().getClassName());
        assertEquals(1, nvr.getIntExtra("ADDTYPE_CONFIG_STR", -1));
        assertEquals(240, nvr.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
        Robolectric.buildActivity(AddNvrOrIPCActivity.class, nvr).setup();

        openAddMenu(activity).getContentView().findViewById(R.id.ll_add_using_ipc_p).performClick();
        Intent ipc = nextStarted(activity);
        assertEquals(AddNvrOrIPCActivity.class.getName(), ipc.getComponent().getClassName());
        assertEquals(0xff00, ipc.getIntExtra("ADDTYPE_CONFIG_STR", -1));
        assertEquals(240, ipc.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
    }

    @Test
    public void tapOnCameraShowsItsStreamInTheLiveView() throws Exception {
        IOTCAPIs.Device camera = IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        byte[][] stream = SurfaceDecoderTest.solidStream(352, 288, 81, 90, 240, 3);
        for (int i = 0; i < stream.length; i++) {
            camera.addFrame(new IOTCAPIs.Frame(stream[i], 352, 288, i == 0));
        }
        MainActivity activity = listWith("Hall", "UIDHALL001", "pwd1");

        Intent intent = tap(activity, "UIDHALL001");
        assertEquals(LiveViewDeDianIPCActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("UIDHALL001", intent.getStringExtra("dev_uid"));
        assertEquals("Hall", intent.getStringExtra("dev_nickName"));
        assertEquals("pwd1", intent.getStringExtra("view_pwd"));

        ActivityController<LiveViewDeDianIPCActivity> live = Robolectric.buildActivity(LiveViewDeDianIPCActivity.class, intent).setup();
        try {
            assertEquals("Hall", ((TextView) live.get().findViewById(R.id.title)).getText().toString());
            final Monitor monitor = (Monitor) live.get().findViewById(R.id.monitor);
            waitFor("a picture on the monitor", () -> monitor.getDrawable() instanceof BitmapDrawable);
            Bitmap shown = ((BitmapDrawable) monitor.getDrawable()).getBitmap();
            assertEquals(352, shown.getWidth());
            assertEquals(288, shown.getHeight());
        } finally {
            live.pause().stop().destroy();
        }
    }

    @Test
    public void tapOnSleepingDoorBellStillOpensTheLiveView() throws Exception {
        IOTCAPIs.addDevice("UIDBELL001", "admin", "pwd2", IOTCAPIs.KIND_DOORBELL, 1).online = false;
        // Adding a device by its code stores its model; "C1" models are low-power door bells.
        PreferenceUtil.getInstance().putString("DEVICE_MODE_STR" + "UIDBELL001", "C1-BELL");
        MainActivity activity = listWith("Door", "UIDBELL001", "pwd2");
        final DeviceInfo bell = MainCameraFragment.getexistDevice("UIDBELL001");
        // The list retries an unreachable device once by itself; the tap comes after that.
        waitFor("the retry", () -> bell.connect_count >= 1 && bell.connectionStatus == 6);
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
        IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        MainActivity activity = listWith("Hall", "UIDHALL001", "pwd1");
        // The device's cloud support (capability byte 107) and cloud switch (settings bit 5), as
        // DeviceInfo keeps them; the list itself never reads them from the device in this flavour.
        DeviceInfo info = MainCameraFragment.getexistDevice("UIDHALL001");
        info.SetCapability107((byte) 0x20);
        info.setFgYunEnable(1);

        View cloud = row(activity, "UIDHALL001").findViewById(R.id.live_btn_dat_cloud_press_img);
        assertEquals(View.VISIBLE, cloud.getVisibility());
        cloud.performClick();
        Intent intent = nextStarted(activity);
        assertEquals(CloudSaveVideoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("UIDHALL001", intent.getStringExtra("dev_uid"));
        assertEquals("Hall", intent.getStringExtra("dev_nickName"));
        assertEquals("pwd1", intent.getStringExtra("view_pwd"));

        CloudSaveVideoListActivity videos = Robolectric.buildActivity(CloudSaveVideoListActivity.class, intent).setup().get();
        assertEquals("Hall", ((TextView) videos.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("UIDHALL001", ((TextView) videos.findViewById(R.id.uid_tv)).getText().toString());
    }

    @Test
    public void settingsEntryOpensTheDeviceSettingsWithTemperatureAnd4g() throws Exception {
        IOTCAPIs.Device camera = IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        camera.setParam("tp_unit", 1);
        camera.setParam("tp_threshold", 3750);
        camera.setParam("tp_start_check_min", 3300);
        camera.setText("iccid", "89860012345678901234");
        camera.setParam("4g", 1);
        MainActivity activity = listWith("Hall", "UIDHALL001", "pwd1");

        row(activity, "UIDHALL001").findViewById(R.id.ipc_setting_fl).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(DeviceIpcSettingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("UIDHALL001", intent.getStringExtra("dev_uid"));

        DeviceIpcSettingActivity settings = Robolectric.buildActivity(DeviceIpcSettingActivity.class, intent).setup().get();
        assertEquals("Hall", ((TextView) settings.findViewById(R.id.name_tv)).getText().toString());
        final DeviceInfo info = MainCameraFragment.getexistDevice("UIDHALL001");
        waitFor("settings read", () -> info.getMoreSettingInfo);

        settings.findViewById(R.id.g4_tv).performClick();
        Intent fourG = shadowOf(settings).getNextStartedActivity();
        assertEquals(Activity4g.class.getName(), fourG.getComponent().getClassName());
        Activity4g sim = Robolectric.buildActivity(Activity4g.class, fourG).setup().get();
        assertEquals("89860012345678901234", ((TextView) sim.findViewById(R.id.iccid_tv)).getText().toString());

        settings.findViewById(R.id.work_mode_tv).performClick();
        Intent workMode = shadowOf(settings).getNextStartedActivity();
        assertEquals(TempertureWorkModeActivity.class.getName(), workMode.getComponent().getClassName());
        TempertureWorkModeActivity temperature = Robolectric.buildActivity(TempertureWorkModeActivity.class, workMode).setup().get();
        final EditText threshold = (EditText) temperature.findViewById(R.id.temprature_edit);
        waitFor("threshold of the device", () -> "37.5".equals(threshold.getText().toString()));
    }
}
