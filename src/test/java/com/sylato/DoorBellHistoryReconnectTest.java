/*
 * Checks that the door bell history screen, opened for a low-power door bell without cloud
 * storage, lists the logs the simulated device holds and makes the P2P layer reconnect it. The
 * test registers a simulated door bell with two logs and starts a session for it through
 * CPPPPIPCChannelManagement. It records that session id, then adds a matching DeviceInfo to the
 * shared MainCameraFragment.DeviceList before building the activity, so the screen can find the
 * device by its uid extra. It then polls until the list shows both logs and until the camera holds
 * a different non-negative session id.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sap.SAPHD.R;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.WorkerSleepShadow;
import com.tutk.IOTC.CPPPPIPCChannelManagement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerSleepShadow.class)
public class DoorBellHistoryReconnectTest {

    /**
     * Shared with tearDown, which takes it out of the static device list so that later tests never
     * see it.
     */
    private DeviceInfo device;
    private ActivityController<KannskyDoorbellHistoryEventActivity> controller;

    @After
    public void tearDown() {
        // Stays null when the test fails before the activity is built, so there is then nothing to
        // shut down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        MainCameraFragment.DeviceList.remove(device);
    }

    /**
     * Polls up to 300 rounds. Each round runs main-looper tasks due within 10 ms and sleeps 10 ms
     * of real time so background threads can progress. On timeout it returns quietly, and the
     * assertion that follows reports the failure.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void historyOfADoorBellWithoutCloudListsItsLogsAndReconnectsIt() throws Exception {
        String uid = "DBREC00000000001";
        IOTCAPIs.Device bell = IOTCAPIs.addDevice(uid, "admin", "123456", IOTCAPIs.KIND_DOORBELL, 1);
        // Seconds since the epoch, so the two logs below are 300 and 200 seconds old.
        int now = (int) (System.currentTimeMillis() / 1000);
        bell.addLog(now - 300, 50, null);
        bell.addLog(now - 200, 43, null);
        CPPPPIPCChannelManagement.Init();
        CPPPPIPCChannelManagement.getInstance().StartPPPP("Door", uid, "admin", "123456", "");
        waitFor(() -> {
            MyCamera camera = CPPPPIPCChannelManagement.getInstance().getexistCamera(uid);
            return camera != null && camera.sessionID >= 0;
        });
        // Kept so that the reconnect's session can be told apart from this first one.
        final int firstSession = CPPPPIPCChannelManagement.getInstance().getexistCamera(uid).sessionID;
        device = new DeviceInfo(1, "Door", uid, "admin", "123456", 1, 0, false, false);
        device.connectionStatus = 2;
        device.isLowPowerDevice = true;
        MainCameraFragment.DeviceList.add(device);

        controller = Robolectric.buildActivity(KannskyDoorbellHistoryEventActivity.class,
                new Intent().putExtra("uid", uid)).setup();
        final ListView list = controller.get().findViewById(R.id.history_event_lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        // The history loaded without any toast being shown.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A non-negative id that differs from firstSession shows that the screen opened a new
        // session.
        waitFor(() -> {
            MyCamera camera = CPPPPIPCChannelManagement.getInstance().getexistCamera(uid);
            return camera.sessionID >= 0 && camera.sessionID != firstSession;
        });
        MyCamera camera = CPPPPIPCChannelManagement.getInstance().getexistCamera(uid);
        assertTrue(camera.sessionID >= 0 && camera.sessionID != firstSession);
    }
}
