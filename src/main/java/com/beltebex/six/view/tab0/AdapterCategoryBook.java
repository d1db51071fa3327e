/*
 * Shows a grid-sized slice of book entries, each a cover and a name, and reports a tapped entry's
 * id to the listener given at construction. The list is the caller's own ArrayList, read on every
 * bind and count, and each item must be a BookInfo or the cast in onBindViewHolder fails.
 * getItemCount caps the shown rows at two, so items beyond that limit stay in the list but are
 * never bound.
 */
package com.beltebex.six.view.tab0;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.common.BookInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AdapterCategoryBook extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to read the category_column_num integer resource when counting items.
     */
    private Context context;
    private ArrayList<Object> categoryBooks;
    private CategoryBookClickListener categoryBookClickListener;

    interface CategoryBookClickListener {
        void onCategoryBookClick(String bookId);
    }

    AdapterCategoryBook(Context context, ArrayList<Object> data, CategoryBookClickListener listener) {
        this.context = context;
        this.categoryBooks = data;
        this.categoryBookClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_category_book, parent, false);
        return new CategoryBookView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryBookView) {
            BookInfo bookInfo = (BookInfo) categoryBooks.get(position);
            CategoryBookView categoryedBookView = (CategoryBookView) holder;
            // The id rides on the view's tag and the click handler reads it back, so a recycled
            // holder always reports the book bound to it last, not the one it was created for.
            categoryedBookView.root_view.setTag(bookInfo.getId());
            categoryedBookView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoryBookClickListener.onCategoryBookClick((String)v.getTag());
                }
            });
            ((CategoryBookView) holder).book_cover.setImageURI(bookInfo.getCover());
            ((CategoryBookView) holder).book_name.setText(bookInfo.getName());
        }
    }

    @Override
    public int getItemCount() {
        int maxLine = 2;
        // Two rows of however many columns category_column_num holds: if it were 3, the cap would
        // be 6, so 10 books show 6 and 4 books show all 4.
        int maxCount = maxLine * context.getResources().getInteger(R.integer.category_column_num);
        return categoryBooks.size() < maxCount ? categoryBooks.size() : maxCount;
    }

    class CategoryBookView extends RecyclerView.ViewHolder {
        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;
        private TextView book_name;
        CategoryBookView(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            book_cover = itemView.findViewById(R.id.book_cover);
            book_name = itemView.findViewById(R.id.book_name);
        }
    }
}
