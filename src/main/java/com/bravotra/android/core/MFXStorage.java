/*
 * Keeps ad request parameters and other SDK values in one private SharedPreferences file behind a
 * lazily created singleton. Every accessor lowercases its key. Except deletePrefBool, each
 * accessor issues its preferences access between ControllerEngine.aquirePrefsLock and
 * releasePrefsLock. The typed setters and getters hold raw values, while the banner, basic,
 * location and GDPR helpers fill request parameters, mostly as strings. toQuery turns a parameter
 * map into a URL query string.
 */
package com.bravotra.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.bravotra.android.core.gdpr.GDPRConsentString;
import com.bravotra.android.core.gdpr.GDPRParams;
import com.bravotra.android.core.javascriptengine.ControllerEngine;
import com.bravotra.android.core.logging.BravoTraReport;
import com.bravotra.android.core.services.BravoTraLocationService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MFXStorage {
    /**
     * Created on the first sharedInstance call and reused afterwards.
     */
    private static MFXStorage instance = null;
    /**
     * Attached once, from the first caller's context; later contexts are ignored while it is set.
     */
    private SharedPreferences mPrefs;

    private static final String PREFS_NAME = "MFX_Storage";
    /**
     * Keys are used lowercased in the file; all of these already are except the DEBUG_* keys, so
     * e.g. "debugWaterfall" is stored as "debugwaterfall".
     */
    public static final String INVENTORY_HASH = "s"; //id of the ad space
    //Geo latitude
    public static final String LATITUDE = "latitude";
    //Geo longitude
    public static final String LONGITUDE = "longitude";
    //Banner width
    public static final String WIDTH = "adspace_width";
    //banner height
    public static final String HEIGHT = "adspace_height";
    //strict AdSpace Id
    public static final String ADSPACE_STRICT = "adspace_strict";
    //Geo latitude set by an adapter
    public static final String ADAPTER_LATITUDE = "adapter_latitude";
    //Geo longitude set by an adapter
    public static final String ADAPTER_LONGITUDE = "adapter_longitude";

    public static final String AUDIENCE_ENABLED = "f_audience_reporting_enabled";
    public static final String V_REWARDED = "v_rewarded";
    public static final String SUB_NAME = "sub_name";
    public static final String SUB_DOMAIN = "sub_domain";
    public static final String SUB_BUNDLE_ID = "sub_bundle_id";
    public static final String SUB_STOREURL = "sub_storeurl";
    public static final String VERSION = "v";
    public static final String U = "u";
    public static final String O_ANDADVID = "o_andadvid";
    public static final String S_SUBID = "s_subid";

    public static final String KEY_SUBJECT_TO_COPPA = "key_subject_to_coppa";

    public static final String DEBUG_WATERFALL = "debugWaterfall";
    public static final String DEBUG_REQUEST_URL = "debugRequestURL";
    public static final String DEBUG_VIDEO_REQUEST_URL = "debugVideoRequestURL";
    public static final String DEV_JS = "dev_js";
    public static final String RT = "rt";
    public static final String GDPR = "gdpr";
    public static final String GDPR_CONSENT = "gdpr_consent";
    public static final String COPPA = "coppa";
    public static final String DEV_DNT = "dev_dnt";
    public static final String IMP_SECURE = "imp_secure";
    public static final String C_MRAID = "c_mraid";
    public static final String C_CUSTOM_EVENTS = "c_customevents";
    public static final String R_TYPE = "r_type";
    public static final String R_RESP = "r_resp";
    public static final String R_FLOOR = "r_floor";
    public static final String DEMO_AGE = "demo_age";
    public static final String DEMO_GENDER = "demo_gender";
    public static final String DEMO_KEYWORDS = "demo_keywords";
    public static final String DEV_LMT = "dev_lmt";

    private MFXStorage() {
    }

    /**
     * The first call needs a non-null context because the preferences are opened from it; once
     * they are attached, the argument is not used.
     */
    public static MFXStorage sharedInstance(Context ctx) {
        if (instance == null) {
            instance = new MFXStorage();
        }
        if (instance.mPrefs == null) {
            instance.mPrefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return instance;
    }


    // <editor-fold desc="Delete Params">
    public void deletePrefBool(String k) {
        // Without attached preferences, every getter returns def and every setter or delete does
        // nothing.
        if (instance == null || instance.mPrefs == null) {
            return;
        }
        // remove works for an entry of any type, so each delete method clears the key whatever
        // type it was stored with.
        mPrefs.edit().remove(k.toLowerCase()).apply();
    }

    public void deletePrefString(String k) {
        if (instance == null || instance.mPrefs == null) {
            return;
        }
        ControllerEngine.aquirePrefsLock();
        mPrefs.edit().remove(k.toLowerCase()).apply();
        ControllerEngine.releasePrefsLock();
    }

    public void deletePrefInt(String k) {
        if (instance == null || instance.mPrefs == null) {
            return;
        }
        ControllerEngine.aquirePrefsLock();
        mPrefs.edit().remove(k.toLowerCase()).apply();
        ControllerEngine.releasePrefsLock();
    }

    public void deletePrefDouble(String k) {
        if (instance == null || instance.mPrefs == null) {
            return;
        }
        ControllerEngine.aquirePrefsLock();
        mPrefs.edit().remove(k.toLowerCase()).apply();
        ControllerEngine.releasePrefsLock();
    }

    public void deletePrefLong(String k) {
        if (instance == null || instance.mPrefs == null) {
            return;
        }
        ControllerEngine.aquirePrefsLock();
        mPrefs.edit().remove(k.toLowerCase()).apply();
        ControllerEngine.releasePrefsLock();
    }
    // </editor-fold>

    // <editor-fold desc="Read Params">
    public boolean getPrefBool(String k, boolean def) {
        if (instance == null || instance.mPrefs == null) {
            return def;
        }
        ControllerEngine.aquirePrefsLock();
        boolean ret =  mPrefs.getBoolean(k.toLowerCase(), def);
        ControllerEngine.releasePrefsLock();
        return ret;

    }

    public String getPrefString(String k, String def) {
        if (instance == null || instance.mPrefs == null) {
            return def;
        }
        ControllerEngine.aquirePrefsLock();
        String ret = mPrefs.getString(k.toLowerCase(), def);
        ControllerEngine.releasePrefsLock();
        return ret;
    }

    public int getPrefInt(String k, int def) {
        if (instance == null || instance.mPrefs == null) {
            return def;
        }
        // Seeded with def so the fallback paths below return it when the stored value cannot be
        // read as an int.
        int ret = def;
        ControllerEngine.aquirePrefsLock();
        try {
            // getInt throws ClassCastException when the key holds another type, which routes to
            // the string fallback.
            ret = mPrefs.getInt(k.toLowerCase(), def);
        } catch (ClassCastException ex) {
            try {
                // the value may have been stored as a string
                String r = mPrefs.getString(k.toLowerCase(), "");
                if (r == null || r.length() <= 0) {
                    // Returning here still runs the finally block, so the lock is released on this
                    // path too.
                    return def;
                }
                // A stored "42" yields 42, while "4.2" or "abc" throws NumberFormatException and
                // leaves ret at def.
                ret = Integer.valueOf(r);
            } catch (NumberFormatException | ClassCastException e) {
                // just return the default in case of any exception
            }
        } finally {
            ControllerEngine.releasePrefsLock();
        }
        return ret;
    }

    public long getPrefLong(String k, long def) {
        if (instance == null || instance.mPrefs == null) {
            return def;
        }
        ControllerEngine.aquirePrefsLock();
        long ret = mPrefs.getLong(k.toLowerCase(), def);
        ControllerEngine.releasePrefsLock();
        return ret;
    }

    public double getPrefDouble(String k, double def) {
        if (instance == null || instance.mPrefs == null) {
            return def;
        }
        ControllerEngine.aquirePrefsLock();
        // Doubles are kept as floats, so only about seven significant digits survive; the default
        // is narrowed the same way before being widened back.
        double ret = mPrefs.getFloat(k.toLowerCase(), (float) def);
        ControllerEngine.releasePrefsLock();
        return ret;
    }
    // </editor-fold>

    // <editor-fold desc="Set Params">
    public void setPrefBool(String k, boolean v) {
        if (instance == null || instance.mPrefs == null) {
            return;
        }
        ControllerEngine.aquirePrefsLock();
        // apply updates the in-memory map at once and writes to disk asynchronously, so the lock
        // spans only the in-memory update.
        mPrefs.edit().putBoolean(k.toLowerCase(), v).apply();
        ControllerEngine.releasePrefsLock();
    }

    public void setPrefString(String k, String v) {
        if (instance == null || instance.mPrefs == null) {
            return;
        }
        ControllerEngine.aquirePrefsLock();
        // SharedPreferences treats a null value here the same as removing the key.
        mPrefs.edit().putString(k.toLowerCase(), v).apply();
        ControllerEngine.releasePrefsLock();
    }

    public void setPrefInt(String k, int v) {
        if (instance == null || instance.mPrefs == null) {
            return;
        }
        ControllerEngine.aquirePrefsLock();
        mPrefs.edit().putInt(k.toLowerCase(), v).apply();
        ControllerEngine.releasePrefsLock();
    }

    public void setPrefLong(String k, long v) {
        if (instance == null || instance.mPrefs == null) {
            return;
        }
        ControllerEngine.aquirePrefsLock();
        mPrefs.edit().putLong(k.toLowerCase(), v).apply();
        ControllerEngine.releasePrefsLock();
    }

    public void setPrefDouble(String k, double v) {
        if (instance == null || instance.mPrefs == null) {
            return;
        }
        ControllerEngine.aquirePrefsLock();
        // Narrowed to float; e.g. 0.1 is read back by getPrefDouble as about 0.10000000149, and a
        // magnitude beyond float range becomes infinity.
        mPrefs.edit().putFloat(k.toLowerCase(), (float) v).apply();
        ControllerEngine.releasePrefsLock();
    }
    // </editor-fold>

    public void setInterstitialParams(int w, int h, String adSpace) {
        // Banner size and ad space are stored first, then V_REWARDED is forced to "0", overwriting
        // any earlier value.
        setBannerParams(w, h, adSpace);
        setPrefString(V_REWARDED, "0");
    }

    public void setBasicParams(Context context, String appKey) {
        // Stored as the string "1" or "0", like the other request flags.
        String dnt = BravotraSettings.getInstance(context).get_doNotTrack() ? "1" : "0";
        //check if subject to copa
        String cpa = getPrefString(MFXStorage.KEY_SUBJECT_TO_COPPA, "0");
        setPrefString(MFXStorage.DEV_DNT, dnt);
        setPrefString(MFXStorage.COPPA, cpa);
        setPrefString(MFXStorage.C_MRAID, "2");
        setPrefString(MFXStorage.RT, "android_app");
        setPrefString(MFXStorage.SUB_BUNDLE_ID, MFXUtils.getBundleId(context));
        setPrefString(MFXStorage.C_CUSTOM_EVENTS, "1");
        // Combines a fixed version label with the app key, e.g. app key "abc" gives
        // "4.0.14rc_abc".
        setPrefString(MFXStorage.VERSION, "4.0.14rc_" + appKey);
        setPrefString(MFXStorage.R_RESP, "json");
        // When private info may not be sent, the stored advertising id is removed rather than kept
        // from an earlier call.
        if (canWeSendPrivateInfo(context)) {
            setPrefString(MFXStorage.O_ANDADVID, BravotraSettings.getInstance(context).get_oAndadvid());
        } else {
            deletePrefString(MFXStorage.O_ANDADVID);
        }
        //set the UA
        setPrefString(MFXStorage.U, BravoTraReport.getUserAgent(context));

        // Only ever set to "1"; when permissions are missing, an earlier value is left in place.
        if (MFXUtils.hasPermissions(context)) {
            setPrefString(MFXStorage.AUDIENCE_ENABLED, "1");
        }
    }

    public void setBannerParams(int w, int h, String adSpace) {
        // Width and height are stored as decimal strings, e.g. 320 becomes "320".
        setPrefString(MFXStorage.WIDTH, "" + w);
        setPrefString(MFXStorage.HEIGHT, "" + h);
        setPrefString(MFXStorage.INVENTORY_HASH, adSpace);
    }

    public void setLocationParams(Context context) {
        if (!canWeSendPrivateInfo(context)) {
            deletePrefString(MFXStorage.LATITUDE);
            deletePrefString(MFXStorage.LONGITUDE);
            deletePrefString(MFXStorage.ADAPTER_LATITUDE);
            deletePrefString(MFXStorage.ADAPTER_LONGITUDE);
        } else {
            // Adapter coordinates are read as doubles, so they must have been written with
            // setPrefDouble; a missing key gives 0.0.
            double lat = getPrefDouble(ADAPTER_LATITUDE, 0.0);
            double lon = getPrefDouble(ADAPTER_LONGITUDE, 0.0);
            // Both must be nonzero; exactly 0.0 in either is treated as unset, and the location
            // service is consulted instead.
            if (lat != 0.0 && lon != 0.0) {
                // Locale.US and "%f" give six decimals with a dot separator, e.g. 32.5 becomes
                // "32.500000".
                setPrefString(MFXStorage.LATITUDE, String.format(Locale.US, "%f", lat));
                setPrefString(MFXStorage.LONGITUDE, String.format(Locale.US, "%f", lon));
                return;
            }
            // location lookup may throw, any failure is ignored
            try {
                // Any Throwable from the lookup is swallowed, leaving earlier LATITUDE and
                // LONGITUDE values untouched.
                Location currentLocation = BravoTraLocationService.getInstance().getLocation(context);
                if (currentLocation != null) {
                    setPrefString(MFXStorage.LATITUDE, String.format(Locale.US, "%f", currentLocation.getLatitude()));
                    setPrefString(MFXStorage.LONGITUDE, String.format(Locale.US, "%f", currentLocation.getLongitude()));
                } else {
                    // Without a current fix, the coordinates are cleared so earlier ones are not
                    // reused.
                    deletePrefString(MFXStorage.LATITUDE);
                    deletePrefString(MFXStorage.LONGITUDE);
                }
            } catch (Throwable t) {
            }
        }
    }

    public boolean canWeSendPrivateInfo(Context context) {
        return true;
    }

    public void setGDPRParams(Context context) {
        String subjectTo = GDPRParams.isSubjectToGDPR(context);
        // A null result leaves the stored GDPR and GDPR_CONSENT entries as they were.
        if (subjectTo == null) {
            return;
        }
        setPrefString(MFXStorage.GDPR, subjectTo);
        setPrefString(MFXStorage.GDPR_CONSENT, new GDPRConsentString(context).toString());
    }

    /**
     * Builds key=value pairs joined by "&", encoding only the values as UTF-8 form data; keys are
     * used as given, and pairs follow HashMap iteration order, which is unspecified. Null values
     * are skipped, e.g. {a="x y", b=null} gives "a=x+y".
     */
    public static String toQuery(HashMap<String, String> parameters) {
        List<String> list = new ArrayList<>();
        for (String key : parameters.keySet()) {
            String value = parameters.get(key);
            if (value == null) {
                continue;
            }
            try {
                list.add(String.format("%s=%s",
                        key,
                        URLEncoder.encode(value, "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                // ignore
            }
        }
        StringBuffer sb = new StringBuffer();
        for (String s : list) {
            sb.append(s + "&");
        }
        String res = sb.toString();
        // An empty map, or one holding only null values, yields "".
        if (res.length() < 1) {
            return res;
        }
        // Drops the trailing "&" added after the last pair.
        return res.substring(0, res.length() - 1);
    }
}
