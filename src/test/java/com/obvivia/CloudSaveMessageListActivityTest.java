/*
 * Drives the cloud message list screen with objects written as files under the folder named by the
 * oss.local.root property, laid out as bucket/prefix/uid/type/name. setUp points that property at
 * a temporary folder and stores the bucket and prefix under the device's uid. cloudDevice puts a
 * device with cloud storage enabled into MainCameraFragment.DeviceList. The screen lists one day's
 * messages, today on opening or a day picked in its calendar popup. Tapping an entry downloads it
 * and opens Mp4PlayActivity with the saved file's path.
 */
package com.obvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.obvivia.cloud.OssFileManager;
import com.sap.SAPHD.R;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.DoorBellLogCallBack;
import com.sylato.manager.callbackif.DoorBellLogInterface;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.velbevo.Mp4PlayActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveMessageListActivityTest {

    private static final String UID = "CLOUD00000000001";
    private static final String BUCKET = "cloudbucket";
    private static final String PREFIX = "msgs/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File ossRoot;

    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ossRoot = folder.getRoot();
        System.setProperty("oss.local.root", ossRoot.getAbsolutePath());
        // object() builds paths from the same bucket and prefix stored here under the uid's keys,
        // so the two must change together.
        PreferenceUtil.getInstance().putString(UID + "Bucket", BUCKET);
        PreferenceUtil.getInstance().putString(UID + "Bucket_pre", PREFIX);
    }

    private File object(String type, String name, byte[] data) throws Exception {
        File file = new File(ossRoot, BUCKET + "/" + PREFIX + UID + "/" + type + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    /**
     * Polls up to 200 rounds, each running 10 ms of main-looper time and sleeping 10 ms of real
     * time so background downloads can post their results. It returns quietly on timeout, and the
     * caller's assertion reports the failure.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; it finds the
     * month-back arrow in the calendar popup and returns null when nothing matches.
     */
    private static View findByText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private DeviceInfo cloudDevice() {
        DeviceInfo device = new DeviceInfo(1, "Bell", UID, "admin", "123456", 1, 0, false, false);
        device.setFgSupportOssServer(1);
        device.setFgYunEnable(1);
        // The screen receives only the uid in its intent, while the device with its cloud flags
        // goes into this static list.
        MainCameraFragment.DeviceList.add(device);
        return device;
    }

    @Test
    public void listsThePickedDaysMessagesAndDownloadsAndPlaysOne() throws Exception {
        cloudDevice();
        // The picked day is the 15th of last month and the other day the 16th, so one step back
        // with "<" reaches it; for example, on any day in March picked is the 15th and other the
        // 16th of February.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.MONTH, -1);
        c.set(java.util.Calendar.DAY_OF_MONTH, 15);
        String picked = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(c.getTime());
        c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        String other = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(c.getTime());
        // Two messages fall on the picked day and one on the next day, which must stay out of the
        // list; names follow date_time_number.amr.
        object("message", picked + "_101500_12.amr", new byte[] {1, 2, 3});
        object("message", picked + "_111500_8.amr", new byte[] {4, 5});
        object("message", other + "_091500_5.amr", new byte[] {6});

        Intent intent = new Intent().putExtra("dev_uid", UID);
        CloudSaveMessageListActivity activity = Robolectric.buildActivity(CloudSaveMessageListActivity.class, intent)
                .setup().get();
        // right_image opens the calendar popup, whose day cells carry their yyyyMMdd date as a
        // tag.
        activity.findViewById(R.id.right_image).performClick();
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        findByText(popup, "<").performClick();
        View day = popup.findViewWithTag(picked);
        assertNotNull(day);
        day.performClick();

        final ListView list = activity.findViewById(R.id.video_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        // Position 0 proves to be the 11:15 message, so the later message is listed first; tapping
        // it downloads the file and then starts the player.
        list.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertNotNull(play);
        assertEquals(Mp4PlayActivity.class.getName(), play.getComponent().getClassName());
        // The download is saved in a folder named by the uid under DATA_COLLECTION_ALBUM_URL,
        // keeps the object's own name and must not be empty.
        File saved = new File(play.getStringExtra("path"));
        assertEquals(new File(UbiaApplication.DATA_COLLECTION_ALBUM_URL + UID, picked + "_111500_8.amr").getPath(),
                saved.getPath());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void todaysMessagesAreListedBesideAKeyWithoutExtension() throws Exception {
        cloudDevice();
        String today = StringUtils.getTodayDate();
        // Opened without a pick, the screen lists today; the second key lacks the .amr extension
        // and is left out, so one entry remains.
        object("message", today + "_101500_12.amr", new byte[] {1, 2, 3});
        object("message", today + "_121500_5", new byte[] {4});

        CloudSaveMessageListActivity activity = Robolectric.buildActivity(CloudSaveMessageListActivity.class,
                new Intent().putExtra("dev_uid", UID)).setup().get();
        final ListView list = activity.findViewById(R.id.video_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
    }
}
