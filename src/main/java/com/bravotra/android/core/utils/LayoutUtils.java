package com.bravotra.android.core.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class LayoutUtils {

    public static int convertDpToPixel(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Screen width and height in dp, the unit of the ad sizes.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(Math.round(metrics.widthPixels / metrics.density), Math.round(metrics.heightPixels / metrics.density));
    }
}
