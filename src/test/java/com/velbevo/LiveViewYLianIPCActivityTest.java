package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.sap.SAPHD.R;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.MyCamera;
import com.sylato.vr.SurfaceDecoderTest;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Monitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveViewYLianIPCActivityTest {

    @Test
    public void theCamerasH264StreamReachesTheMonitorAsPicturesOfTheStreamsSize() throws Exception {
        IOTCAPIs.removeAllDevices();
        CPPPPIPCChannelManagement.Init();
        String uid = "T14B-LIVE";
        IOTCAPIs.Device device = IOTCAPIs.addDevice(uid, "admin", "secret", IOTCAPIs.KIND_CAMERA, 0);
        byte[][] stream = SurfaceDecoderTest.solidStream(352, 288, 81, 90, 240, 3);
        for (int i = 0; i < stream.length; i++) {
            device.addFrame(new IOTCAPIs.Frame(stream[i], 352, 288, i == 0));
        }
        CPPPPIPCChannelManagement manager = CPPPPIPCChannelManagement.getInstance();
        manager.StartPPPP("porch", uid, "admin", "secret", "");
        long end = System.currentTimeMillis() + 5000;
        while (manager.getexistCamera(uid).connectionStatus != MyCamera.CONNECTION_STATE_CONNECTED
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveViewYLianIPCActivity.class);
        intent.putExtra("dev_uid", uid);
        ActivityController<LiveViewYLianIPCActivity> live = Robolectric.buildActivity(LiveViewYLianIPCActivity.class, intent).setup();
        Monitor monitor = (Monitor) live.get().findViewById(R.id.monitor);
        Bitmap shown = null;
        end = System.currentTimeMillis() + 5000;
        while (shown == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = monitor.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                shown = ((BitmapDrawable) drawable).getBitmap();
            }
        }
        try {
            assertTrue("a picture reaches the monitor", shown != null);
            assertEquals(352, shown.getWidth());
            assertEquals(288, shown.getHeight());
            int pixel = shown.getPixel(176, 144);
            assertEquals("red of " + Integer.toHexString(pixel), 0xff, (pixel >> 16) & 0xff, 8);
            assertEquals("green of " + Integer.toHexString(pixel), 0, (pixel >> 8) & 0xff, 8);
        } finally {
            live.pause().stop().destroy();
            manager.StopPPPP(uid);
        }
    }
}
