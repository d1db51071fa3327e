/*
 * Shows bookshelf entries from a shared list as rows, or one placeholder row when the list is
 * empty. The list and the position-to-label map belong to the caller and are passed by reference,
 * so the caller refills them and calls notifyDataSetChanged instead of handing in new data.
 * getItemViewType and getItemCount both depend only on list.size(), so an empty list yields a
 * single NoData holder. onBindViewHolder fills a DataView with cover, name, chapter titles, pin
 * flag and an optional section label, and sends clicks to the listener through the row's tag.
 */
package com.beltebex.six.view.want_and_finished;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.bookshelf.BookshelfEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the empty placeholder; a non-empty list uses type 1 at every position.
     */
    private final int TYPE_NULL = 0;
    private Context context;
    private ArrayList<Object> list;
    /**
     * Maps adapter positions to section labels; only a position that starts a section has an
     * entry, and binding shows an empty label at the others.
     */
    private SparseArray<String> positionTag;
    private BookListAdapter.OnBookClickListener onBookClickListener;
    /**
     * Localized suffix appended to the latest chapter title when the book has an update; loaded
     * once in the constructor.
     */
    private String isNew;
    /**
     * One orange span, created once and applied to the suffix in every row that shows it.
     */
    private ForegroundColorSpan foregroundColorSpan;
    /**
     * When true, section labels are hidden whatever the sort setting is.
     */
    private boolean isSearch;

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public interface OnBookClickListener {
        void onBookClick(BookshelfEntity bookshelfEntity);

        void onBookLongClick(BookshelfEntity bookshelfEntity);
    }

    /**
     * Stores references, not copies, of list and tagPosition, so later changes by the caller show
     * up after a notify call.
     */
    BookListAdapter(Context context, ArrayList<Object> list, SparseArray<String> tagPosition, BookListAdapter.OnBookClickListener onBookClickListener) {
        this.context = context;
        this.list = list;
        this.positionTag = tagPosition;
        this.onBookClickListener = onBookClickListener;
        this.foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_font_orange));
        this.isNew = context.getString(R.string.is_new);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on emptiness, not on position; because getItemCount reports 1 for an
        // empty list, position 0 then gets the placeholder.
        if (list.size() == 0) {
            return TYPE_NULL;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NULL) {
            return new NoData(LayoutInflater.from(context).inflate(R.layout.no_data_layout, parent, false));
        } else {
            return new DataView(LayoutInflater.from(context).inflate(R.layout.bookshelf_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Placeholder row: a fixed image and message, with its button INVISIBLE so it still takes
        // layout space.
        if (holder instanceof NoData) {
            ((NoData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            ((NoData) holder).text1.setText(R.string.person_no_following_msg_1);
            ((NoData) holder).no_data_button.setVisibility(View.INVISIBLE);
        }
        if (holder instanceof DataView) {
            // The shared list is typed Object, so every element must be a BookshelfEntity or this
            // cast throws.
            BookshelfEntity bookshelfEntity = (BookshelfEntity) list.get(position);
            ((DataView) holder).book_cover.setImageURI(bookshelfEntity.getInfo().getCover());
            ((DataView) holder).book_name.setText(bookshelfEntity.getInfo().getName());
            // Removes every occurrence of the book name, then the first remaining space. For
            // example, name "Dune" and title "Dune Chapter 5" give " Chapter 5" and then "Chapter
            // 5". A null title shows as empty.
            String lastChapterTitle = bookshelfEntity.getInfo().getLast_chapter_title() == null ? "" : bookshelfEntity.getInfo().getLast_chapter_title().replace(bookshelfEntity.getInfo().getName(), "").replaceFirst(" ", "");
            if (bookshelfEntity.is_update()) {
                lastChapterTitle = lastChapterTitle + " " + isNew;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(lastChapterTitle);
                // indexOf finds the first occurrence of the suffix, so the colour runs from there
                // to the end of the text.
                int index = lastChapterTitle.indexOf(isNew);
                spannableStringBuilder.setSpan(foregroundColorSpan, index, lastChapterTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((BookListAdapter.DataView) holder).last_chapter_title.setText(spannableStringBuilder);
            } else {
                ((BookListAdapter.DataView) holder).last_chapter_title.setText(lastChapterTitle);
            }

            // Same name stripping for the last-read chapter; if stripping throws, the catch falls
            // back to the unstripped title.
            try {
                String readTo = bookshelfEntity.getTitle() == null ? "" : bookshelfEntity.getTitle().replace(bookshelfEntity.getInfo().getName(), "").replaceFirst(" ", "");
                ((BookListAdapter.DataView) holder).last_read_chapter_title.setText(readTo);
            } catch (Exception e) {
                String readTo = bookshelfEntity.getTitle() == null ? "" : bookshelfEntity.getTitle();
                ((BookListAdapter.DataView) holder).last_chapter_title.setText(readTo);
            }
            // Only the exact string "1" marks a pinned book; any other value, null included, hides
            // the pin icon.
            if ("1".equals(bookshelfEntity.getSet_top())) {
                ((BookListAdapter.DataView) holder).top_flag.setVisibility(View.VISIBLE);
            } else {
                ((BookListAdapter.DataView) holder).top_flag.setVisibility(View.GONE);
            }
            ((DataView) holder).book_item_root.setTag(bookshelfEntity);
            ((DataView) holder).book_item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entity is read back from the view tag, not captured, so a recycled
                    // holder reports the book it was bound to most recently.
                    onBookClickListener.onBookClick((BookshelfEntity) v.getTag());
                }
            });
            ((DataView) holder).book_item_root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onBookClickListener.onBookLongClick((BookshelfEntity) v.getTag());
                    // Returning true consumes the long press, so the normal click does not also
                    // fire.
                    return true;
                }
            });
            //隐藏checkbox
            ((DataView) holder).checkbox.setVisibility(View.INVISIBLE);
            // Labels appear only for sort modes 0 and 1, which the fragment builds with alphabetic
            // sections, and never for search results.
            if ((0 == CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort") || 1 == CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort")) && !isSearch()) {
                ((DataView) holder).tag.setVisibility(View.VISIBLE);
                // Rows inside a section have no entry, so they get an empty label while the view
                // stays VISIBLE.
                if (-1 == positionTag.indexOfKey(position)) {
                    ((DataView) holder).tag.setText("");
                } else {
                    ((DataView) holder).tag.setText(positionTag.get(position));
                }
            } else {
                ((DataView) holder).tag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports one item for an empty list so that the placeholder row is shown.
        return list.size() == 0 ? 1 : list.size();
    }

    /**
     * Holder for a book row; it looks up each child view once, so binding does not repeat
     * findViewById.
     */
    private class DataView extends RecyclerView.ViewHolder {
        private ConstraintLayout book_item_root;
        private SimpleDraweeView book_cover;
        private TextView book_name;
        private TextView last_chapter_title;
        private TextView last_read_chapter_title;
        private ImageView top_flag;
        private CheckBox checkbox;
        private TextView tag;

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

    class NoData extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        NoData(View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            no_data_image = view.findViewById(R.id.no_data_image);
            no_data_button = view.findViewById(R.id.no_data_button);
        }
    }
}
