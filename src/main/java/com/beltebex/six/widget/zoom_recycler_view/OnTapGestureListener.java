package com.beltebex.six.widget.zoom_recycler_view;

/**
 * Told of taps on a {@link ScaleRecycleView}, at view coordinates x, y.
 */
public interface OnTapGestureListener {
    void onSingleTap(float x, float y);

    void onLongPress(float x, float y);
}
