package com.beltebex.six.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView placed in a vertical list. A pinch, or a sideways drag the page can still follow, stays
 * with the page; any other drag is left to the list, so the list keeps scrolling over the page.
 */
public class TouchWebView extends WebView {
    private float downX, downY;

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The list clears this request itself at the next ACTION_DOWN.
            float dx = event.getX() - downX;
            boolean sideways = Math.abs(dx) > Math.abs(event.getY() - downY) && canScrollHorizontally(dx > 0 ? -1 : 1);
            if (event.getPointerCount() > 1 || sideways) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }
}
