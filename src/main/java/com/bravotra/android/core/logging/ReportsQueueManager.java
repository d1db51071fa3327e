/*
 * Queues analytics reports in a local database and uploads them in the background.
 * initAnalyticsSession must run first: it builds one session's metadata, inserts a row for it and
 * keeps that row's id. addEventLog and addCrashLog then append JSON entries to that row on
 * AsyncTask threads. A Handler-driven timer runs SendReportToServer, which picks a row whose GUID
 * differs from the current session, posts its crash data and deletes the row once the post
 * completes. updateFlags persists server-supplied switches that decide which event groups and
 * crash reports are recorded, and every database access is bracketed by ControllerEngine's SDK
 * lock.
 */
package com.bravotra.android.core.logging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.bravotra.android.core.DLog;
import com.bravotra.android.core.BravotraSettings;
import com.bravotra.android.core.javascriptengine.ControllerEngine;
import com.bravotra.android.core.networking.AsyncCallback;
import com.bravotra.android.core.networking.BravoTraRequest;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportsQueueManager {

    private Context mCtx = null;

    /**
     * Primary key of the current session's row; it stays -1 until initAnalyticsSession has
     * inserted it, and every event and crash is appended to this row.
     */
    private long mSessionRowID = -1;
    /**
     * A non-null GUID marks that a session exists; it is set once and never cleared, so later
     * initAnalyticsSession calls only add inventory hashes.
     */
    private String mSessionGUID = null;
    private String mSessionStartTime = null;
    /**
     * Whole hours of the device's time-zone offset, not milliseconds.
     */
    private long mSessionUTC = 0;
    private String mSessionAppID = null;
    private String mSessionAppName = null;
    private String mSessionAppVer = null;
    private String mSessionSdkVer = null;
    private String mSessionUserAgent = null;
    private String mSessionPlatform = null;
    /**
     * Maps an inventory name to its hash; AddEventAsyncTask looks it up by event group and adds
     * the value as InvH.
     */
    private JSONObject mInventoryHashDict = null;

    /**
     * Snapshot of the enabled event groups taken when the session starts; null lets every group
     * through in addEventLog.
     */
    private Set<String> mSessionEventGroupsSet = null;
    private boolean mSessionReportCrash = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread needs a Looper, and the send task runs on it.
     */
    private Handler mSendToServerHandler = new Handler();
    /**
     * Non-zero while a send pass is scheduled; it doubles as the pending flag checked by
     * TriggerSendToServer and by the task itself.
     */
    private long mSendToServerStartTime = 0;
    private long mSendToServerCounter = 0;
    /**
     * Multiplied by 1000 in TriggerSendToServer, giving a 4000 ms delay.
     */
    private static final int SEND_TO_SERVER_DELAY = 4; // (sec)

    private static ReportsQueueManager singleton = null;

    /**
     * Scheduling here means the first upload pass runs about four seconds after the first
     * getInstance, whether or not a session has been started.
     */
    private ReportsQueueManager() {
        singleton = this;

        TriggerSendToServer();
    }

    public void initAnalyticsSession(final Context context, String hash, String inventory) {
        if (context == null) {
            return;
        }
        mCtx = context;
        DLog.v("BravoTraAnalytics", "dbg: ### start logging session ###");

        // An existing session only records the extra inventory/hash pair; all other metadata stays
        // as first captured.
        if (mSessionGUID != null) {
            if (mInventoryHashDict == null) {
                mInventoryHashDict = new JSONObject();
            }
            try {
                mInventoryHashDict.put(inventory, hash);
            } catch (JSONException e) {
            }
        }
        if (mSessionGUID == null) {
            Date theDate = new Date();
            SimpleDateFormat theFormatter = new SimpleDateFormat(
                    "dd-MM-yyyy, HH:mm:ss.SSS");
            String theStrTime = theFormatter.format(theDate);
            // getOffset returns milliseconds and integer division keeps whole hours: a +5:30 zone
            // gives 19800000 / 3600000 = 5, and -3:30 gives -3.
            long localTime = ( TimeZone.getDefault() ).getOffset( theDate.getTime() ) / 3600000;

            String m_pkgName = context.getPackageName();
            String m_pkgVersion = "";
            String m_appName = "";
            // If the package lookup fails, version and name stay empty strings rather than
            // aborting the session.
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(m_pkgName, 0);
                m_pkgVersion = pInfo.versionName;

                ApplicationInfo ai = context.getApplicationInfo();
                if (ai != null) {
                    final int stringId = ai.labelRes;
                    // Prefers the localized label resource; with labelRes 0 it falls back to the
                    // non-localized label, then the class name, then an empty string.
                    m_appName = stringId == 0 ? ((ai.nonLocalizedLabel != null) ? ai.nonLocalizedLabel.toString() : (ai.name != null ? ai.name : "")) : context.getString(stringId);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

            String m_UA = BravoTraReport.getUserAgent(context);

            mSessionGUID = java.util.UUID.randomUUID().toString();  // 60b243f8-4487-4d6d-8aaf-361b6811e2a4
            mSessionStartTime = theStrTime;
            mSessionUTC = localTime;
            mSessionAppID = m_pkgName;
            mSessionAppName = m_appName;
            mSessionAppVer = m_pkgVersion;
            mSessionSdkVer = "Core_4.0.14rc";
            mSessionUserAgent = m_UA;
            mSessionPlatform = "Android";
            mInventoryHashDict = new JSONObject();
            try {
                mInventoryHashDict.put(inventory, hash);
            } catch (JSONException e) {
            }

            // The group set and crash switch are read once per session; updateFlags changes the
            // stored preferences but not these copies.
            mSessionEventGroupsSet = BravotraSettings.getInstance(mCtx).getAnalyticsPrefReportEventGroups(mCtx);
            mSessionReportCrash = BravotraSettings.getInstance(mCtx).getAnalyticsPrefReportCrashEvents(mCtx);

            // If the insert throws, the exception is only printed and mSessionRowID stays -1 while
            // the session still counts as started.
            ControllerEngine.aquireSdkLock();

            ReportsQueueDB dbReports = new ReportsQueueDB(mCtx);

            sReportsFlatItem newItem = createReportFlatItem(mCtx);
            // validate turns null text fields into empty strings and the two arrays into "[]"
            // before the insert.
            newItem.validate();
            try {
                dbReports.open();
                mSessionRowID = dbReports.createReportItem(newItem);
                dbReports.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ControllerEngine.releaseSdkLock();

        }
    }

    /**
     * Runs from the upload success callback; it takes the lock itself because SendReportToServer
     * released it before posting.
     */
    private void DeleteSessionReportFromDB(long row_id) {
        ControllerEngine.aquireSdkLock();

        ReportsQueueDB dbReports = new ReportsQueueDB(mCtx);
        try {
            dbReports.open();
            dbReports.deleteMessageItem(row_id);
            dbReports.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ControllerEngine.releaseSdkLock();
    }

    /**
     * Expects JSON such as
     * {"analytics":{"ads":"YES","video":"no"},"crashReport":"YES","DMP":"NO"}; a parse failure is
     * caught and printed.
     */
    public void updateFlags(String dataString) {
        if (mCtx == null) {
            return;
        }
        try {
            JSONObject jsonFlags = new JSONObject(dataString);
            if (jsonFlags.has("analytics")) {
                JSONObject analyticsObj = jsonFlags.getJSONObject("analytics");
                if (analyticsObj != null) {
                    DLog.v("BravoTraAnalytics", "dbg: ### analytics: " + analyticsObj.toString());
                    boolean isModified = false;
                    Set<String> newEventGroupsSet = BravotraSettings.getInstance(mCtx).getAnalyticsPrefReportEventGroups(mCtx);
                    Iterator<String> iter = analyticsObj.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        try {
                            String value = analyticsObj.getString(key);
                            if (value == null) {
                                continue;
                            }
                            // Any value other than a case-insensitive YES, such as "no" or "1",
                            // removes the group; the set is written back only when it actually
                            // changed.
                            if (value.equalsIgnoreCase("YES")) {
                                if (!newEventGroupsSet.contains(key)) {
                                    newEventGroupsSet.add(key);
                                    isModified = true;
                                }
                            } else {
                                if (newEventGroupsSet.contains(key)) {
                                    newEventGroupsSet.remove(key);
                                    isModified = true;
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                    if (isModified) {
                        BravotraSettings.getInstance(mCtx).setAnalyticsPrefReportEventGroups(mCtx, newEventGroupsSet);
                    }
                }
            }
            if (jsonFlags.has("crashReport")) {
                String value = jsonFlags.getString("crashReport");
                if (value != null) {
                    DLog.v("BravoTraAnalytics", "dbg: ### crashReport: " + value);
                    // Only YES enables crash reporting; any other value disables it.
                    boolean bValue = value.equalsIgnoreCase("YES") ? true : false;
                    BravotraSettings.getInstance(mCtx).setAnalyticsPrefReportCrashEvents(mCtx, bValue);
                }
            }
            // DMP stays allowed unless the server explicitly says "NO"
            boolean isDMPAllowed = true;
            if (jsonFlags.has("DMP")) {
                String value = jsonFlags.getString("DMP");
                if (value != null) {
                    DLog.v("BravoTraAnalytics", "dbg: ### DMP: " + value);
                    isDMPAllowed = value.equalsIgnoreCase("NO") ? false : true;
                }
            }
            // Written on every call, so a later payload without a DMP key turns it back on.
            BravotraSettings.getInstance(mCtx).setAnalyticsPrefReportDMPEvents(mCtx, isDMPAllowed);

        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * atStr is expected in the form getLineNumber returns; the timestamp is taken here on the
     * caller's thread, so it reflects call time even if the background insert runs later.
     */
    public void addEventLog(String msg, String group, String atStr) {
        if (mSessionGUID == null) {
            DLog.v("BravoTraAnalytics", "dbg: ### ERR: analytics session not initialized yet ###");
            return;
        }
        if (mCtx == null) {
            return;
        }
        if ((mSessionEventGroupsSet != null) && !mSessionEventGroupsSet.contains(group)) {
            DLog.v("BravoTraAnalytics", "dbg: ### analytics '" + group + "' is OFF ###");
            return;
        }

        Date theDate = new Date();
        SimpleDateFormat theFormatter = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss.SSS");
        String theStrTime = theFormatter.format(theDate);

        AddEventAsyncTask task = new AddEventAsyncTask();
        task.eventText = msg;
        task.eventGroup = group;
        task.atLine = atStr;
        task.theTime = theStrTime;

        // From API 11 AsyncTask.execute runs tasks one at a time, so the thread pool executor lets
        // inserts run in parallel; older versions fall back to execute.
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, msg);
        } else {
            task.execute(msg);
        }
    }

    /**
     * Returns the caller's frame wrapped as " at <frame> ", e.g. " at com.x.Foo.run(Foo.java:42)
     * ", which AddEventAsyncTask splits into module, file and line.
     */
    public static String getLineNumber() {
        // this method will be always called from parent, so take parent's stack element
        return " at " + Thread.currentThread().getStackTrace()[3] + " ";
    }

    /**
     * crashObj must hold "cause", "error_message" and a "stack" array; if any is missing, the
     * background task prints the JSONException and stores nothing.
     */
    public void addCrashLog(JSONObject crashObj) {
        if (mSessionGUID == null) {
            DLog.v("BravoTraAnalytics", "dbg: ### ERR: analytics session not initialized yet ###");
            return;
        }
        if (mCtx == null) {
            return;
        }
        if (!mSessionReportCrash) {
            DLog.v("BravoTraAnalytics", "dbg: ### analytics 'report crash' is OFF ###");
            return;
        }

        Date theDate = new Date();
        SimpleDateFormat theFormatter = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss.SSS");
        String theStrTime = theFormatter.format(theDate);

        AddCrashAsyncTask task = new AddCrashAsyncTask();
        task.crashJson = crashObj;
        task.theTime = theStrTime;

        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, crashObj);
        } else {
            task.execute(crashObj);
        }
    }

    /**
     * Builds a {Time, Reason, Stack} entry from the crash JSON and appends it to the session row,
     * with Stack holding the array serialized as a string.
     */
    private class AddCrashAsyncTask extends AsyncTask<JSONObject, String, JSONObject> {
        public JSONObject crashJson;
        public String theTime;

        @Override
        protected JSONObject doInBackground(JSONObject... params) {
            try {
                String cause = crashJson.getString("cause");
                crashJson.getString("error_message");
                JSONArray stack = crashJson.getJSONArray("stack");

                JSONObject crashObj = new JSONObject();
                crashObj.put("Time", theTime);
                crashObj.put("Reason", cause);
                crashObj.put("Stack", stack.toString());

                // Add this crash item to DB
                ControllerEngine.aquireSdkLock();

                ReportsQueueDB dbReports = new ReportsQueueDB(mCtx);
                try {
                    dbReports.open();
                    dbReports.addCrashItemToMessage(mSessionRowID, crashObj);
                    dbReports.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ControllerEngine.releaseSdkLock();

                return crashObj;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result)
        {
        }
    }

    /**
     * Parses the caller location, builds a log entry and appends it to the current session's row;
     * the params are ignored in favour of the public fields set before execution.
     */
    private class AddEventAsyncTask extends AsyncTask<String, String, JSONObject> {
        public String eventText;
        public String eventGroup;
        public String atLine;
        public String theTime;

        @Override
        protected JSONObject doInBackground(String... params) {
            try
            {
                String fileName = null;
                String moduleName = null;
                String lineNumber = null;

                // For " at com.x.Foo.run(Foo.java:42) " this yields module "com.x.Foo.run", file
                // "Foo.java" and line "42"; for "(Native Method)" there is no colon, so the whole
                // text becomes the line and file stays null.
                int start = atLine.indexOf("(");
                int end = atLine.indexOf(")");
                if ((start != -1) && (end != -1) && (end > start)) {
                    moduleName = atLine.startsWith(" at ") ? atLine.substring(4, start) : atLine.substring(0, start);

                    String fileDetailStr = atLine.substring(start+1, end);
                    int ind = fileDetailStr.indexOf(":");
                    if (ind != -1) {
                        fileName = fileDetailStr.substring(0, ind);
                        lineNumber = fileDetailStr.substring(ind+1);
                    } else {
                        lineNumber = fileDetailStr;
                    }
                }
                // org.json's put removes the key for a null value, so File, Module and Line are
                // simply absent when atLine had no parenthesised part.
                JSONObject logObj = new JSONObject();
                logObj.put("Time", theTime);
                logObj.put("File", fileName);
                logObj.put("Module", moduleName);
                logObj.put("Line", lineNumber);
                logObj.put("Event", eventText);
                logObj.put("group", eventGroup);
                if (mInventoryHashDict != null) {
                    try {
                        // getString throws when the group has no inventory entry, and the catch
                        // just leaves InvH out.
                        String hash = mInventoryHashDict.getString(eventGroup);
                        if (hash != null) {
                            logObj.put("InvH", hash);
                        }
                    } catch (JSONException e) {
                    }
                }

                DLog.v("BravoTraAnalytics", "dbg: ### addEvent: " + logObj.toString());

                // Add this log item to DB
                ControllerEngine.aquireSdkLock();

                ReportsQueueDB dbReports = new ReportsQueueDB(mCtx);
                try {
                    dbReports.open();
                    dbReports.addLogItemToMessage(mSessionRowID, logObj);
                    dbReports.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ControllerEngine.releaseSdkLock();

                return logObj;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result)
        {
        }
    }

    /**
     * Logs and crashes are left null here so that validate stores them as "[]".
     */
    private sReportsFlatItem createReportFlatItem(final Context context) {
        sReportsFlatItem item = new sReportsFlatItem();
        item.sessionGUID = mSessionGUID;
        item.sessionStartTime = mSessionStartTime;
        item.sessionUTC = mSessionUTC;
        item.sessionAppID = mSessionAppID;
        item.sessionAppName = mSessionAppName;
        item.sessionAppVer = mSessionAppVer;
        item.sessionSdkVer = mSessionSdkVer;
        item.sessionUserAgent = mSessionUserAgent;
        item.sessionPlatform = mSessionPlatform;

        return item;
    }

    /**
     * The whole scan runs under the SDK lock, but the network post happens after the lock is
     * released, and the row is deleted only from the success callback.
     */
    private void SendReportToServer() {
        DLog.v("BravoTraAnalytics", "dbg: ### send queued data to server... ###");

        ControllerEngine.aquireSdkLock();

        ReportsQueueDB dbReports = new ReportsQueueDB(mCtx);
        Cursor cursor = null;
        JSONObject lastUseObject = null;
        long lastUseRowID = -1;
        try {
            dbReports.open();
            cursor = dbReports.fetchAllReportItems();
        } catch (Exception e) {
            e.printStackTrace();
            cursor = null;
        }
        if (cursor != null) {
            if(cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    boolean bItemFound = false;

                    // Find the first queued report that doesn't belong to the active session
                    do {
                        // The loop stops after the first row from another session, whether that
                        // row was prepared for sending or deleted as empty; further rows wait for
                        // the rescheduled pass.
                        sReportsFlatItem item = GetRecFromCursor(cursor);
                        if (item == null) {
                            continue;
                        }
                        if (mSessionGUID != null) {
                            if (item.sessionGUID.equalsIgnoreCase(mSessionGUID)) { // Skip logs of this session (as long as it's still active)
                                continue;
                            }
                        }
                        bItemFound = true;
                        // A row whose crash array is still "[]" has nothing to upload and is
                        // deleted in place.
                        if (item.jsonArrayCrashes.equalsIgnoreCase("[]")) {
                            DLog.v("BravoTraAnalytics", "dbg: ###");
                            DLog.v("BravoTraAnalytics", "dbg: ### Report queue was empty, so not sent to server... ###");
                            DLog.v("BravoTraAnalytics", "dbg: ###");

                            dbReports.deleteMessageItem(item.rowID);
                            continue;
                        }
                        lastUseRowID = item.rowID;

                        lastUseObject = new JSONObject();
                        JSONObject errorObject = new JSONObject();
                        try
                        {
                            errorObject.put("AppVer", item.sessionAppVer);
                            errorObject.put("UA", item.sessionUserAgent);
                            errorObject.put("UTC", item.sessionUTC);
                            errorObject.put("SdkVersion", item.sessionSdkVer);
                            errorObject.put("AppID", item.sessionAppID);
                            errorObject.put("AppName", item.sessionAppName);
                            errorObject.put("GUID", item.sessionGUID);
                            errorObject.put("Platform", item.sessionPlatform);
                            errorObject.put("Crash", item.jsonArrayCrashes);
                            lastUseObject.put("error", errorObject);

                            DLog.v("BravoTraAnalytics", "dbg: ###");
                            DLog.v("BravoTraAnalytics", "dbg: ### Send: " + lastUseObject.toString());
                        }
                        catch (JSONException e)
                        {
                            // Closing and nulling the cursor here keeps the later close from
                            // running on an already closed cursor.
                            cursor.close();
                            cursor = null;
                            break;
                        }
                        catch (Exception e)
                        {
                            cursor.close();
                            cursor = null;
                            break;
                        }
                    }
                    while ((bItemFound == false) && cursor.moveToNext());

                    if (bItemFound) {
                        // Rescheduling whenever a row was handled drains the queue one row per
                        // pass, and a row whose post failed is still there for the next pass.
                        TriggerSendToServer();
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        dbReports.close();

        ControllerEngine.releaseSdkLock();

        final JSONObject eObject = lastUseObject;
        final long theRowID = lastUseRowID;

        if (eObject != null)
        {
            BravoTraRequest request = new BravoTraRequest("https://sdk.analytics-host.example/api/logs/errors/native");
            // Content-Length counts UTF-8 bytes, not characters: an "é" in the payload adds 2.
            request.setHeader("Content-Length", String.valueOf(eObject.toString().getBytes(Charset.forName("UTF-8")).length));
            request.setHeader("Content-Type", "application/json");
            request.setData(eObject);
            request.post(new AsyncCallback() {
                @Override
                public void onComplete(int elapsedTime, Object serverResponse, Map<String, List<String>> headers) {
                    DLog.v("BravoTraAnalytics", "dbg: ### Log sent to server... " + elapsedTime);
                    DLog.v("BravoTraAnalytics", "dbg: ###");

                    DeleteSessionReportFromDB(theRowID);
                }

                @Override
                public void onError(Exception exception) {
                    DLog.v("BravoTraAnalytics", "dbg: ### Error sending log to server: " + exception.getMessage());
                    DLog.v("BravoTraAnalytics", "dbg: ###");
                }
            });
        }
    }

    /**
     * Reads each column by name; validate then replaces nulls so the later equalsIgnoreCase calls
     * on the GUID and crash array never see null.
     */
    private sReportsFlatItem GetRecFromCursor(Cursor cursor) {
        sReportsFlatItem item = new sReportsFlatItem();
        item.sessionGUID = cursor.getString(cursor.getColumnIndex("report_session_GUID"));
        item.sessionStartTime = cursor.getString(cursor.getColumnIndex("report_session_START_TIME"));
        item.sessionUTC = cursor.getLong(cursor.getColumnIndex("report_session_UTC"));
        item.sessionAppID = cursor.getString(cursor.getColumnIndex("report_session_APP_ID"));
        item.sessionAppName = cursor.getString(cursor.getColumnIndex("report_session_APP_NAME"));
        item.sessionAppVer = cursor.getString(cursor.getColumnIndex("report_session_APP_VER"));
        item.sessionSdkVer = cursor.getString(cursor.getColumnIndex("report_session_SDK_VER"));
        item.sessionUserAgent = cursor.getString(cursor.getColumnIndex("report_session_UA"));
        item.sessionPlatform = cursor.getString(cursor.getColumnIndex("report_session_PLATFORM"));
        item.jsonArrayLogs = cursor.getString(cursor.getColumnIndex("logs_array"));
        item.jsonArrayCrashes = cursor.getString(cursor.getColumnIndex("crashes_array"));
        item.rowID = cursor.getLong(cursor.getColumnIndex("_id"));

        item.validate();

        return item;
    }

    private void StopSendToServer() {
        if (mSendToServerStartTime != 0) {
            mSendToServerHandler.removeCallbacks(mSendToServerTask);
            mSendToServerStartTime = 0;
        }
    }

    /**
     * Schedules one pass unless one is already pending, so repeated calls within the delay
     * collapse into a single run.
     */
    private void TriggerSendToServer() {
        if (mSendToServerStartTime != 0) {
            // Task is already pending, so just exit...
            return;
        }
        mSendToServerStartTime = System.currentTimeMillis();

        mSendToServerHandler.removeCallbacks(mSendToServerTask);
        mSendToServerHandler.postDelayed(mSendToServerTask, SEND_TO_SERVER_DELAY * 1000);
    }

    /**
     * Clears the pending flag before sending so that SendReportToServer can schedule the next pass
     * itself.
     */
    private Runnable mSendToServerTask = new Runnable() {
        @Override
        public void run() {
            if (mSendToServerStartTime != 0) {
                mSendToServerHandler.removeCallbacks(mSendToServerTask);
                mSendToServerStartTime = 0;

                SendReportToServer();
            }
        }
    };

    /**
     * Lazily creates the instance; the constructor also records itself and schedules the first
     * send.
     */
    public static ReportsQueueManager getInstance() {
        if (singleton == null) {
            singleton = new ReportsQueueManager();
        }
        return singleton;
    }
}
