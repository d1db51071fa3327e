/*
 * Shows hot-update books as cover images only and hands the id of a tapped cover to the listener
 * passed in at construction. The adapter reads directly from the caller's list, one row per
 * element with no cap, and each element must be a BookInfo for the cast in onBindViewHolder to
 * succeed. Unlike the other adapters in this package, it binds no name or rating.
 */
package com.beltebex.six.view.tab0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.common.BookInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AdapterHotUpdate extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Object> hotUpdateBooks;
    /**
     * Called on every tap of a row without a null check, so it must be supplied.
     */
    private HotUpdateClickListener hotUpdateClickListener;

    interface HotUpdateClickListener {
        void onHotBookClick(String bookId);
    }

    AdapterHotUpdate(ArrayList<Object> data, HotUpdateClickListener listener) {
        this.hotUpdateBooks = data;
        this.hotUpdateClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hot_update, parent, false);
        return new HotUpdateBookView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotUpdateBookView) {
            BookInfo bookInfo = (BookInfo) hotUpdateBooks.get(position);
            HotUpdateBookView hotUpdateBookView = (HotUpdateBookView) holder;
            // The id goes on the root view's tag and the click handler reads it back at tap time,
            // so a recycled holder reports the book it currently shows.
            hotUpdateBookView.root_view.setTag(bookInfo.getId());
            hotUpdateBookView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hotUpdateClickListener.onHotBookClick((String) v.getTag());
                }
            });
            ((HotUpdateBookView) holder).book_cover.setImageURI(bookInfo.getCover());
        }
    }

    @Override
    public int getItemCount() {
        return hotUpdateBooks.size();
    }

    class HotUpdateBookView extends RecyclerView.ViewHolder {

        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;

        HotUpdateBookView(View view) {
            super(view);
            root_view = view.findViewById(R.id.root_view);
            // Only these two views are bound, so nothing else in item_home_hot_update changes from
            // one bind to the next.
            book_cover = view.findViewById(R.id.book_cover);
        }
    }
}
