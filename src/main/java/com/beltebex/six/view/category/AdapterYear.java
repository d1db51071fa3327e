/*
 * Shows the year filter options as a row of tappable labels and highlights the selected one. Each
 * label carries its item's key as a view tag. A tap reads that key back, records it as the
 * selection and reports it to the listener. Highlighting is recomputed on every bind from the
 * stored selection, so a tap only shows once the listener notifies the adapter.
 */
package com.beltebex.six.view.category;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.category.EntityFilterItem;

import java.util.ArrayList;

class AdapterYear extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so entries the owner adds or clears show up once the owner notifies this
     * adapter.
     */
    private ArrayList<EntityFilterItem> mData;
    private OnBookFilterClickListener onBookFilterClickListener;
    /**
     * Key of the highlighted item; null or empty leaves every item unhighlighted.
     */
    private String selectedFilter;

    AdapterYear(ArrayList<EntityFilterItem> list, OnBookFilterClickListener onBookFilterClickListener) {
        mData = list;
        this.onBookFilterClickListener = onBookFilterClickListener;
    }

    /**
     * Only stores the key; the caller must notify the adapter for the row to redraw.
     */
    void setSelectedFilter(String selectedFilter) {
        this.selectedFilter = selectedFilter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterItem(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.activity_category_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        if (holder instanceof FilterItem) {
            final FilterItem mHolder = (FilterItem) holder;
            mHolder.category_item.setText(mData.get(i).getDesc());
            // The tag ties the label to the key of the item it currently shows, so a recycled
            // holder reports the right key when tapped.
            mHolder.category_item.setTag(mData.get(i).getKey());
            mHolder.category_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFilter = (String) v.getTag();
                    // Tapping the first item reports a null key instead of that item's key. The
                    // list cannot be empty here, because a tap needs a bound item.
                    if (selectedFilter.equals(mData.get(0).getKey())) {
                        onBookFilterClickListener.onFilterClick("year", null);
                    } else {
                        onBookFilterClickListener.onFilterClick("year", selectedFilter);
                    }
                }
            });
            // Every non-matching path resets the background and colour, because a recycled holder
            // may still carry the highlight from an earlier position.
            if (!TextUtils.isEmpty(selectedFilter)) {
                if (selectedFilter.equals(mData.get(i).getKey())) {
                    mHolder.category_item.setBackground(mHolder.category_item.getContext().getResources().getDrawable(R.drawable.btn_bg_orange_stroke));
                    mHolder.category_item.setTextColor(mHolder.category_item.getContext().getResources().getColor(R.color.color_font_orange));
                } else {
                    mHolder.category_item.setBackground(null);
                    mHolder.category_item.setTextColor(mHolder.category_item.getResources().getColor(R.color.color_font_title));
                }
            } else {
                mHolder.category_item.setBackground(null);
                mHolder.category_item.setTextColor(mHolder.category_item.getResources().getColor(R.color.color_font_title));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private class FilterItem extends RecyclerView.ViewHolder {
        private TextView category_item;

        private FilterItem(View view) {
            super(view);
            category_item = view.findViewById(R.id.category_item);
        }
    }
}
