/*
 * Shifts its child vertically within [-offset, offset], where offset is the measured height of the
 * sibling with id book_info_bottom_reading_box when that sibling is visible, and 0 otherwise.
 * onLayoutChild recomputes offset and, when it changes, moves the child to +offset. onNestedScroll
 * then moves the child by the scroll deltas. When the scrolling view leaves scroll unconsumed, it
 * instead starts a 300 ms animation to +offset for negative leftover or to -offset for positive
 * leftover. Each direction has its own animator and flag, and both animators are cancelled at the
 * start of every nested scroll.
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

import com.beltebex.six.R;

class BehaviorForRecyclerView<V extends View> extends CoordinatorLayout.Behavior<V> {
    /**
     * With offset 0 the clamps and both animation targets are all 0, so the child cannot move.
     */
    int offset = 0;
    private ObjectAnimator objectAnimatorTop;
    private ObjectAnimator objectAnimatorBottom;
    private boolean isTopAnimating = false;
    private boolean isBottomAnimating = false;

    public BehaviorForRecyclerView() {
    }

    public BehaviorForRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // Stays 0 when no child carries the reading-box id.
        int currentOffset = 0;
        int size = parent.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = parent.getChildAt(i);
            if (view.getId() == R.id.book_info_bottom_reading_box) {
                // A box that is not visible counts as 0, which removes the child's travel range.
                if (parent.getChildAt(i).getVisibility() == View.VISIBLE) {
                    currentOffset = parent.getChildAt(i).getMeasuredHeight();
                } else {
                    currentOffset = 0;
                }
            }
        }
        // Only a changed offset repositions the child, so a plain relayout keeps a translation set
        // by scrolling; e.g. the box appearing with height 150 moves the child to 150.
        if (offset != currentOffset) {
            offset = currentOffset;
            child.setTranslationY(offset);
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only the exact vertical axis value is accepted, which is what enables onNestedScroll for
        // this child.
        if (axes == ViewCompat.SCROLL_AXIS_VERTICAL) {
            //判断滑动是否是垂直方向滚动的（横向不做处理）
            return true;
        }
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Cancelling fires onAnimationEnd, which clears the matching flag.
        if ((objectAnimatorTop != null) && (objectAnimatorTop.isRunning())) {
            objectAnimatorTop.cancel();
        }

        if ((objectAnimatorBottom != null) && (objectAnimatorBottom.isRunning())) {
            objectAnimatorBottom.cancel();
        }
        // The delta is applied opposite to dy: translation 50 with dyConsumed 20 gives 30.
        int transAmount = (int) (child.getTranslationY() - dyConsumed - dyUnconsumed);

        // When the scrolling view consumed everything, the child may move toward 0 but not past
        // it: translation 10 with dyConsumed 30 gives -20, which is reset to 0.
        if (transAmount < 0 && dyConsumed > 0 && dyUnconsumed == 0) {
            transAmount = 0;
        }
        // Mirror rule for a negative consumed dy: translation -10 with dyConsumed -30 gives 20,
        // which is reset to 0.
        if (transAmount > 0 && dyConsumed < 0 && dyUnconsumed == 0) {
            transAmount = 0;
        }
        // Negative leftover scroll animates toward +offset instead of moving per pixel, and
        // returns before the clamp below.
        if (0 > dyUnconsumed) {
            //这里进行下拉动画的启动
            if (child.getTranslationY() != offset && !isTopAnimating) {
                // The animation starts from 0, whatever the current translation is.
                objectAnimatorTop = ObjectAnimator.ofFloat(child, "translationY", 0, offset);
                objectAnimatorTop.setDuration(300);
                objectAnimatorTop.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        isTopAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isTopAnimating = false;
                    }
                });
                objectAnimatorTop.start();
            }
            return;
        } else if (0 < dyUnconsumed) {
            //这里只进行下滑动画的启动
            if (child.getTranslationY() != -offset && !isBottomAnimating) {
                objectAnimatorBottom = ObjectAnimator.ofFloat(child, "translationY", 0, -offset);
                objectAnimatorBottom.setDuration(300);
                objectAnimatorBottom.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        isBottomAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isBottomAnimating = false;
                    }
                });
                objectAnimatorBottom.start();
            }
            return;
        }
        // The clamp to [-offset, offset] applies only on the per-pixel path; e.g. with offset 100,
        // 130 becomes 100.
        if (transAmount > offset) {
            transAmount = offset;
        }
        if (transAmount < -offset) {
            transAmount = -offset;
        }
        child.setTranslationY(transAmount);
    }
}
