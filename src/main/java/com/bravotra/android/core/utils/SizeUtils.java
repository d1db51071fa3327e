package com.bravotra.android.core.utils;

import android.graphics.Point;

/**
 * The ad sizes (in dp) the SDK requests: standard banner sizes, and phone and tablet
 * interstitials in both orientations.
 */
public class SizeUtils {
    private static final int[][] BANNER_SIZES = {{320, 50}, {300, 250}, {468, 60}, {728, 90}, {120, 600}, {160, 600}};
    private static final int[][] INTERSTITIAL_SIZES = {{320, 480}, {480, 320}, {768, 1024}, {1024, 768}};

    /**
     * The supported size with the smallest sum of width and height differences from size.
     */
    public static Point getNearestSupported(Point size, boolean interstitial) {
        int[] nearest = null;
        for (int[] s : interstitial ? INTERSTITIAL_SIZES : BANNER_SIZES) {
            if (nearest == null || distance(s, size) < distance(nearest, size)) {
                nearest = s;
            }
        }
        return new Point(nearest[0], nearest[1]);
    }

    /**
     * The largest supported size that fits inside size; when none fits, the nearest one.
     */
    public static Point getNearestFitSupported(Point size, boolean interstitial) {
        int[] largest = null;
        for (int[] s : interstitial ? INTERSTITIAL_SIZES : BANNER_SIZES) {
            if (s[0] <= size.x && s[1] <= size.y && (largest == null || s[0] * s[1] > largest[0] * largest[1])) {
                largest = s;
            }
        }
        return largest != null ? new Point(largest[0], largest[1]) : getNearestSupported(size, interstitial);
    }

    private static int distance(int[] s, Point size) {
        return Math.abs(s[0] - size.x) + Math.abs(s[1] - size.y);
    }
}
