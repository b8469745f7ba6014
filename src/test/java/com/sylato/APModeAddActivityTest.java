/*
 * Opens APModeAddActivity for an NVR logged in through CPPPPChannelManagement and checks that its
 * Wi-Fi list stays empty. openFor registers the device with IOTCAPIs, starts and logs in its
 * channel, then launches the screen with a DeviceInfo carrying only the uid.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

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

/** An NVR without Wi-Fi accounts for its cameras' set-up leaves the list empty (listing them: MainCameraFragmentTest). */
@RunWith(RobolectricTestRunner.class)
public class APModeAddActivityTest {

    private ActivityController<APModeAddActivity> openFor(String uid) {
        CPPPPChannelManagement.Init();
        IOTCAPIs.addDevice(uid, "admin", "nvr-pass", IOTCAPIs.KIND_NVR, 4);
        CPPPPChannelManagement.getInstance().StartPPPP("NVR", uid, "admin", "nvr-pass", "");
        CPPPPChannelManagement.getInstance().Logindevice(uid, "admin", "nvr-pass");

        DeviceInfo info = new DeviceInfo();
        info.UID = uid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), APModeAddActivity.class);
        intent.putExtra("deviceInfo", info);
        return Robolectric.buildActivity(APModeAddActivity.class, intent).setup();
    }

    @Test
    public void anNvrWithoutApAccountListsNothing() {
        ActivityController<APModeAddActivity> controller = openFor("NVRAP00000000000002");
        ListView list = controller.get().findViewById(R.id.lv_wifi_list);
        // The adapter must exist before its count can be read. The second idleUntil has a
        // condition that never holds, so it runs the looper for its full time and any late result
        // reaches the list before it is counted.
        assertTrue(PhoneWifi.idleUntil(() -> list.getAdapter() != null, 1000));
        PhoneWifi.idleUntil(() -> false, 300);
        assertEquals(0, list.getAdapter().getCount());
        controller.destroy();
    }
}
