package com.sylato.keeperap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.my.IOTC.ApDevice;
import com.sap.SAPHD.R;
import com.sylato.PhoneWifi;
import com.sylato.WorkerThreads;
import com.sylato.util.APHelper;
import com.sylato.util.KeerperAPWiFiHelper;
import com.sylato.util.UDPHelper;
import com.sylato.util.WiFiConnectionUtil;
import com.sylato.util.WorkerSleepShadow;
import com.velbevo.ConfigAddDeviceInfoActivity;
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

/**
 * The phone is on the device's hotspot (gateway 127.0.0.1, where ApDevice listens). MyVoicePlayer
 * loads the sound-wave SDK's native library in a static block; Robolectric turns System.loadLibrary
 * into a no-op in the classes it instruments, so that class is instrumented here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerSleepShadow.class, instrumentedPackages = "com.sylato.util.MyVoicePlayer")
public class KeerperApWifiSetupTest {
    private static final String UID = "KPR1234567890ABCDEFG";
    private ApDevice device;
    private ActivityController<keerperApDeviceWifiListActivity> listScreen;
    private ActivityController<FastConfigureKeeperCameraActivity> configureScreen;

    @Before
    public void setUp() throws Exception {
        System.setProperty("lansearch.host", "127.0.0.1");
        System.setProperty("multicast.host", "127.0.0.1");
        PhoneWifi.forgetConnectionUtil();
        PhoneWifi.gatewayIsLoopback();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        device = ApDevice.start("127.0.0.1", UID).addNetwork("HomeNet", 4, 80).addNetwork("Cafe", 0, 30);
    }

    /** The screens stop their sockets (UDP 24240 among them) when destroyed; the device frees 24230/24250. */
    @After
    public void tearDown() {
        try {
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

    @Test
    public void theChosenNetworkReachesTheDeviceAndItsReplyOpensTheNextScreen() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), keerperApDeviceWifiListActivity.class);
        start.putExtra("STR_IP_STR", "127.0.0.1");
        listScreen = Robolectric.buildActivity(keerperApDeviceWifiListActivity.class, start).setup();
        ListView list = listScreen.get().findViewById(R.id.device_wifi_list);
        assertTrue("device's Wi-Fi list shown", PhoneWifi.idleUntil(() -> list.getAdapter().getCount() == 2, 5000));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("HomeNet", ((TextView) list.getChildAt(0).findViewById(R.id.ap_wifi_name_tv)).getText().toString());
        list.getChildAt(0).performClick();
        ((EditText) listScreen.get().findViewById(R.id.wifi_pwd_edit)).setText("home-pass");
        listScreen.get().findViewById(R.id.camera_reset_next).performClick();

        Intent configure = shadowOf(listScreen.get()).getNextStartedActivity();
        assertEquals(FastConfigureKeeperCameraActivity.class.getName(), configure.getComponent().getClassName());
        assertEquals(242, configure.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
        listScreen.destroy();

        PhoneWifi.inRange("HomeNet");
        configure.putExtra("SCANRESULT_STR", UID);
        configureScreen = Robolectric.buildActivity(FastConfigureKeeperCameraActivity.class, configure).setup();
        assertTrue("device got the Wi-Fi", PhoneWifi.idleUntil(() -> "home-pass".equals(device.password), 5000));
        assertEquals("HomeNet", device.ssid);

        assertNotNull(PhoneWifi.awaitJoinRequest("HomeNet"));
        PhoneWifi.joined("HomeNet");
        assertTrue("next screen", PhoneWifi.idleUntil(() -> shadowOf(configureScreen.get()).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(configureScreen.get()).getNextStartedActivity();
        assertEquals(ConfigAddDeviceInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UID, next.getStringExtra("SCANRESULT_STR"));
        configureScreen.destroy();
    }
}
