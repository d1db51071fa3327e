/*
 * Binds a list of bookshelf entries to a RecyclerView. When the list is empty it shows exactly one
 * placeholder row instead. Each row keeps its BookshelfEntity as a view tag, and row taps, long
 * presses, checkbox taps and the placeholder tap are all posted to the default EventBus rather
 * than handled here. The caller owns the list and the position-to-label map, and it sets the batch
 * and search flags. Rows render from these on their next bind, and the sort mode is read from
 * CustomSharedPreferences on every bind.
 */
package com.beltebex.six.view.tab1.bookshelf;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.bookshelf.BookshelfEntity;
import com.beltebex.six.entity.bookshelf.EventBusAddBook;
import com.beltebex.six.entity.bookshelf.EventBusShelfBookClick;
import com.beltebex.six.entity.bookshelf.EventBusShelfBookLongClick;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BookshelfRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When true, every bound row shows its selection checkbox. Rows already on screen only change
     * after they are bound again.
     */
    private  boolean batch = false;
    /**
     * While true, section labels are hidden whatever the sort mode is.
     */
    private boolean isSearch;
    private final int TYPE_NULL = 0;
    private final int TYPE_DATA = 1;
    private Context context;
    /**
     * Held as the caller's reference, so the caller's edits appear here once the adapter is
     * notified. Every element is cast to BookshelfEntity at bind time.
     */
    private ArrayList<Object> list;
    /**
     * Maps an adapter position to the section label text shown on that row. Positions with no key
     * get an empty label.
     */
    private SparseArray<String> positionTag;
    /**
     * One span instance is built here and reused for the "new" suffix of every updated row.
     */
    private ForegroundColorSpan foregroundColorSpan;
    private String isNew;

    BookshelfRecyclerViewAdapter(Context context, ArrayList<Object> list, SparseArray<String> positionTag) {
        this.context = context;
        this.list = list;
        this.positionTag = positionTag;
        // Resources.getColor(int) resolves the orange font color once, at construction.
        this.foregroundColorSpan= new ForegroundColorSpan(this.context.getResources().getColor(R.color.color_font_orange));
        this.isNew = this.context.getString(R.string.is_new);
    }

    private boolean isBatch(){
        return  this.batch;
    }

    void setBatch(boolean batch) {
        this.batch = batch;
    }
    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list gives TYPE_NULL for the only position there is, because getItemCount
        // reports 1 in that case.
        if (list.size() == 0) {
            return TYPE_NULL;
        } else {
            return TYPE_DATA;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_NULL) {
            return new BookshelfRecyclerViewAdapter.NoData(LayoutInflater.from(context).inflate(
                    R.layout.fragment_bookshelf_no_data, viewGroup, false));
        } else {
            return new BookshelfRecyclerViewAdapter.DataView(LayoutInflater.from(context).inflate(
                    R.layout.bookshelf_list_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder row's add area posts EventBusAddBook so a subscriber can start adding a
        // book.
        if (holder instanceof NoData) {
            ((NoData) holder).add_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventBusAddBook());
                }
            });
        }
        if(holder instanceof DataView) {

            // Throws ClassCastException if the list holds anything other than a BookshelfEntity.
            BookshelfEntity listItem = (BookshelfEntity) list.get(position);
            ((DataView)holder).book_cover.setImageURI(listItem.getInfo().getCover());
            ((DataView)holder).book_name.setText(listItem.getInfo().getName());
            String afterTitle;
            if(listItem.getInfo().getLast_chapter_title()==null){
                afterTitle="";
            }else {
                // Removes every occurrence of the book name, then the first space. For example,
                // name "Foo" and title "Foo Chapter 3" become " Chapter 3" and then "Chapter 3".
                // replaceFirst treats " " as a regex, which matches a plain space.
                afterTitle =listItem.getInfo().getLast_chapter_title().replace(listItem.getInfo().getName(), "").replaceFirst(" ", "");
            }
            if(listItem.is_update()) {
                String chapterTitle = afterTitle +" "+isNew;
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder(chapterTitle);
                // The orange span runs from the first occurrence of the "new" label to the end.
                // For example, "Chapter 3" plus " " plus "New" gives "Chapter 3 New", coloured
                // from index 10 to 13.
                ssBuilder.setSpan(foregroundColorSpan,chapterTitle.indexOf(isNew),chapterTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((DataView)holder).last_chapter_title.setText(ssBuilder);
            }else{
                ((DataView)holder).last_chapter_title.setText(afterTitle);
            }
            // Applies the same name-and-first-space trimming to the last-read title, and a null
            // title shows as empty text.
            try {
                ((DataView) holder).last_read_chapter_title.setText( listItem.getTitle()==null?"": listItem.getTitle().replace(listItem.getInfo().getName(), "").replaceFirst(" ", ""));
            }catch (Exception e){
                ((DataView)holder).last_chapter_title.setText( listItem.getTitle()==null?"": listItem.getTitle());
            }

            // Comparing against the literal "1" keeps a null set_top value from throwing, and any
            // other value hides the top flag.
            if ("1".equals(listItem.getSet_top())) {
                ((DataView) holder).top_flag.setVisibility(View.VISIBLE);
            }else{
                ((DataView) holder).top_flag.setVisibility(View.GONE);
            }
            ((DataView) holder).book_item_root.setTag(listItem);
            ((DataView) holder).book_item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventBusShelfBookClick((BookshelfEntity) v.getTag()));
                }
            });
            ((DataView) holder).book_item_root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    EventBus.getDefault().post(new EventBusShelfBookLongClick((BookshelfEntity) view.getTag()));
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also fire.
                    return true;
                }
            });
            ((DataView) holder).checkbox.setTag(listItem);
            ((DataView) holder).checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventBusShelfBookClick((BookshelfEntity) v.getTag()));
                }
            });
            // Both branches set visibility explicitly because holders are recycled. Otherwise a
            // row would keep the state of the book it showed before.
            if (isBatch()) {
                ((DataView) holder).checkbox.setVisibility(View.VISIBLE);
            } else {
                ((DataView) holder).checkbox.setVisibility(View.GONE);
            }
            // The checked state comes only from the entity, which keeps recycled checkboxes from
            // carrying over another book's tick.
            if (listItem.isChecked()) {
                ((DataView) holder).checkbox.setChecked(true);
            } else {
                ((DataView) holder).checkbox.setChecked(false);
            }

            // Section tags are shown only for sort modes 0 and 1, and never while searching
            if((0 == CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort")|| 1 == CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort"))&&!isSearch()){
                ((DataView) holder).tag.setVisibility(View.VISIBLE);
                // Rows with no entry in positionTag have their text cleared, so a recycled holder
                // does not show a stale label.
                if(-1 != positionTag.indexOfKey(position)) {
                    ((DataView) holder).tag.setText(positionTag.get(position));
                }else{
                    ((DataView) holder).tag.setText("");
                }
            }else {
                ((DataView) holder).tag.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item, which is the placeholder row.
        if (list.size() == 0) {
            return 1;
        } else {
            return list.size();
        }
    }

    /**
     * Holder for the empty-state layout; it keeps only the clickable add area.
     */
    private class NoData extends RecyclerView.ViewHolder {
        private RelativeLayout add_root;

        private NoData(View view) {
            super(view);
            add_root = view.findViewById(R.id.add_root);
        }
    }

    /**
     * Holder that looks up each row view once, so binding does not search the hierarchy again.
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
}
