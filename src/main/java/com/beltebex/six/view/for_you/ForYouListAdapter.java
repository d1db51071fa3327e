/*
 * Renders a mixed list in which the class of each element chooses its row. The loading and no-data
 * placeholders share one layout filled in differently, the load-more and no-more markers are fixed
 * footers, and any other element is treated as a BookInfo and bound into a book card. The list is
 * the activity's own instance, so changes made there show up once the adapter is notified. Clicks
 * on a book row or on the no-data button are sent back through OnForYouBookClickListener.
 */
package com.beltebex.six.view.for_you;

import android.annotation.SuppressLint;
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

public class ForYouListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Object> list;
    private OnForYouBookClickListener onForYouBookClickListener;
    /**
     * Row type codes. getItemViewType returns them and onCreateViewHolder matches on them, so they
     * must stay distinct.
     */
    private int TYPE_LOADING = 0;
    private int TYPE_NULL = 1;
    private int TYPE_LOAD_MORE = 2;
    private int TYPE_NO_MORE = 3;
    private int TYPE_DATA = 4;

    /**
     * Implemented by the hosting activity: ogBookClick opens a book and reload restarts loading.
     */
    interface OnForYouBookClickListener {
        void ogBookClick(String id);
        void reload();
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (list.get(position) instanceof EntityNoData) {
            return TYPE_NULL;
        } else if (list.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else if (list.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        } else {
            // Anything that is not a marker is taken to be a BookInfo, and onBindViewHolder casts
            // it that way. The list may therefore hold only the four marker classes and BookInfo.
            return TYPE_DATA;
        }
    }

    ForYouListAdapter(ArrayList<Object> list, OnForYouBookClickListener listener) {
        this.list = list;
        this.onForYouBookClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        if (TYPE_NULL == type) {
            return new NoData(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (TYPE_LOADING == type) {
            // Loading uses the no-data layout too. The separate LoadingView holder is what lets
            // the bind step fill it differently.
            return new LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (TYPE_LOAD_MORE == type) {
            return new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        } else if (TYPE_NO_MORE == type) {
            return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        } else {
            return new DataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.for_you_book_list_item, parent, false));
        }
    }

    @SuppressLint({"SetTextI18n", "StringFormatMatches"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The no-data row is bound as a network-error placeholder, with a visible button that asks
        // the listener to reload.
        if (holder instanceof NoData) {
            NoData noData = (NoData) holder;
            noData.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            noData.text1.setText(R.string.no_network_place_holder_msg);
            noData.text2.setText(R.string.no_network_place_holder_msg_2);
            noData.no_data_button.setVisibility(View.VISIBLE);
            noData.no_data_button.setText(R.string.no_network_place_holder_button);
            noData.no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onForYouBookClickListener.reload();
                }
            });
        }
        if (holder instanceof LoadingView) {
            LoadingView loadingView = (LoadingView) holder;
            loadingView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            loadingView.text1.setText(R.string.place_holder_msg_1);
            loadingView.text2.setText("");
            // INVISIBLE keeps the button's space in the layout, so the loading row has the same
            // shape as the no-data row.
            loadingView.no_data_button.setVisibility(View.INVISIBLE);
        }
        if (holder instanceof DataView) {
            BookInfo info = (BookInfo) list.get(position);
            DataView dataView = (DataView) holder;
            // The book id is stored as the view tag and read back on click, so the listener
            // doesn't depend on the adapter position.
            dataView.root_view.setTag(info.getId());
            dataView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onForYouBookClickListener.ogBookClick((String) v.getTag());
                }
            });
            dataView.book_cover.setImageURI(info.getCover());
            dataView.book_name.setText(info.getName());
            // Builds "author | first category". For author "A" and category_str "Fantasy,Romance"
            // it gives "A | Fantasy". With an empty author the separator is left out, giving just
            // "Fantasy".
            StringBuilder builder = new StringBuilder();
            builder.append(info.getAuthor());
            if (info.getCategory_str() != null) {
                List<String> category = Arrays.asList(info.getCategory_str().split(","));
                if (category.size() > 0) {
                    if (!TextUtils.isEmpty(info.getAuthor())) {
                        builder.append(" | ");
                    }
                    builder.append(category.get(0));
                }
            }
            dataView.author_and_category.setText(builder.toString());
            // Every occurrence of the book name is removed from the chapter title, then the first
            // space. For name "Dune" and title "Dune Chapter 3" this gives "Chapter 3".
            dataView.last_chapter_title.setText(info.getLast_chapter_title() == null ? "" : info.getLast_chapter_title().replace(info.getName(), "").replaceFirst(" ", ""));
            dataView.ratingBar.setRating(info.getInt_mark());
            dataView.rate_star.setText(info.getRate_star());
            // The rating count is inserted into a formatted string resource.
            dataView.rate_num.setText(dataView.rate_num.getResources().getString(R.string.book_info_rate_num, info.getRate_num()));
            // Only one badge is shown, with original first, then hot, then new. Otherwise the
            // badge is cleared, so a recycled row doesn't keep an old one.
            if (info.isIs_original()) {
                dataView.book_status.setImageResource(R.drawable.ic_og);
            } else if (info.is_hot()) {
                dataView.book_status.setImageResource(R.drawable.ic_hot);
            } else if (info.is_new()) {
                dataView.book_status.setImageResource(R.drawable.ic_new);
            } else {
                dataView.book_status.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row even when the list is empty.
        if (list.size() == 0) {
            return 1;
        } else {
            return list.size();
        }
    }

    /**
     * Holds the views of the book card, looked up once per holder so that binding doesn't search
     * the layout again.
     */
    private class DataView extends RecyclerView.ViewHolder {
        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;
        private TextView book_name;
        private TextView author_and_category;
        private TextView last_chapter_title;
        private ImageView book_status;
        private RatingBar ratingBar;
        private TextView rate_star;
        private TextView rate_num;

        private DataView(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            book_cover = itemView.findViewById(R.id.book_cover);
            book_name = itemView.findViewById(R.id.book_name);
            author_and_category = itemView.findViewById(R.id.author_and_category);
            last_chapter_title = itemView.findViewById(R.id.last_chapter_title);
            book_status = itemView.findViewById(R.id.book_status);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            rate_star = itemView.findViewById(R.id.rate_star);
            rate_num = itemView.findViewById(R.id.rate_num);
        }
    }

    /**
     * NoData and LoadingView look up the same views in the same layout. Having two classes is what
     * lets onBindViewHolder tell the two placeholders apart.
     */
    private class NoData extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private NoData(View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            no_data_image = view.findViewById(R.id.no_data_image);
            no_data_button = view.findViewById(R.id.no_data_button);
        }
    }

    private class LoadingView extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private LoadingView(View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            no_data_image = view.findViewById(R.id.no_data_image);
            no_data_button = view.findViewById(R.id.no_data_button);
        }
    }

    /**
     * The footer holders need no binding because their layouts are static.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {
        private LoadMoreView(View view) {
            super(view);
        }
    }

    private class NoMoreView extends RecyclerView.ViewHolder {
        private NoMoreView(View view) {
            super(view);
        }
    }
}
