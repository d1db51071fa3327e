/*
 * Turns the activity's shared list into RecyclerView rows, picking one of five row kinds from each
 * element's runtime class: four marker rows and book rows. The loading and no-data rows share one
 * placeholder layout but are bound differently, and only the no-data row shows a button, which
 * calls reload. A book row shows cover, name, author with first category, a trimmed last chapter
 * title, a stat that depends on the sort, and a status badge. The sort string comes from the
 * constructor and setSort; taps leave through OnCategoryLoveBookClickListener.
 */
package com.beltebex.six.view.category_love;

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

public class CategoryLoveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The type codes only need to differ from each other: onCreateViewHolder maps them to holder
     * classes, and onBindViewHolder then dispatches on the holder class.
     */
    private int TYPE_LOADING = 0;
    private int TYPE_NULL = 1;
    private int TYPE_LOAD_MORE = 2;
    private int TYPE_NO_MORE = 3;
    private int TYPE_DATA = 4;
    /**
     * The same ArrayList instance the activity edits; this adapter only reads it.
     */
    private ArrayList<Object> list;
    private OnCategoryLoveBookClickListener onCategoryLoveBookClickListener;
    /**
     * Compared in onBindViewHolder against "rate", "hot", "update" and "new" to choose which stat
     * a book row shows.
     */
    private String sort;

    public void setSort(String sort) {
        this.sort = sort;
    }

    CategoryLoveListAdapter(ArrayList<Object> list, OnCategoryLoveBookClickListener onCategoryLoveBookClickListener, String sort) {
        this.list = list;
        this.onCategoryLoveBookClickListener = onCategoryLoveBookClickListener;
        this.sort = sort;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not one of the four markers is treated as a book and cast to BookInfo
        // in onBindViewHolder. The single row reported for an empty list is the no-data row.
        if (list.isEmpty()) {
            return TYPE_NULL;
        }
        if (list.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        }
        if (list.get(position) instanceof EntityNoData) {
            return TYPE_NULL;
        }
        if (list.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        }
        if (list.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        }
        return TYPE_DATA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The no-data and loading rows inflate the same placeholder layout; onBindViewHolder gives
        // each its own image, texts and button state.
        if (TYPE_NULL == viewType) {
            return new CategoryLoveListAdapter.NoData(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }
        if (TYPE_LOADING == viewType) {
            return new CategoryLoveListAdapter.LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }
        if (TYPE_LOAD_MORE == viewType) {
            return new CategoryLoveListAdapter.LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        }
        if (TYPE_NO_MORE == viewType) {
            return new CategoryLoveListAdapter.NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        }
        return new CategoryLoveListAdapter.DataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_love_book_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryLoveListAdapter.NoData) {
            CategoryLoveListAdapter.NoData noDataHolder = (CategoryLoveListAdapter.NoData) holder;
            noDataHolder.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            noDataHolder.text1.setText(R.string.no_network_place_holder_msg);
            noDataHolder.text2.setText(R.string.no_network_place_holder_msg_2);
            noDataHolder.no_data_button.setVisibility(View.VISIBLE);
            noDataHolder.no_data_button.setText(R.string.no_network_place_holder_button);
            noDataHolder.no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCategoryLoveBookClickListener.reload();
                }
            });
        }

        if (holder instanceof CategoryLoveListAdapter.LoadingView) {
            CategoryLoveListAdapter.LoadingView loadingViewHolder = (CategoryLoveListAdapter.LoadingView) holder;
            loadingViewHolder.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            loadingViewHolder.text1.setText(R.string.place_holder_msg_1);
            // The loading row has no action, so its second line is cleared and the button is
            // INVISIBLE, keeping its space in the layout unlike GONE.
            loadingViewHolder.text2.setText("");
            loadingViewHolder.no_data_button.setVisibility(View.INVISIBLE);
        }

        if (holder instanceof CategoryLoveListAdapter.DataView) {
            // The cast relies on getItemViewType returning TYPE_DATA only for elements that are
            // none of the four markers.
            BookInfo bookInfo = (BookInfo) list.get(position);
            CategoryLoveListAdapter.DataView dataViewHolder = (CategoryLoveListAdapter.DataView) holder;
            // The book id is kept as the row's tag, and the click listener reads it back from the
            // clicked view.
            dataViewHolder.root_view.setTag(bookInfo.getId());
            dataViewHolder.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCategoryLoveBookClickListener.ogBookClick((String)v.getTag());
                }
            });
            dataViewHolder.book_cover.setImageURI(bookInfo.getCover());
            dataViewHolder.book_name.setText(bookInfo.getName());
            // Builds "author | first category". Example: author "A" with category_str
            // "Romance,Drama" gives "A | Romance"; with no author it gives "Romance"; a null
            // category_str gives just "A".
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(bookInfo.getAuthor())) {
                text.append(bookInfo.getAuthor());
            }
            if (bookInfo.getCategory_str() != null) {
                List<String> category_list = Arrays.asList(bookInfo.getCategory_str().split(","));
                if (category_list.size() > 0) {
                    if (!TextUtils.isEmpty(bookInfo.getAuthor())) {
                        text.append(" | ");
                    }
                    text.append(category_list.get(0));
                }
            }
            dataViewHolder.author_and_category.setText(text.toString());
            // Strips the book name and then the first space from the chapter title. Example: name
            // "Moon" and title "Moon Chapter 12" become " Chapter 12", then "Chapter 12"; a null
            // title shows as empty.
            dataViewHolder.last_chapter_title.setText(null == bookInfo.getLast_chapter_title() ?
                    "" :
                    bookInfo.getLast_chapter_title().replace(bookInfo.getName(), "").replaceFirst(" ", ""));
            // The rate sort shows the rating bar, star text and rating count and hides the follow
            // line; every other sort does the reverse.
            if ("rate".equals(sort)) {
                dataViewHolder.ratingBar.setVisibility(View.VISIBLE);
                dataViewHolder.rate_star.setVisibility(View.VISIBLE);
                dataViewHolder.rate_num.setVisibility(View.VISIBLE);
                dataViewHolder.follow_num.setVisibility(View.GONE);
                dataViewHolder.ratingBar.setRating(bookInfo.getInt_mark());
                dataViewHolder.rate_star.setText(bookInfo.getRate_star());
                dataViewHolder.rate_num.setText(
                        dataViewHolder.rate_num.getResources().getString(R.string.book_info_rate_num, bookInfo.getRate_num())
                );
            } else {
                dataViewHolder.ratingBar.setVisibility(View.GONE);
                dataViewHolder.rate_star.setVisibility(View.GONE);
                dataViewHolder.rate_num.setVisibility(View.GONE);
                dataViewHolder.follow_num.setVisibility(View.VISIBLE);
                // Hot sort shows a view count on the follow line; the update and new sorts show
                // the modification time there instead.
                if ("hot".equals(sort)) {
                    dataViewHolder.follow_num.setText(dataViewHolder.follow_num.getContext().getString(R.string.all_views_num, bookInfo.getAll_views()));
                }
                if ("update".equals(sort) || "new".equals(sort)) {
                    dataViewHolder.follow_num.setText(bookInfo.getModify_time());
                }

            }

            // Only one badge is shown, in priority order: original, then hot, then new. Clearing
            // the drawable stops a reused holder from keeping the badge of its previous book.
            if (bookInfo.isIs_original()) {
                dataViewHolder.book_status.setImageResource(R.drawable.ic_og);
            } else if (bookInfo.is_hot()) {
                dataViewHolder.book_status.setImageResource(R.drawable.ic_hot);
            } else if (bookInfo.is_new()) {
                dataViewHolder.book_status.setImageResource(R.drawable.ic_new);
            } else {
                dataViewHolder.book_status.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, which getItemViewType marks as no data, so the
        // placeholder appears rather than a blank screen.
        if (list.size() == 0) {
            return 1;
        }
        return list.size();
    }

    /**
     * Implemented by the list activity: ogBookClick opens a book by id, and reload restarts
     * loading from page 1.
     */
    interface OnCategoryLoveBookClickListener {
        void ogBookClick(String bookId);

        void reload();
    }

    /**
     * Holds the book row's child views, found once per inflated row and then reused on every bind.
     */
    private class DataView extends RecyclerView.ViewHolder {
        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;
        private TextView book_name;
        private TextView author_and_category;
        private TextView last_chapter_title;
        private TextView follow_num;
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
            follow_num = itemView.findViewById(R.id.follow_num);
            book_status = itemView.findViewById(R.id.book_status);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            rate_star = itemView.findViewById(R.id.rate_star);
            rate_num = itemView.findViewById(R.id.rate_num);
        }
    }

    /**
     * Same view ids as LoadingView; only the binding in onBindViewHolder makes it the no-data row
     * with a reload button.
     */
    private class NoData extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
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

    private class LoadingView extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private LoadingView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Static footer with nothing to bind; the activity's scroll listener spots the matching marker
     * in the list and requests the next page.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {
        private LoadMoreView(View itemView) {
            super(itemView);
        }
    }

    /**
     * Static end-of-list footer with nothing to bind.
     */
    private class NoMoreView extends RecyclerView.ViewHolder {
        private NoMoreView(View itemView) {
            super(itemView);
        }
    }
}
