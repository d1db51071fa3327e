/*
 * Binds bookshelf entries into rows of the batch-management list, each with cover, name, latest
 * chapter, last-read chapter, a pin flag, a checkbox and an optional group label. The caller
 * supplies the list and a position-to-label map, and the adapter keeps both by reference, so later
 * changes show up only after the adapter is notified. Tapping a row or its checkbox does not
 * change selection here. Instead it posts an EventBusBatchManagementBookClick on the default
 * EventBus, and the checkbox state is read from each entity's isChecked on every bind. Group
 * labels appear only for certain sort preferences and never in search mode.
 */
package com.beltebex.six.view.tab1.bookshelf.batch;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.bookshelf.BookshelfEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private String isNew;
    /**
     * Built once in the constructor and reused for every row that shows the new-chapter label.
     */
    private ForegroundColorSpan foregroundColorSpan;
    private ArrayList<BookshelfEntity> list;
    /**
     * Maps an adapter position to the group label drawn on that row. Positions are the keys, so
     * the map has to match the current order of the list.
     */
    private SparseArray<String> positionTag;
    /**
     * When true, group labels are hidden whatever the sort mode is. setSearch does not refresh
     * rows, so the caller must notify the adapter for the change to show.
     */
    private boolean isSearch;

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    BookListAdapter(Context context, ArrayList<BookshelfEntity> list, SparseArray<String> positionTag) {
        this.context = context;
        this.list = list;
        this.positionTag = positionTag;
        foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_font_orange));
        isNew = context.getString(R.string.is_new);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataView(LayoutInflater.from(context).inflate(R.layout.bookshelf_list_item, parent, false));
    }

    /**
     * Runs for each row as it scrolls into view, and reads the sort preference from shared
     * preferences on every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DataView) {
            BookshelfEntity value = list.get(position);
            ((DataView) holder).book_cover.setImageURI(value.getInfo().getCover());
            ((DataView) holder).book_name.setText(value.getInfo().getName());

            // Strips the book name from the chapter title, then the first space left behind. For
            // example, name "Foo" and title "Foo Chapter 3" become " Chapter 3" and then "Chapter
            // 3". A null title shows as empty text.
            String last_chapter_title = value.getInfo().getLast_chapter_title() == null ? "" : value.getInfo()
                    .getLast_chapter_title().replace(value.getInfo().getName(), "").replaceFirst(" ", "");
            // For updated books the localized new-chapter label is appended after a space, and the
            // span colours the text from that label to the end.
            if (value.is_update()) {
                String s = last_chapter_title + " " + isNew;
                SpannableStringBuilder span = new SpannableStringBuilder(s);
                span.setSpan(foregroundColorSpan, s.indexOf(isNew), s.length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((DataView) holder).last_chapter_title.setText(span);
            } else {
                ((DataView) holder).last_chapter_title.setText(last_chapter_title);
            }

            // The last-read title is cleaned the same way as the latest chapter title: book name
            // removed, then the first space.
            try {
                ((DataView) holder).last_read_chapter_title.setText(value.getTitle() == null ? "" : value.getTitle()
                        .replace(value.getInfo().getName(), "").replaceFirst(" ", ""));
            } catch (Exception e) {
                ((DataView) holder).last_chapter_title.setText(value.getTitle() == null ? "" : value.getTitle());
            }

            // Only the exact string "1" pins the row. Null or any other value hides the flag.
            if ("1".equals(value.getSet_top())) {
                ((DataView) holder).top_flag.setVisibility(View.VISIBLE);
            } else {
                ((DataView) holder).top_flag.setVisibility(View.GONE);
            }

            ((DataView) holder).book_item_root.setTag(value);
            ((DataView) holder).book_item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entity is read back from the view's tag, so the event carries whichever
                    // entry this recycled row was last bound to.
                    EventBus.getDefault().post(new EventBusBatchManagementBookClick((BookshelfEntity) v
                            .getTag()));
                }
            });

            ((DataView) holder).checkbox.setTag(value);
            ((DataView) holder).checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox posts the same event as the row, so both kinds of tap reach one
                    // handler.
                    EventBus.getDefault().post(new EventBusBatchManagementBookClick((BookshelfEntity) v.getTag()));
                }
            });

            ((DataView) holder).checkbox.setVisibility(View.VISIBLE);
            // The checked state is set in both branches because a recycled holder would otherwise
            // keep the previous row's tick.
            if (value.isChecked()) {
                ((DataView) holder).checkbox.setChecked(true);
            } else {
                ((DataView) holder).checkbox.setChecked(false);
            }

            // Group tags are only shown for sort modes 0 and 1, and never while searching
            if (CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort") != 0
                    && 1 != CustomSharedPreferences.getInstance().
                    getIntValue("key_of_bookshelf_sort") || isSearch()) {
                ((DataView) holder).tag.setVisibility(View.GONE);
            } else {
                ((DataView) holder).tag.setVisibility(View.VISIBLE);

                // Rows without a label get empty text, so a recycled row does not keep showing
                // another row's label.
                if (-1 != positionTag.indexOfKey(position)) {
                    ((DataView) holder).tag.setText(positionTag.get(position));
                } else {
                    ((DataView) holder).tag.setText("");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once at inflation, so binding needs no further lookups.
     */
    private class DataView extends RecyclerView.ViewHolder {
        private ConstraintLayout book_item_root;
        private SimpleDraweeView book_cover;
        private TextView book_name;
        private TextView last_chapter_title;
        private TextView last_read_chapter_title;
        private ImageView top_flag;
        private TextView tag;
        private CheckBox checkbox;

        private DataView(View view) {
            super(view);
            book_item_root = view.findViewById(R.id.book_item_root);
            book_cover = view.findViewById(R.id.book_cover);
            book_name = view.findViewById(R.id.book_name);
            last_chapter_title = view.findViewById(R.id.last_chapter_title);
            last_read_chapter_title = view.findViewById(R.id.last_read_chapter_title);
            top_flag = view.findViewById(R.id.top_flag);
            checkbox = view.findViewById(R.id.checkbox);
            tag = view.findViewById(R.id.tag);
        }
    }
}
