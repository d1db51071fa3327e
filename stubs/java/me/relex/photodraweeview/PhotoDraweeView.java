/*
 * Stand-in for relex's PhotoDraweeView (me.relex:photodraweeview), which no registry serves: a
 * Fresco SimpleDraweeView showing one photo that zooms plainly (pinch, or double tap between 1x and
 * 2x) and pans while zoomed. A single tap goes to the OnPhotoTapListener, a long press to the
 * view's OnLongClickListener. While a zoomed photo can still pan sideways, a parent pager does not
 * take the drag.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final RectF imageBounds = new RectF();
    private OnPhotoTapListener onPhotoTapListener;
    // Photo point p is drawn at p * scale + translate.
    private float scale = 1f;
    private float translateX, translateY;

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        scaleDetector.setQuickScaleEnabled(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPhotoTapListener != null) {
                    getHierarchy().getActualImageBounds(imageBounds);
                    if (imageBounds.isEmpty()) imageBounds.set(0, 0, getWidth(), getHeight());
                    float x = (e.getX() - translateX) / scale, y = (e.getY() - translateY) / scale;
                    onPhotoTapListener.onPhotoTap(PhotoDraweeView.this,
                            (x - imageBounds.left) / imageBounds.width(), (y - imageBounds.top) / imageBounds.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    float oldX = translateX;
                    translateX -= distanceX;
                    translateY -= distanceY;
                    clampTranslation();
                    // At the photo's side edge the drag is left to the parent, e.g. to turn a page.
                    getParent().requestDisallowInterceptTouchEvent(translateX != oldX || distanceX == 0);
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setPhotoUri(Uri uri) {
        scale = 1f;
        translateX = 0;
        translateY = 0;
        setImageURI(uri);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && scale > 1f) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        super.onDraw(canvas);
        canvas.restore();
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        translateX = focusX - (focusX - translateX) * newScale / scale;
        translateY = focusY - (focusY - translateY) * newScale / scale;
        scale = newScale;
        clampTranslation();
        invalidate();
    }

    /**
     * Keeps the zoomed photo covering the whole view.
     */
    private void clampTranslation() {
        translateX = Math.max(getWidth() * (1f - scale), Math.min(0f, translateX));
        translateY = Math.max(getHeight() * (1f - scale), Math.min(0f, translateY));
    }
}
