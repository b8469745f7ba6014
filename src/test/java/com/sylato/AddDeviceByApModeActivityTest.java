package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.sap.SAPHD.R;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerSleepShadow.class)
public class AddDeviceByApModeActivityTest {
    private static final String UID = "ABC1234567890DEFGHIJ";
    private static final String HOTSPOT = "IPC_ABC";

    private ActivityController<AddDeviceByApModeActivity> controller;

    @Before
    public void setUp() throws Exception {
        PhoneWifi.forgetConnectionUtil();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Leaves the screen as its back button does (which drops the Wi-Fi receiver, so the join
     * worker stops scanning), destroys it (which ends its retry loop) and waits for both workers.
     */
    @After
    public void tearDown() {
        try {
            if (controller != null) {
                controller.get().finishActivity();
                controller.pause().stop().destroy();
            }
        } finally {
            WorkerThreads.awaitGone(AddDeviceByApModeActivity.class.getName(), WiFiConnectionUtil.class.getName());
        }
    }

    private ActivityController<AddDeviceByApModeActivity> start(boolean fromApModeConfig) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceByApModeActivity.class);
        intent.putExtra("SCANRESULT_STR", UID);
        intent.putExtra("ADDTYPE_CONFIG_STR", 0);
        intent.putExtra("isFromApModeCofig", fromApModeConfig);
        intent.putExtra("SSID_STR", "HomeNet");
        intent.putExtra("SSID_KEY_STR2", "home-pass");
        controller = Robolectric.buildActivity(AddDeviceByApModeActivity.class, intent).setup();
        return controller;
    }

    @Test
    public void joiningTheDeviceHotspotOpensTheDeviceInfoScreen() {
        PhoneWifi.inRange("HomeNet", HOTSPOT);
        start(false);
        AddDeviceByApModeActivity activity = controller.get();

        assertNotNull("the app asks Android to join " + HOTSPOT, PhoneWifi.awaitJoinRequest(HOTSPOT));
        PhoneWifi.joined(HOTSPOT);

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigAddDeviceInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UID, next.getStringExtra("SCANRESULT_STR"));
        assertEquals(HOTSPOT, next.getStringExtra("hotDotName"));
        assertEquals("88886666", next.getStringExtra("hotDotPassWord"));
    }

    @Test
    public void inApModeConfigTheJoinedHotspotLeadsToTheConfigureScreenWithTheHomeWifi() {
        PhoneWifi.inRange(HOTSPOT);
        start(true);
        assertNotNull(PhoneWifi.awaitJoinRequest(HOTSPOT));
        PhoneWifi.joined(HOTSPOT);

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FastConfigureKeeperCameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeNet", next.getStringExtra("SSID_STR"));
        assertEquals("home-pass", next.getStringExtra("SSID_KEY_STR2"));
        assertEquals(242, next.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
    }

    @Test
    public void joiningAnotherNetworkIsNotSuccess() {
        PhoneWifi.inRange("HomeNet", HOTSPOT);
        start(false);
        assertNotNull(PhoneWifi.awaitJoinRequest(HOTSPOT));
        PhoneWifi.joined("HomeNet");

        assertTrue(!controller.get().isFinishing());
    }

    @Test
    public void withoutTheHotspotItRetriesThenOffersTheWifiSettings() {
        PhoneWifi.inRange("HomeNet");
        start(false);
        AddDeviceByApModeActivity activity = controller.get();

        assertTrue("failure dialog", PhoneWifi.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 8000));
        TextView status = activity.findViewById(R.id.connect_status_tv);
        assertEquals(activity.getString(R.string.LianJieReDianShiBai), status.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.comfirm_del_device_content3);
        assertEquals(activity.getString(R.string.WuFaZiDongLianJieDRDCSSDQHDSBRD), content.getText().toString());

        dialog.findViewById(R.id.comfirm_del_device_comfirm).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
    }
}
