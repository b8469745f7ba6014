/*
 * Exercises OssFileManager directly against objects written as files under bucket/key in a
 * temporary folder named by oss.local.root. Door-bell log files are parsed in the background and
 * reported through the DoorBellLogCallBack singleton: one callback per log, then one with complete
 * set. A semaphore counts the complete signals so each file can be awaited in turn. Deleting
 * covers only the device's own prefix, and keeper data is uploaded to a fixed key.
 */
package com.obvivia.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylato.bean.DoorBellLog;
import com.sylato.manager.DoorBellLogCallBack;
import com.sylato.manager.callbackif.DoorBellLogInterface;
import com.sylato.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OssFileManagerTest {

    private static final String UID = "CLOUD00000000002";
    private static final String BUCKET = "cloudbucket";
    private static final String PREFIX = "logs/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private OssFileManager manager;

    @Before
    public void setUp() {
        System.setProperty("oss.local.root", folder.getRoot().getAbsolutePath());
        PreferenceUtil.getInstance().putString(UID + "Bucket", BUCKET);
        PreferenceUtil.getInstance().putString(UID + "Bucket_pre", PREFIX);
        // The bucket and prefix are stored under the uid before create is called.
        manager = OssFileManager.create(UID);
    }

    private File object(String key, byte[] data) throws Exception {
        File file = new File(folder.getRoot(), BUCKET + "/" + key);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    /**
     * Builds one 8-byte record: a leading 1, the type byte, two zero bytes and the time as four
     * bytes, low byte first. For example, time 1700000000 is 0x6553F100 and is written as 00 F1 53
     * 65.
     */
    private static byte[] record(int type, int time) {
        return new byte[] {1, (byte) type, 0, 0, (byte) time, (byte) (time >>> 8), (byte) (time >>> 16), (byte) (time >>> 24)};
    }

    @Test
    public void aDoorBellLogFileInTheBucketIsParsedIntoLogs() throws Exception {
        // The two records fill 16 bytes, and the 4 zero bytes after them are less than a record
        // and add no log, so exactly two logs are expected.
        byte[] file = new byte[20];
        System.arraycopy(record(50, 1700000000), 0, file, 0, 8);
        System.arraycopy(record(43, 1700000100), 0, file, 8, 8);
        String key = PREFIX + UID + "/" + OssFileManager.TYPE_DEVICELOG + "/20231114.log";
        object(key, file);

        final List<DoorBellLog> logs = new ArrayList<DoorBellLog>();
        final Semaphore done = new Semaphore(0);
        DoorBellLogCallBack.getInstance().setCallback(new DoorBellLogInterface() {
            @Override
            public void getDoorBellLog(boolean success, boolean complete, DoorBellLog log) {
                // A complete callback marks the end of one file's parse; every call before it
                // carries one log and is kept in order.
                if (complete) {
                    done.release();
                } else {
                    logs.add(log);
                }
            }

            @Override
            public void getFingerLockLogs(boolean success, boolean complete, DoorBellLog log) {
            }
        });
        // A file shorter than one record ends with no logs.
        String shortKey = PREFIX + UID + "/" + OssFileManager.TYPE_DEVICELOG + "/20231113.log";
        object(shortKey, new byte[4]);
        // A 4-byte file holds no full record, so only the complete signal arrives and logs stays
        // empty; the same callback then serves the real file.
        manager.downloadLogFile(shortKey);
        assertTrue(done.tryAcquire(5, TimeUnit.SECONDS));
        assertEquals(0, logs.size());
        // The real file must yield the types and times in record order.
        manager.downloadLogFile(key);
        assertTrue(done.tryAcquire(5, TimeUnit.SECONDS));
        assertEquals(2, logs.size());
        assertEquals(50, logs.get(0).getbAlarmType());
        assertEquals(1700000000, logs.get(0).getDwAlarmTime());
        assertEquals(43, logs.get(1).getbAlarmType());
        assertEquals(1700000100, logs.get(1).getDwAlarmTime());
    }

    @Test
    public void deleteAllEmptiesTheDevicesPrefixOnly() throws Exception {
        File a = object(PREFIX + UID + "/message/20231114_101500_5.amr", new byte[] {1});
        File b = object(PREFIX + UID + "/video/20231114_101500_5_0_0_1_NULL.mp4", new byte[] {2});
        File other = object(PREFIX + "OTHERUID/message/20231114_101500_5.amr", new byte[] {3});

        // Everything under the device's prefix goes, while the other uid's object in the same
        // bucket and prefix stays.
        manager.deleteAllObjects(UID);

        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(other.exists());
    }

    @Test
    public void uploadPutsTheDataUnderItsKey() throws Exception {
        // The data lands at keeperdata/keeperdata under the root, outside the device's bucket, and
        // all three bytes arrive.
        manager.uploadKeeperData(new byte[] {7, 8, 9});
        File put = new File(folder.getRoot(), "keeperdata/keeperdata");
        assertEquals(3, Files.readAllBytes(put.toPath()).length);
    }
}
