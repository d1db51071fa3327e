/*
 * Moves its child vertically as a RecyclerView scrolls, keeping its translationY between 0 and
 * minus its own measured height. onLayoutChild stores that height in offset. onNestedScroll then
 * either sets the translation straight from the scroll deltas or, when the scrolling view leaves
 * positive scroll unconsumed, starts a 300 ms animation to -offset. The animator and its
 * isAnimating flag persist across calls, so each new scroll can cancel an animation that is still
 * running.
 */
package com.beltebex.six.view.content.zoomable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

class BehaviorForBottom<V extends View> extends CoordinatorLayout.Behavior<V> {
    /**
     * Distance in pixels the child can travel, taken from its measured height at the last layout;
     * it is 0 until the first layout.
     */
    private int offset = 0;
    /**
     * The last animation started toward -offset, kept so the next nested scroll can cancel it.
     */
    private ObjectAnimator objectAnimator;
    /**
     * True between the animator's start and end callbacks; cancel() also fires onAnimationEnd, so
     * cancelling clears it.
     */
    private boolean isAnimating = false;

    public BehaviorForBottom() {
    }

    public BehaviorForBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // Refreshed on every layout so the clamp in onNestedScroll follows size changes.
        offset = child.getMeasuredHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull View dependency) {
        // Returning true makes the CoordinatorLayout treat any RecyclerView sibling as a
        // dependency of this child.
        if (dependency instanceof RecyclerView) {
            //如果当前传入的Layout是RecyclerView计算布局
            return true;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only an axes value exactly equal to vertical is accepted; returning true is what lets
        // onNestedScroll reach this child.
        if (axes == ViewCompat.SCROLL_AXIS_VERTICAL) {
            //判断滑动是否是垂直方向滚动的（横向不做处理）
            return true;
        }
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Scrolling takes over from a running animation so the two don't drive translationY at
        // once.
        if ((objectAnimator != null) && (objectAnimator.isRunning())) {
            objectAnimator.cancel();
        }
        // The child moves opposite to dy; e.g. translation -20, dyConsumed 30 and dyUnconsumed 0
        // give -50 before clamping.
        int transAmount = (int) (child.getTranslationY() - dyConsumed - dyUnconsumed);
        // Clamps to [-offset, 0]: with offset 120, -150 becomes -120 and 10 becomes 0.
        if (transAmount < -offset) {
            transAmount = -offset;
        }
        if (transAmount > 0) {
            transAmount = 0;
        }
        // When the scrolling view absorbed all of a non-negative dy, the child snaps back to 0,
        // which overrides the example above.
        if (0 <= dyConsumed && 0 == dyUnconsumed) {
            //向上滑动被占用，所以会让 dyUnconsumed 为 0
            transAmount = 0;
        }
        // Positive leftover scroll doesn't move the child pixel by pixel; it launches one
        // animation and returns before setTranslationY.
        if (0 < dyUnconsumed) {
            //这里只进行下滑动画的启动
            if (transAmount != -offset && !isAnimating) {
                // The animation always starts from 0, whatever the current translation is.
                objectAnimator = ObjectAnimator.ofFloat(child, "translationY", 0, -offset);
                objectAnimator.setDuration(300);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isAnimating = false;
                    }
                });
                objectAnimator.start();
            }
            return;
        }
        // Reached only when dyUnconsumed is zero or negative.
        child.setTranslationY(transAmount);
    }
}
