package com.beltebex.six.widget.layout_manager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Horizontal layout manager that shows its items as pages: each item sits centred on its own slot,
 * and the slot nearest the centre is the current page. Subclasses decide how far apart the slots
 * are and how an item looks at a given distance from the centre. In infinite mode the pages repeat
 * endlessly in both directions. Use with {@link CenterSnapHelper} so a scroll ends on a page.
 */
public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int status);

        void onPageSelected(int position);
    }

    // Measured width and height of an item, taken from the first item.
    protected int itemWidth;
    protected int itemHeight;
    // Distance between the centres of two neighbouring pages.
    protected float interval;
    // Scroll distance; page n is centred when offset == n * interval.
    private float offset;
    private boolean infinite;
    private int selectedPosition;
    private OnPageChangeListener onPageChangeListener;

    /**
     * @return the distance between the centres of two neighbouring pages, once itemWidth is known
     */
    protected abstract float computeInterval();

    /**
     * Styles an item whose centre lies targetOffset pixels right (negative: left) of the centre.
     */
    protected abstract void setItemViewProperty(View itemView, float targetOffset);

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        // New data starts again from its first page.
        offset = 0;
        selectedPosition = 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(first);
        itemHeight = getDecoratedMeasuredHeight(first);
        recycler.recycleView(first);
        interval = computeInterval();
        if (!infinite) {
            offset = Math.max(0, Math.min(offset, maxOffset()));
        }
        layoutItems(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0) return 0;
        float target = offset + dx;
        if (!infinite) {
            target = Math.max(0, Math.min(target, maxOffset()));
        }
        int scrolled = Math.round(target - offset);
        offset += scrolled;
        layoutItems(recycler);
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (onPageChangeListener == null) return;
        onPageChangeListener.onPageScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && getItemCount() > 0) {
            int position = pageOf(nearestSlot(), getItemCount());
            if (position != selectedPosition) {
                selectedPosition = position;
                onPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * @return the scroll distance that centres the page nearest the centre
     */
    int getOffsetToCenter() {
        return Math.round(nearestSlot() * interval - offset);
    }

    /**
     * @param direction 1 for the next page, -1 for the previous one
     * @return the scroll distance that centres the next page in that direction
     */
    int getOffsetToNeighbour(int direction) {
        double slot = offset / interval;
        long target = direction > 0 ? (long) Math.floor(slot) + 1 : (long) Math.ceil(slot) - 1;
        if (Math.round(target * interval - offset) == 0) target += direction > 0 ? 1 : -1;
        return Math.round(target * interval - offset);
    }

    private int nearestSlot() {
        return interval == 0 ? 0 : Math.round(offset / interval);
    }

    /**
     * @return the item shown on a slot; slots repeat every count items
     */
    private static int pageOf(int slot, int count) {
        return (slot % count + count) % count;
    }

    private float maxOffset() {
        return (getItemCount() - 1) * interval;
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int current = nearestSlot();
        // Slots reaching into the visible width on either side of the current one.
        int reach = interval == 0 ? 0 : (int) Math.ceil((width / 2f + itemWidth) / interval);
        int start = current - reach, end = current + reach;
        if (!infinite) {
            start = Math.max(start, 0);
            end = Math.min(end, count - 1);
        } else if (end - start + 1 > count) {
            // Each item is shown once at most.
            start = current - (count - 1) / 2;
            end = start + count - 1;
        }
        for (int slot = start; slot <= end; slot++) {
            float targetOffset = slot * interval - offset;
            View view = recycler.getViewForPosition(pageOf(slot, count));
            measureChildWithMargins(view, 0, 0);
            addView(view);
            int left = Math.round(getPaddingLeft() + (width - itemWidth) / 2f + targetOffset);
            int top = getPaddingTop() + (height - itemHeight) / 2;
            layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight);
            setItemViewProperty(view, targetOffset);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }
}
