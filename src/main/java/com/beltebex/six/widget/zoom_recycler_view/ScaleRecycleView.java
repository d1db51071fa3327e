package com.beltebex.six.widget.zoom_recycler_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose whole content can be zoomed: pinch to zoom between 1x and {@link #MAX_SCALE},
 * double tap to zoom in at the tap or back out to 1x, drag sideways to pan a zoomed page. Vertical
 * drags keep scrolling the list. Single taps and long presses go to the {@link OnTapGestureListener}.
 */
public class ScaleRecycleView extends RecyclerView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final Matrix touchMatrix = new Matrix();
    private OnTapGestureListener tapListener;
    // Content point c is drawn at c * scale + translate.
    private float scale = 1f;
    private float translateX, translateY;
    // True from the second finger until every finger is lifted; the list gets no events meanwhile.
    private boolean scaling;

    public ScaleRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // A double tap zooms by steps below; double-tap-and-drag zooming would fight it.
        scaleDetector.setQuickScaleEnabled(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) tapListener.onSingleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (tapListener != null) tapListener.onLongPress(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f && !scaling) {
                    translateX -= distanceX;
                    clampTranslation();
                    invalidate();
                }
                return false;
            }
        });
    }

    public void setTapListenerListener(OnTapGestureListener listener) {
        this.tapListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (ev.getPointerCount() > 1 && !scaling) {
            // A second finger: the list's own gesture is cancelled and the pinch takes over.
            scaling = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        if (scaling) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) scaling = false;
            return true;
        }
        if (scale == 1f) return super.dispatchTouchEvent(ev);
        // The list sees the touch where it falls on the unzoomed content.
        MotionEvent event = MotionEvent.obtain(ev);
        touchMatrix.setTranslate(-translateX, -translateY);
        touchMatrix.postScale(1f / scale, 1f / scale);
        event.transform(touchMatrix);
        boolean handled = super.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * Zooms to newScale keeping the content under the focus point in place.
     */
    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        translateX = focusX - (focusX - translateX) * newScale / scale;
        translateY = focusY - (focusY - translateY) * newScale / scale;
        scale = newScale;
        clampTranslation();
        invalidate();
    }

    /**
     * Keeps the zoomed content covering the whole view.
     */
    private void clampTranslation() {
        translateX = Math.max(getWidth() * (1f - scale), Math.min(0f, translateX));
        translateY = Math.max(getHeight() * (1f - scale), Math.min(0f, translateY));
    }
}
