/*
 * Turns the activity's shared list into RecyclerView rows, choosing a layout by the class of each
 * entry: book rows, or placeholder rows for the loading, no-data, load-more and no-more markers.
 * getItemViewType maps an entry to a type constant, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills the holder according to its class. The current
 * sort key decides which statistics a book row shows. Taps go back to the activity through
 * OnOgBookClickListener.
 */
package com.beltebex.six.view.og_book_list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.common.BookInfo;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityNoMore;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OgBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids shared by getItemViewType and onCreateViewHolder; any entry that is not one of
     * the four marker classes counts as TYPE_DATA and is cast to BookInfo when bound.
     */
    private int TYPE_LOADING = 0;
    private int TYPE_NULL = 1;
    private int TYPE_LOAD_MORE = 2;
    private int TYPE_NO_MORE = 3;
    private int TYPE_DATA = 4;
    /**
     * The activity's own list, never changed here; the adapter relies on the activity to call
     * notify after each edit.
     */
    private ArrayList<Object> list;
    private OnOgBookClickListener onOgBookClickListener;
    private String sort;

    /**
     * Issues no notify, so the new key only affects rows bound afterwards.
     */
    public void setSort(String sort) {
        this.sort = sort;
    }

    OgBookListAdapter(ArrayList<Object> list, OnOgBookClickListener onOgBookClickListener,
                      String sort) {
        this.list = list;
        this.onOgBookClickListener = onOgBookClickListener;
        this.sort = sort;
    }

    @Override
    public int getItemViewType(int position) {
        // Pairs with getItemCount, which reports one row for an empty list, so that row becomes
        // the no-data placeholder without reading the list.
        if (list.size() == 0) {
            return TYPE_NULL;
        }
        if (list.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (list.get(position) instanceof EntityNoData) {
            return TYPE_NULL;
        } else if (list.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else if (list.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        } else {
            return TYPE_DATA;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (TYPE_NULL == type) {
            return new NoData(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_data_layout, viewGroup, false));
        } else if (TYPE_LOADING == type) {
            // The loading row reuses the no-data layout; onBindViewHolder swaps in the loading
            // image and text and hides the button.
            return new LoadingView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_data_layout, viewGroup, false));
        } else if (TYPE_LOAD_MORE == type) {
            return new LoadMoreView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_load_more, viewGroup, false));
        } else if (TYPE_NO_MORE == type) {
            return new NoMoreView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_no_more, viewGroup, false));
        } else {
            return new DataView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.og_book_list_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Binding dispatches on the holder class; load-more and no-more holders have nothing to
        // fill.
        if (viewHolder instanceof NoData) {
            NoData d = (NoData) viewHolder;
            // The no-data row always shows the no-network texts, and its button calls reload,
            // which restarts at page 1.
            d.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            d.text1.setText(R.string.no_network_place_holder_msg);
            d.text2.setText(R.string.no_network_place_holder_msg_2);
            d.no_data_button.setVisibility(View.VISIBLE);
            d.no_data_button.setText(R.string.no_network_place_holder_button);
            d.no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOgBookClickListener.reload();
                }
            });
        }
        if (viewHolder instanceof LoadingView) {
            LoadingView d = (LoadingView) viewHolder;
            d.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            d.text1.setText(R.string.place_holder_msg_1);
            d.text2.setText("");
            d.no_data_button.setVisibility(View.INVISIBLE);
        }
        if (viewHolder instanceof DataView) {
            final BookInfo b = (BookInfo) list.get(i);
            DataView d = (DataView) viewHolder;
            // The book id rides on the row's tag and is read back in the click handler, so a
            // recycled view reports the id of the book bound to it at that moment.
            d.root_view.setTag(b.getId());
            d.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOgBookClickListener.ogBookClick((String) v.getTag());
                }
            });

            d.book_cover.setImageURI(b.getCover());
            d.book_name.setText(b.getName());

            // Builds "author | first category": author "A" with category_str "fantasy,war" gives
            // "A | fantasy", an empty author gives just "fantasy", and a null category_str leaves
            // only the author.
            StringBuilder aac = new StringBuilder();
            aac.append(b.getAuthor());
            if (b.getCategory_str() != null) {
                List<String> tagList = Arrays.asList(b.getCategory_str().split(","));
                if (tagList.size() > 0) {
                    if (!TextUtils.isEmpty(b.getAuthor())) {
                        aac.append(" | ");
                    }
                    aac.append(tagList.get(0));
                }
            }

            d.author_and_category.setText(aac.toString());

            // Removes every occurrence of the book name from the chapter title, then its first
            // space: name "Sky" with title "Sky Chapter 9" gives "Chapter 9".
            d.last_chapter_title.setText(b.getLast_chapter_title() == null ? "" :
                    b.getLast_chapter_title().replace(b.getName(), "").replaceFirst(" ", ""));

            // Each branch sets the visibility of every stat view, because a recycled holder keeps
            // whatever the previous row left.
            if ("rate".equals(sort)) {
                d.ratingBar.setVisibility(View.VISIBLE);
                d.rate_star.setVisibility(View.VISIBLE);
                d.rate_num.setVisibility(View.VISIBLE);
                d.follow_num.setVisibility(View.GONE);
                d.ratingBar.setRating(b.getInt_mark());
                d.rate_star.setText(b.getRate_star());
                d.rate_num.setText(d.rate_num.getResources().getString(R.string.book_info_rate_num,b.getRate_num()));
            } else {
                d.ratingBar.setVisibility(View.GONE);
                d.rate_star.setVisibility(View.GONE);
                d.rate_num.setVisibility(View.GONE);
                d.follow_num.setVisibility(View.VISIBLE);
                // Hot shows the total view count; update and new show the modification time.
                if ("hot".equals(sort)) {
                    d.follow_num.setText(d.follow_num.getContext().getString(R.string.all_views_num,b.getAll_views()));
                }
                if ("update".equals(sort) || "new".equals(sort)) {
                    d.follow_num.setText(b.getModify_time());
                }

            }

            // One badge per row, chosen in the order original, hot, new; clearing the drawable
            // otherwise keeps a recycled row from showing an earlier badge.
            if (b.isIs_original()) {
                d.book_status.setImageResource(R.drawable.ic_og);
            } else if (b.is_hot()) {
                d.book_status.setImageResource(R.drawable.ic_hot);
            } else if (b.is_new()) {
                d.book_status.setImageResource(R.drawable.ic_new);
            } else {
                d.book_status.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Never zero, so an empty list still yields the placeholder row.
        if (this.list.size() == 0) {
            return 1;
        }
        return this.list.size();
    }

    /**
     * Holds the views of one book row, looked up once when the holder is created.
     */
    private class DataView extends RecyclerView.ViewHolder {
        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;
        private TextView book_name, author_and_category, last_chapter_title, follow_num;
        private ImageView book_status;
        private RatingBar ratingBar;
        private TextView rate_star;
        private TextView rate_num;

        private DataView(@NonNull View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            book_cover = itemView.findViewById(R.id.book_cover);
            book_name = itemView.findViewById(R.id.book_name);
            author_and_category = itemView.findViewById(R.id.author_and_category);
            last_chapter_title = itemView.findViewById(R.id.last_chapter_title);
            follow_num = itemView.findViewById(R.id.follow_num);
            book_status = itemView.findViewById(R.id.book_status);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            rate_star = itemView.findViewById(R.id.rate_star);
            rate_num = itemView.findViewById(R.id.rate_num);
        }
    }

    /**
     * Load-more and no-more rows are static layouts, so their holders only wrap the inflated view.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {
        private LoadMoreView(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class NoMoreView extends RecyclerView.ViewHolder {
        private NoMoreView(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class LoadingView extends RecyclerView.ViewHolder {
        private TextView text1, text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private LoadingView(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Same view lookups as LoadingView; the two differ only in what onBindViewHolder writes into
     * them.
     */
    private class NoData extends RecyclerView.ViewHolder {
        private TextView text1, text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private NoData(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Implemented by the activity: reload comes from the placeholder's button, ogBookClick from
     * tapping a book row.
     */
    interface OnOgBookClickListener {
        void reload();

        void ogBookClick(String book_id);
    }
}
