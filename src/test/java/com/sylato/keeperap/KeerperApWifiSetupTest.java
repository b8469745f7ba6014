/*
 * Drives Keeper camera setup under Robolectric against an in-process ApDevice on the loopback
 * address. The reset guide checks that the phone is on the device hotspot. The Wi-Fi list screen
 * then shows the device's networks, and the configure screen sends the chosen SSID and password
 * before waiting for the phone to join that network. setUp points host properties, the gateway and
 * the device at 127.0.0.1. tearDown destroys live screens, then closes the device in a finally
 * block and waits for worker threads named after the helper classes to end, so later tests find
 * the ports and threads free.
 */
package com.sylato.keeperap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.l.wifiap.WifiApCache;
import com.my.IOTC.ApDevice;
import com.sap.SAPHD.R;
import com.sylato.BridgeService;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.MainActivity;
import com.sylato.PhoneWifi;
import com.sylato.UbiaApplication;
import com.sylato.WorkerThreads;
import com.sylato.fragment.DeviceListScreen;
import com.sylato.util.APHelper;
import com.sylato.util.KeerperAPWiFiHelper;
import com.sylato.util.UDPHelper;
import com.sylato.util.WiFiConnectionUtil;
import com.sylato.util.WorkerSleepShadow;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The phone is on the device's hotspot (gateway 127.0.0.1, where ApDevice listens). MyVoicePlayer
 * loads the sound-wave SDK's native library in a static block; Robolectric turns System.loadLibrary
 * into a no-op in the classes it instruments, so that class is instrumented here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerSleepShadow.class, instrumentedPackages = "com.sylato.util.MyVoicePlayer")
public class KeerperApWifiSetupTest {
    /**
     * Handed to ApDevice and later put into the configure intent; the first test expects it
     * forwarded unchanged to the add-device screen.
     */
    private static final String UID = "KPR1234567890ABCDEFG";
    private ApDevice device;
    /**
     * Kept as fields so tearDown can destroy the screens even when an assertion fails partway
     * through a test.
     */
    private ActivityController<keerperApDeviceWifiListActivity> listScreen;
    private ActivityController<FastConfigureKeeperCameraActivity> configureScreen;

    @Before
    public void setUp() throws Exception {
        System.setProperty("lansearch.host", "127.0.0.1");
        System.setProperty("multicast.host", "127.0.0.1");
        PhoneWifi.forgetConnectionUtil();
        PhoneWifi.gatewayIsLoopback();
        // Android withholds the connected SSID and scan results from apps without location
        // permission, so both are granted before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The device offers two networks with HomeNet first; both tests wait for a list count of 2
        // and pick position 0 as HomeNet.
        device = ApDevice.start("127.0.0.1", UID).addNetwork("HomeNet", 4, 80).addNetwork("Cafe", 0, 30);
    }

    /** The screens stop their sockets (UDP 24240 among them) when destroyed; the device frees 24230/24250. */
    @After
    public void tearDown() {
        // The finally block still closes the device and waits for threads if destroying a screen
        // throws.
        try {
            // Tests destroy their screens themselves on success, so only screens left alive by a
            // failure are torn down here.
            if (listScreen != null && !listScreen.get().isDestroyed()) {
                listScreen.pause().stop().destroy();
            }
            if (configureScreen != null && !configureScreen.get().isDestroyed()) {
                configureScreen.pause().stop().destroy();
            }
        } finally {
            if (device != null) {
                device.close();
            }
            WorkerThreads.awaitGone(WiFiConnectionUtil.class.getName(), UDPHelper.class.getName(),
                    APHelper.class.getName(), KeerperAPWiFiHelper.class.getName(),
                    FastConfigureKeeperCameraActivity.class.getName(), ApDevice.class.getName());
        }
    }

    /**
     * Starts from the main screen with one stored camera, opens the add-camera popup and passes
     * the reset guide twice, first off and then on the hotspot. It picks HomeNet, then checks the
     * device received the credentials and the flow reached the add-device screen.
     */
    @Test
    public void theResetGuideOnTheDeviceHotspotListsItsNetworksAndTheChosenOneIsConfigured() throws Exception {
        // Flavour 13 sets a new camera up through the device's own hotspot.
        String flavour = UbiaApplication.versionNameSub;
        // versionNameSub is static, so the old value is saved above and restored in the finally
        // block.
        UbiaApplication.versionNameSub = "13";
        DeviceListScreen.reset(false);
        IOTCAPIs.addDevice("UIDHALL001", "admin", "pwd1", IOTCAPIs.KIND_CAMERA, 1);
        DeviceListScreen.store("Hall", "UIDHALL001", "pwd1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent start;
        try {
            // Waits until the stored camera has a status, so the main screen has settled before
            // the add button is clicked.
            DeviceListScreen.waitForStatus("UIDHALL001");
            main.get().findViewById(R.id.home_add_ll).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.ll_add_new_camera).performClick();
            Intent guide = DeviceListScreen.nextStarted(main.get());
            KeerperApResetActivity reset = Robolectric.buildActivity(KeerperApResetActivity.class, guide).setup().get();

            // The phone is not yet on the hotspot, so this click only shows the warning toast and
            // starts nothing.
            reset.findViewById(R.id.next_btn).performClick();
            assertEquals(reset.getString(R.string.DangQianWiFiYSBSLWiFiBYZQQHD), ShadowToast.getTextOfLatestToast());

            // Reporting IPC_KPR as the current SSID is what lets the second click continue.
            WifiInfo hotspot = ShadowWifiInfo.newInstance();
            shadowOf(hotspot).setSSID("IPC_KPR");
            shadowOf(PhoneWifi.wifiManager()).setConnectionInfo(hotspot);
            reset.findViewById(R.id.next_btn).performClick();
            start = DeviceListScreen.nextStarted(reset);
            assertEquals(keerperApDeviceWifiListActivity.class.getName(), start.getComponent().getClassName());
            assertEquals("127.0.0.1", start.getStringExtra("STR_IP_STR"));
            // The test expects these exact extras; the second test builds its guide intent with
            // the same values.
            assertEquals(65280, start.getIntExtra("ADDTYPE_CONFIG_STR", -1));
        } finally {
            // Static state is restored before the list phase, which no longer needs the main
            // screen.
            main.pause().stop();
            DeviceListScreen.reset(true);
            UbiaApplication.versionNameSub = flavour;
            BridgeService.setIpcamClientInterface(null);
        }
        listScreen = Robolectric.buildActivity(keerperApDeviceWifiListActivity.class, start).setup();
        ListView list = listScreen.get().findViewById(R.id.device_wifi_list);
        assertTrue("device's Wi-Fi list shown", PhoneWifi.idleUntil(() -> list.getAdapter().getCount() == 2, 5000));
        // A ListView creates no child views until it is measured and laid out, so getChildAt(0)
        // needs these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("HomeNet", ((TextView) list.getChildAt(0).findViewById(R.id.ap_wifi_name_tv)).getText().toString());
        list.getChildAt(0).performClick();
        ((EditText) listScreen.get().findViewById(R.id.wifi_pwd_edit)).setText("home-pass");
        listScreen.get().findViewById(R.id.camera_reset_next).performClick();

        Intent configure = shadowOf(listScreen.get()).getNextStartedActivity();
        assertEquals(FastConfigureKeeperCameraActivity.class.getName(), configure.getComponent().getClassName());
        // The second test passes this same value into its hand-built guide intent.
        assertEquals(242, configure.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
        listScreen.destroy();

        // Makes HomeNet visible to the phone's scan, which runs once the device has the
        // credentials.
        PhoneWifi.inRange("HomeNet");
        configure.putExtra("SCANRESULT_STR", UID);
        configureScreen = Robolectric.buildActivity(FastConfigureKeeperCameraActivity.class, configure).setup();
        // The device's password field is polled because it is written on a worker thread when the
        // configuration arrives.
        assertTrue("device got the Wi-Fi", PhoneWifi.idleUntil(() -> "home-pass".equals(device.password), 5000));
        assertEquals("HomeNet", device.ssid);

        assertNotNull(PhoneWifi.awaitJoinRequest("HomeNet"));
        // The phone's scan for its home Wi-Fi fills the Wi-Fi list cache.
        List<AVIOCTRLDEFs.SWifiAp> scanned = ReflectionHelpers.getField(WifiApCache.getInstance(), "apList");
        // ssid is a fixed-size byte array, and trim strips the trailing NUL padding that new
        // String keeps.
        assertEquals("HomeNet", new String(scanned.get(0).ssid).trim());
        // The configure screen moves on only after the phone is reported to be on HomeNet.
        PhoneWifi.joined("HomeNet");
        Intent next = DeviceListScreen.nextStarted(configureScreen.get());
        assertEquals(ConfigAddDeviceInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UID, next.getStringExtra("SCANRESULT_STR"));
        configureScreen.destroy();
    }

    /**
     * Reports the join to HomeNet twice, once through the connectivity broadcast and once through
     * PhoneWifi. It checks the screen still moves on and that no UDPHelper thread outlives the
     * screen.
     */
    @Test
    public void androidReportingTheJoinTwiceLeavesNoListenerBehind() throws Exception {
        WifiInfo hotspot = ShadowWifiInfo.newInstance();
        shadowOf(hotspot).setSSID("IPC_KPR");
        shadowOf(PhoneWifi.wifiManager()).setConnectionInfo(hotspot);
        Intent guide = new Intent(RuntimeEnvironment.getApplication(), KeerperApResetActivity.class);
        // Builds the guide intent directly with the extras the first test saw the reset guide
        // receive, skipping the main screen.
        guide.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242);
        guide.putExtra("ADDTYPE_CONFIG_STR", 65280);
        KeerperApResetActivity reset = Robolectric.buildActivity(KeerperApResetActivity.class, guide).setup().get();
        reset.findViewById(R.id.next_btn).performClick();
        listScreen = Robolectric.buildActivity(keerperApDeviceWifiListActivity.class, shadowOf(reset).getNextStartedActivity()).setup();
        ListView list = listScreen.get().findViewById(R.id.device_wifi_list);
        assertTrue("device's Wi-Fi list shown", PhoneWifi.idleUntil(() -> list.getAdapter().getCount() == 2, 5000));
        // getView builds a row without laying out the list, which is enough to click it.
        list.getAdapter().getView(0, null, list).performClick();
        ((EditText) listScreen.get().findViewById(R.id.wifi_pwd_edit)).setText("home-pass");
        listScreen.get().findViewById(R.id.camera_reset_next).performClick();
        Intent configure = shadowOf(listScreen.get()).getNextStartedActivity();
        listScreen.destroy();

        PhoneWifi.inRange("HomeNet");
        configure.putExtra("SCANRESULT_STR", UID);
        configureScreen = Robolectric.buildActivity(FastConfigureKeeperCameraActivity.class, configure).setup();
        assertNotNull(PhoneWifi.awaitJoinRequest("HomeNet"));
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("HomeNet");
        shadowOf(PhoneWifi.wifiManager()).setConnectionInfo(home);
        // First report of the join: the connection info now names HomeNet and a connectivity
        // broadcast is sent.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Second report of the same join.
        PhoneWifi.joined("HomeNet");
        Intent next = DeviceListScreen.nextStarted(configureScreen.get());
        assertEquals(ConfigAddDeviceInfoActivity.class.getName(), next.getComponent().getClassName());
        configureScreen.destroy();
        // Called right after the destroy, so a UDPHelper thread left running by the duplicate join
        // report shows up here rather than in a later test.
        WorkerThreads.awaitGone(UDPHelper.class.getName());
    }
}
