/*
 * Draws the shared history list, or a single placeholder row in its place. When noNetwork is set
 * or the list is empty, getItemCount returns 1 and getItemViewType returns TYPE_NULL; otherwise
 * there is one DataView row per entry. The fragment sets the noNetwork and noDate flags and calls
 * notifyDataSetChanged, and the adapter only reads the list. Clicks are not handled here; they are
 * posted on EventBus with the bound entity for the fragment to act on.
 */
package com.beltebex.six.view.tab1.history;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.common.EventBusNoNetwork;
import com.beltebex.six.entity.history.EventBusHistoryItemClick;
import com.beltebex.six.entity.history.EventBusHistoryItemLongClick;
import com.beltebex.six.entity.history.HistoryEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The same list object the fragment fills, read here by reference.
     */
    private ArrayList<HistoryEntity> list;

    /**
     * View type codes; onCreateViewHolder compares against TYPE_NULL, so every other value
     * inflates a data row.
     */
    private int TYPE_NULL = 0;
    private int TYPE_DATA = 1;

    /**
     * Takes precedence over data: while true, the list is hidden behind the placeholder even when
     * it has rows.
     */
    private boolean noNetwork;
    /**
     * Chooses between the history-specific empty message and a generic placeholder when the list
     * is empty and the network is up.
     */
    private boolean noDate;

    HistoryListAdapter(Context context, ArrayList<HistoryEntity> list) {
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
     * The position is ignored, because in the placeholder cases the count is 1 and only position 0
     * exists.
     */
    @Override
    public int getItemViewType(int position) {
        // The placeholder type is used when offline or when the list is empty.
        if (isNoNetwork() || list.size() == 0) {
            return TYPE_NULL;
        }
        else {
            return TYPE_DATA;
        }
    }

    /**
     * Must agree with getItemViewType. For example, noNetwork with 5 entries gives 1, an empty
     * list gives 1, and 7 entries online gives 7.
     */
    @Override
    public int getItemCount() {
        return isNoNetwork() ? 1 : (list.size() == 0 ? 1 : list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_NULL == viewType) {
            return new NoData(LayoutInflater.from(context).inflate(R.layout.no_data_layout, parent, false));
        }
        else {
            return new DataView(LayoutInflater.from(context).inflate(R.layout.activity_history_item, parent, false));
        }
    }

    /**
     * Chooses its branch by holder class, which onCreateViewHolder derived from getItemViewType.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int itemPosition = position;

        if (holder instanceof NoData) {
            // The retry button posts EventBusNoNetwork, and the fragment answers it by reloading
            // through firstLoading.
            if (isNoNetwork()) {
                ((NoData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);

                ((NoData) holder).text1.setText(R.string.no_network_place_holder_msg);
                ((NoData) holder).text2.setText(R.string.no_network_place_holder_msg_2);

                ((NoData) holder).no_data_button.setText(R.string.no_network_place_holder_button);
                ((NoData) holder).no_data_button.setVisibility(View.VISIBLE);

                ((NoData) holder).no_data_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new EventBusNoNetwork());
                    }
                });
            }
            else {
                // Reached only when the list is empty and the network is up; noDate picks which
                // empty message is shown.
                if (isNoDate()) {
                    ((NoData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);

                    ((NoData) holder).text1.setText(R.string.history_no_data);
                    ((NoData) holder).text2.setText("");

                    ((NoData) holder).no_data_button.setVisibility(View.INVISIBLE);
                }
                else {
                    ((NoData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);

                    ((NoData) holder).text1.setText(R.string.place_holder_msg_1);
                    ((NoData) holder).text2.setText("");

                    ((NoData) holder).no_data_button.setVisibility(View.INVISIBLE);
                }
            }
        }
        else if (holder instanceof DataView) {
            // Direct indexing is valid because a DataView is only created when the list is
            // non-empty and the network is up.
            HistoryEntity entity = list.get(itemPosition);

            String coverUrl = entity.getCover();

            Uri.parse(entity.getCover()).getHost();

            // data 點擊事件
            ((DataView) holder).root_view.setTag(entity);
            ((DataView) holder).root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventBusHistoryItemClick((HistoryEntity) v.getTag()));
                }
            });
            ((DataView) holder).root_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventBus.getDefault().post(new EventBusHistoryItemLongClick((HistoryEntity) v.getTag()));

                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });

            ((DataView) holder).book_cover.setImageURI(coverUrl);
            ((DataView) holder).book_name.setText(entity.getName());
            ((DataView) holder).author.setText(entity.getAuthor());

            // Strips the book name and then the first space from the chapter title: with title
            // "Book Chapter 3" and name "Book" this yields "Chapter 3". A null name makes replace
            // throw, and the catch then shows the full title.
            try {
                ((DataView) holder).last_read_chapter_title.setText(entity.getTitle() == null ? "" : entity.getTitle().replace(entity.getName(), "").replaceFirst(" ", ""));
            }
            catch (Exception e) {
                ((DataView) holder).last_read_chapter_title.setText(entity.getTitle() == null ? "" : entity.getTitle());
            }
            ((DataView) holder).last_read_time.setText(entity.getAdd_time());
        }
    }

    /**
     * Placeholder row used for both the offline and the empty states; its button is shown only for
     * offline.
     */
    private class NoData extends RecyclerView.ViewHolder {
        private TextView text1, text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private NoData(View itemView) {
            super(itemView);

            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Row for one history entry: cover, book name, author, last chapter title and the time it was
     * read.
     */
    private class DataView extends RecyclerView.ViewHolder {
        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;
        private TextView book_name, author, last_read_chapter_title, last_read_time;

        private DataView(View itemView) {
            super(itemView);

            root_view = itemView.findViewById(R.id.root_view);
            book_cover = itemView.findViewById(R.id.book_cover);
            book_name = itemView.findViewById(R.id.book_name);
            author = itemView.findViewById(R.id.author);
            last_read_chapter_title = itemView.findViewById(R.id.last_read_chapter_title);
            last_read_time = itemView.findViewById(R.id.last_read_time);
        }
    }
}
