/*
 * Lists original books with cover, name and star rating and forwards the id of a tapped entry to
 * the listener passed at construction. It binds the same way as AdapterForYou, down to the rating
 * parse, but inflates item_home_og_book. Each element of the caller's list becomes one row with no
 * limit, and each must be a BookInfo because onBindViewHolder casts it unchecked.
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

public class AdapterOgBook extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Object> ogBooks;
    /**
     * Called for every tap on a row; it must be non-null, since the click handler calls it without
     * a check.
     */
    private OgBookClickListener mOgBookClickListener;

    interface OgBookClickListener {
        void onOgBookClick(String bookId);
    }

    AdapterOgBook(ArrayList<Object> data, OgBookClickListener listener) {
        this.ogBooks = data;
        this.mOgBookClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_og_book, parent, false);
        return new OgBookView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OgBookView) {
            BookInfo bookInfo = (BookInfo) ogBooks.get(position);
            OgBookView ogBookView = (OgBookView) holder;
            // The click handler takes the id from the tag set on this bind, not from a captured
            // variable, so after recycling it still names the book on screen.
            ogBookView.root_view.setTag(bookInfo.getId());
            ogBookView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOgBookClickListener.onOgBookClick((String) v.getTag());
                }
            });
            (((OgBookView)holder)).book_cover.setImageURI(bookInfo.getCover());
            (((OgBookView)holder)).book_name.setText(bookInfo.getName());
            (((OgBookView)holder)).rate_num.setRating(Float.valueOf(TextUtils.isEmpty(bookInfo.getRate_star()) ? "0" : bookInfo.getRate_star()));
        }
    }

    @Override
    public int getItemCount() {
        return ogBooks.size();
    }

    class OgBookView extends RecyclerView.ViewHolder {

        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;
        private TextView book_name;
        private RatingBar rate_num;

        OgBookView(View view) {
            super(view);
            root_view = view.findViewById(R.id.root_view);
            book_cover = view.findViewById(R.id.book_cover);
            book_name = view.findViewById(R.id.book_name);
            rate_num = view.findViewById(R.id.ratingBar);
        }
    }
}
