package com.bravotra.android.dmp.utils;

import android.content.Context;

import com.bravotra.android.core.BravotraSettings;
import com.bravotra.android.core.Constants;
import com.bravotra.android.core.DLog;
import com.bravotra.android.core.MFXConfiguration;
import com.bravotra.android.core.MFXUtils;
import com.bravotra.android.core.networking.AsyncCallback;
import com.bravotra.android.core.networking.BravoTraRequest;
import com.bravotra.android.core.services.BravoTraLocationService;
import com.bravotra.android.core.utils.DateAndTimeUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DMP side of the SDK, switched on by the configuration's USE_DMP: it collects passive
 * location events through BravoTraLocationService and posts them to the configured DMP URL.
 */
public class DMPUtils {

    /**
     * Posts the events collected so far and drops them once the server took them. Nothing is
     * sent when there are none, when the server turned DMP reports off, when the user limits ad
     * tracking, or when no DMP URL is configured.
     */
    public static void postDMPFromDMP(Context ctx) {
        final BravoTraLocationService locations = BravoTraLocationService.getInstance();
        String url = MFXConfiguration.sharedInstance(ctx).getUrlDMP(ctx);
        if (!locations.hasData() || url.length() == 0
                || !BravotraSettings.getInstance(ctx).getAnalyticsPrefReportDMPEvents(ctx)
                || BravotraSettings.getInstance(ctx).get_doNotTrack()) {
            return;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("v", Constants.DMP_JSON_VERSION);
            data.put("sdk", Constants.BRAVOTRA_SDK_VERSION);
            data.put("app", MFXUtils.getBundleId(ctx));
            data.put("advid", BravotraSettings.getInstance(ctx).get_oAndadvid());
            data.put(DateAndTimeUtils.TIME, DateAndTimeUtils.getTimeFormat());
            data.put(locations.getDataId(), locations.getDataArray());
        } catch (JSONException e) {
            return;
        }

        BravoTraRequest request = new BravoTraRequest(url);
        request.setHeader("Content-Type", "application/json");
        request.setData(data);
        request.post(new AsyncCallback() {
            @Override
            public void onComplete(int code, Object response, Map<String, List<String>> headers) {
                DLog.v(Constants.BRAVOTRA_DMP, "dbg: ### DMP data sent (" + code + ") ###");
                locations.emptyData();
            }

            @Override
            public void onError(Exception e) {
                DLog.v(Constants.BRAVOTRA_DMP, "dbg: ### DMP post failed: " + e.getMessage());
            }
        });
    }

    /**
     * Starts collecting passive location updates when withLocation is set and the app holds the
     * location permission.
     */
    public static void startBravoTraServiceFromDMP(Context ctx, boolean withLocation) {
        if (withLocation && BravoTraLocationService.getInstance().hasPermission(ctx)) {
            BravoTraLocationService.getInstance().requestPassiveLocation(ctx);
        }
    }

    /**
     * Stops the location updates and drops the events not yet sent.
     */
    public static void stopBravoTraServiceFromDMP(Context ctx) {
        BravoTraLocationService.getInstance().stopLocationUpdates();
        BravoTraLocationService.getInstance().emptyData();
    }
}
