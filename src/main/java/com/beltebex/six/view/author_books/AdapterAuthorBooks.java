/*
 * Shows a mixed list of status placeholders and books in a RecyclerView, where each element's
 * runtime class picks its view type, layout and binding. The objects list holds marker entities
 * (loading, no data, no more, reload) alongside book records. getItemViewType maps an element to a
 * type id, onCreateViewHolder inflates the matching layout into a holder, and onBindViewHolder
 * fills that holder according to its class. Book-row and reload clicks go to the listener passed
 * in at construction. The list is kept by reference, so whoever changes it must notify the
 * adapter.
 */
package com.beltebex.six.view.author_books;

import android.text.TextUtils;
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
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.common.EntityReload;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdapterAuthorBooks extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks to the screen: a book row click passes that book's id, and a reload button click
     * passes nothing.
     */
    interface AuthorBooksClickListener {
        void onBookClickListener(String bookId);
        void onReloadClickListener();
    }

    /**
     * Any element that is not one of the four marker classes is treated as a BookInfo and cast as
     * one during binding, so an element of any other class would throw a ClassCastException.
     */
    private ArrayList<Object> objects;

    /**
     * Type ids returned by getItemViewType and matched in onCreateViewHolder; only their
     * distinctness matters.
     */
    private final int TYPE_LOADING = 1;
    private final int TYPE_RELOAD = 2;
    private final int TYPE_NO_DATA = 4;
    private final int TYPE_NO_MORE = 5;
    private final int TYPE_DATA = 6;

    private AuthorBooksClickListener authorBooksClickListener;

    AdapterAuthorBooks(ArrayList<Object> objects, AuthorBooksClickListener authorBooksClickListener) {
        this.objects = objects;
        this.authorBooksClickListener = authorBooksClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first match wins, and everything else falls through to
        // TYPE_DATA.
        if (objects.get(position) instanceof EntityLoading) return TYPE_LOADING;
        if (objects.get(position) instanceof EntityNoData) return TYPE_NO_DATA;
        if (objects.get(position) instanceof EntityNoMore) return TYPE_NO_MORE;
        if (objects.get(position) instanceof EntityReload) return TYPE_RELOAD;
        else return TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            // Loading, no-data and reload rows share no_data_layout and differ only in what
            // onBindViewHolder puts into it, while the no-more row has its own layout.
            return new LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }
        if (viewType == TYPE_NO_DATA) {
            return new NoDataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }
        if (viewType == TYPE_NO_MORE) {
            return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        }
        if (viewType == TYPE_RELOAD) {
            return new ReloadView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }
        // Passing false for attach lets RecyclerView add the view to the parent itself.
        return new BookView(LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_book_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binding branches on the holder's class rather than on position, and each branch sets
        // every field it shows, so a recycled holder does not keep earlier content.
        if (holder instanceof LoadingView) {
            LoadingView loadingView = (LoadingView) holder;
            loadingView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            loadingView.text1.setText(R.string.place_holder_msg_1);
            loadingView.text2.setText("");
            // INVISIBLE hides the button but keeps its space, so the placeholder layout does not
            // shift.
            loadingView.no_data_button.setVisibility(View.INVISIBLE);
        }

        if (holder instanceof ReloadView) {
            ReloadView reloadView = (ReloadView) holder;
            reloadView.text1.setText("");
            reloadView.text2.setText(R.string.no_network_place_holder_msg_2);
            reloadView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            reloadView.no_data_button.setVisibility(View.VISIBLE);
            reloadView.no_data_button.setText(R.string.no_network_place_holder_button);
            // The click handler is attached again on every bind and forwards to the listener,
            // which must not be null when the button is tapped.
            reloadView.no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    authorBooksClickListener.onReloadClickListener();
                }
            });
        }

        if (holder instanceof NoDataView) {
            NoDataView noDataView = (NoDataView) holder;
            noDataView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            noDataView.text1.setText(R.string.place_holder_msg_2);
            noDataView.text2.setText("");
            noDataView.no_data_button.setVisibility(View.INVISIBLE);
        }

        if (holder instanceof BookView) {
            BookInfo bookInfo = (BookInfo) objects.get(position);
            BookView bookView = (BookView) holder;
            // The id is stored as the view's tag, and the handler reads it from the clicked view
            // instead of capturing the position, which can change after binding; the tag is later
            // cast to String.
            bookView.root_view.setTag(bookInfo.getId());
            bookView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    authorBooksClickListener.onBookClickListener((String) view.getTag());
                }
            });
            bookView.book_cover.setImageURI(bookInfo.getCover());
            bookView.book_name.setText(bookInfo.getName());

            // "author | first category"
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(bookInfo.getAuthor());
            // The category string is split on commas and only the first segment is shown, e.g.
            // "Fantasy,Action" yields "Fantasy". split always returns at least one element, so
            // this branch runs even for an empty string.
            List<String> strings = Arrays.asList(bookInfo.getCategory_str().split(","));
            if (strings.size() > 0) {
                // The separator is added only when the author is non-empty, e.g. author "Anon"
                // with categories "Fantasy,Action" gives "Anon | Fantasy", and an empty author
                // gives just "Fantasy".
                if (!TextUtils.isEmpty(bookInfo.getAuthor())) {
                    stringBuilder.append(" | ");
                }
                stringBuilder.append(strings.get(0));
            }
            bookView.author_and_category.setText(stringBuilder.toString());

            // Drop the book name from the chapter title
            bookView.last_chapter_title.setText(bookInfo.getLast_chapter_title() == null ? "" : bookInfo.getLast_chapter_title().replace(bookInfo.getName(), "").replaceFirst(" ", ""));

            // The view count is formatted through the all_views_num string resource, with
            // getAll_views as its argument.
            bookView.follow_num.setText(bookView.follow_num.getContext().getString(R.string.all_views_num, bookInfo.getAll_views()));

            // Hot takes precedence over new, and clearing the drawable otherwise stops a recycled
            // row from keeping the previous book's badge.
            if (bookInfo.is_hot()) {
                bookView.book_status.setImageResource(R.drawable.ic_hot);
            } else if (bookInfo.is_new()) {
                bookView.book_status.setImageResource(R.drawable.ic_new);
            } else {
                bookView.book_status.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the marker rows as well as the books.
        return objects.size();
    }

    /**
     * Caches the four children of no_data_layout, looked up once when the holder is created;
     * ReloadView and NoDataView repeat the same lookups and differ only in class, which is what
     * onBindViewHolder branches on.
     */
    private class LoadingView extends RecyclerView.ViewHolder {

        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        LoadingView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    private class ReloadView extends RecyclerView.ViewHolder {

        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        ReloadView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    private class NoDataView extends RecyclerView.ViewHolder {

        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        NoDataView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Holds no child references, because the no-more layout is shown as inflated and nothing binds
     * it.
     */
    private class NoMoreView extends RecyclerView.ViewHolder {

        NoMoreView(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the row children of discover_book_list_item; root_view receives the click for the
     * whole row.
     */
    private class BookView extends RecyclerView.ViewHolder {
        ConstraintLayout root_view;
        SimpleDraweeView book_cover;
        TextView book_name;
        TextView author_and_category;
        TextView last_chapter_title;
        TextView follow_num;
        ImageView book_status;

        BookView(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            book_cover = itemView.findViewById(R.id.book_cover);
            book_name = itemView.findViewById(R.id.book_name);
            author_and_category = itemView.findViewById(R.id.author_and_category);
            last_chapter_title = itemView.findViewById(R.id.last_chapter_title);
            follow_num = itemView.findViewById(R.id.follow_num);
            book_status = itemView.findViewById(R.id.book_status);
        }
    }

}
