package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.bean.DeviceInfo;
import com.tutk.IOTC.CPPPPChannelManagement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** An NVR hands out the account of its own Wi-Fi; the app lists it for the camera's set-up. */
@RunWith(RobolectricTestRunner.class)
public class APModeAddActivityTest {

    private ActivityController<APModeAddActivity> openFor(String uid, String account, String password) {
        CPPPPChannelManagement.Init();
        IOTCAPIs.Device nvr = IOTCAPIs.addDevice(uid, "admin", "nvr-pass", IOTCAPIs.KIND_NVR, 4);
        if (account != null) {
            nvr.setText("ap_account", account);
            nvr.setText("ap_password", password);
        }
        CPPPPChannelManagement.getInstance().StartPPPP("NVR", uid, "admin", "nvr-pass", "");
        CPPPPChannelManagement.getInstance().Logindevice(uid, "admin", "nvr-pass");

        DeviceInfo info = new DeviceInfo();
        info.UID = uid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), APModeAddActivity.class);
        intent.putExtra("deviceInfo", info);
        return Robolectric.buildActivity(APModeAddActivity.class, intent).setup();
    }

    @Test
    public void theNvrApAccountIsListedAndOpensTheConfigureScreen() {
        ActivityController<APModeAddActivity> controller = openFor("NVRAP00000000000001", "NVR_AP_6D21", "ap-secret");
        ListView list = controller.get().findViewById(R.id.lv_wifi_list);
        assertTrue("account listed", PhoneWifi.idleUntil(() -> list.getAdapter().getCount() == 1, 3000));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("NVR_AP_6D21", ((TextView) list.getChildAt(0).findViewById(R.id.tv_wifi_ssid)).getText().toString());
        assertEquals("ap-secret", ((TextView) list.getChildAt(0).findViewById(R.id.tv_wifi_pwd)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FastConfigureCameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NVR_AP_6D21", next.getStringExtra("SSID_STR"));
        assertEquals("ap-secret", next.getStringExtra("SSID_KEY_STR2"));
        assertEquals("NVRAP00000000000001", ((DeviceInfo) next.getSerializableExtra("deviceInfo")).UID);
        controller.destroy();
    }

    @Test
    public void anNvrWithoutApAccountListsNothing() {
        ActivityController<APModeAddActivity> controller = openFor("NVRAP00000000000002", null, null);
        ListView list = controller.get().findViewById(R.id.lv_wifi_list);
        assertTrue(PhoneWifi.idleUntil(() -> list.getAdapter() != null, 1000));
        PhoneWifi.idleUntil(() -> false, 300);
        assertEquals(0, list.getAdapter().getCount());
        controller.destroy();
    }
}
