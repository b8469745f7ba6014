/*
 * Checks that listing a day's videos posts the list and then one thumbnail result per video to the
 * handler. Videos and snapshots are files under vbucket/v/uid. A video whose date_time prefix
 * matches a snapshot's name gets that image scaled to 100 pixels high with its aspect kept. A
 * video without a snapshot yields MSG_IMAGE_FAILED.
 */
package com.obvivia.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sylato.bean.FileInfo;
import com.sylato.util.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OssVideoThumbnailTest {

    private static final String UID = "CLOUD00000000003";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns only the path and creates its parent folders; callers create or write the file.
     */
    private File object(String key) throws Exception {
        File file = new File(folder.getRoot(), "vbucket/v/" + UID + "/" + key);
        file.getParentFile().mkdirs();
        return file;
    }

    @Test
    public void listedVideosGetThumbnailsOfTheirSnapshotsScaledTo100High() throws Exception {
        System.setProperty("oss.local.root", folder.getRoot().getAbsolutePath());
        PreferenceUtil.getInstance().putString(UID + "Bucket", "vbucket");
        PreferenceUtil.getInstance().putString(UID + "Bucket_pre", "v/");
        object("video/20231114_101500_30.mp4").createNewFile();
        object("video/20231114_121500_12.mp4").createNewFile();
        // A 200 by 160 snapshot scaled to height 100 keeps its ratio: 200 × 100 / 160 = 125 wide,
        // the width asserted below.
        Bitmap snapshot = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        snapshot.eraseColor(Color.GREEN);
        // The snapshot for 20231114_101500_30.mp4 is named by date and time only,
        // 20231114_101500.jpg.
        try (FileOutputStream out = new FileOutputStream(object("snapshot/20231114_101500.jpg"))) {
            snapshot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        final List<Message> messages = new ArrayList<Message>();
        OssFileManager manager = OssFileManager.create(UID);
        manager.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the looper recycles a message once handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        });
        manager.listFiles(UID, OssFileManager.TYPE_VIDEO, "20231114", "");
        // Waits for three messages, the list plus one result per video, for at most 300 rounds of
        // 10 ms looper time and a 10 ms real sleep.
        for (int i = 0; i < 300 && messages.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }

        List<FileInfo> listed = null;
        FileInfo loaded = null;
        int failed = 0;
        for (Message msg : messages) {
            if (msg.what == OssFileManager.MSG_VIDEO_LIST) {
                listed = (List<FileInfo>) msg.obj;
            } else if (msg.what == OssFileManager.MSG_IMAGE_LOADED) {
                loaded = (FileInfo) msg.obj;
            } else if (msg.what == OssFileManager.MSG_IMAGE_FAILED) {
                failed++;
            }
        }
        assertEquals(2, listed.size());
        // The thumbnail is set on one of the listed entries rather than on a new FileInfo.
        assertTrue(listed.contains(loaded));
        assertEquals("20231114_101500_30.mp4", loaded.getFileName());
        assertEquals(100, loaded.getThumbnailImg().getHeight());
        assertEquals(125, loaded.getThumbnailImg().getWidth());
        // The second video has no snapshot in the bucket.
        assertEquals(1, failed);
    }
}
