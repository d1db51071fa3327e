package com.beltebex.six.widget.layout_manager;

import android.content.Context;
import android.view.View;

/**
 * Page layout whose centred item is drawn larger: at the centre an item is scaled by the centre
 * scale, and the scale falls linearly to 1 one page away. Neighbouring items keep itemSpace pixels
 * between them while one of them is at the centre.
 */
public class ScaleLayoutManager extends ViewPagerLayoutManager {
    private final int itemSpace;
    private final float centerScale;

    public ScaleLayoutManager(Builder builder) {
        this.itemSpace = builder.itemSpace;
        this.centerScale = builder.centerScale;
    }

    @Override
    protected float computeInterval() {
        // Half the centred item's extra width, plus a full item and the gap.
        return itemWidth * ((centerScale - 1) / 2 + 1) + itemSpace;
    }

    @Override
    protected void setItemViewProperty(View itemView, float targetOffset) {
        float distance = Math.min(1f, Math.abs(targetOffset) / interval);
        float scale = centerScale - (centerScale - 1) * distance;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }

    public static class Builder {
        private final int itemSpace;
        private float centerScale = 1f;

        /**
         * @param itemSpace gap between neighbouring items, in pixels
         */
        public Builder(Context context, int itemSpace) {
            this.itemSpace = itemSpace;
        }

        public Builder setCenterScale(float centerScale) {
            this.centerScale = centerScale;
            return this;
        }
    }
}
