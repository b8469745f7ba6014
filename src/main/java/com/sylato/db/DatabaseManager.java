/*
 * Writes camera device rows, search-history rows and removals into the SQLite tables that
 * DataBaseHelper names. Every public method builds a ContentValues map or a where clause and hands
 * it to one of three private helpers: insert, delete and updateDevice. Each helper opens the
 * helper's writable database, runs one statement and closes it again, so no database handle is
 * held between calls. Updates and deletes select rows either by the _id column or by dev_uid, and
 * the value is always bound to a single ? placeholder rather than spliced into the SQL. Reads are
 * not done here; getReadableDatabase hands the database to the caller.
 */
package com.sylato.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {

    public static int n_mainActivity_Status = 0;

    private DataBaseHelper mDbHelper;

    public DatabaseManager(Context context) {
        // The helper is created once per manager and shared by every call below.
        mDbHelper = new DataBaseHelper(context);
    }

    public DataBaseHelper getmDbHelper() {
        return mDbHelper;
    }

    /**
     * The caller receives the helper's database as it is; this class keeps no reference to it.
     */
    public SQLiteDatabase getReadableDatabase() {
        return mDbHelper.getReadableDatabase();
    }

    public long addDevice(String dev_nickName, String dev_uid, String dev_name, String dev_pwd,
                          String view_acc, String view_pwd, int event_notification, int camera_channel,
                          int is_harassment, int maxChannel, int fgSupportApMode, int onePageShowNvrSum,
                          int is_nvrhost, int putmode, int vrmode, int addDeviceWay) {
        // Shorter form for devices with no hotspot. It delegates to the full overload with empty
        // strings for hotDotName and hotDotPassWord, so both columns are still written.
        return addDevice(dev_nickName, dev_uid, dev_name, dev_pwd, view_acc, view_pwd, event_notification,
                camera_channel, is_harassment, maxChannel, fgSupportApMode, onePageShowNvrSum, is_nvrhost,
                putmode, vrmode, addDeviceWay, "", "");
    }

    public long addDevice(String dev_nickName, String dev_uid, String dev_name, String dev_pwd,
                          String view_acc, String view_pwd, int event_notification, int camera_channel,
                          int is_harassment, int maxChannel, int fgSupportApMode, int onePageShowNvrSum,
                          int is_nvrhost, int putmode, int vrmode, int addDeviceWay,
                          String hotDotName, String hotDotPassWord) {
        // Maps each argument to the column of the same name. The value returned from insert is the
        // new row's id, or -1 if SQLite rejected the row.
        ContentValues values = new ContentValues();
        values.put("dev_nickName", dev_nickName);
        values.put("dev_uid", dev_uid);
        values.put("dev_name", dev_name);
        values.put("dev_pwd", dev_pwd);
        values.put("view_acc", view_acc);
        values.put("view_pwd", view_pwd);
        values.put("event_notification", event_notification);
        values.put("camera_channel", camera_channel);
        values.put("is_harassment", is_harassment);
        values.put("maxChannel", maxChannel);
        values.put("fgSupportApMode", fgSupportApMode);
        values.put("onePageShowNvrSum", onePageShowNvrSum);
        values.put("is_nvrhost", is_nvrhost);
        values.put("putmode", putmode);
        values.put("vrmode", vrmode);
        // Unlike the other int arguments, addDeviceWay is stored as text; for example, 2 becomes
        // "2".
        values.put("addDeviceWay", String.valueOf(addDeviceWay));
        values.put("hotDotName", hotDotName);
        values.put("hotDotPassWord", hotDotPassWord);
        return insert(DataBaseHelper.TABLE_DEVICE, values);
    }

    /**
     * Records one search on a device: the event type plus its start and stop times, kept as long
     * values exactly as passed.
     */
    public long addSearchHistory(String dev_uid, int search_event_type, long search_start_time, long search_stop_time) {
        ContentValues values = new ContentValues();
        values.put("dev_uid", dev_uid);
        values.put("search_event_type", search_event_type);
        values.put("search_start_time", search_start_time);
        values.put("search_stop_time", search_stop_time);
        return insert(DataBaseHelper.TABLE_SEARCH_HISTORY, values);
    }

    /**
     * Rewrites the main fields of the one row found by its _id. db_id becomes a string only so it
     * can be bound to the ? placeholder, and a db_id that matches no row changes nothing.
     */
    public void updateDeviceInfoByDBID(long db_id, String dev_uid, String dev_nickName, String dev_name,
                                       String dev_pwd, String view_acc, String view_pwd,
                                       int event_notification, int camera_channel, boolean camera_public) {
        ContentValues values = new ContentValues();
        values.put("dev_uid", dev_uid);
        values.put("dev_nickName", dev_nickName);
        values.put("dev_name", dev_name);
        values.put("dev_pwd", dev_pwd);
        values.put("view_acc", view_acc);
        values.put("view_pwd", view_pwd);
        values.put("event_notification", event_notification);
        values.put("camera_channel", camera_channel);
        // camera_public is kept as an integer flag: true is written as 1, false as 0.
        values.put("camera_public", camera_public ? 1 : 0);
        updateDevice("_id = ?", String.valueOf(db_id), values);
    }

    /**
     * Changes only the uid and viewer account fields of the row with this _id; columns left out of
     * the map keep their values.
     */
    public void updateDeviceInfoUser(long db_id, String dev_uid, String view_acc, String view_pwd) {
        ContentValues values = new ContentValues();
        values.put("dev_uid", dev_uid);
        values.put("view_acc", view_acc);
        values.put("view_pwd", view_pwd);
        updateDevice("_id = ?", String.valueOf(db_id), values);
    }

    /**
     * Keyed by dev_uid, so every row with that uid gets the new nickname and viewer password.
     */
    public void updateLocalDeviceInfo(String dev_uid, String dev_nickName, String view_pwd) {
        ContentValues values = new ContentValues();
        values.put("dev_nickName", dev_nickName);
        values.put("view_pwd", view_pwd);
        updateDevice("dev_uid = ?", dev_uid, values);
    }

    public void updateIsHarassment(String dev_uid, int is_harassment) {
        ContentValues values = new ContentValues();
        values.put("is_harassment", is_harassment);
        updateDevice("dev_uid = ?", dev_uid, values);
    }

    /**
     * Only these two columns change; every row with the uid is updated.
     */
    public void updateDeviceMaxNsAndApModeByUid(String dev_uid, int maxChannel, int fgSupportApMode) {
        ContentValues values = new ContentValues();
        values.put("maxChannel", maxChannel);
        values.put("fgSupportApMode", fgSupportApMode);
        updateDevice("dev_uid = ?", dev_uid, values);
    }

    /**
     * capability106 is put as a Byte and capability100 as an Integer; both go to the rows with
     * this uid.
     */
    public void upDateCameraCapabilityInfo(String dev_uid, int capability100, byte capability106) {
        ContentValues values = new ContentValues();
        values.put("capability100", capability100);
        values.put("capability106", capability106);
        updateDevice("dev_uid = ?", dev_uid, values);
    }

    public void updateDeviceInfoOnePageNum(int onePageShowNvrSum, String dev_uid) {
        ContentValues values = new ContentValues();
        values.put("onePageShowNvrSum", onePageShowNvrSum);
        updateDevice("dev_uid = ?", dev_uid, values);
    }

    /**
     * Removes every device row with this uid; snapshot and remove-list rows are removed by
     * separate calls below.
     */
    public void removeDeviceByUID(String dev_uid) {
        delete(DataBaseHelper.TABLE_DEVICE, "dev_uid = ?", dev_uid);
    }

    /**
     * The column matched here is uid, not dev_uid as in the other tables.
     */
    public void delete_remove_list(String uid) {
        delete(DataBaseHelper.TABLE_REMOVE_LIST, "uid = ?", uid);
    }

    public void removeSnapshotByUID(String dev_uid) {
        delete(DataBaseHelper.TABLE_SNAPSHOT, "dev_uid = ?", dev_uid);
    }

    /**
     * Returns the id from SQLiteDatabase.insert, which is -1 when the insert fails, after closing
     * the database.
     */
    private long insert(String table, ContentValues values) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        long id = db.insert(table, null, values);
        db.close();
        return id;
    }

    /**
     * The single argument is bound to the one ? in whereClause; the number of deleted rows is
     * discarded.
     */
    private void delete(String table, String whereClause, String arg) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete(table, whereClause, new String[]{arg});
        db.close();
    }

    /**
     * Only ever touches the device table. The count of updated rows is discarded, so callers
     * cannot tell whether anything matched.
     */
    private void updateDevice(String whereClause, String arg, ContentValues values) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.update(DataBaseHelper.TABLE_DEVICE, values, whereClause, new String[]{arg});
        db.close();
    }
}
