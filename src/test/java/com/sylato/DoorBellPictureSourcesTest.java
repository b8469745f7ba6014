/*
 * Checks where the door bell picture screen gets a snapshot. The cloud object store is emulated as
 * plain files under a temporary folder, which is named by the oss.local.root system property. The
 * bucket name and key prefix are stored as preferences keyed by the UID, and the JPEG is written
 * at bucket/key. The screen is opened once with cloud flags set, and the test checks that it shows
 * the picture and keeps a copy. The cloud object is then deleted and the screen is opened again
 * for a device with no cloud flags.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sap.SAPHD.R;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.util.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DoorBellPictureSourcesTest {

    private static final String UID = "DBOSS00000000001";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Opens the screen with the log and device extras and polls until the image view holds a
     * BitmapDrawable. It tries at most 300 rounds, each 10 ms of looper time plus a 10 ms real
     * sleep, so background loading threads get real time and their posted results get delivered.
     * It then tears the screen down and returns the bitmap, or null if none arrived.
     */
    private static Bitmap shownAfterOpening(DeviceInfo device, DoorBellLog log) throws Exception {
        ActivityController<DoorBellPictureActivity> controller = Robolectric.buildActivity(DoorBellPictureActivity.class,
                new Intent().putExtra("mDoorBellLog", log).putExtra("mDeviceInfo", device)).setup();
        ImageView image = controller.get().findViewById(R.id.door_bell_img);
        for (int i = 0; i < 300 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Destroying the screen here means the second opening in the test starts from a new
        // activity, not a resumed one; the image view reference is still readable afterwards.
        controller.pause().stop().destroy();
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    @Test
    public void cloudPictureIsShownAndKeptThenShownFromTheKeptFile() throws Exception {
        System.setProperty("oss.local.root", folder.getRoot().getAbsolutePath());
        PreferenceUtil.getInstance().putString(UID + "Bucket", "bellbucket");
        PreferenceUtil.getInstance().putString(UID + "Bucket_pre", "pre/");
        // The key begins with the same "pre/" stored as the Bucket_pre preference, and the file
        // path below puts the bucket name in front of it.
        String key = "pre/" + UID + "/snapshot/20231114_101500.jpg";
        File object = new File(folder.getRoot(), "bellbucket/" + key);
        object.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(object)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DoorBellLog log = new DoorBellLog();
        log.setbAlarmType(50);
        log.setDwAlarmTime(1699957000);
        log.setFileImgCloudPath(key);

        DeviceInfo cloudBell = new DeviceInfo(1, "Door", UID, "admin", "123456", 1, 0, false, false);
        // Both the OSS and cloud flags, plus getMoreSettingInfo, are set so that this device takes
        // the cloud path.
        cloudBell.setFgSupportOssServer(1);
        cloudBell.setFgYunEnable(1);
        cloudBell.getMoreSettingInfo = true;
        Bitmap shown = shownAfterOpening(cloudBell, log);
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());
        // The kept copy is named after the log's alarm time, 1699957000.jpg, in a folder named by
        // the UID under the app's door bell image directory.
        File kept = new File(UbiaApplication.DATA_DOOR_BELL_IMAGE_URL + UID + "/1699957000.jpg");
        assertTrue(kept.length() > 0);

        // Without cloud and without a session to the device, only the kept file can give the picture.
        object.delete();
        // A new DeviceInfo built with the same arguments but without the OSS or cloud flags, and
        // with no session started for the UID.
        DeviceInfo plainBell = new DeviceInfo(1, "Door", UID, "admin", "123456", 1, 0, false, false);
        shown = shownAfterOpening(plainBell, log);
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());
    }
}
