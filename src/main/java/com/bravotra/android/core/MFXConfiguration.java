package com.bravotra.android.core;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bravotra.android.core.javascriptengine.ControllerEngine;
import com.bravotra.android.dmp.utils.DMPUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//
//  MFXConfiguration
//  Bravotra Android SDK
//

public class MFXConfiguration
{
    static private MFXConfiguration instance = null;
    private static final String CONFIGURATION_TS = "CONFIGURATION_TS";
    private static final String PUBLICATIONS_TS = "PUBLICATIONS_TS";
    private static final String REFRESH_RATE = "refreshRate";
    private static final String TTL = "ttl";
    private static final String PUBS_TTL = "PUBLICATIONS_TTL";
    private static final String SCRIPTS_TTL = "SCRIPTS_TTL";
    private static final String PREFS_LAST_TIME_GOT_CONFIG = "prefsLastTimeGotConfig";
    private static final String PREFS_LAST_TIME_GOT_PUBS = "prefsLastTimeGotPubs";
    private static final String PREFS_LOCAL_PUBS_TS = "prefsLocalPubsTS";
    private static final String APP_IDENTIFIER = "app_identifier";
    private static final String SSP_URL = "ssp_url";
    private static final String DMP_URL = "dmp_url";
    private static final String CONVOY_URL = "convoy_url";
    private static final String CONVOY_VERSION = "convoy_version";
    private static final String REPORTING_SERVER_URL = "reporting_server_url";
    private static final String CONTROLLER_HTML = "controller.html";
    private static final String TAG_HTML = "tag.html";
    private static final String VIDEO_HTML = "player.html";
    private static final String FORCE_UPDATE = "FORCE_UPDATE";
    private static final String FORCE_UPDATE_PUBS = "FORCE_UPDATE_PUBS";
    private static final String FORCE_UPDATE_SCRIPTS = "FORCE_UPDATE_SCRIPTS";
    private static final String KILL_SWITCH = "KILL";
    public static final String USE_DMP = "USE_DMP";
    public static final String USE_DMP_OR_UNKNOWN = "USE_DMP_OR_UNKNOWN";

    private static final String SENTENCE_1 = "HMAC_KEY_PART_2";
    private static final String SENTENCE_2 = "HMAC_KEY_PART_1";
    private static final String SENTENCE_3 = "HMAC_KEY_PART_3";

    private static final String PUBLICATIONS_ARRAY = "publications_array";
    private ArrayList<JSONObject> mArrPublications = new ArrayList<>();
    /**
     * Static timers and contexts, shared by every instance and touched only on the main thread.
     */
    private static CountDownTimer mConfigPollingCounter = null;
    private static Context mConfigPollingContext = null;
    private static CountDownTimer mPubsPollingCounter = null;
    private static Context mPubsPollingContext = null;

    /**
     * Shared state code for config, publications and scripts: 0 means not checked yet, 1 means the
     * check failed, 2 means present, and 3 means the success callback has already been delivered.
     * Reads and writes happen between ControllerEngine.aquireSdkLock and releaseSdkLock.
     */
    private int mConfigExists = 0;
    private int mPubsExist = 0;
    private int mScriptsExist = 0;


    private MFXConfiguration(Context context) {
        super();
        mArrPublications = new ArrayList<>();
        // Loads stored or asset publications so that lookups work before any fetch.
        parsePublicationsJson(context);
    }

    /**
     *  Just returns a singleton instance
     */
    public static MFXConfiguration sharedInstance(Context context)
    {
        // Not synchronized. Only the context of the first call is used to build the instance, and
        // the constructor loads the publications into memory at that point.
        if (instance == null)
        {
            instance = new MFXConfiguration(context);
        }
        return instance;
    }

    /**
     *  Called from SDK start to make sure we have config.
     *  If not, it fetches it.
     *
     *  @param ctx calling
     *  @param cb callback
     */
    public void makeSureConfigsAreLoaded(final Context ctx, final MFXConfiguration.OnConfigCallback cb) {
        // First read SharedPreferences. If no keys exist, fetch config
        DLog.v("BravotraSDK", "dbg: ### make Sure Configs Are Loaded ###");

        checkConfig(ctx, new MFXConfiguration.OnConfigCallback() {
            @Override
            public void onConfigResult(String msg, String version) {
                if (msg != null) {
                    ControllerEngine.aquireSdkLock();
                    // Scripts and publications are never checked when config fails, so they are
                    // marked as failed together with the config.
                    mConfigExists = 1;
                    mScriptsExist = 1;
                    mPubsExist = 1;
                    ControllerEngine.releaseSdkLock();

                    checkIfCheckingDone(ctx, "errCongfig", cb);
                    return;
                }

                // Config has a result, so we can safely assume this
                ControllerEngine.aquireSdkLock();
                mConfigExists = 2;
                ControllerEngine.releaseSdkLock();

                // By now checkConfig has stored or confirmed a convoy version.
                DLog.v("BravotraSDK", "dbg: ### Convoy Version: " + MFXConfiguration.sharedInstance(ctx).getConvoyVersion(ctx));

                checkScripts(ctx, version, new MFXConfiguration.OnConfigCallback() {
                    @Override
                    public void onConfigResult(String msg, String version)
                    {
                        ControllerEngine.aquireSdkLock();
                        if (msg != null) {
                            mScriptsExist = 1;
                        } else {
                            mScriptsExist = 2;
                        }
                        ControllerEngine.releaseSdkLock();

                        checkPublications(ctx, new MFXConfiguration.OnConfigCallback() {
                            @Override
                            public void onConfigResult(String msg, String version)
                            {
                                ControllerEngine.aquireSdkLock();
                                if (msg != null) {
                                    mPubsExist = 1;
                                } else {
                                    mPubsExist = 2;
                                }
                                ControllerEngine.releaseSdkLock();

                                // The last of the three states is known here, so this call
                                // normally delivers the callback.
                                checkIfCheckingDone(ctx, "checkedPubs", cb);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Internal method to check if states are changed and execute callback if needed
     * @param ctx The calling context.
     * @param cb The callback to notify.
     */
    private void checkIfCheckingDone(final Context ctx, final String calledBy, final MFXConfiguration.OnConfigCallback cb)
    {
        ControllerEngine.aquireSdkLock();

        boolean callBack = false;
        boolean sendError = false;

        // The callback fires only when all three states are known (non-zero) and none is 3. Moving
        // all three to 3 on success stops a second call from firing it again. On failure the
        // states are left as they are.
        if (mConfigExists != 0 && mPubsExist != 0 && mScriptsExist != 0
                && mConfigExists != 3 && mPubsExist != 3 && mScriptsExist != 3)
        {
            if ((mConfigExists == 1) || (mPubsExist == 1) || (mScriptsExist == 1)) // Did we have an error now?
            {
                sendError = true;
            }
            else // All set now
            {
                mConfigExists = 3;
                mScriptsExist = 3;
                mPubsExist = 3;
            }
            callBack = true;
        }

        ControllerEngine.releaseSdkLock();

        // run everything outside of the synchronized block
        if (callBack) // checking done by now !
        {
            if (sendError)
            {
                cb.onConfigResult("no config", null);
            }
            else
            {
                DLog.d("BravotraSDK", "makeSure OK from " + calledBy
                        + ", C=" + mConfigExists + ", S=" + mScriptsExist + ", P=" + mPubsExist);

                cb.onConfigResult(null, null);
            }
            // Polling is set up on both success and failure, so a failed start still retries after
            // the TTL.
            handleQueriesIfNeeded(ctx);
        }
    }

    /**
     *  Checks what config state is it. If has config, does the callback, if not, starts update process from remote server
     *
     *  @param cb callback
     */
    private void checkConfig(final Context ctx, final MFXConfiguration.OnConfigCallback cb)
    {
        String urlSSP = sharedInstance(ctx).getUrlSSP(ctx);
        String convoyVersion = sharedInstance(ctx).getConvoyVersion(ctx);
        // Config counts as present only when both the SSP URL and the convoy version are
        // non-empty.
        if (urlSSP != null && urlSSP.length() > 0 && convoyVersion != null && convoyVersion.length() > 0)
        {
            cb.onConfigResult(null, convoyVersion);
        }
        else
        {
            TryToGetConfiguration(ctx, new MFXConfiguration.OnConfigCallback() {
                @Override
                public void onConfigResult(String msg, String version) {
                    cb.onConfigResult(msg, version);
                }
            });
        }
    }

    /**
     *  Checks what publications state is it. If has publications, does the callback, if not, starts update process from remote server
     *
     *  @param cb callback
     */
    private void checkPublications(final Context ctx, final MFXConfiguration.OnConfigCallback cb)
    {
        JSONArray publications = sharedInstance(ctx).readPublicationsJson(ctx);
        // readPublicationsJson never returns null, and an empty array triggers a fetch.
        if (publications.length() > 0)
        {
            cb.onConfigResult(null, null);
        }
        else
        {
            TryToGetPublications(ctx, new MFXConfiguration.OnConfigCallback() {
                @Override
                public void onConfigResult(String msg, String version) {
                    cb.onConfigResult(msg, null);
                }
            });
        }
    }

    /**
     *  Checks what scripts state is it. If has scripts, does the callback, if not, starts update process from remote server
     *
     *  @param cb callback
     */
    private void checkScripts(final Context ctx, String convoyVersion, final MFXConfiguration.OnConfigCallback cb)
    {
        String controllerScript = sharedInstance(ctx).getControllerScript(ctx);
        // Only the controller script decides whether scripts exist. The tag and video scripts are
        // not checked.
        if (controllerScript.length() > 0) {
            cb.onConfigResult(null, null);
        } else {
            TryToGetScripts(ctx, convoyVersion, new MFXConfiguration.OnConfigCallback() {
                @Override
                public void onConfigResult(String msg, String version) {
                    cb.onConfigResult(msg, null);
                }
            });
        }
    }

    /**
     *  Makes sure, when we have enough ttl time, we poll again for config
     *  @param ctx calling
     */
    private void handleQueriesIfNeeded(final Context ctx) {
        // Check if we should do config queries now
        long curTime = System.currentTimeMillis();
        // This is 0 when config was never fetched, so the deadline equals the TTL and has long
        // passed. That fires a poll after 100 ms. Example: last fetch at 1,000,000 ms with a TTL
        // of 3,600,000 gives a deadline of 4,600,000. If the time now is 2,000,000, the next poll
        // is due in 2,600,000 ms.
        long timeLastSave = MFXStorage.sharedInstance(ctx).getPrefLong(PREFS_LAST_TIME_GOT_CONFIG,0);
        long neededPollingIntervalConfig = timeLastSave + getTTLConfig(ctx);

        if (curTime > neededPollingIntervalConfig) {
            SetNextConfigPollingTrigger(ctx, 100); // saved config is too old, so trigger
        } else {
            SetNextConfigPollingTrigger(ctx, neededPollingIntervalConfig - curTime);
        }


        // Check if we should do pubs queries now
        timeLastSave = MFXStorage.sharedInstance(ctx).getPrefLong(PREFS_LAST_TIME_GOT_PUBS,0);
        long neededPollingIntervalPubs = timeLastSave + getPublicationsTTLConfig(ctx);

        // Because of the short-circuit ||, the force flag is only read, and so only cleared, when
        // the TTL has not yet run out.
        if ((curTime > neededPollingIntervalPubs) || getForceUpdatePublications(ctx)) {
            SetNextPubsPollingTrigger(ctx, 100); // saved Pubs is too old, so trigger
        } else {
            SetNextPubsPollingTrigger(ctx, neededPollingIntervalPubs - curTime);
        }
    }

    private void StopConfigPollingCounter() {
        if (mConfigPollingCounter != null) {
            mConfigPollingCounter.cancel();
            mConfigPollingCounter = null;
        }
    }

    /**
     *  Sets the next time we need to specifically do a config query
     *
     *  @param delay The time in ms
     */
    private void SetNextConfigPollingTrigger(final Context ctx, final long delay) {
        // Since counters only run on the main thread, we need to post it even before starting the counter
        // we might be called from a non UI thread
        try {
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReallySetNextConfigPollingTrigger(ctx, delay);
                }
            });
        } catch (ClassCastException e) {
            // in case non activity context., (application ...)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ReallySetNextConfigPollingTrigger(ctx, delay);
                }
            });
        }
    }

    private void ReallySetNextConfigPollingTrigger(final Context ctx, final long delay) {
        // Cancelling first means only one config timer is ever pending. A new trigger replaces the
        // earlier deadline.
        StopConfigPollingCounter();
        // Static, so the context of the latest trigger is the one used when the timer fires.
        mConfigPollingContext = ctx;
        DLog.d("BravotraSDK", "dbg: ### Trigger next Config query for: " + delay);
        // Ticks are unused; the interval is just delay/20, at least 1 ms. Example: a delay of 100
        // gives 5 ms, and any delay under 20 gives 1 ms.
        long curTick = delay / 20;
        if (curTick == 0) {
            curTick = 1;
        }
        mConfigPollingCounter = new CountDownTimer(delay, curTick) {
            @Override
            public void onFinish() {
                mConfigPollingCounter = null;
                MFXConfiguration.sharedInstance(mConfigPollingContext).TryToGetConfiguration(mConfigPollingContext, null);
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };

        if (mConfigPollingCounter != null) {
            mConfigPollingCounter.start();
        }
    }

    private void StopPubsPollingCounter() {
        if (mPubsPollingCounter != null) {
            mPubsPollingCounter.cancel();
            mPubsPollingCounter = null;
        }
    }

    /**
     *  Sets the next time we need to specifically do a publications query
     *
     *  @param delay The time in ms
     */
    private void SetNextPubsPollingTrigger(final Context ctx, final long delay) {
        // Since counters only run on the main thread, we need to post it even before starting the counter
        // we might be called from a non UI thread
        try {
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReallySetNextPubsPollingTrigger(ctx, delay);
                }
            });
        } catch (ClassCastException e) {
            // in case non activity context., (application ...)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ReallySetNextPubsPollingTrigger(ctx, delay);
                }
            });
        }
    }

    private void ReallySetNextPubsPollingTrigger(final Context ctx, final long delay) {
        // Cancelling first keeps at most one publications timer pending.
        StopPubsPollingCounter();
        mPubsPollingContext = ctx;
        DLog.d("BravotraSDK", "dbg: ### Trigger next Publications query for: " + delay);
        // Same tick computation as the config timer: delay/20, at least 1 ms.
        long curTick = delay / 20;
        if (curTick == 0) {
            curTick = 1;
        }
        mPubsPollingCounter = new CountDownTimer(delay, curTick) {
            @Override
            public void onFinish() {
                mPubsPollingCounter = null;

                // Before actually doing the query, check if the server publications TS is newer than
                // the locally saved one; if it is not, skip the query and re-trigger instead

                long localTS = MFXStorage.sharedInstance(ctx).getPrefLong(PREFS_LOCAL_PUBS_TS, 0);
                long pubsTS = MFXStorage.sharedInstance(ctx).getPrefLong(PUBLICATIONS_TS, 0);
                // A fetch is skipped only when both timestamps are known and the server timestamp
                // is not newer than the one saved on the last successful fetch. If either is 0,
                // the fetch always happens.
                if (localTS != 0 && pubsTS != 0 && pubsTS <= localTS) {
                    // Not newer, so no update !
                    DLog.v("BravotraSDK", "dbg: ### Publications timestamp is up to date, so re-trigerring ###");
                    // The timer is re-armed for a full publications TTL instead of fetching, so
                    // polling keeps going.
                    SetNextPubsPollingTrigger(ctx, getPublicationsTTLConfig(ctx));
                } else {
                    MFXConfiguration.sharedInstance(mPubsPollingContext).TryToGetPublications(mPubsPollingContext, null);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };

        if (mPubsPollingCounter != null) {
            mPubsPollingCounter.start();
        }
    }

    /**
     *  Tries to get a new config information from server.
     *  Uses volley in simple way...
     *
     *  @param cb callback
     */
    private void TryToGetConfiguration(final Context ctx, final MFXConfiguration.OnConfigCallback cb)
    {
        String strTime = String.valueOf(System.currentTimeMillis());
        String strPackage = ctx.getPackageName();
        // The key is a signature over this same timestamp and the package name, so the ts and
        // app_identifier parameters must carry exactly these values.
        String strTest = GetAsafStuff(strTime,strPackage);
        long configurationTS = MFXStorage.sharedInstance(ctx).getPrefLong(CONFIGURATION_TS,0);

        String urlStr = "https://sdk.adserver.example/api/init?ts=" + strTime;
        urlStr += "&app_identifier=" + strPackage;
        urlStr += "&key=" + strTest;

        if (configurationTS != 0) {
            // A stored timestamp of 0 means none is known yet.
            urlStr += "&config_ts=" + configurationTS; // if not exists, don't add at all
        }

        urlStr += "&platform=android";

        DLog.d("BravotraSDK", "dbg: ### Config url: " + urlStr);

        // Save the last time we comitted a query
        long curTime = System.currentTimeMillis();
        // Saved before the request goes out, so a failed request still counts as a poll.
        // handleQueriesIfNeeded will then wait a full TTL and not retry at once.
        MFXStorage.sharedInstance(ctx).setPrefLong(PREFS_LAST_TIME_GOT_CONFIG, curTime);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlStr,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A case-insensitive "ok" body means the server has nothing new. The
                        // stored config is kept, and the caller gets the stored convoy version.
                        if ((response != null) && (response.equalsIgnoreCase("ok"))) {
                            SetNextConfigPollingTrigger(ctx, getTTLConfig(ctx)); // re-trigger

                            if (cb != null)
                            {
                                cb.onConfigResult(null, getConvoyVersion(ctx));
                            }
                            return;
                        }
                        try {
                            JSONObject confJson = new JSONObject(response);

                            // cb is null only for timer-driven polls. In that case saveConfigJson
                            // fetches new scripts itself. On the startup path, checkScripts does
                            // that instead.
                            String convoyVersion = saveConfigJson(ctx, confJson, cb == null);

                            // Every outcome (ok, new JSON, bad JSON, network error) re-arms the
                            // config timer with the current TTL. This keeps exactly one poll
                            // pending.
                            SetNextConfigPollingTrigger(ctx, getTTLConfig(ctx)); // re-trigger

                            if (cb != null)
                            {
                                cb.onConfigResult(null, convoyVersion);
                            }
                        } catch (org.json.JSONException je) {
                            DLog.e("BravotraSDK","dbg: ### Config json err: " + je.getMessage());
                            SetNextConfigPollingTrigger(ctx, getTTLConfig(ctx)); // re-trigger
                            if (cb != null)
                            {
                                if ((je.toString() == null) || (je.toString().length() == 0))
                                {
                                    cb.onConfigResult("unknown error", null);
                                }
                                else
                                {
                                    cb.onConfigResult(je.getMessage(), null);

                                }
                            }
                            return;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DLog.e("BravotraSDK","dbg: ### Config err: " + error.toString());
                SetNextConfigPollingTrigger(ctx, getTTLConfig(ctx)); // re-trigger
                if (cb != null)
                {
                    if ((error == null) || (error.toString() == null) || (error.toString().length()==0))
                    {
                        cb.onConfigResult("unknown error", null);
                    }
                    else
                    {
                        cb.onConfigResult(error.toString(), null);

                    }
                }
                return;
            }
        }
        );
        Networking.sharedInstance(ctx).StartVolleyRequest(ctx, stringRequest);
    }


    private void TryToGetPublications(final Context ctx, final MFXConfiguration.OnConfigCallback cb)
    {
        String strTime = String.valueOf(System.currentTimeMillis());
        String strPackage = ctx.getPackageName();
        String strTest = GetAsafStuff(strTime,strPackage);

        String urlStr = "https://sdk.adserver.example/api/publications?ts=" + strTime;

        urlStr += "&platform=android";
        urlStr += "&app_identifier=" + strPackage;
        urlStr += "&key=" + strTest;

		DLog.d("BravotraSDK", "dbg: ### Publications url: " + urlStr);

		// Save the last time we comitted a query
        long curTime = System.currentTimeMillis();
        MFXStorage.sharedInstance(ctx).setPrefLong(PREFS_LAST_TIME_GOT_PUBS, curTime);

        JsonArrayRequest jsObjRequest = new JsonArrayRequest
                (Request.Method.GET, urlStr, null, new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        savePublicationsJson(ctx, response);
                        parsePublicationsJson(ctx);

                        // On OK we  also trigger again last case not triggered, based on TTL,
                        // so keep the pulse, but don't forget to check those published TS
                        SetNextPubsPollingTrigger(ctx, getPublicationsTTLConfig(ctx)); // re-trigger

                        // Since publications read ok, I need to also update the 'local saved timestamp'
                        // so I don't do queries until time has changed. From server of course !
                        DLog.v("BravotraSDK", "dbg: ### Publications read OK, so updating local timestamp ###");

                        // The server publications timestamp came from the last config response.
                        // Copying it as the local one makes the timer skip fetches until a later
                        // config reports a newer value.
                        long curPubsTS = MFXStorage.sharedInstance(ctx).getPrefLong(PUBLICATIONS_TS, 0);
                        MFXStorage.sharedInstance(ctx).setPrefLong(PREFS_LOCAL_PUBS_TS, curPubsTS);

                        if (cb != null)
                        {
                            cb.onConfigResult(null, null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DLog.e("BravotraSDK","dbg: ### Publications err: " + error.toString());
                        SetNextPubsPollingTrigger(ctx, getPublicationsTTLConfig(ctx)); // re-trigger
                        if (cb != null)
                        {
                            if ((error == null) || (error.toString() == null) || (error.toString().length()==0))
                            {
                                cb.onConfigResult("unknown error", null);
                            }
                            else
                            {
                                cb.onConfigResult(error.toString(), null);
                            }
                        }
                        return;
                    }
                }
                );
        Networking.sharedInstance(ctx).StartVolleyRequest(ctx, jsObjRequest);
    }


    /**
     * Unlike config and publications, this request sets no polling timer and saves no last-fetch
     * time. Scripts are refreshed only at startup or from saveConfigJson.
     */
    private void TryToGetScripts(final Context ctx, final String version, final MFXConfiguration.OnConfigCallback cb)
    {
        String strTime = String.valueOf(System.currentTimeMillis());
        String strPackage = ctx.getPackageName();
        String strTest = GetAsafStuff(strTime,strPackage);

        String urlStr = "https://sdk.adserver.example/api/scripts?ts=" + strTime;

        urlStr += "&app_identifier=" + strPackage;
        urlStr += "&key=" + strTest;
        urlStr += "&convoy_version=" + version;
        urlStr += "&platform=android";
		
		DLog.d("BravotraSDK", "dbg: ### Scripts url: " + urlStr);

		JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, urlStr, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        saveScriptsJson(ctx, response);
                        if (cb != null)
                        {
                            cb.onConfigResult(null, null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DLog.e("BravotraSDK","dbg: ### Scripts err: " + error.toString());
                        if (cb != null)
                        {
                            if ((error == null) || (error.toString() == null) || (error.toString().length()==0))
                            {
                                cb.onConfigResult("unknown error", null);
                            }
                            else
                            {
                                cb.onConfigResult(error.toString(), null);
                            }
                        }
                        return;
                    }
                }
                );
        Networking.sharedInstance(ctx).StartVolleyRequest(ctx, jsObjRequest);
    }

    /**
     *  Creates the URL-encoded Base64 HmacSHA256 signature of the given time and package name
     *
     *  @param next time to be signed
     *  @param packageName package name to be signed
     */
    private String GetAsafStuff(String next, String packageName)
    {
        String ret = null;
        String next1 = SENTENCE_1;
        String next2 = SENTENCE_2;

        try
        {
            String current = next + packageName;

            Mac mac = Mac.getInstance("HmacSHA256");
            // The key joins the three constants with '-' in the order SENTENCE_2, SENTENCE_1,
            // SENTENCE_3. Any change in this order changes every signature.
            mac.init(new SecretKeySpec((next2 + '-' + next1 + '-' + SENTENCE_3).getBytes(), "HmacSHA256"));

            // NO_WRAP keeps the Base64 output on one line. URL encoding is needed because Base64
            // can contain '+', '/' and '='.
            ret = URLEncoder.encode(Base64.encodeToString(mac.doFinal(current.getBytes()), Base64.NO_WRAP), "UTF-8");
        }
        catch (Exception e)
        {
            // Any failure, such as a missing algorithm, yields null instead of throwing.
            ret = null;
        }

        return ret;
    }

    private String saveConfigJson(Context ctx, JSONObject config, boolean reFetchNeeded)
    {
        DLog.d("BravotraSDK", "dbg: ### Config resp: " + config.toString());

        // Read before the new version is stored, so that a change in convoy version can be
        // detected below.
        String oldConvoyVersion = getConvoyVersion(ctx);
        String convoyVersion = "";

        try
        {
            // optString returns "" for a missing key, never null. So a key absent from the
            // response overwrites the stored value with an empty string.
            String val = config.optString(MFXUtils.validateName(config, APP_IDENTIFIER));
            if (val != null)
            {
                MFXStorage.sharedInstance(ctx).setPrefString(APP_IDENTIFIER, val);
            }

            val = config.optString(MFXUtils.validateName(config, SSP_URL));
            if (val != null)
            {
                MFXStorage.sharedInstance(ctx).setPrefString(SSP_URL, val);
            }

            val = config.optString(MFXUtils.validateName(config, DMP_URL));
            if (val != null)
            {
                MFXStorage.sharedInstance(ctx).setPrefString(DMP_URL, val);
            }

            val = config.optString(MFXUtils.validateName(config, CONVOY_URL));
            if (val != null)
            {
                MFXStorage.sharedInstance(ctx).setPrefString(CONVOY_URL, val);
            }

            val = config.optString(MFXUtils.validateName(config, CONVOY_VERSION));
            if (val != null) {
                MFXStorage.sharedInstance(ctx).setPrefString(CONVOY_VERSION, val);
                convoyVersion = val;
            }

            val = config.optString(MFXUtils.validateName(config, REPORTING_SERVER_URL));
            if (val != null)
            {
                MFXStorage.sharedInstance(ctx).setPrefString(REPORTING_SERVER_URL, val);
            }

            // If refresh rate does not exists, it does NOT exists at all !!!
            if (config.has(REFRESH_RATE))
            {
                int ref = config.optInt(MFXUtils.validateName(config, REFRESH_RATE));
                MFXStorage.sharedInstance(ctx).setPrefInt(REFRESH_RATE, ref);
            }

            // Read from "TTL" but stored under "ttl", the key getTTLConfig reads. A missing TTL
            // or non-positive TTL falls back to the one-hour default.
            long ttl = config.optLong(MFXUtils.validateName(config, "TTL"));
            if (ttl <= 0)
            {
                ttl = 60 * 60 * 1000;
            }
            MFXStorage.sharedInstance(ctx).setPrefLong(TTL, ttl);

            // in case PUBS_TTL not exists, use TTL
            long pubs_ttl = config.optLong(MFXUtils.validateName(config, PUBS_TTL));
            // A missing or non-positive publications TTL falls back to the general TTL.
            if (pubs_ttl <= 0)
            {
                pubs_ttl = ttl;
            }
            MFXStorage.sharedInstance(ctx).setPrefLong(PUBS_TTL, pubs_ttl);

            // in case SCRIPTS_TTL not exists, use TTL
            long scripts_ttl = config.optLong(MFXUtils.validateName(config, SCRIPTS_TTL));
            if (scripts_ttl <= 0)
            {
                scripts_ttl = ttl;
            }
            MFXStorage.sharedInstance(ctx).setPrefLong(SCRIPTS_TTL, scripts_ttl);

            // A missing timestamp stores 0. For config this drops config_ts from the next request.
            // For publications it turns off the skip check in the polling timer.
            long ts = config.optLong(MFXUtils.validateName(config, CONFIGURATION_TS));
            MFXStorage.sharedInstance(ctx).setPrefLong(CONFIGURATION_TS, ts);

            ts = config.optLong(MFXUtils.validateName(config, PUBLICATIONS_TS));
            MFXStorage.sharedInstance(ctx).setPrefLong(PUBLICATIONS_TS, ts);

            // Force update; for all 3 of them
            boolean value = config.optBoolean(MFXUtils.validateName(config, FORCE_UPDATE));
            MFXStorage.sharedInstance(ctx).setPrefBool(FORCE_UPDATE, value);
            MFXStorage.sharedInstance(ctx).setPrefBool(FORCE_UPDATE_PUBS, value);
            MFXStorage.sharedInstance(ctx).setPrefBool(FORCE_UPDATE_SCRIPTS, value);

            value = config.optBoolean(MFXUtils.validateName(config, KILL_SWITCH));
            MFXStorage.sharedInstance(ctx).setPrefBool(KILL_SWITCH, value);

            boolean useDMPObtained = config.optBoolean(MFXUtils.validateName(config, USE_DMP));
            MFXStorage.sharedInstance(ctx).setPrefBool(USE_DMP, useDMPObtained);


            // Now save this "has DMP" or "has not DMP" obtained flag. This will be set the first time we get info from the
            // server and to know if we are calling startDMP for the very first time in the app or not
            int dmpStoredFlag = MFXStorage.sharedInstance(ctx).getPrefInt(USE_DMP_OR_UNKNOWN, USE_DMP_UNKNOWN);
            MFXStorage.sharedInstance(ctx).setPrefInt(MFXConfiguration.USE_DMP_OR_UNKNOWN,
                    useDMPObtained ? USE_DMP_YES : USE_DMP_NO);

            // Run this always to make sure that if tracker stopped, it gets started and viceversa
            switch (dmpStoredFlag) {
                case USE_DMP_UNKNOWN:
                case USE_DMP_NO:
                        {
                            if (useDMPObtained) {
                                // The value changed to true. So let's go !
                                DMPUtils.postDMPFromDMP(ctx);
                                DMPUtils.startBravoTraServiceFromDMP(ctx, true);
                            }
                        }
                    break;
                case USE_DMP_YES:
                        {
                            if (!useDMPObtained) {
                                // The value changed to false. So let's stop
                                DMPUtils.stopBravoTraServiceFromDMP(ctx);
                            }
                        }
                    break;
            }

            // Defaults to locked-at-show when the server omits the value.
            int treatment1 = INTER_VIDEO_ORIENTAION_TREATMENT_DEFAULT;
            if (config.has(MFXConfiguration.INTER_VIDEO_ORIENTAION_TREATMENT)) {
                treatment1 = config.optInt(MFXUtils.validateName(config, MFXConfiguration.INTER_VIDEO_ORIENTAION_TREATMENT));
            }
            MFXStorage.sharedInstance(ctx).setPrefInt(MFXConfiguration.INTER_VIDEO_ORIENTAION_TREATMENT, treatment1);


            int treatment2 = INTER_HTML_ORIENTAION_TREATMENT_DEFAULT;
            if (config.has(MFXConfiguration.INTER_HTML_ORIENTAION_TREATMENT)) {
                treatment2 = config.optInt(MFXUtils.validateName(config, MFXConfiguration.INTER_HTML_ORIENTAION_TREATMENT));
            }
            MFXStorage.sharedInstance(ctx).setPrefInt(MFXConfiguration.INTER_HTML_ORIENTAION_TREATMENT, treatment2);



        }
        catch (Exception e)
        {
        }

        if (reFetchNeeded) {
            // Scripts are fetched when no controller is stored, when the convoy version changed,
            // or when forced. Because of the short-circuit ||, the force flag is read and cleared
            // only when the first two tests are false.
            if ((getControllerScript(ctx).length() == 0) || // if no scripts, force fetch them
                    (!oldConvoyVersion.equalsIgnoreCase(convoyVersion)) ||
                    (getForceUpdateScripts(ctx))) {
                TryToGetScripts(ctx, convoyVersion, null);
            }
        }

        return convoyVersion;
    }

    private void savePublicationsJson(Context ctx, JSONArray jsonArray)
    {
        DLog.d("BravotraSDK", "dbg: ### Publications resp: " + jsonArray.toString());
        try
        {
            MFXStorage.sharedInstance(ctx).setPrefString(PUBLICATIONS_ARRAY, jsonArray.toString());
        }
        catch (Exception e)
        {
        }
    }

    private JSONArray readPublicationsJson(Context ctx)
    {
        // First get publications form SdkStorage
        String jsPublications = MFXStorage.sharedInstance(ctx).getPrefString(PUBLICATIONS_ARRAY, "[]");

        // A publications.json in the Assets folder, if present, replaces the stored ones
        String jsPublicationsFromAssets = MFXUtils.readFileContentFromAssetsFolder(ctx, "publications.json");
        // A publications.json in the app's assets, when present, always takes the place of the
        // stored array.
        if (jsPublicationsFromAssets != null) {
            jsPublications = jsPublicationsFromAssets;
        }

        JSONArray scriptsJson = new JSONArray();
        try
        {
            // Unparsable content leaves the empty array, so this never returns null.
            scriptsJson = new JSONArray(jsPublications);
        }
        catch (JSONException e)
        {
        }
        return scriptsJson;
    }

    private void parsePublicationsJson(Context ctx) {
        JSONArray jsonArray = readPublicationsJson(ctx);

        // Cleared first, so the in-memory list always mirrors the latest stored or asset array.
        mArrPublications.clear();

        if (jsonArray != null) {
            try {
                if (jsonArray.length() > 0) {
                    for (int i = 0, jsondataLen = jsonArray.length(); i < jsondataLen; i++) {
                        // A non-object entry throws and ends parsing there. Entries before it are
                        // kept.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        mArrPublications.add(jsonObject);
                    }
                }
            } catch (JSONException e) {
                // ignore
            }
        }
    }

    /*
     * Returns if a given publication should open in an internal browser (inside BravoTra Modal) or an
     * external browser.
     * True: external, false: internal
     */
    public boolean openInExternal(String invh) {
        if (mArrPublications != null && mArrPublications.size() >0) {
            // The first publication whose invh matches, ignoring case, decides the result. No
            // match or no "features" object gives false.
            for (JSONObject r : mArrPublications) {
                if (r != null) {
                    String invhCurrent = MFXUtils.getStringFromDict(r, "invh");
                    if (invhCurrent != null && invhCurrent.equalsIgnoreCase(invh)) {
                        JSONObject featuresDic = MFXUtils.getDictFromDict(r, "features");
                        if (featuresDic != null) {
                            return MFXUtils.getBoolFromDict(featuresDic, "openInExternal");
                        }
                    }
                }
            }
        }

        return false;
    }

    /*
     * Returns the refresh period configured for the given publication, if any, or "-1" if none
     */
    public int getPublicationRefreshPeriod(String invh) {
        if (mArrPublications != null && mArrPublications.size() >0) {
            for (JSONObject r : mArrPublications) {
                if (r != null) {
                    String invhCurrent = MFXUtils.getStringFromDict(r, "invh");
                    if (invhCurrent != null && invhCurrent.equalsIgnoreCase(invh)) {
                        // A match without "refreshRate" does not end the search, so a later entry
                        // with the same invh can still supply it.
                        if (r.has("refreshRate")) {
                            return MFXUtils.getIntFromDict(r, "refreshRate");
                        }
                    }
                }
            }
        }

        return -1;
    }

    /*
     * Returns the configured publication (JSONObject), if any, or "null" if none
     * It searches in the memory Array.
     */
    public JSONObject getPublicationForInvh(String invh) {
        // invh must not be null. This one literal value always maps to MFXUtils.getFake1Pub and
        // never to the stored list.
        if (invh.equalsIgnoreCase("fc57543a03d1a12362211f2a5771dbe6")) {
            return MFXUtils.getFake1Pub();
        }
        else {
            if (mArrPublications != null && mArrPublications.size() >0) {
                for (JSONObject r : mArrPublications) {
                    if (r != null) {
                        String invhCurrent = MFXUtils.getStringFromDict(r, "invh");
                        if (invhCurrent != null && invhCurrent.equalsIgnoreCase(invh)) {
                            return r;
                        }
                    }
                }
            }
        }

        return null;
    }

    private void saveScriptsJson(Context ctx, JSONObject response)
    {
        try
        {
            String val = response.optString(MFXUtils.validateName(response, CONTROLLER_HTML));
            if (val != null)
            {
                DLog.d("BravotraSDK","dbg: ### Scripts resp: Got controller OK");
                MFXStorage.sharedInstance(ctx).setPrefString(CONTROLLER_HTML, val);
            }

            val = response.optString(MFXUtils.validateName(response, TAG_HTML));
            if (val != null)
            {
                DLog.d("BravotraSDK","dbg: ### Scripts resp: Got tag.html OK");
                MFXStorage.sharedInstance(ctx).setPrefString(TAG_HTML, val);
            }

            val = response.optString(MFXUtils.validateName(response, VIDEO_HTML));
            if (val != null)
            {
                DLog.d("BravotraSDK","dbg: ### Scripts resp: Got video.html OK");
                MFXStorage.sharedInstance(ctx).setPrefString(VIDEO_HTML, val);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     *  Gets the controller signature
     *
     *  @return String
     */
    public String getControllerScript(Context ctx)
    {
        // An empty default means length checks on the result never meet null.
        return MFXStorage.sharedInstance(ctx).getPrefString(CONTROLLER_HTML, "");
    }

    /**
     *  Gets the tag placeholder signature
     *
     *  @return String
     */
    public String getTagScript(Context ctx)
    {
        return MFXStorage.sharedInstance(ctx).getPrefString(TAG_HTML, "");
    }

    /**
     *  Gets the video placeholder signature
     *
     *  @return String
     */
    public String getVideoScript(Context ctx)
    {
        return MFXStorage.sharedInstance(ctx).getPrefString(VIDEO_HTML, "");
    }

    /**
     *  Gets the Server to Server URL
     *
     *  @return String
     */
    protected String getUrlSSP(Context ctx)
    {
        return MFXStorage.sharedInstance(ctx).getPrefString(SSP_URL, "");
    }

    /**
     *  Gets the DMP URL
     *
     *  @return String
     */
    public String getUrlDMP(Context ctx)
    {
        return MFXStorage.sharedInstance(ctx).getPrefString(DMP_URL, "");
    }

    /**
     *  Gets the Server to Server URL for Convoy
     *
     *  @return String
     */
    protected String getConvoySSP(Context ctx)
    {
        return MFXStorage.sharedInstance(ctx).getPrefString(CONVOY_URL, "");
    }

    /**
     *  Gets the Convoy version
     *
     *  @return String
     */
    protected String getConvoyVersion(Context ctx)
    {
        return MFXStorage.sharedInstance(ctx).getPrefString(CONVOY_VERSION, "");
    }

    /**
     *  Gets the server reporting string
     *
     *  @return String
     */
    protected String getUrlReportingServer(Context ctx)
    {
        return MFXStorage.sharedInstance(ctx).getPrefString(REPORTING_SERVER_URL, "");
    }

    /**
     *  Gets the TTL config
     *
     *  @return long
     */
    protected long getTTLConfig(Context ctx)
    {
        // 60*60*1000 = 3,600,000 ms, one hour, used only while no TTL has been stored.
        return MFXStorage.sharedInstance(ctx).getPrefLong(TTL, (60*60*1000));
    }

    /**
     *  Gets the publications TTL
     *
     *  @return long
     */
    protected long getPublicationsTTLConfig(Context ctx)
    {
        return MFXStorage.sharedInstance(ctx).getPrefLong(PUBS_TTL, (60*60*1000));
    }

    /**
     *  Gets the scripts TTL
     *
     *  @return long
     */
    protected long getScriptsTTLConfig(Context ctx)
    {
        return MFXStorage.sharedInstance(ctx).getPrefLong(SCRIPTS_TTL, (60*60*1000));
    }

    /**
     *  Gets the refresh rate config
     *
     *  @return int
     */
    public int getRefreshRateConfig(Context ctx)
    {
        // Returns 10 until a config with refreshRate has been stored.
        return MFXStorage.sharedInstance(ctx).getPrefInt(REFRESH_RATE, 10);
    }

    /**
     *  Should force update ?
     *
     *  @return boolean
     */
    protected boolean getForceUpdate(Context ctx)
    {
        boolean update = MFXStorage.sharedInstance(ctx).getPrefBool(FORCE_UPDATE, false);
        if (update) {
            DLog.v("BravotraSDK", "dbg: ### FORCE_UPDATE ###");
        }
        return update;
    }

    /**
     *  Should force fetching the publications ?
     *
     *  @return boolean
     */
    protected boolean getForceUpdatePublications(Context ctx)
    {
        boolean update = MFXStorage.sharedInstance(ctx).getPrefBool(FORCE_UPDATE_PUBS, false);
        // Read-and-clear: the flag forces at most one publications fetch per server setting.
        MFXStorage.sharedInstance(ctx).setPrefBool(FORCE_UPDATE_PUBS, false);
        if (update) {
            DLog.v("BravotraSDK", "dbg: ### FORCE_UPDATE_PUBS ###");
        }
        return update;
    }

    /**
     *  Should force fetching the scripts ?
     *
     *  @return boolean
     */
    protected boolean getForceUpdateScripts(Context ctx)
    {
        boolean update = MFXStorage.sharedInstance(ctx).getPrefBool(FORCE_UPDATE_SCRIPTS, false);
        // Read-and-clear, like the publications flag.
        MFXStorage.sharedInstance(ctx).setPrefBool(FORCE_UPDATE_SCRIPTS, false);
        if (update) {
            DLog.v("BravotraSDK", "dbg: ### FORCE_UPDATE_SCRIPTS ###");
        }

        return update;
    }

    /**
     *  Should stop everything now ???
     *
     *  @return boolean
     */
    protected boolean getKillSwitch(Context ctx)
    {
        return MFXStorage.sharedInstance(ctx).getPrefBool(KILL_SWITCH, false);
    }


    // Methods for DMP. There are 3 possible values (see constants)
    // UNKNOWN: when SDK has not comunicated with the server yet
    // NO: when we have communicated and server says we don't need DMP
    // YES: when we have communicated and server says we need DMP

    public int getUseDMPOrUnknown(Context ctx)
    {
        // Returns USE_DMP_UNKNOWN until the first config response has been saved.
        return MFXStorage.sharedInstance(ctx).getPrefInt(USE_DMP_OR_UNKNOWN, USE_DMP_UNKNOWN);
    }

    public boolean needToStartDMP(Context ctx) {
        boolean needDMP = (getUseDMPOrUnknown(ctx) == USE_DMP_YES);
        return needDMP;
    }


    /**
     * Returns the treatment to be done with video interstitials loaded.
     * 0 for lock orientation when ad is loaded, 1 for lock orientation when ad is shown
     * (default) and 2 for real time change, just like it works now with banners
     * @param ctx Caller context
     * @return The treatment, as an integer
     */
    public int getInterstitialVideoTreatment(Context ctx) {
        return MFXStorage.sharedInstance(ctx).getPrefInt(INTER_VIDEO_ORIENTAION_TREATMENT, INTER_VIDEO_ORIENTAION_TREATMENT_DEFAULT);
    }

    /**
     * Returns the treatment to be done with html interstitials loaded.
     * 0 for lock orientation when ad is loaded, 1 for lock orientation when ad is shown
     * (default) and 2 for real time change, just like it works now with banners
     * @param ctx Caller context
     * @return The treatment, as an integer
     */
    public int getInterstitialHtmlTreatment(Context ctx) {
        return MFXStorage.sharedInstance(ctx).getPrefInt(INTER_HTML_ORIENTAION_TREATMENT, INTER_HTML_ORIENTAION_TREATMENT_DEFAULT);
    }


    /**
     * Callback with a possible result
     */
    public interface OnConfigCallback
    {
        /**
         * msg is null on success and otherwise holds an error text. version carries the convoy
         * version only on the config path and is null elsewhere.
         */
        void onConfigResult(String msg, String version);
    }

    // constants for DMP, to know if useDMP is unknown, true or false
    public static final int USE_DMP_UNKNOWN = 0;
    public static final int USE_DMP_NO = 1;
    public static final int USE_DMP_YES = 2;

    // From JSON we have treatment for interstitial orientation changes. Possible values
    public static final int INTER_VIDEO_ORIENTAION_LOCKED_AT_LOAD = 0;
    public static final int INTER_VIDEO_ORIENTAION_LOCKED_AT_SHOW = 1;
    public static final int INTER_VIDEO_ORIENTAION_REALTIME = 2;
    // param name, sent from server
    private static final String INTER_VIDEO_ORIENTAION_TREATMENT = "INTER_VIDEO_ORIENTAION_TREATMENT";
    // default value for this
    public static final int INTER_VIDEO_ORIENTAION_TREATMENT_DEFAULT = INTER_VIDEO_ORIENTAION_LOCKED_AT_SHOW;

    // Similar to previous for html
    public static final int INTER_HTML_ORIENTAION_LOCKED_AT_LOAD = 0;
    public static final int INTER_HTML_ORIENTAION_LOCKED_AT_SHOW = 1;
    public static final int INTER_HTML_ORIENTAION_REALTIME= 2;
    // param name, sent from server
    private static final String INTER_HTML_ORIENTAION_TREATMENT = "INTER_HTML_ORIENTAION_TREATMENT";
    // default value for this
    public static final int INTER_HTML_ORIENTAION_TREATMENT_DEFAULT = INTER_HTML_ORIENTAION_LOCKED_AT_SHOW;
}
