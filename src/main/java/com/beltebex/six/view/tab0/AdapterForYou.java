/*
 * Lists recommended books with cover, name and star rating, and passes the id of a tapped entry to
 * the listener supplied at construction. Every entry in the list is shown, and each must be a
 * BookInfo, since onBindViewHolder casts it without checking its type. The adapter keeps a
 * reference to the caller's list rather than its own, so changes the caller makes to that list
 * show up on the next count and bind.
 */
package com.beltebex.six.view.tab0;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.common.BookInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AdapterForYou extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Object> categoryBooks;
    private ForYouClickListener forYouClickListener;

    interface ForYouClickListener {
        void onForYouBookClick(String bookId);
    }

    AdapterForYou(ArrayList<Object> data, ForYouClickListener listener) {
        this.categoryBooks = data;
        this.forYouClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_for_you_book, parent, false);
        return new ForYouBookView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ForYouBookView) {
            BookInfo bookInfo = (BookInfo) categoryBooks.get(position);
            ForYouBookView forYouBookView = (ForYouBookView) holder;
            // Storing the id on the tag lets the handler read the currently bound book at tap
            // time, which stays correct after the holder is recycled.
            forYouBookView.root_view.setTag(bookInfo.getId());
            forYouBookView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forYouClickListener.onForYouBookClick((String)v.getTag());
                }
            });
            (((ForYouBookView) holder)).book_cover.setImageURI(bookInfo.getCover());
            (((ForYouBookView) holder)).book_name.setText(bookInfo.getName());
            (((ForYouBookView) holder)).rate_num.setRating(Float.valueOf(TextUtils.isEmpty(bookInfo.getRate_star()) ? "0" : bookInfo.getRate_star()));
        }
    }

    @Override
    public int getItemCount() {
        return categoryBooks.size();
    }

    class ForYouBookView extends RecyclerView.ViewHolder {
        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;
        private TextView book_name;
        /**
         * Looked up by the layout id ratingBar, not by its own field name.
         */
        private RatingBar rate_num;

        ForYouBookView(View view) {
            super(view);
            root_view = view.findViewById(R.id.root_view);
            book_cover = view.findViewById(R.id.book_cover);
            book_name = view.findViewById(R.id.book_name);
            rate_num = view.findViewById(R.id.ratingBar);
        }
    }
}
