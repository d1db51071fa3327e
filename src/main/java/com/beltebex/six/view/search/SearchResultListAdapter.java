/*
 * Renders book search results, or one placeholder row when the no-network flag is set or the list
 * is empty. The owner sets noNetwork and noDate and then refreshes the adapter. getItemCount and
 * getItemViewType read noNetwork and list emptiness. onBindViewHolder uses both flags to choose
 * among three placeholders: a no-network message with a button, a no-results message, and a
 * default empty message. Tapping a result posts its BookInfo on the default EventBus, and the
 * placeholder button posts an EventBusNoNetwork event.
 */
package com.beltebex.six.view.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.common.BookInfo;
import com.beltebex.six.entity.common.EventBusNoNetwork;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchResultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and read live on every count, type and bind call.
     */
    private ArrayList<BookInfo> list;
    private Context context;
    private int TYPE_NULL = 0;
    private int TYPE_DATA = 2;

    /**
     * When true, this overrides the data: one placeholder row is shown even if the list still has
     * items.
     */
    private boolean noNetwork;
    /**
     * Only affects which placeholder content is bound, not the count or type. With a non-empty
     * list and noNetwork false, it has no visible effect.
     */
    private boolean noDate;

    SearchResultListAdapter(Context context, ArrayList<BookInfo> list) {
        this.context = context;
        this.list = list;
    }

    public boolean isNoNetwork() {
        return noNetwork;
    }

    public void setNoNetwork(boolean noNetwork) {
        this.noNetwork = noNetwork;
    }

    private boolean isNoDate() {
        return noDate;
    }

    public void setNoDate(boolean noDate) {
        this.noDate = noDate;
    }

    /**
     * List emptiness or the no-network flag decides the type; the two flags then choose which
     * placeholder content is bound.
     */
    @Override
    public int getItemViewType(int position) {
        // Example: with a 3-item list and noNetwork false, positions 0 to 2 are TYPE_DATA. With
        // noNetwork true, the count drops to 1 and position 0 is TYPE_NULL.
        if (isNoNetwork() || list.size() == 0) {
            return TYPE_NULL;
        }
        return TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_NULL == viewType) {
            // Inflates with the context passed to the constructor rather than the parent's.
            return new NoData(LayoutInflater.from(context).inflate(R.layout.no_data_layout, parent, false));
        } else {
            return new DataView(LayoutInflater.from(context).inflate(R.layout.book_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof NoData) {

            // The checks run in order, so if both flags are true the no-network content wins over
            // the no-results content.
            if (isNoNetwork()) {
                NoData temp_data = (NoData) holder;
                temp_data.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
                temp_data.text1.setText(R.string.no_network_place_holder_msg);
                temp_data.text2.setText(R.string.no_network_place_holder_msg_2);
                // The one placeholder holder can be rebound across states, so each branch sets the
                // button's visibility explicitly rather than relying on its previous value.
                temp_data.no_data_button.setVisibility(View.VISIBLE);
                temp_data.no_data_button.setText(R.string.no_network_place_holder_button);
                temp_data.no_data_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event carries no fields; what happens next is up to its subscribers.
                        EventBus.getDefault().post(new EventBusNoNetwork());
                    }
                });
            } else if (isNoDate()) {
                NoData temp_data = (NoData) holder;
                temp_data.no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
                temp_data.text1.setText(R.string.search_no_result);
                // Clears the second line, so a no-network message bound earlier to this holder
                // does not remain.
                temp_data.text2.setText("");
                temp_data.no_data_button.setVisibility(View.INVISIBLE);
            } else {
                NoData temp_data = (NoData) holder;
                temp_data.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
                temp_data.text1.setText(R.string.place_holder_msg_1);
                temp_data.text2.setText("");
                temp_data.no_data_button.setVisibility(View.INVISIBLE);
            }

        } else if (holder instanceof DataView) {

            // Valid because this branch runs only when getItemCount returned list.size().
            BookInfo book = list.get(position);
            DataView book_list_item_layout = (DataView) holder;
            // SimpleDraweeView is Fresco's image view, which loads the cover from the given
            // address rather than from a bitmap.
            book_list_item_layout.book_cover.setImageURI(book.getCover());
            book_list_item_layout.book_name.setText(book.getName());
            book_list_item_layout.last_refresh_time.setText(book.getModify_time());
            book_list_item_layout.last_chapter_title.setText(book.getLast_chapter_title());

            book_list_item_layout.book_item_root.setTag(book);
            book_list_item_layout.book_item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the BookInfo object itself, so subscribers must listen for BookInfo
                    // rather than for a wrapper event.
                    EventBus.getDefault().post(v.getTag());
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // One placeholder row when offline or when there are no results
        if (isNoNetwork() || list.size() == 0) {
            return 1;
        } else {
            return list.size();
        }
    }

    /**
     * Caches a book row's views, so binding avoids repeated findViewById lookups.
     */
    private class DataView extends RecyclerView.ViewHolder {
        private ConstraintLayout book_item_root;
        private SimpleDraweeView book_cover;
        private TextView book_name;
        private TextView last_refresh_time;
        private TextView last_chapter_title;
        private TextView is_new;
        private ImageView top_flag;

        private DataView(View itemView) {
            super(itemView);
            this.book_item_root = itemView.findViewById(R.id.book_item_root);
            this.book_cover = itemView.findViewById(R.id.book_cover);
            this.book_name = itemView.findViewById(R.id.book_name);
            this.last_refresh_time = itemView.findViewById(R.id.last_refresh_time);
            this.last_chapter_title = itemView.findViewById(R.id.last_chapter_title);
            this.is_new = itemView.findViewById(R.id.is_new);
            this.top_flag = itemView.findViewById(R.id.top_flag);
        }
    }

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
