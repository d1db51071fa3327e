/*
 * Shows the sort options as a list of text items and reports the chosen one to
 * OnBookFilterClickListener under the filter name "sort". Each item's key is stored as its view
 * tag. A tap records that key as selected and reports it, or reports null when it equals the first
 * item's key. Unlike the other filter adapters, the constructor takes no default key, so the
 * selection comes only from setSelectedFilter or a tap. A tap does not rebind items, so the
 * highlight updates only when the list is refreshed from outside.
 */
package com.beltebex.six.view.category;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.category.EntityFilterItem;

import java.util.ArrayList;

class AdapterSort extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private ArrayList<EntityFilterItem> mData;
    private OnBookFilterClickListener onBookFilterClickListener;
    /**
     * Null until setSelectedFilter or a tap sets it, so right after construction no sort option is
     * highlighted.
     */
    private String selectedFilter;

    AdapterSort(ArrayList<EntityFilterItem> mData, OnBookFilterClickListener onBookFilterClickListener) {
        this.mData = mData;
        this.onBookFilterClickListener = onBookFilterClickListener;
    }

    void setSelectedFilter(String selectedFilter) {
        this.selectedFilter = selectedFilter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_category_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof FilterItem){
            FilterItem filterItem = (FilterItem)holder;
            filterItem.category_item.setText(mData.get(position).getDesc());
            filterItem.category_item.setTag(mData.get(position).getKey());
            filterItem.category_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key is read from the tag bound to this view. For example, with keys [k0,
                    // k1], tapping k1 reports ("sort", "k1"). Tapping k0 reports ("sort", null),
                    // yet selectedFilter still holds "k0" for highlighting.
                    selectedFilter = (String)v.getTag();
                    // The first item means "no filter"
                    if(selectedFilter.equals(mData.get(0).getKey())){
                        onBookFilterClickListener.onFilterClick("sort",null);
                    }else{
                        onBookFilterClickListener.onFilterClick("sort",selectedFilter);
                    }
                }
            });

            // Both outcomes set background and text colour, so recycled views lose any highlight
            // from their previous item.
            if(!TextUtils.isEmpty(selectedFilter)){
                if(selectedFilter.equals(mData.get(position).getKey())){
                    filterItem.category_item.setBackground(filterItem.category_item.getContext().getResources().getDrawable(R.drawable.btn_bg_orange_stroke));
                    filterItem.category_item.setTextColor(filterItem.category_item.getContext().getResources().getColor(R.color.color_font_orange));
                }else{
                    filterItem.category_item.setBackground(null);
                    filterItem.category_item.setTextColor(filterItem.category_item.getResources().getColor(R.color.color_font_title));
                }
            }else {
                filterItem.category_item.setBackground(null);
                filterItem.category_item.setTextColor(filterItem.category_item.getResources().getColor(R.color.color_font_title));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    private class FilterItem extends RecyclerView.ViewHolder{
        private TextView category_item;
        private FilterItem(View itemView) {
            super(itemView);
            category_item = itemView.findViewById(R.id.category_item);
        }
    }
}
