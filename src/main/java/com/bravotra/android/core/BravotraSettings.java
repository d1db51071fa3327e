/*
 * Holds the advertising id and its do-not-track flag for the process, and stores analytics
 * reporting switches in the default shared preferences. The first getInstance call fixes the
 * package name, loads the cached id and flag from preferences, then starts GetDeviceAdId in the
 * background. When that lookup finishes, updateIDInPreferences overwrites both the static fields
 * and the stored copies. getAndDvId either answers from these cached values or starts a new
 * background lookup and reports through a Listener. The id, flag and package name live in static
 * fields, so every caller shares them.
 */
package com.bravotra.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.bravotra.android.core.javascriptengine.ControllerEngine;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class BravotraSettings {
    private static BravotraSettings instance=null;
    private static String O_ANDADVID;
    /**
     * Starts true, so tracking is treated as limited until preferences or a finished lookup supply
     * a value.
     */
    private static Boolean DO_NOT_TRACK = true;
    private static String AndroidIdInSP = "AndroidDeviceId";
    private static String DoNotTrackInSP = "DoNotTrackInSP";
    private static String bundleId = "";
    private static String LAST_UPDATED = "LastUpdated";

    private static String KEY_PREF_REPORT_DMP_EVENTS = "prefReportDMPEvents1";
    /**
     * Stored as three values so an unset key (0) can be told apart from an explicit choice;
     * getAnalyticsPrefReportDMPEvents treats only NO (1) as off, so both 0 and 2 read as enabled.
     */
    private static final int VAL_PREF_REPORT_DMP_EVENTS_DEF = 0;		// defaults to "YES"
    private static final int VAL_PREF_REPORT_DMP_EVENTS_NO = 1;
    private static final int VAL_PREF_REPORT_DMP_EVENTS_YES = 2;

    private static String KEY_PREF_REPORT_EVENT_GROUPS = "prefReportEventGroups1";

    private static String KEY_PREF_REPORT_CRASH_EVENTS = "prefReportCrashEvents";

    /**
     * Lazily creates the single instance; only the context passed on the first call is used, and
     * later contexts are ignored.
     */
    public static BravotraSettings getInstance(Context context) {
        if (instance==null)
        {
            instance = new BravotraSettings(context);
        }
        return instance;
    }

    private BravotraSettings(Context context) {
        bundleId = context.getPackageName();
        setAdId(context);
    }

    /**
     * Seeds the statics from the last stored values ("" and true when nothing was stored) so the
     * getters can answer at once. It then fires a background lookup with no listener, whose result
     * only refreshes the cache and preferences.
     */
    private void setAdId(Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String id = preferences.getString(AndroidIdInSP, "");
        boolean trackLimit = preferences.getBoolean(DoNotTrackInSP,true);
        O_ANDADVID = id;
        DO_NOT_TRACK = trackLimit;
        new GetDeviceAdId(context,null).execute();
    }

    /**
     * With fresh false, the listener is called synchronously with the cached values, which are
     * reloaded from preferences only when the cached id is null. With fresh true, the listener is
     * called later from onPostExecute once the new lookup ends. A null listener is allowed on both
     * paths.
     */
    public void getAndDvId(Context context,boolean fresh,Listener listener)
    {
        if(fresh==false)
        {
            if (O_ANDADVID != null)
            {
                if (null != listener)
                    listener.onFinish(O_ANDADVID, DO_NOT_TRACK);
            }
            else
            {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                String id = preferences.getString(AndroidIdInSP, "");
                boolean trackLimit = preferences.getBoolean(DoNotTrackInSP,true);
                O_ANDADVID = id;
                DO_NOT_TRACK = trackLimit;
                if (null != listener)
                    listener.onFinish(O_ANDADVID, DO_NOT_TRACK);
            }
        }
        else
        {
            new GetDeviceAdId(context,listener).execute();
        }
    }
    /**
     * Looks up the advertising id through reflection, so the class compiles and runs without the
     * Play services library; any failure yields an empty id.
     */
    private class GetDeviceAdId extends AsyncTask<Void, Void, String> {
        Context context;
        Listener listener;
        GetDeviceAdId(Context context,Listener listener)
        {
            this.context = context;
            this.listener = listener;
        }
        @Override
        protected String doInBackground(Void... voids) {
            try {
                Class objClass;
                String packageName = "com.google.android.gms.ads.identifier";

                objClass = Class.forName(packageName + "." + "AdvertisingIdClient");
                Class partypes[] = new Class[1];
                partypes[0] = Context.class;


                Method methodCall = objClass.getMethod("getAdvertisingIdInfo",partypes);

                Object obj = methodCall.invoke(null,context);
                String sRet = obj.toString();

                // Takes the object's text form apart by position: it drops the first character,
                // splits on '}', uses part 0 as the id and compares part 1 with "true". For
                // "{abc}true" this gives adid "abc" and limit true, so the id is then blanked.
                String adid = sRet.substring(1).split("\\}")[0];
                boolean limit = sRet.substring(1).split("\\}")[1].equals("true");
                // A limited id is returned as "" so that onPostExecute records do-not-track as
                // true.
                if (limit)
                {
                    adid ="";
                    DLog.release("BravotraSDK","dbg: ### Querying info.. ###");
                }
                else {
                    if (adid==null || adid.length()<=0) {
                        DLog.release("BravotraSDK", "dbg: ### Querying info.... ###");
                    }
                    else {
                        DLog.release("BravotraSDK", "dbg: ### Querying info... ###");
                    }
                }
                return adid;
            } catch (Throwable t) {
                // Can't get adid, send an empty string
                DLog.release("BravotraSDK","dbg: ### Read info ###");
                if (t.getMessage()!=null)
                    DLog.d("BravotraSDK","google play throwable " + t.getMessage());
                else
                    DLog.d("BravotraSDK","google play throwable");
            }
            return "";
        }

        /**
         * Runs on the main thread after doInBackground. An empty result, whether from limited
         * tracking or from a failure, becomes do_not_track true, and the cache and preferences are
         * updated before the listener is told.
         */
        protected void onPostExecute(final String adid) {
            boolean do_not_track = (adid == null || adid.isEmpty());
            if (do_not_track)
                DLog.release("BravotraSDK","dbg: ### Got info.. ###");
            else
                DLog.release("BravotraSDK","dbg: ### Got info... ###");
            updateIDInPreferences(context, adid, do_not_track);
            if (null != listener)
                listener.onFinish(adid, do_not_track);
        }
    }

    public interface Listener {
        public void onFinish(String adid, boolean do_not_track);
    }

    /**
     * Writes the id, the flag and a current-time LastUpdated stamp in one editor, between the
     * ControllerEngine lock calls. apply stores the values asynchronously, while the static fields
     * change immediately.
     */
    private void updateIDInPreferences(Context context,String id,boolean trackLimit) {
        // Android Ad ID

        O_ANDADVID = id;
        DO_NOT_TRACK = trackLimit;
        ControllerEngine.aquireSdkLock();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(AndroidIdInSP, id);
        editor.putBoolean(DoNotTrackInSP, trackLimit);
        editor.putLong(LAST_UPDATED, System.currentTimeMillis());
        editor.apply();
        ControllerEngine.releaseSdkLock();
    }

    public String get_oAndadvid() {
        return O_ANDADVID;
    }

    public boolean get_doNotTrack() {
        return DO_NOT_TRACK;
    }
    public String getBundleId() { return bundleId; }

    /**
     * Reads the groups stored as a JSON array string (default "[]"). If the text doesn't parse,
     * the result is empty; if a later element fails, the set holds the elements read so far.
     * Duplicates collapse in the set.
     */
    public Set<String> getAnalyticsPrefReportEventGroups(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> retVal = new HashSet<String>();
        String strVal = prefs.getString(KEY_PREF_REPORT_EVENT_GROUPS, "[]");
        try
        {
            JSONArray arr = new JSONArray(strVal);
            int arrLen = arr.length();
            for( int i = 0; i < arrLen; ++i )
            {
                retVal.add(arr.getString(i));
            }
        }
        catch( JSONException ex )
        {

        }
        return retVal;
    }
    /**
     * Serialises the set as a JSON array string, the format getAnalyticsPrefReportEventGroups
     * reads back; element order follows the set's iteration order.
     */
    public void setAnalyticsPrefReportEventGroups(Context context, Set<String> val)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        JSONArray arr = new JSONArray(val);
        editor.putString(KEY_PREF_REPORT_EVENT_GROUPS, arr.toString());
        editor.apply();
    }

    public void setAnalyticsPrefReportCrashEvents(Context context, boolean val)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        editor.putBoolean(KEY_PREF_REPORT_CRASH_EVENTS, val);
        editor.apply();
    }
    /**
     * Crash reporting reads as off until it has been set to true.
     */
    public boolean getAnalyticsPrefReportCrashEvents(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(KEY_PREF_REPORT_CRASH_EVENTS, false);
    }

    public void setAnalyticsPrefReportDMPEvents(Context context, boolean val)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        // Never writes the default 0, so once set, the stored value is an explicit YES or NO.
        editor.putInt(KEY_PREF_REPORT_DMP_EVENTS, val?VAL_PREF_REPORT_DMP_EVENTS_YES:VAL_PREF_REPORT_DMP_EVENTS_NO);
        editor.apply();
    }
    public boolean getAnalyticsPrefReportDMPEvents(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(KEY_PREF_REPORT_DMP_EVENTS, VAL_PREF_REPORT_DMP_EVENTS_DEF)!=VAL_PREF_REPORT_DMP_EVENTS_NO;
    }
}
