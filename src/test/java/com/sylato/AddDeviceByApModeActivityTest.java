/*
 * Drives the AP-mode add-device screen under Robolectric against a simulated phone Wi-Fi. Each
 * test puts networks in range, starts the screen with intent extras, waits for its join request,
 * then reports a join or a loss and checks which screen starts next or which dialog appears. setUp
 * grants the location permissions before any screen is built. tearDown finishes and destroys the
 * screen and then waits for its worker threads, so none run into the next test. The longest test
 * walks the whole flow from the main list through the QR scanner, reset guide, this screen and the
 * configure screen, then passes each result back in reverse order.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.fragment.DeviceListScreen;
import com.sylato.yilianap.VelbeVoApResetActivity;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.CaptureActivityTest;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.PlainGifShadow;
import com.sylato.util.WiFiConnectionUtil;
import com.sylato.util.WorkerSleepShadow;
import com.velbevo.FastConfigureKeeperCameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * WorkerSleepShadow is installed for every test in the class; the scanned-camera test names it
 * again alongside PlainGifShadow in its own Config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerSleepShadow.class)
public class AddDeviceByApModeActivityTest {
    /**
     * A 20-character UID starting with ABC, paired with HOTSPOT below. The scanned-camera test
     * shows the same pairing: UID qrs1234567890DEFGHIJ leads to a join of IPC_QRS.
     */
    private static final String UID = "ABC1234567890DEFGHIJ";
    private static final String HOTSPOT = "IPC_ABC";

    /**
     * Set by start, or directly in the scanned-camera test, so that tearDown can finish and
     * destroy whichever screen was built.
     */
    private ActivityController<AddDeviceByApModeActivity> controller;

    @Before
    public void setUp() throws Exception {
        PhoneWifi.forgetConnectionUtil();
        // Granted before start builds the screen, because setup() runs the screen through resume
        // at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Leaves the screen as its back button does (which drops the Wi-Fi receiver, so the join
     * worker stops scanning), destroys it (which ends its retry loop) and waits for both workers.
     */
    @After
    public void tearDown() {
        // The wait for workers sits in finally, so a throw while finishing or destroying still
        // leaves no worker running into later tests.
        try {
            // Null when a test failed before building the screen, for example inside the scanner
            // steps of the first test.
            if (controller != null) {
                controller.get().finishActivity();
                controller.pause().stop().destroy();
            }
        } finally {
            WorkerThreads.awaitGone(AddDeviceByApModeActivity.class.getName(), WiFiConnectionUtil.class.getName());
        }
    }

    private ActivityController<AddDeviceByApModeActivity> start(boolean fromApModeConfig) {
        // The extras give the scanned UID, add type 0, the AP-mode-config flag and the home Wi-Fi
        // SSID and key. The AP-mode-config test expects that SSID and key to be forwarded
        // unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceByApModeActivity.class);
        intent.putExtra("SCANRESULT_STR", UID);
        intent.putExtra("ADDTYPE_CONFIG_STR", 0);
        intent.putExtra("isFromApModeCofig", fromApModeConfig);
        intent.putExtra("SSID_STR", "HomeNet");
        intent.putExtra("SSID_KEY_STR2", "home-pass");
        // setup() runs create, start and resume, so the screen begins looking for its hotspot
        // before this returns.
        controller = Robolectric.buildActivity(AddDeviceByApModeActivity.class, intent).setup();
        return controller;
    }

    /** Hands the result of the screen started with intent back to the screen that started it. */
    private static void returns(Activity from, Activity to, Intent intent) {
        // Every screen in a returned chain must already have finished itself; otherwise this fails
        // before any result is delivered.
        assertTrue(from.isFinishing());
        // The request intent passed in must be the one `to` started, so the shadow can match it
        // with the request that opened `from`.
        shadowOf(to).receiveResult(intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    @Config(shadows = {WorkerSleepShadow.class, PlainGifShadow.class}, instrumentedPackages = "pl.droidsonroids.gif")
    public void scannedCameraIsResetJoinedOnItsHotspotAndListed() throws Exception {
        // Flavour 57 adds a scanned camera through its own hotspot; the code holds the UID as printed.
        String flavour = UbiaApplication.versionNameSub;
        // A static shared by all tests. It is saved in flavour above and restored in finally.
        UbiaApplication.versionNameSub = "57";
        DeviceListScreen.reset(false);
        // Two simulated cameras: the hall one is already stored in the list, and the QRS one will
        // be added. Its admin password is the one typed on the configure screen below.
        IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        IOTCAPIs.addDevice("QRS1234567890DEFGHIJ", "admin", "admin", IOTCAPIs.KIND_CAMERA, 1);
        DeviceListScreen.store("Hall", "UIDHALL001", "pwd1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<CaptureActivity> scanner = null;
        try {
            // Waits until the stored hall camera has a status, so the list is loaded before the
            // add button is tapped.
            DeviceListScreen.waitForStatus("UIDHALL001");
            main.get().findViewById(R.id.home_add_ll).performClick();
            Intent scan = DeviceListScreen.nextStarted(main.get());
            assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
            // The QR code carries the UID in lower case. The join screen receives it unchanged,
            // and the list finally holds it in upper case.
            CaptureActivityTest.pickPicture(scanner.get(), CaptureActivityTest.qr("qrs1234567890DEFGHIJ", 300));
            Intent guide = DeviceListScreen.nextStarted(scanner.get());
            assertEquals(VelbeVoApResetActivity.class.getName(), guide.getComponent().getClassName());
            // The reset guide is entered with this value. The AP-mode-config test expects the same
            // 242 on the screen that follows it.
            assertEquals(242, guide.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));

            VelbeVoApResetActivity reset = Robolectric.buildActivity(VelbeVoApResetActivity.class, guide).setup().get();
            reset.findViewById(R.id.next_btn).performClick();
            Intent join = shadowOf(reset).getNextStartedActivity();
            assertEquals(AddDeviceByApModeActivity.class.getName(), join.getComponent().getClassName());
            assertEquals("qrs1234567890DEFGHIJ", join.getStringExtra("SCANRESULT_STR"));
            // The add type from the guide is 65280, unlike the 0 that start uses.
            assertEquals(65280, join.getIntExtra("ADDTYPE_CONFIG_STR", -1));

            // Both the home network and the camera's hotspot are visible, so the screen must pick
            // IPC_QRS out of the two.
            PhoneWifi.inRange("HomeNet", "IPC_QRS");
            controller = Robolectric.buildActivity(AddDeviceByApModeActivity.class, join).setup();
            assertNotNull("the app asks Android to join IPC_QRS", PhoneWifi.awaitJoinRequest("IPC_QRS"));
            PhoneWifi.joined("IPC_QRS");
            // Joining the hotspot goes straight to the configure screen. It carries the hotspot
            // name and a fixed hotspot password as extras.
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(ConfigAddDeviceInfoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("IPC_QRS", next.getStringExtra("hotDotName"));
            assertEquals("88886666", next.getStringExtra("hotDotPassWord"));

            ConfigAddDeviceInfoActivity configure = Robolectric.buildActivity(ConfigAddDeviceInfoActivity.class, next).setup().get();
            ((EditText) configure.findViewById(R.id.login_pwd_et2)).setText("admin");
            configure.findViewById(R.id.finish_bt).performClick();
            // Results go back in reverse order of starting: configure to AP screen, AP screen to
            // reset guide, guide to scanner, scanner to main. Each step checks that the child
            // closed itself.
            returns(configure, controller.get(), next);
            returns(controller.get(), reset, join);
            returns(reset, scanner.get(), guide);
            returns(scanner.get(), main.get(), scan);
            // The main screen is paused and resumed, as returning to it would, before the test
            // waits for the new camera's status.
            main.pause().resume();
            String uid = "QRS1234567890DEFGHIJ";
            DeviceListScreen.waitForStatus(uid);
            assertTrue("listed", DeviceListScreen.sortPosition(main.get(), uid) >= 0);
        } finally {
            // The scanner exists only if the test got past building it. Only then is its search
            // worker waited for.
            if (scanner != null) {
                scanner.pause().stop().destroy();
                WorkerThreads.awaitGone(DeviceSerachHelper.class.getName());
            }
            main.pause().stop();
            // Undoes the stored devices and the flavour so later tests start from the shared
            // defaults.
            DeviceListScreen.reset(true);
            UbiaApplication.versionNameSub = flavour;
            BridgeService.setIpcamClientInterface(null);
        }
    }

    @Test
    public void inApModeConfigTheJoinedHotspotLeadsToTheConfigureScreenWithTheHomeWifi() {
        // Only the hotspot is in range. start(true) marks the screen as entered from AP-mode
        // configuration.
        PhoneWifi.inRange(HOTSPOT);
        start(true);
        assertNotNull(PhoneWifi.awaitJoinRequest(HOTSPOT));
        PhoneWifi.joined(HOTSPOT);

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        // In this mode the joined hotspot leads to the fast-configure screen, passing on the home
        // SSID and key that start supplied.
        assertEquals(FastConfigureKeeperCameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeNet", next.getStringExtra("SSID_STR"));
        assertEquals("home-pass", next.getStringExtra("SSID_KEY_STR2"));
        assertEquals(242, next.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
    }

    @Test
    public void theHotspotIsAddedOnceAndTurnedOn() {
        PhoneWifi.inRange(HOTSPOT);
        start(false);
        assertNotNull(PhoneWifi.awaitJoinRequest(HOTSPOT));

        // Polls for up to 5000 ms until some network has been enabled on the Wi-Fi manager.
        assertTrue("turned on", PhoneWifi.idleUntil(() -> shadowOf(PhoneWifi.wifiManager()).getLastEnabledNetwork() != null, 5000));
        List<WifiConfiguration> configured = PhoneWifi.wifiManager().getConfiguredNetworks();
        // Exactly one saved network, and the enabled id is that network's id, so the hotspot was
        // not added twice.
        assertEquals("added once", 1, configured.size());
        assertEquals(configured.get(0).networkId, (int) shadowOf(PhoneWifi.wifiManager()).getLastEnabledNetwork().first);
    }

    @Test
    public void joiningAnotherNetworkIsNotSuccess() {
        PhoneWifi.inRange("HomeNet", HOTSPOT);
        start(false);
        assertNotNull(PhoneWifi.awaitJoinRequest(HOTSPOT));
        // A join of the home network instead of the hotspot must leave the screen open.
        PhoneWifi.joined("HomeNet");

        assertTrue(!controller.get().isFinishing());
    }

    @Test
    public void losingTheHotspotJoinsItAgainOnlyWhenItsNetworkIsGone() {
        PhoneWifi.inRange(HOTSPOT);
        AddDeviceByApModeActivity activity = start(false).get();
        WifiConfiguration config = PhoneWifi.awaitJoinRequest(HOTSPOT);
        assertNotNull(config);
        // Paused, the screen's own retries wait; the join under way ends.
        controller.pause();
        // The join started before the pause must have ended, so the counts below come only from
        // the loss handling.
        WorkerThreads.awaitGone(WiFiConnectionUtil.class.getName());

        // While the hotspot's saved configuration exists, a loss starts no new connect. Once it is
        // removed, the next loss starts exactly one.
        PhoneWifi.lost(HOTSPOT);
        assertEquals("saved: Android joins it again", 0, activity.connectCount);
        PhoneWifi.wifiManager().removeNetwork(config.networkId);
        PhoneWifi.lost(HOTSPOT);
        assertEquals(1, activity.connectCount);
    }

    @Test
    public void withoutTheHotspotItRetriesThenOffersTheWifiSettings() {
        // The hotspot never appears, so the screen runs out of retries within the 8000 ms allowed
        // and shows its failure status and dialog.
        PhoneWifi.inRange("HomeNet");
        start(false);
        AddDeviceByApModeActivity activity = controller.get();

        assertTrue("failure dialog", PhoneWifi.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 8000));
        TextView status = activity.findViewById(R.id.connect_status_tv);
        assertEquals(activity.getString(R.string.LianJieReDianShiBai), status.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.comfirm_del_device_content3);
        assertEquals(activity.getString(R.string.WuFaZiDongLianJieDRDCSSDQHDSBRD), content.getText().toString());

        // The dialog's confirm button opens the system Wi-Fi settings for a manual join.
        dialog.findViewById(R.id.comfirm_del_device_comfirm).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
    }
}
