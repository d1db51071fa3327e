/*
 * Shows past search strings in a RecyclerView, or one placeholder row when there are none.
 * getItemCount and getItemViewType both depend only on whether the list is empty. An empty list
 * therefore gives exactly one row of the null type, which onCreateViewHolder inflates from the
 * no-data layout and onBindViewHolder fills with the no-history message. Tapping an entry posts a
 * click event carrying its text on the default EventBus. A long press posts a separate event that
 * carries no data.
 */
package com.beltebex.six.view.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.search.EventBusSearchHistoryClick;
import com.beltebex.six.entity.search.EventBusSearchHistoryLongClick;
import com.beltebex.six.entity.search.SearchHistoryEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, stored by reference. Count, type and binding all read it live, so it must
     * match what RecyclerView was last told.
     */
    private ArrayList<SearchHistoryEntity> list;
    private int TYPE_NULL = 0;
    private int TYPE_DATA = 2;

    SearchHistoryListAdapter(ArrayList<SearchHistoryEntity> list) {
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored. The type follows list emptiness alone, which lines up with
        // getItemCount returning 1 for an empty list, so that single position 0 gets the
        // placeholder.
        if (list.size() == 0) {
            return TYPE_NULL;
        }
        return TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_NULL == viewType) {
            return new NoData(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else {
            return new DataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof NoData) {

            NoData temp_data = (NoData) holder;
            // The button is set to INVISIBLE rather than GONE, so it keeps its space in the
            // placeholder layout.
            temp_data.no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
            temp_data.text1.setText(R.string.search_no_history);
            temp_data.no_data_button.setVisibility(View.INVISIBLE);

        } else if (holder instanceof DataView) {

            // Indexing by position is valid here because this holder type is only used when
            // getItemCount returned list.size().
            SearchHistoryEntity temp_entity = list.get(position);
            DataView temp_view_holder = (DataView) holder;

            temp_view_holder.history.setText(temp_entity.getHistory());
            // The entity is stored as the tag, and the listener reads it back when clicked.
            // Because every bind rewrites the tag, a recycled row reports the item it currently
            // shows.
            temp_view_holder.history.setTag(temp_entity);
            temp_view_holder.history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the history text is sent, wrapped in EventBusSearchHistoryClick;
                    // whichever subscriber is registered for that type receives it.
                    EventBus.getDefault().post(new EventBusSearchHistoryClick(((SearchHistoryEntity) v.getTag()).getHistory()));
                }
            });
            temp_view_holder.history.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventBus.getDefault().post(new EventBusSearchHistoryLongClick());
                    // Returning true consumes the long press, so the view does not also
                    // deliver a click and post a click event.
                    return true;
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // An empty list still shows one placeholder row
        if (list.size() == 0) {
            return 1;
        } else {
            return list.size();
        }
    }

    /**
     * Caches the single text view of a history row, so binding avoids repeated findViewById
     * lookups.
     */
    private class DataView extends RecyclerView.ViewHolder {
        private TextView history;

        private DataView(View itemView) {
            super(itemView);
            this.history = itemView.findViewById(R.id.history);
        }
    }

    /**
     * Caches the placeholder's views. This adapter binds the image, the first text line and the
     * button.
     */
    private class NoData extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private NoData(View itemView) {
            super(itemView);
            this.text1 = itemView.findViewById(R.id.text1);
            this.text2 = itemView.findViewById(R.id.text2);
            this.no_data_image = itemView.findViewById(R.id.no_data_image);
            this.no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

}
