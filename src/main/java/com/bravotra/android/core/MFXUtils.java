/*
 * Static helpers used across the SDK: permission and connectivity checks, lenient readers for
 * org.json values, a CPM lookup over several response shapes, Volley error text, optional reading
 * of asset files, and reflective calls into BravotraSDK to report ad failures. The only state is
 * the embedded sample publisher JSON text. readFileContentFromAssetsFolder depends on a stored
 * preference flag read through MFXStorage. Most helpers turn errors into a default value instead
 * of throwing.
 */
package com.bravotra.android.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*****************
 *  Handy static methods shared across code
 ****************/
public class MFXUtils {

    /******
     * Helper method	  : hasPermissions
     * Description	  : Make sure we have permissions to read wifi state and location
     *******/
    public static boolean hasPermissions(Context context) {
        // True only when both Wi-Fi permissions are granted and at least one of coarse or fine
        // location is granted; any exception while checking counts as not granted.
        try {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context,
                                Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
                    return (
                            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                                            == PackageManager.PERMISSION_GRANTED);
                } else {
                    return false;
                }
        }
        catch(Exception ex) {
            DLog.d("hasPermissions","error checking for permissions");
            return false;
        }

    }

    /******
     * Helper method	  : getBundleId
     * Description	  : Returns apps bundle id
     *******/
    public static String getBundleId(Context context)
    {
        // Falls back to an empty string if getPackageName throws.
        String bundleId = "";
        try {
            bundleId = context.getPackageName();
        } catch (Throwable t) {
            DLog.d("BravotraSDK","bundle error");
        }

        return bundleId;
    }

    public static String getAppID(Context context)
    {
        // Returns the literal text "null" for a missing context rather than a null reference.
        if (context == null)
            return "null";
        return context.getPackageName();
    }


    /******
     * Helper method	  : getCPM
     * Description	  : Returns cpm from custom server response
     *******/
    public static Double getCPM(JSONObject waterfallObj) {
        if (waterfallObj == null) {
            return null;
        }

        double cpm;
        JSONObject headers;

        // try root
        cpm = waterfallObj.optDouble(validateName(waterfallObj,"cpm"), -1f);

        // Tries four places in order: root cpm, ad.request.cpmPrice, ad.headers.X-Pricing-CPM,
        // then root headers.X-Pricing-CPM. Each lookup falls back to -1, so a negative or missing
        // value moves on to the next place. With {"ad":{"request":{"cpmprice":1.5}}}, the root
        // gives -1 and the second step finds "cpmprice" through validateName and returns 1.5.
        if (cpm >= 0) {
            return cpm;
        }

        // waterfallObj.ad.request.cpmPrice
        JSONObject ad = waterfallObj.optJSONObject(validateName(waterfallObj,"ad"));
        JSONObject request = ad != null ? ad.optJSONObject(validateName(ad,"request")) : null;
        cpm = request != null ? request.optDouble(validateName(request,"cpmPrice"),-1f) : -1;

        if (cpm >= 0) {
            return cpm;
        }

        // waterfallObj.ad.headers.X-Pricing-CPM
        headers = ad != null ? ad.optJSONObject(validateName(ad,"headers")) : null;
        cpm = headers != null ? headers.optDouble(validateName(headers,"X-Pricing-CPM"),-1f) : -1;

        if (cpm >= 0) {
            return cpm;
        }

        headers = waterfallObj.optJSONObject(validateName(waterfallObj,"headers"));
        cpm = headers != null ? headers.optDouble(validateName(headers,"X-Pricing-CPM"),-1f) : -1;

        // Null, not -1, signals that no place held a non-negative CPM.
        return cpm >= 0 ? cpm : null;
    }

    /**
     * Picks the key spelling the object actually has: exact, then all lower case, then all upper
     * case. If none exists, it returns the original, so the caller's opt lookup simply misses. For
     * "X-Pricing-CPM" with only "x-pricing-cpm" present, it returns the lower-case form.
     */
    public static String validateName(JSONObject obj, String value) {
        return obj.has(value) ?
                value :
                obj.has(value.toLowerCase()) ?
                        value.toLowerCase() :
                        obj.has(value.toUpperCase()) ?
                                value.toUpperCase() :
                                value;
    }

    /**
     * These getters return a fixed default ("" here, then null, null, 0 and false) when the key is
     * missing or its value can't be read as the asked type, instead of throwing. Callers therefore
     * can't tell a stored default from a missing key.
     */
    public static String getStringFromDict(JSONObject dic, String key)
    {
        String val="";
        try {
            val = dic.getString(key);
        }
        catch( JSONException ex)
        {
        }
        return val;
    }

    public static JSONObject getDictFromDict(JSONObject dic,String key)
    {
        JSONObject val=null;
        try {
            val = dic.getJSONObject(key);
        }
        catch( JSONException ex)
        {
        }
        return val;
    }

    public static JSONArray getArrayFromDict(JSONObject dic,String key)
    {
        JSONArray val=null;
        try {
            val = dic.getJSONArray(key);
        }
        catch( JSONException ex)
        {
        }
        return val;
    }
    public static int getIntFromDict(JSONObject dic,String key)
    {
        int val=0;
        try {
            val = dic.getInt(key);
        }
        catch( JSONException ex)
        {
        }
        return val;
    }

    public static boolean getBoolFromDict(JSONObject dic,String key)
    {
        boolean val=false;
        try {
            val = dic.getBoolean(key);
        }
        catch( JSONException ex)
        {
        }
        return val;
    }

    /**
     * Checks only the Wi-Fi and mobile entries, Wi-Fi first, and counts connecting as connected. A
     * null context or manager, or any exception from the lookups, gives false.
     */
    public static boolean isConnected(Context context) {
        if(context==null)
            return false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null)
                return false;
            // test for connection
            NetworkInfo netInfo1 = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo netInfo2 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo1.isConnectedOrConnecting()) {
                return true;
            } else {
                if (netInfo2.isConnectedOrConnecting()) {
                    return true;
                } else  {
                    return false;
                }
            }
        } catch (Exception ex)
        {
            return false;
        }

    }

    /**
     * Returns null unless the ReadLocalJS preference is true, and also when the asset can't be
     * opened or read; otherwise it returns the whole file decoded as UTF-8.
     */
    public static String readFileContentFromAssetsFolder(Context ctx, String filename)
    {
        String filecontent=null;
        if (MFXStorage.sharedInstance(ctx).getPrefBool("ReadLocalJS",false)==false)
            return filecontent;
        AssetManager am = ctx.getAssets();
        InputStream in_s;
        try {
            in_s = am.open(filename, AssetManager.ACCESS_STREAMING);
            filecontent = StreamToString(in_s);
            // Reached only after a successful read; the stream is closed here because
            // StreamToString leaves it open.
            in_s.close();
        }
        catch (IOException e) {
            filecontent = null;
        }

        return filecontent;
    }

    // The stream is left open; the caller closes it
    private static String StreamToString(InputStream inputStream) throws IOException {
        // Copies the stream in 1024-char chunks, decoded as UTF-8, into a StringWriter until read
        // returns -1; a null stream gives "".
        if(inputStream==null)
            return "";
        String text = "";
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        Reader reader = new BufferedReader(
                new InputStreamReader(inputStream, "UTF-8"));
        int n;
        while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
        }
        text = writer.toString();
        return text;
    }

    /**
     * Calls the static BravotraSDK.ReportBannerCrash(String) by reflection, so this class compiles
     * without that class. If the class or method is absent the report is silently dropped. The
     * context is not used.
     */
    public static void call_onBannerFailed(Context context, String errorString) {
        Class objClass;
        String packageName = "com.bravotra.android";
        Object obj;
        try {

            objClass = Class.forName(packageName + "." + "BravotraSDK");
            Class partypes[] = new Class[1];
            partypes[0] = String.class;

            Object arglist[] = new Object[1];
            arglist[0] = errorString;
            Method methodCall = objClass.getMethod("ReportBannerCrash", partypes);

            obj = methodCall.invoke(null, arglist);

        } catch (Exception ex) {
            // no one implemented

        }
    }

    /**
     * Same reflective pattern as call_onBannerFailed, but invokes
     * BravotraSDK.ReportInterstitialCrash. The context is unused, and any lookup or invocation
     * exception drops the report.
     */
    public static void call_onInterstitialFailed(Context context, String errorString) {
        Class objClass;
        String packageName = "com.bravotra.android";
        Object obj;
        try {

            objClass = Class.forName(packageName + "." + "BravotraSDK");
            Class partypes[] = new Class[1];
            partypes[0] = String.class;

            Object arglist[] = new Object[1];
            arglist[0] = errorString;
            Method methodCall = objClass.getMethod("ReportInterstitialCrash", partypes);

            obj = methodCall.invoke(null, arglist);

        } catch (Exception ex) {
            // no one implemented

        }
    }

    /**
     * Same pattern, invoking the static method by the exact name ReportBativeCrash; if BravotraSDK
     * has no method with that name, the report is dropped.
     */
    public static void call_onNativeFailed(Context context, String errorString) {
        Class objClass;
        String packageName = "com.bravotra.android";
        Object obj;
        try {

            objClass = Class.forName(packageName + "." + "BravotraSDK");
            Class partypes[] = new Class[1];
            partypes[0] = String.class;

            Object arglist[] = new Object[1];
            arglist[0] = errorString;
            Method methodCall = objClass.getMethod("ReportBativeCrash", partypes);

            obj = methodCall.invoke(null, arglist);

        } catch (Exception ex) {
            // no one implemented

        }
    }

    /**
     * Maps three Volley error classes to fixed text by comparing the full class-name text, so
     * subclasses fall through to the later checks. A response with status 0 gives "Bad response
     * format", and anything else uses the error's own message, which may be null.
     */
    public static String TranslateVolleyError(VolleyError error) {
        String msg = "Unknown volley error(1)";
        if (error == null)
            return msg;
        String className = error.getClass().toString();
        if (className.equalsIgnoreCase("class com.android.volley.NoConnectionError")) {
            msg = "There seems to be a problem with your internet connection";
        } else if (className.equalsIgnoreCase("class com.android.volley.TimeoutError")) {
            msg = "Request timed out";
        } else if (className.equalsIgnoreCase("class com.android.volley.ParseError")) {
            msg = "Error parsing response";
        }
        else if( error.networkResponse != null && error.networkResponse.statusCode == 0)
            msg = "Bad response format";
        else
        {
            msg =  error.getMessage();
        }
        return msg;
    }

    /**
     * Sample publisher configuration kept as JSON text and parsed afresh on each getFake1Pub call.
     */
    static private String fakePub1 = "  {\n" +
            "    \"_id\": \"5d513eb32d888c14fe7570fd\",\n" +
            "    \"invh\": \"YOUR_INVENTORY_HASH\",\n" +
            "    \"publisher_id\": 96631856,\n" +
            "    \"device\": \"android\",\n" +
            "    \"app_identifier\": \"com.bravotra.mfxsdkcore.MFXTester\",\n" +
            "    \"createdAt\": \"2019-08-12T10:25:55.609Z\",\n" +
            "    \"updatedAt\": \"2019-08-12T10:25:55.609Z\",\n" +
            "    \"sdk\": {\n" +
            "      \"platform\": \"\",\n" +
            "      \"version\": \"\"\n" +
            "    },\n" +
            "    \"waterfall\": {\n" +
            "      \"interstitial\": [\n" +
            "        \n" +
            "      ],\n" +
            "      \"banner\": [\n" +
            "        \"html\"\n" +
            "      ]\n" +
            "    },\n" +
            "    \"features\": {\n" +
            "      \"reporting\": false,\n" +
            "      \"monitoring\": false,\n" +
            "      \"backgroundColor\": \"#ffffff\",\n" +
            "      \"override\": false,\n" +
            "      \"openInExternal\": true\n" +
            "    },\n" +
            "    \"videoSettings\": {\n" +
            "      \"muted\": false,\n" +
            "      \"skip\": true,\n" +
            "      \"skipAfter\": null,\n" +
            "      \"skipIfDurationIsGreater\": null,\n" +
            "      \"minDuration\": null,\n" +
            "      \"maxDuration\": null\n" +
            "    },\n" +
            "    \"override\": null,\n" +
            "    \"glispa\": {\n" +
            "      \"pub_id\": null,\n" +
            "      \"placement\": null\n" +
            "    },\n" +
            "    \"kill\": false\n" +
            "  },\n";
    /**
     * Returns a new JSONObject on each call, so callers may change it; returns null if the text
     * fails to parse.
     */
    public static JSONObject getFake1Pub()
    {
        try {
            JSONObject obj = new JSONObject(fakePub1);
            return obj;
        } catch (JSONException e) {
           return null;
        }
    }

}
