/*
 * Stand-in for Unity Ads banners (com.unity3d.services.banners), which no registry serves.
 */
package com.unity3d.services.banners;

public final class UnityBanners {

    private UnityBanners() {
    }

    /**
     * Releases the shown banner. No banner ever fills in this stand-in, so there is none to release.
     */
    public static void destroy() {
    }
}
