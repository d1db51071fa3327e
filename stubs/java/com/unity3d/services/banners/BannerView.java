/*
 * Stand-in for Unity Ads banners (com.unity3d.services.banners), which no registry serves. The ad
 * service is not rebuilt, so a banner never fills: load reports onBannerFailedToLoad to the
 * listener, on the main thread. The view takes the size it was created with.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class BannerView extends RelativeLayout {
    private final String placementId;
    private IListener listener;

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        float density = activity.getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(Math.round(size.getWidth() * density), Math.round(size.getHeight() * density)));
    }

    public IListener getListener() {
        return listener;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("No fill for placement " + placementId));
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
