/*
 * Uses Robolectric's SQLite to exercise DatabaseManager's device and search-history tables and
 * DataBaseHelper's camera table. Rows are read back with raw queries and checked by column index,
 * so the column lists here fix which index is which. The DatabaseManager tests close the helper at
 * the end.
 */
package com.sylato.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    /** The device list reads rows with this column list, by index (fragment/MainCameraFragment*). */
    private static final String[] DEVICE_COLUMNS = {"_id", "dev_nickName", "dev_uid", "dev_name", "dev_pwd", "view_acc",
            "view_pwd", "event_notification", "camera_channel", "snapshot", "ask_format_sdcard", "camera_public",
            "is_harassment", "maxChannel", "fgSupportApMode", "onePageShowNvrSum", "is_nvrhost", "putmode", "vrmode",
            "capability100", "capability106", "manager"};

    private Cursor devices(DatabaseManager manager) {
        SQLiteDatabase db = manager.getReadableDatabase();
        // The order-by text carries the LIMIT, so rows come back by ascending _id, in the order
        // they were added.
        return db.query("device", DEVICE_COLUMNS, null, null, null, null, "_id LIMIT 500");
    }

    @Test
    public void addedDeviceIsReadBackUpdatedAndRemoved() {
        DatabaseManager manager = new DatabaseManager(RuntimeEnvironment.getApplication());
        // The returned id is checked against the first row's _id.
        long id = manager.addDevice("Front door", "UID0001", "", "", "admin", "pwd1", 1, 0, 0, 4, 1, 4, 1, 0, 0, 241);
        manager.addDevice("Garden", "UID0002", "", "", "admin", "pwd2", 1, 0, 0, 4, 1, 4, 1, 0, 0, 4);

        Cursor c = devices(manager);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        // The first device added has the lowest _id, so it is the first row.
        assertEquals(id, c.getLong(0));
        assertEquals("Front door", c.getString(1));
        assertEquals("UID0001", c.getString(2));
        assertEquals("admin", c.getString(5));
        assertEquals("pwd1", c.getString(6));
        assertEquals(4, c.getInt(13));
        c.close();

        // Both updates select the row by UID; the "Garden" row is read afterwards to show it was
        // left alone.
        manager.updateLocalDeviceInfo("UID0001", "Back door", "pwd9");
        manager.updateIsHarassment("UID0001", 1);
        c = devices(manager);
        c.moveToFirst();
        assertEquals("Back door", c.getString(1));
        assertEquals("pwd9", c.getString(6));
        assertEquals(1, c.getInt(12));
        c.moveToNext();
        assertEquals("Garden", c.getString(1));
        c.close();

        // Removal by UID leaves one row, the second device.
        manager.removeDeviceByUID("UID0001");
        c = devices(manager);
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("UID0002", c.getString(2));
        c.close();
        // Closes the helper whose database the reads above opened.
        manager.getmDbHelper().close();
    }

    @Test
    public void searchHistoryKeepsTheSearchedDevices() {
        DatabaseManager manager = new DatabaseManager(RuntimeEnvironment.getApplication());
        manager.addSearchHistory("UID0003", 1, 100L, 200L);
        Cursor c = manager.getReadableDatabase().query("search_history", new String[]{"_id", "dev_uid",
                "search_event_type", "search_start_time", "search_stop_time"}, null, null, null, null, "_id LIMIT 500");
        assertTrue(c.moveToFirst());
        assertEquals("UID0003", c.getString(1));
        // Column 4 is search_stop_time, which holds the last argument given (200).
        assertEquals(200L, c.getLong(4));
        // A single call stores a single row.
        assertFalse(c.moveToNext());
        c.close();
        manager.getmDbHelper().close();
    }

    @Test
    public void deviceOrderTableIsRewrittenAndDeletedByUid() {
        // DataBaseHelper comes from getInstance, so its camera table is emptied first in case
        // earlier work left rows in it.
        DataBaseHelper helper = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.deleteAllCamera();
        helper.createCamera("Front door", "UID0001", "admin", "pwd1", "0");
        helper.createCamera("Garden", "UID0002", "admin", "pwd2", "1");
        helper.deleteCameraByUid("UID0001");
        Cursor c = helper.fetchAllCameras();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // Column 2 holds the UID and column 5 holds the last argument passed to createCamera.
        assertEquals("UID0002", c.getString(2));
        assertEquals("1", c.getString(5));
        c.close();
    }
}
