/*
 * Keeps a SQLite queue of report rows, one per session, each holding session metadata plus two
 * text columns that store JSON arrays of log and crash entries. Callers construct it with a
 * Context and call open() to get a writable database. They then insert rows with createReportItem,
 * append entries to a row's arrays by row id, read the rows through fetchAllReportItems, delete
 * rows and finally call close(). Every data method uses the db field that open() sets, so calling
 * one before a successful open throws because db is still null.
 */
package com.bravotra.android.core.logging;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravotra.android.core.DLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportsQueueDB {

    /**
     * Column names of the queue table, which are also used as the projections in the queries
     * below.
     */
    public static final String KEY_SESSION_GUID = "report_session_GUID";
    public static final String KEY_SESSION_START_TIME = "report_session_START_TIME";
    public static final String KEY_SESSION_UTC = "report_session_UTC";
    public static final String KEY_SESSION_APP_ID = "report_session_APP_ID";
    public static final String KEY_SESSION_APP_NAME = "report_session_APP_NAME";
    public static final String KEY_SESSION_APP_VER = "report_session_APP_VER";
    public static final String KEY_SESSION_SDK_VER = "report_session_SDK_VER";
    public static final String KEY_SESSION_UA = "report_session_UA";
    public static final String KEY_SESSION_PLATFORM = "report_session_PLATFORM";
    public static final String KEY_LOGS_ARRAY = "logs_array";
    public static final String KEY_CRASHES_ARRAY = "crashes_array";
    public static final String KEY_ROWID = "_id";

    public static final String REPORT_GROUP_BANNER = "banner";
    public static final String REPORT_GROUP_INTERSTITIAL = "interstitial";
    public static final String REPORT_GROUP_CRASH = "crash";

    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    private Context mCtx = null;

    /**
     * Raising DATABASE_VERSION makes the helper run onUpgrade, which drops the table along with
     * every queued row.
     */
    private static final String DATABASE_NAME = "reports12_db";
    private static final String DATABASE_TABLE = "reports12_queue";
    private static final int DATABASE_VERSION = 1;

    /**
     * Every column except the UTC column and the autoincrement id is NOT NULL, so an insert that
     * supplies null for any of them fails.
     */
    private static final String DATABASE_CREATE =
            "create table " + DATABASE_TABLE + " ("
                    + KEY_ROWID + " integer primary key autoincrement, "
                    + KEY_SESSION_GUID + " text not null,"
                    + KEY_SESSION_START_TIME + " text not null,"
                    + KEY_SESSION_UTC + " long,"
                    + KEY_SESSION_APP_ID + " text not null,"
                    + KEY_SESSION_APP_NAME + " text not null,"
                    + KEY_SESSION_APP_VER + " text not null,"
                    + KEY_SESSION_SDK_VER + " text not null,"
                    + KEY_SESSION_UA + " text not null,"
                    + KEY_SESSION_PLATFORM + " text not null,"
            + KEY_LOGS_ARRAY + " text not null,"
            + KEY_CRASHES_ARRAY + " text not null"
            + ");";

    public ReportsQueueDB(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Returns null without opening anything when the context was null. An SQLException from
     * creating or opening the database is logged and rethrown as a plain Exception, so callers
     * must handle both a null result and a throw.
     */
    public ReportsQueueDB open() throws Exception {
        if (mCtx == null) return null;
        try {
            dbHelper = new DatabaseHelper(mCtx);
            db = dbHelper.getWritableDatabase();
        } catch (SQLException e) {
            if (e.getMessage() != null) DLog.v("ReportsQueueDB.Open", e.getMessage());
            throw new Exception("Unable to open reports DB");
        }
        return this;
    }

    /**
     * Does nothing if open() never created the helper.
     */
    public void close() {
        if (dbHelper != null)
            dbHelper.close();
    }

    /**
     * Calls item.validate() and then copies the item's fields into one row. Returns the new row id
     * from SQLiteDatabase.insert, or -1 if the insert failed, for example because a NOT NULL
     * column received null.
     */
    public long createReportItem(sReportsFlatItem item) {
        item.validate();
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_SESSION_GUID, item.sessionGUID);
        initialValues.put(KEY_SESSION_START_TIME, item.sessionStartTime);
        initialValues.put(KEY_SESSION_UTC, item.sessionUTC);
        initialValues.put(KEY_SESSION_APP_ID, item.sessionAppID);
        initialValues.put(KEY_SESSION_APP_NAME, item.sessionAppName);
        initialValues.put(KEY_SESSION_APP_VER, item.sessionAppVer);
        initialValues.put(KEY_SESSION_SDK_VER, item.sessionSdkVer);
        initialValues.put(KEY_SESSION_UA, item.sessionUserAgent);
        initialValues.put(KEY_SESSION_PLATFORM, item.sessionPlatform);
        initialValues.put(KEY_LOGS_ARRAY, item.jsonArrayLogs);
        initialValues.put(KEY_CRASHES_ARRAY, item.jsonArrayCrashes);
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    /**
     * Builds the WHERE clause by concatenating the numeric id, so a rowId of 5 gives "_id=5".
     * Returns true only if at least one row was removed.
     */
    public boolean deleteMessageItem(long rowId) {
        return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * A null WHERE clause deletes every row, and the method returns false when the table was
     * already empty.
     */
    public boolean deleteAllReports() {
        return db.delete(DATABASE_TABLE, null, null) > 0;
    }

    /**
     * Returns all columns, including _id, for every row with no ordering requested, and the caller
     * must close the cursor. Any exception from the query is swallowed and gives null.
     */
    public Cursor fetchAllReportItems() {
        try {
            return db.query(DATABASE_TABLE, new String[]{KEY_SESSION_GUID,
                    KEY_SESSION_START_TIME, KEY_SESSION_UTC, KEY_SESSION_APP_ID,
                    KEY_SESSION_APP_NAME, KEY_SESSION_APP_VER,
                    KEY_SESSION_SDK_VER, KEY_SESSION_UA, KEY_SESSION_PLATFORM,
                    KEY_LOGS_ARRAY,
                    KEY_CRASHES_ARRAY,
                    KEY_ROWID}, null, null, null, null, null, null);
        } catch (Exception ex) {
            ex.getMessage();
        }
        return null;
    }

    /**
     * Appends by reading and rewriting the row: it loads the row's logs text, parses it as a JSON
     * array, appends logItem and writes the whole array back. Stored "[{"a":1}]" becomes
     * "[{"a":1},logItem]". Returns false when the row is missing, the text is not a valid array,
     * or the update changed no row.
     */
    public boolean addLogItemToMessage(long itemId, JSONObject logItem) {
        boolean ret = false;
        Cursor cur = db.query(DATABASE_TABLE, new String[]{KEY_LOGS_ARRAY, KEY_ROWID}, KEY_ROWID + "=" + itemId, null, null, null, null, null);
        if (cur != null) {
            JSONArray jA = null;
            String temp;
            if (cur.getCount() > 0 && cur.moveToFirst()) {
                temp = cur.getString(cur.getColumnIndex(KEY_LOGS_ARRAY));
                // A null column value is treated as an empty array.
                if (temp == null) temp = "[]";
                try {
                    jA = new JSONArray(temp);
                    jA.put(logItem);
                    ContentValues args = new ContentValues();
                    args.put(KEY_LOGS_ARRAY, jA.toString());
                    if (db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + itemId, null) > 0) ret = true;
                } catch (JSONException e) {
                    // On an error the cursor is closed here and set to null, so the close after
                    // the block does not close it a second time.
                    cur.close();
                    cur=null;
                } catch (Exception e) {
                    cur.close();
                    cur=null;
                }
            }
            if (cur!=null) cur.close();
        }
        return ret;
    }

    /**
     * Works the same way as addLogItemToMessage but on the crashes column. Errors while parsing or
     * updating are caught and give false.
     */
    public boolean addCrashItemToMessage(long itemId, JSONObject crashItem) throws Exception {
        boolean ret = false;
        Cursor cur = db.query(DATABASE_TABLE, new String[]{KEY_CRASHES_ARRAY, KEY_ROWID}, KEY_ROWID + "=" + itemId, null, null, null, null, null);
        if (cur != null) {
            JSONArray jA = null;
            String temp;
            if (cur.getCount() > 0 && cur.moveToFirst()) {
                temp = cur.getString(cur.getColumnIndex(KEY_CRASHES_ARRAY));
                if (temp == null) temp = "[]";
                try {
                    jA = new JSONArray(temp);
                    jA.put(crashItem);
                    ContentValues args = new ContentValues();
                    args.put(KEY_CRASHES_ARRAY, jA.toString());
                    if (db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + itemId, null) > 0) ret = true;
                } catch (JSONException e) {
                    cur.close();
                    cur=null;
                } catch (Exception e) {
                    cur.close();
                    cur=null;
                }
            }
            if (cur!=null) cur.close();
        }
        return ret;
    }

    /**
     * SQLiteOpenHelper calls onCreate when the database file is first created, and onUpgrade when
     * the stored version is lower than DATABASE_VERSION.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // An upgrade discards all queued reports instead of migrating them, then rebuilds an
            // empty table.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }
}
