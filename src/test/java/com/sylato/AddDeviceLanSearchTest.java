package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.my.IOTC.LanSearchResponder;
import com.sap.SAPHD.R;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.DeviceSerachNVRHelper;
import com.sylato.util.RetrofitRxJavaNetWorkUtils;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.velbevo.ConfigAndShowAddDeviceInfoActivityTest;

import accountserver.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceLanSearchTest {
    /**
     * Four 20-character UIDs: two cameras and two NVRs. CAM_ADDED is the one stored beforehand in
     * the first test.
     */
    private static final String CAM_ADDED = "CAMA1234EFGH5678JKLM";
    private static final String CAM_NEW = "CAMB1234EFGH5678JKLM";
    private static final String NVR_1 = "NVRA1234EFGH5678JKLM";
    private static final String NVR_2 = "NVRB1234EFGH5678JKLM";

    private LanSearchResponder responder;
    /**
     * Every controller built through open, destroyed in order by tearDown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // Matches the loopback address that every test's responder is started on.
        System.setProperty("lansearch.host", "127.0.0.1");
        // These static lists and devices outlive a test. Clearing them keeps an earlier test's
        // devices from showing up or being marked as added.
        MainCameraFragment.DeviceList.clear();
        MainCameraFragment.DeviceList_SearchHistory.clear();
        IOTCAPIs.removeAllDevices();
    }

    /** Destroying the search screens stops their search threads; then the responder's port is freed. */
    @After
    public void tearDown() {
        // The responder is closed and the workers are waited for in finally, even if destroying a
        // screen throws.
        try {
            for (ActivityController<?> screen : screens) {
                screen.pause().stop().destroy();
            }
        } finally {
            if (responder != null) {
                responder.close();
            }
            IOTCAPIs.removeAllDevices();
            WorkerThreads.awaitGone(DeviceSerachHelper.class.getName(), DeviceSerachNVRHelper.class.getName());
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 100 ms of simulated time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles until the screen's list holds count rows (the search answers on a worker thread). */
    private static ListAdapter waitForRows(Activity activity, int count) throws InterruptedException {
        ListView list = activity.findViewById(R.id.lv_deivce_list);
        // Up to 100 rounds of a 100 ms idle plus a 30 ms real sleep. The loop stops as soon as at
        // least count rows exist, so the assert also fails if more rows arrived than expected.
        for (int i = 0; i < 100 && list.getAdapter().getCount() < count; i++) {
            idle();
            Thread.sleep(30);
        }
        assertEquals(count, list.getAdapter().getCount());
        return list.getAdapter();
    }

    private static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_deivce_list);
        // Builds a fresh row view with no recycled view, so its fields show the adapter's data for
        // that position without a list layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    private static Intent withAddType(Class<?> screen, int addType) {
        // The camera search is opened here with 65280 and the NVR search with 1.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ADDTYPE_CONFIG_STR", addType);
    }

    private static Cursor device(String uid) {
        // The columns come back in this order: 0 nickname, 1 view account, 2 view password, 3
        // maxChannel, 4 fgSupportApMode, 5 onePageShowNvrSum. Callers read them by index and must
        // close the cursor.
        return new DatabaseManager(RuntimeEnvironment.getApplication()).getReadableDatabase().query("device",
                new String[] {"dev_nickName", "view_acc", "view_pwd", "maxChannel", "fgSupportApMode",
                        "onePageShowNvrSum"}, "dev_uid = ?", new String[] {uid}, null, null, null);
    }

    @Test
    public void searchListsTheAnsweringCamerasAndMarksTheOneAlreadyAdded() throws Exception {
        // CAM_ADDED is stored both in the database and in DeviceList under the same id, so the
        // search screen knows it as already added.
        long id = new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Old", CAM_ADDED, "", "",
                "admin", "admin", 3, 0, 0, 0, 0, 4, 1, -1, 0, 1);
        MainCameraFragment.DeviceList.add(new DeviceInfo(id, "", "Old", CAM_ADDED, "admin", "admin", "", 0, 0, null));
        IOTCAPIs.addDevice(CAM_ADDED, "admin", "admin", IOTCAPIs.KIND_CAMERA, 1).setText("mac", "00:11:22:33:44:55");
        IOTCAPIs.addDevice(CAM_NEW, "admin", "admin", IOTCAPIs.KIND_CAMERA, 1).setText("mac", "00:11:22:33:44:66");
        // The NVR answers too, but the camera search below expects only two rows, so the NVR is
        // not listed.
        IOTCAPIs.addDevice(NVR_1, "admin", "admin", IOTCAPIs.KIND_NVR, 8);
        responder = LanSearchResponder.start("127.0.0.1", 24220, false);

        Activity activity = open(AddDeivceIpcLanSearchActivity.class,
                withAddType(AddDeivceIpcLanSearchActivity.class, 65280));
        ListAdapter adapter = waitForRows(activity, 2);

        for (int i = 0; i < 2; i++) {
            View row = row(activity, i);
            String uid = ((android.widget.TextView) row.findViewById(R.id.lan_device_uid_tv)).getText().toString();
            boolean marked = row.findViewById(R.id.lan_device_added_tv).getVisibility() == View.VISIBLE;
            // The UID is the assertion message. The added marker must be visible exactly for
            // CAM_ADDED, and every row shows the responder's address.
            assertEquals(uid, CAM_ADDED.equals(uid), marked);
            assertEquals("127.0.0.1",
                    ((android.widget.TextView) row.findViewById(R.id.lan_device_ip_tv)).getText().toString());
        }
        // a tap on the added camera selects nothing
        for (int i = 0; i < adapter.getCount(); i++) {
            row(activity, i).performClick();
        }
        // After tapping every row, only the new camera is selected.
        assertEquals(1, ((AddDeivceIpcLanSearchActivity) activity).mSelectedCamera.size());
        assertEquals(CAM_NEW, ((AddDeivceIpcLanSearchActivity) activity).mSelectedCamera.get(0).UID);
    }

    @Test
    public void loggedInAddingSeveralCamerasAtOnceOpensTheMainScreenOnce() throws Exception {
        // Everything the login leaves behind is undone in finally: the server, the proxy
        // properties and the static login token.
        AccountServer server = ConfigAndShowAddDeviceInfoActivityTest.startLoggedIn();
        try {
            IOTCAPIs.addDevice(CAM_ADDED, "admin", "admin", IOTCAPIs.KIND_CAMERA, 1);
            IOTCAPIs.addDevice(CAM_NEW, "admin", "admin", IOTCAPIs.KIND_CAMERA, 1);
            responder = LanSearchResponder.start("127.0.0.1", 24220, false);
            Activity search = open(AddDeivceIpcLanSearchActivity.class,
                    withAddType(AddDeivceIpcLanSearchActivity.class, 65280));
            waitForRows(search, 2);
            // Select-all and finish add both listed cameras in one go.
            search.findViewById(R.id.select_all_rel).performClick();
            search.findViewById(R.id.select_finish).performClick();

            // Both adds are answered on the main thread: the screen sees each answer in turn.
            int mainScreens = 0;
            // Polls for up to 100 rounds until the account server knows both cameras.
            for (int i = 0; i < 100 && !(onServer(server, CAM_ADDED) && onServer(server, CAM_NEW)); i++) {
                idle();
                Thread.sleep(30);
            }
            // Extra idling lets answers that arrive after the server rows exist run before started
            // screens are counted.
            for (int i = 0; i < 10; i++) {
                idle();
            }
            // Drains every started intent and counts those for MainActivity. Two adds must still
            // open it just once.
            for (Intent next; (next = Shadows.shadowOf(search).getNextStartedActivity()) != null; ) {
                mainScreens += MainActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
            }
            assertEquals(1, mainScreens);
        } finally {
            server.stop();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            RetrofitRxJavaNetWorkUtils.mLoginToken = null;
        }
    }

    private static boolean onServer(AccountServer server, String uid) throws Exception {
        // Asks the account server about one UID with the current login token. errcode 0 means the
        // device is registered there.
        JsonObject query = new JsonObject();
        query.addProperty("token", RetrofitRxJavaNetWorkUtils.mLoginToken);
        query.addProperty("cpuid", uid);
        return ConfigAndShowAddDeviceInfoActivityTest.post(server, "device/getinfo.php", query).get("errcode").getAsInt() == 0;
    }

    @Test
    public void addingOneNvrGoesThroughTheNameAndPasswordScreenIntoTheDatabase() throws Exception {
        // The 8 channels and fgSupportApMode 1 set here are read back as columns 3 and 4 once the
        // NVR is saved.
        IOTCAPIs.Device nvr = IOTCAPIs.addDevice(NVR_1, "admin", "admin", IOTCAPIs.KIND_NVR, 8);
        nvr.setParam("fgSupportApMode", 1);
        // The NVR search gets its own port, and true where the camera tests pass false.
        responder = LanSearchResponder.start("127.0.0.1", 34228, true);

        Activity search = open(AddDeivceLanSearchActivity.class, withAddType(AddDeivceLanSearchActivity.class, 1));
        waitForRows(search, 1);
        // Finishing with nothing selected shows a toast and starts nothing.
        search.findViewById(R.id.select_finish).performClick();
        assertEquals(search.getString(R.string.QingXuanZeXuYaoTianJDLXJSB), ShadowToast.getTextOfLatestToast());

        row(search, 0).performClick();
        search.findViewById(R.id.select_finish).performClick();
        Intent config = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(ConfigAddDeviceInfoActivity.class.getName(), config.getComponent().getClassName());

        Activity configure = Robolectric.buildActivity(ConfigAddDeviceInfoActivity.class, config).setup().get();
        EditText name = configure.findViewById(R.id.login_camera_name_et);
        // The suggested name is the localized recorder word followed by " NVR".
        assertEquals(configure.getString(R.string.LuXiangJi) + " NVR", name.getText().toString());
        ((EditText) configure.findViewById(R.id.login_pwd_et2)).setText("");
        configure.findViewById(R.id.finish_bt).performClick();
        assertFalse(configure.isFinishing());

        name.setText("Hall");
        ((EditText) configure.findViewById(R.id.login_pwd_et2)).setText("s3cret");
        configure.findViewById(R.id.finish_bt).performClick();
        assertTrue(configure.isFinishing());
        // The row holds the typed name and password, plus the channel count and AP-mode flag from
        // the simulated NVR.
        Cursor c = device(NVR_1);
        assertTrue(c.moveToFirst());
        assertEquals("Hall", c.getString(0));
        assertEquals("s3cret", c.getString(2));
        assertEquals(8, c.getInt(3));
        assertEquals(1, c.getInt(4));
        c.close();

        // The configure screen's result is handed back under code 1114, and the search screen
        // finishes with that same code.
        Shadows.shadowOf(search).receiveResult(config, 1114, Shadows.shadowOf(configure).getResultIntent());
        assertTrue(search.isFinishing());
        assertEquals(1114, Shadows.shadowOf(search).getResultCode());
    }

    @Test
    public void addingSeveralNvrsAtOnceGivesEachTheDefaultName() throws Exception {
        IOTCAPIs.addDevice(NVR_1, "admin", "admin", IOTCAPIs.KIND_NVR, 4);
        IOTCAPIs.addDevice(NVR_2, "admin", "admin", IOTCAPIs.KIND_NVR, 16);
        responder = LanSearchResponder.start("127.0.0.1", 34228, true);

        Activity search = open(AddDeivceLanSearchActivity.class, withAddType(AddDeivceLanSearchActivity.class, 1));
        waitForRows(search, 2);
        search.findViewById(R.id.select_all_rel).performClick();
        // With two NVRs selected, no configure screen opens: the search screen saves both itself
        // and finishes with 1114.
        search.findViewById(R.id.select_finish).performClick();

        assertTrue(search.isFinishing());
        assertEquals(1114, Shadows.shadowOf(search).getResultCode());
        String[] uids = {NVR_1, NVR_2};
        int[] channels = {4, 16};
        // Each NVR gets the default name, admin for both account and password, its own channel
        // count (4 and 16), and 4 in onePageShowNvrSum.
        for (int i = 0; i < 2; i++) {
            Cursor c = device(uids[i]);
            assertTrue(c.moveToFirst());
            assertEquals(search.getString(R.string.LuXiangJi) + " NVR", c.getString(0));
            assertEquals("admin", c.getString(1));
            assertEquals("admin", c.getString(2));
            assertEquals(channels[i], c.getInt(3));
            assertEquals(4, c.getInt(5));
            c.close();
        }
    }

    @Test
    public void configureScreenRefusesAUidThatIsNot20Characters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeivceConfigureActivity.class)
                .putExtra("selectUID", "ABC123").putExtra("selectPWD", "admin");
        Activity activity = Robolectric.buildActivity(AddDeivceConfigureActivity.class, intent).setup().get();
        // A 6-character UID is refused with a toast, the screen stays open and nothing is saved.
        activity.findViewById(R.id.finish_tv).performClick();
        assertEquals(activity.getString(R.string.BianHaoBiXuShuRu20GZF), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        Cursor c = device("ABC123");
        assertEquals(0, c.getCount());
        c.close();

        // The same intent is reused with its selectUID replaced. The dashes are stripped and
        // letters upper-cased, so abcd-1234-efgh-5678-jklm becomes the 20-character
        // ABCD1234EFGH5678JKLM.
        intent.putExtra("selectUID", "abcd-1234-efgh-5678-jklm");
        activity = Robolectric.buildActivity(AddDeivceConfigureActivity.class, intent).setup().get();
        activity.findViewById(R.id.finish_tv).performClick();
        assertTrue(activity.isFinishing());
        c = device("ABCD1234EFGH5678JKLM");
        assertTrue(c.moveToFirst());
        // The default name is the localized camera word followed by ABC, matching the cleaned
        // UID's first three characters.
        assertEquals(activity.getString(R.string.SheXiangJi) + "ABC", c.getString(0));
        c.close();
    }

    @Test
    public void chooseScreenStartsTheWayTapped() {
        Activity activity = Robolectric.buildActivity(AddDeivceChooseActivity.class).setup().get();
        int[] ids = {R.id.add_new_camera_tv, R.id.add_using_camera_tv, R.id.automatic_configuration_tv};
        Class<?>[] screens = {AddDeivceResetActivity.class, CameraWiredInstallActivity.class, CameraResetActivity.class};
        // Each of the three choices must start its own screen in the same order, and the choose
        // screen stays open afterwards.
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(),
                    Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse(activity.isFinishing());
    }
}
