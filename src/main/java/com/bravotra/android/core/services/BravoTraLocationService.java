package com.bravotra.android.core.services;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.bravotra.android.core.DLog;
import com.bravotra.android.core.utils.DateAndTimeUtils;
import com.bravotra.android.dmp.SyncJsonArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BravoTraLocationService implements LocationListener {
    private static final String TAG = "BravoTraLocationService";
    private LocationManager locationManager;

    private static final String JSON_ID = "LocEv";

    private static final int LOCATION_INTERVAL = 60000;
    private static final float LOCATION_DISTANCE = 100;

    private static BravoTraLocationService instance;

    static SyncJsonArray dataArray;

    private BravoTraLocationService() {
        dataArray = new SyncJsonArray();
    }

    public static BravoTraLocationService getInstance() {
        if (instance == null) {
            instance = new BravoTraLocationService();
        }
        return instance;
    }


    public void initManager(Context ctx) {
        try {
            if (locationManager != null) {
                return;
            }
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            }
        } catch (Exception ignore) {
        }
    }

    public boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPassiveLocation(Context context) {
        Context ctx = context.getApplicationContext();
        initManager(ctx);

        if (locationManager == null) {
            return;
        }

        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, this, Looper.getMainLooper());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            try {
                JSONObject data = locationInJson(location);
                if (data != null && !data.toString().equals("{}")) {
                    dataArray.put(data);
                }
            } catch (Exception e) {
                DLog.e(TAG, "onLocationChanged exception " + e.getLocalizedMessage());
            } catch (Throwable e2) {
                DLog.e(TAG, "onLocationChanged throwable " + e2.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    public JSONArray getDataArray() {
        return dataArray.getDataArray();
    }

    public boolean hasData() {
        return dataArray != null && dataArray.hasData();
    }

    public void emptyData() {
        synchronized (dataArray) {
            dataArray = new SyncJsonArray();
        }
    }

    public JSONObject getLastLocationJson(Context ctx) {
        return locationInJson(getLocation(ctx));
    }

    private JSONObject locationInJson(Location l) {
        JSONObject o = new JSONObject();
        try {
            o.put("lat", l.getLatitude());
            o.put("lon", l.getLongitude());
            o.put("hAcc", l.getAccuracy());
            o.put("alt", l.getAltitude());
            o.put("pro", l.getProvider());
            o.put("spd", l.getSpeed());
            o.put("uTm", DateAndTimeUtils.getTimeFormat());
            o.put("lTm", DateAndTimeUtils.getTimeFormat(l.getTime()));
            if (l.hasBearing()) {
                o.put("dirc", l.getBearing());
            }
        } catch (JSONException e) {
            DLog.d("", "Error in location data: " + e.getLocalizedMessage());
        }
        return o;
    }

    public Location getLocation(Context ctx) {
        Location l = null;
        try {
            Context context = ctx.getApplicationContext();
            initManager(context);

            if (locationManager == null) {
                return null;
            }

            boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gps_enabled && !network_enabled) {
                return null;
            }

            if (gps_enabled && locationManager != null) {
                l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (network_enabled && l == null && locationManager != null) {
                l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    public String getDataId() {
        return JSON_ID;
    }

}
