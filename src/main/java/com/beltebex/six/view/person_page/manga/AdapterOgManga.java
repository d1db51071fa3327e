/*
 * Renders a single mixed list in which plain BookInfo rows are interleaved with marker objects for
 * the loading, reload, no-data, load-more and no-more states. getItemViewType maps each element's
 * class to a view type. onCreateViewHolder inflates a matching layout and holder, and
 * onBindViewHolder fills that holder by checking its class. The list is the caller's own
 * ArrayList, held by reference, so the caller mutates it and then calls a notify method. Clicks on
 * rows, the reload button and the empty-state text are forwarded to the OnOgMangaClickListener
 * supplied at construction.
 */
package com.beltebex.six.view.person_page.manga;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.beltebex.six.entity.common.EntityReload;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class AdapterOgManga extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder; they only need
     * to differ from one another.
     */
    private final int TYPE_LOADING = 0;
    private final int TYPE_DATA = 1;
    private final int TYPE_RELOAD = 2;
    private final int TYPE_NO_DATA = 3;
    private final int TYPE_LOAD_MORE = 4;
    private final int TYPE_NO_MORE = 5;
    /**
     * Shared with the owner, which appends to it and clears it directly. getItemCount reads its
     * size on each call, so the owner must notify the adapter after every change.
     */
    private ArrayList<Object> dataList ;
    private OnOgMangaClickListener onOgMangaClickListener;
    AdapterOgManga(ArrayList<Object> dataList ,OnOgMangaClickListener onOgMangaClickListener ){
        this.dataList = dataList;
        this.onOgMangaClickListener = onOgMangaClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each marker class is tested in turn, and anything else falls through to TYPE_DATA. Any
        // element that is not one of the five markers must therefore be a BookInfo, or the cast in
        // onBindViewHolder throws ClassCastException.
        if (dataList.get(position) instanceof EntityLoading){
            return TYPE_LOADING;
        }else if (dataList.get(position) instanceof EntityReload){
            return TYPE_RELOAD;
        }else if (dataList.get(position) instanceof EntityNoData){
            return TYPE_NO_DATA;
        }else if (dataList.get(position) instanceof EntityLoadMore){
            return TYPE_LOAD_MORE;
        }else if (dataList.get(position) instanceof EntityNoMore){
            return TYPE_NO_MORE;
        }
        return TYPE_DATA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Loading, reload and no-data rows share no_data_layout and differ only in what
        // onBindViewHolder puts into it; load-more and no-more rows get their own layouts.
        if (viewType == TYPE_LOADING){
            return new LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout,parent,false));
        }else if (viewType == TYPE_RELOAD){
            return new ReloadView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout,parent,false));
        }else if (viewType == TYPE_NO_DATA){
            return new NoDataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout,parent,false));
        }else if (viewType == TYPE_LOAD_MORE){
            return new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more,parent,false));
        }else if (viewType == TYPE_NO_MORE){
            return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more,parent,false));
        }
        return new DataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_book_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch matches one holder class. LoadMoreView and NoMoreView match none, so their
        // rows show the inflated layout as it is.
        if (holder instanceof LoadingView){
            ((LoadingView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            ((LoadingView) holder).text1.setText(R.string.place_holder_msg_1);
            ((LoadingView) holder).text2.setText("");
            ((LoadingView) holder).no_data_button.setVisibility(View.INVISIBLE);
        }
        // In the empty state the button is hidden, and the first text line acts as the entry point
        // for uploading.
        if (holder instanceof NoDataView){
            ((NoDataView) holder).text1.setText(R.string.person_no_og_books);
            ((NoDataView) holder).text2.setText("");
            ((NoDataView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_publish_manga);
            ((NoDataView) holder).no_data_button.setVisibility(View.INVISIBLE);
            ((NoDataView) holder).text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOgMangaClickListener.uploadManga();
                }
            });
        }
        if (holder instanceof DataView){
            // The cast relies on getItemViewType having classed this position as data.
            BookInfo bookInfo = (BookInfo) dataList.get(position);
            ((DataView)holder).root_view.setTag(bookInfo);
            ((DataView)holder).root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The book is read back from the view's tag rather than captured in the
                    // listener. The tag is reset on every bind, so a recycled row reports the book
                    // it currently shows.
                    onOgMangaClickListener.onBookClickListener((BookInfo) v.getTag());
                }
            });
            ((DataView)holder).book_cover.setImageURI(bookInfo.getCover());
            ((DataView)holder).book_name.setText(bookInfo.getName());

            // Builds "author | first category". For author "Ann" and category_str "Action,Drama"
            // the text is "Ann | Action"; with an empty author it is just "Action".
            // getCategory_str must not be null, because split is called on it directly.
            StringBuilder author_and_category = new StringBuilder();
            author_and_category.append(bookInfo.getAuthor());
            List<String> categoryList = Arrays.asList(bookInfo.getCategory_str().split(","));
            // String.split always returns at least one element, so this branch runs every time;
            // for an empty category_str it appends an empty string.
            if(categoryList.size() > 0){
                if(!TextUtils.isEmpty(bookInfo.getAuthor())){
                    author_and_category.append(" | ");
                }
                author_and_category.append(categoryList.get(0));
            }
            ((DataView)holder).author_and_category.setText(author_and_category.toString());
            ((DataView)holder).last_chapter_title.setText(bookInfo.getLast_chapter_title()==null?"":bookInfo.getLast_chapter_title().replace(bookInfo.getName(),"").replaceFirst(" ",""));

            ((DataView)holder).follow_num.setText(((DataView)holder).follow_num.getContext().getString(R.string.all_views_num, bookInfo.getAll_views()));

            // Only one badge is shown: original takes precedence over hot, and hot over new. The
            // last branch clears the image so a recycled holder does not keep the badge of its
            // previous book.
            if (bookInfo.isIs_original()){
                ((DataView)holder).book_status.setImageResource(R.drawable.ic_og);
            }else if (bookInfo.is_hot()){
                ((DataView)holder).book_status.setImageResource(R.drawable.ic_hot);
            }else if (bookInfo.is_new()){
                ((DataView)holder).book_status.setImageResource(R.drawable.ic_new);
            }else {
                ((DataView)holder).book_status.setImageDrawable(null);
            }
        }
        // The reload state sets the second text line, the no-network image and a visible button
        // whose click asks the owner to start loading again.
        if (holder instanceof ReloadView){
            ((ReloadView)holder).text2.setText(R.string.no_network_place_holder_msg_2);
            ((ReloadView)holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            ((ReloadView)holder).no_data_button.setVisibility(View.VISIBLE);
            ((ReloadView)holder).no_data_button.setText(R.string.no_network_place_holder_button);
            ((ReloadView)holder).no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOgMangaClickListener.onReloadClickListener();
                }
            });
        }
        if (holder instanceof PrivacyView){
            ((PrivacyView)holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
            ((PrivacyView)holder).text1.setText(R.string.person_privacy);
            ((PrivacyView)holder).text2.setText("");
            ((PrivacyView)holder).no_data_button.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Callbacks into the owner: opening a book, retrying after a failed load, and starting an
     * upload from the empty state.
     */
    interface OnOgMangaClickListener{
        void onBookClickListener(BookInfo bookInfo);
        void onReloadClickListener();
        void uploadManga();
    }

    private class PrivacyView extends RecyclerView.ViewHolder{

        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;
        private PrivacyView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * NoMoreView and LoadMoreView keep no view references because nothing in them is bound; the
     * layout alone is shown.
     */
    private class NoMoreView extends RecyclerView.ViewHolder{
        private NoMoreView(View itemView) {
            super(itemView);
        }
    }
    private class LoadMoreView extends RecyclerView.ViewHolder{
        private LoadMoreView(View itemView) {
            super(itemView);
        }
    }

    /**
     * The holders for the state rows look up the same four ids in no_data_layout.
     */
    private class NoDataView extends RecyclerView.ViewHolder{
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;
        private NoDataView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }
    private class ReloadView extends RecyclerView.ViewHolder{
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        Button no_data_button;
        private ReloadView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }


    private class LoadingView extends RecyclerView.ViewHolder{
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
     * Caches the row's views once at creation, so binding does not repeat findViewById on every
     * scroll.
     */
    private class DataView extends RecyclerView.ViewHolder{
        private ConstraintLayout root_view ;
        private SimpleDraweeView book_cover;
        private TextView book_name;
        private TextView author_and_category;
        private TextView last_chapter_title;
        private TextView follow_num;
        private ImageView book_status;
        private DataView(View itemView) {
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
