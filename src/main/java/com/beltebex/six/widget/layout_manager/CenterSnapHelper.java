package com.beltebex.six.widget.layout_manager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a list laid out by a {@link ViewPagerLayoutManager} stop on a page: a fling moves one page
 * in its direction, and any other scroll settles on the page nearest the centre.
 */
public class CenterSnapHelper extends RecyclerView.OnFlingListener {
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private boolean scrolled;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) scrolled = true;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                scrolled = false;
                int dx = layoutManager().getOffsetToCenter();
                if (dx != 0) recyclerView.smoothScrollBy(dx, 0);
            }
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(this);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        if (Math.abs(velocityX) < recyclerView.getMinFlingVelocity()) return false;
        recyclerView.smoothScrollBy(layoutManager().getOffsetToNeighbour(velocityX > 0 ? 1 : -1), 0);
        return true;
    }

    private ViewPagerLayoutManager layoutManager() {
        return (ViewPagerLayoutManager) recyclerView.getLayoutManager();
    }
}
