package com.beltebex.six.widget.zoom_recycler_view;

import android.content.Context;

public class ViewUtils {

    /**
     * @return dp converted to pixels with the display's density
     */
    public static float dpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
