/*
 * Opens DoorBellLiveActivity for a simulated doorbell that reports 80 percent battery and holds
 * one recent log entry, then checks that the screen shows the battery text and the new-log dot.
 * The test first opens a channel through CPPPPIPCChannelManagement and adds the device to
 * MainCameraFragment.DeviceList. Teardown runs in order: the screen, its worker threads, the
 * channel, and finally the main looper queue. WorkerSleepShadow is installed for the whole class.
 */
package com.velbevo;

import com.sylato.util.WorkerSleepShadow;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sap.SAPHD.R;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.WorkerThreads;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.MyCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerSleepShadow.class)
public class DoorBellLiveActivityTest {

    @Test
    public void homeShowsBatteryAndNewLogDot() throws Exception {
        String uid = "DBELL000000000001";
        IOTCAPIs.Device bell = IOTCAPIs.addDevice(uid, "admin", "123456", IOTCAPIs.KIND_DOORBELL, 1);
        bell.setParam("battery", 80);
        // The log time is in Unix seconds, ten seconds before now.
        bell.addLog((int) (System.currentTimeMillis() / 1000) - 10, 1, null);
        CPPPPIPCChannelManagement.Init();
        CPPPPIPCChannelManagement.getInstance().StartPPPP("Door", uid, "admin", "123456", "");
        MyCamera camera = null;
        // Waits up to 100 rounds of 20 ms for the camera to exist with a non-negative sessionID;
        // the same field is watched again at teardown.
        for (int i = 0; i < 100; i++) {
            camera = CPPPPIPCChannelManagement.getInstance().getexistCamera(uid);
            if (camera != null && camera.sessionID >= 0) break;
            Thread.sleep(20);
        }
        // The list entry is set to connectionStatus 2, and the intent below names the same UID as
        // both dev_uid and dev_uuid.
        DeviceInfo info = new DeviceInfo(1, "Door", uid, "admin", "123456", 1, 0, false, false);
        info.connectionStatus = 2;
        MainCameraFragment.DeviceList.add(info);

        Intent intent = new Intent();
        intent.putExtra("dev_uid", uid);
        intent.putExtra("dev_uuid", uid);
        intent.putExtra("dev_nickName", "Door");
        intent.putExtra("view_acc", "admin");
        intent.putExtra("view_pwd", "123456");
        ActivityController<DoorBellLiveActivity> c = Robolectric.buildActivity(DoorBellLiveActivity.class, intent).setup();
        DoorBellLiveActivity a = c.get();
        TextView battery = a.findViewById(R.id.battery_info_tv);
        View dot = a.findViewById(R.id.msg_red_dot_img);
        // Battery and dot are filled in from replies that reach the main looper, so it is idled 50
        // ms at a time, for up to 100 rounds, until both show.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if ("80%".equals(battery.getText().toString()) && dot.getVisibility() == View.VISIBLE) break;
            Thread.sleep(20);
        }
        assertEquals("80%", battery.getText().toString());
        assertEquals(View.VISIBLE, dot.getVisibility());
        c.pause().stop().destroy();
        // The screen's poll and the device worker still answer into the screen; let them finish
        // here, not in the next test's looper.
        WorkerThreads.awaitGone(DoorBellLiveActivity.class.getName());
        // After StopPPPP the session id must turn negative; the loop allows up to 2 s for that.
        CPPPPIPCChannelManagement.getInstance().StopPPPP(uid);
        for (int i = 0; i < 100 && camera.sessionID >= 0; i++) {
            Thread.sleep(20);
        }
        // Runs whatever the closing threads posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
