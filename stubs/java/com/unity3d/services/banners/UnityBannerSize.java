/*
 * Stand-in for Unity Ads banners (com.unity3d.services.banners), which no registry serves: a
 * banner size in dp.
 */
package com.unity3d.services.banners;

import android.content.Context;

public class UnityBannerSize {
    private final int width;
    private final int height;

    private UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @return the leaderboard size (728 x 90) on screens at least 728 dp wide, else 320 x 50
     */
    public static UnityBannerSize getDynamicSize(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= 728
                ? new UnityBannerSize(728, 90) : new UnityBannerSize(320, 50);
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
