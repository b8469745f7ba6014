/*
 * Opens the app's SQLite file device.db and creates its six tables on first use. getInstance hands
 * out one shared helper. In this class camera_sort is written and read through createCamera,
 * fetchAllCameras and the two delete methods, while alarm_log is written through
 * insertAlarmLogToDB. Table names are package-visible for other classes in com.sylato.db. Each
 * method opens the database when called through getWritableDatabase or getReadableDatabase.
 */
package com.sylato.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_FILE = "device.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files; onCreate does not run
     * again for them.
     */
    private static final int DB_VERSION = 1;

    static final String TABLE_DEVICE = "device";
    static final String TABLE_SEARCH_HISTORY = "search_history";
    static final String TABLE_SNAPSHOT = "snapshot";
    static final String TABLE_REMOVE_LIST = "remove_list";
    static final String TABLE_ALARM_LOG = "alarm_log";
    static final String TABLE_CAMERA_SORT = "camera_sort";

    /**
     * Columns without a default are null when an insert leaves them out; the NOT NULL columns fall
     * back to their defaults, such as onePageShowNvrSum 4 and is_nvrhost 1.
     */
    private static final String SQL_CREATE_DEVICE = "CREATE TABLE " + TABLE_DEVICE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "dev_nickName TEXT, "
            + "dev_uid TEXT, "
            + "dev_name TEXT, "
            + "dev_pwd TEXT, "
            + "view_acc TEXT, "
            + "view_pwd TEXT, "
            + "event_notification INTEGER NOT NULL DEFAULT 0, "
            + "camera_channel INTEGER NOT NULL DEFAULT 0, "
            + "snapshot BLOB, "
            + "ask_format_sdcard INTEGER NOT NULL DEFAULT 1, "
            + "camera_public INTEGER NOT NULL DEFAULT 0, "
            + "is_harassment INTEGER NOT NULL DEFAULT 0, "
            + "maxChannel INTEGER NOT NULL DEFAULT 0, "
            + "fgSupportApMode INTEGER NOT NULL DEFAULT 0, "
            + "onePageShowNvrSum INTEGER NOT NULL DEFAULT 4, "
            + "is_nvrhost INTEGER NOT NULL DEFAULT 1, "
            + "putmode INTEGER NOT NULL DEFAULT 0, "
            + "vrmode INTEGER NOT NULL DEFAULT 0, "
            + "capability100 INTEGER NOT NULL DEFAULT 0, "
            + "capability106 INTEGER NOT NULL DEFAULT 0, "
            + "manager INTEGER NOT NULL DEFAULT 0, "
            + "hotDotName TEXT, "
            + "hotDotPassWord TEXT, "
            + "addDeviceWay TEXT)";

    private static final String SQL_CREATE_SEARCH_HISTORY = "CREATE TABLE " + TABLE_SEARCH_HISTORY + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "dev_uid TEXT, "
            + "search_event_type INTEGER, "
            + "search_start_time INTEGER, "
            + "search_stop_time INTEGER)";

    private static final String SQL_CREATE_SNAPSHOT = "CREATE TABLE " + TABLE_SNAPSHOT + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "dev_uid TEXT, "
            + "file_path TEXT, "
            + "time INTEGER)";

    /**
     * Holds only uids.
     */
    private static final String SQL_CREATE_REMOVE_LIST = "CREATE TABLE " + TABLE_REMOVE_LIST + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "uid TEXT)";

    private static final String SQL_CREATE_ALARM_LOG = "CREATE TABLE " + TABLE_ALARM_LOG + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "dev_uid TEXT, "
            + "event_thumbnail TEXT, "
            + "event_time TEXT, "
            + "receive_time TEXT)";

    // Row layout read by CameraDataUtil: 0 _id, 1 name, 2 uid, 3 account, 4 password, 5 sortid.
    private static final String SQL_CREATE_CAMERA_SORT = "CREATE TABLE " + TABLE_CAMERA_SORT + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "name TEXT, "
            + "uid TEXT, "
            + "account TEXT, "
            + "password TEXT, "
            + "sortid TEXT)";

    /**
     * Set only inside the synchronized getInstance, so two threads cannot create two helpers
     * through it.
     */
    private static DataBaseHelper instance;

    public static synchronized DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the long-lived helper from holding on to an activity.
            instance = new DataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Also public, so a caller can still build its own helper beside the shared one.
     */
    public DataBaseHelper(Context context) {
        super(context, DB_FILE, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when device.db does not exist yet; all six tables are created together.
        db.execSQL(SQL_CREATE_DEVICE);
        db.execSQL(SQL_CREATE_SEARCH_HISTORY);
        db.execSQL(SQL_CREATE_SNAPSHOT);
        db.execSQL(SQL_CREATE_REMOVE_LIST);
        db.execSQL(SQL_CREATE_ALARM_LOG);
        db.execSQL(SQL_CREATE_CAMERA_SORT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long createCamera(String name, String uid, String account, String password, String sortid) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("uid", uid);
        values.put("account", account);
        values.put("password", password);
        values.put("sortid", sortid);
        // Returns the new row's _id, or -1 when the insert fails.
        return getWritableDatabase().insert(TABLE_CAMERA_SORT, null, values);
    }

    public Cursor fetchAllCameras() {
        // Ordered by _id, which is insertion order; the columns come in the order the camera_sort
        // comment lists. The caller must close the cursor.
        return getReadableDatabase().query(TABLE_CAMERA_SORT,
                new String[]{"_id", "name", "uid", "account", "password", "sortid"},
                null, null, null, null, "_id");
    }

    public void deleteAllCamera() {
        // Removes every camera_sort row; the AUTOINCREMENT counter keeps counting, so later ids do
        // not restart at 1.
        getWritableDatabase().delete(TABLE_CAMERA_SORT, null, null);
    }

    public void deleteCameraByUid(String uid) {
        // The uid is bound as an argument, so quotes in it cannot change the SQL; every row with
        // that uid is removed.
        getWritableDatabase().delete(TABLE_CAMERA_SORT, "uid = ?", new String[]{uid});
    }

    public long insertAlarmLogToDB(String uid, String eventThumbnail, String eventTime, String receiveTime) {
        ContentValues values = new ContentValues();
        values.put("dev_uid", uid);
        values.put("event_thumbnail", eventThumbnail);
        values.put("event_time", eventTime);
        values.put("receive_time", receiveTime);
        // Returns the new row's _id, or -1 on failure; the times are stored as the text given.
        return getWritableDatabase().insert(TABLE_ALARM_LOG, null, values);
    }
}
