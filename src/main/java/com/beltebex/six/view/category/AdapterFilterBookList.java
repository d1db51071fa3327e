/*
 * Shows a paged list of filtered books, with footer rows for loading more and for the end of the
 * list. The backing list mixes book entries with EntityLoadMore and EntityNoMore marker objects.
 * getItemViewType maps each element to a view type, onCreateViewHolder inflates the matching
 * layout, and only book rows get data and a click handler. A tap on a book packs its id, name,
 * cover and on-screen title view into an EventStartBookInfoFromList and passes it to
 * OnListBookClickListener.
 */
package com.beltebex.six.view.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.category.EntityFilterBookInfo;
import com.beltebex.six.entity.category.EventStartBookInfoFromList;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityNoMore;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

class AdapterFilterBookList extends RecyclerView.Adapter {
    /**
     * Every element that is not one of the two marker types must be an EntityFilterBookInfo,
     * because onBindViewHolder casts it without checking.
     */
    private ArrayList<Object> entityFilterBookInfoArrayList;
    private OnListBookClickListener onListBookClickListener;

    AdapterFilterBookList(ArrayList<Object> entityFilterBookInfoArrayList, OnListBookClickListener onListBookClickListener) {
        this.entityFilterBookInfoArrayList = entityFilterBookInfoArrayList;
        this.onListBookClickListener = onListBookClickListener;
    }

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder. TYPE_DATA is
     * the fallback for any object that is not a marker.
     */
    private final int TYPE_DATA = 0;
    private final int TYPE_LOAD_MORE = 1;
    private final int TYPE_NO_MORE = 2;

    @Override
    public int getItemViewType(int position) {
        if (entityFilterBookInfoArrayList.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else if (entityFilterBookInfoArrayList.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        } else {
            return TYPE_DATA;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            return new AdapterFilterBookList.LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        } else if (viewType == TYPE_NO_MORE) {
            return new AdapterFilterBookList.NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        } else {
            return new ItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_book_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemView) {
            // The cast holds because an ItemView holder is only created for TYPE_DATA, meaning the
            // element is neither marker.
            final EntityFilterBookInfo entityFilterBookInfo = (EntityFilterBookInfo) entityFilterBookInfoArrayList.get(position);
            final ItemView itemView = (ItemView) holder;
            // The bound book is stored on the root view, so the click reads the entry this holder
            // currently shows rather than a captured position.
            itemView.rootView.setTag(entityFilterBookInfo);
            itemView.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EntityFilterBookInfo entityFilterBookInfo1 = (EntityFilterBookInfo) v.getTag();
                    EventStartBookInfoFromList eventStartBookInfo = new EventStartBookInfoFromList();
                    eventStartBookInfo.setBookId(entityFilterBookInfo1.getId());
                    eventStartBookInfo.setBookName(entityFilterBookInfo1.getName());
                    eventStartBookInfo.setCover(entityFilterBookInfo1.getCover());
                    // The title TextView itself is passed along with the data, so the listener
                    // receives the on-screen view as well as the book fields.
                    eventStartBookInfo.setBookNameView(itemView.bookName);
                    onListBookClickListener.onBookClick(eventStartBookInfo);
                }
            });
            itemView.cover.setImageURI(entityFilterBookInfo.getCover());
            itemView.bookName.setText(entityFilterBookInfo.getName());
            // Shows the author alone when the category list is null or empty; otherwise it shows
            // the author and only the first category. For example, author A with categories [C1,
            // C2] gives "A | C1".
            if (entityFilterBookInfo.getCategory_list() == null) {
                itemView.authorAndGenres.setText(entityFilterBookInfo.getAuthor());
            } else {
                if (entityFilterBookInfo.getCategory_list().size() == 0) {
                    itemView.authorAndGenres.setText(entityFilterBookInfo.getAuthor());
                } else {
                    itemView.authorAndGenres.setText(entityFilterBookInfo.getAuthor() + " | " + entityFilterBookInfo.getCategory_list().get(0));
                }
            }
            itemView.latestChapterName.setText(entityFilterBookInfo.getLast_chapter_title());
            // The view count is formatted through the all_views_num string resource, with
            // getAll_views() as its argument.
            itemView.views.setText(holder.itemView.getContext().getString(R.string.all_views_num,entityFilterBookInfo.getAll_views()));
        }
    }

    @Override
    public int getItemCount() {
        return entityFilterBookInfoArrayList.size();
    }

    /**
     * Footer holders have no bindings; their inflated layouts alone show the loading state or the
     * end-of-list state.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {
        private LoadMoreView(View itemView) {
            super(itemView);
        }
    }
    private class NoMoreView extends RecyclerView.ViewHolder {
        private NoMoreView(View itemView) {
            super(itemView);
        }
    }
    private class ItemView extends RecyclerView.ViewHolder {
        private ConstraintLayout rootView;
        private SimpleDraweeView cover;
        private TextView bookName;
        private TextView authorAndGenres;
        private TextView latestChapterName;
        private TextView views;

        private ItemView(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root);
            cover = itemView.findViewById(R.id.cover);
            bookName = itemView.findViewById(R.id.book_name);
            views = itemView.findViewById(R.id.views);
            authorAndGenres = itemView.findViewById(R.id.authorAndGenres);
            latestChapterName = itemView.findViewById(R.id.latestChapterName);
        }
    }
}
