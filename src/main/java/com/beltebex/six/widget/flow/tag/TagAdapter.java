package com.beltebex.six.widget.flow.tag;

import android.view.View;

import java.util.List;

/**
 * Supplies the tags a {@link TagFlowLayout} shows: one view per entry of the list, built by
 * {@link #getView}.
 */
public abstract class TagAdapter<T> {
    private final List<T> tagData;

    public TagAdapter(List<T> data) {
        this.tagData = data;
    }

    int getCount() {
        return tagData.size();
    }

    T getItem(int position) {
        return tagData.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
