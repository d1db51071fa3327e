/*
 * Shows one mixed list in a RecyclerView, where the class of each element picks its row: a
 * BookshelfEntity gives a book cover and name, and marker objects give loading, reload, no-data,
 * load-more or no-more rows. Any object that matches none of these shows as a privacy placeholder.
 * The adapter keeps the list reference it is given and never changes it, so the owner edits the
 * list and then calls a notify method. Book taps and reload taps are forwarded to
 * OnFollowingClickListener. Loading, reload, no-data and privacy rows all inflate no_data_layout
 * and differ only in the content set in onBindViewHolder.
 */
package com.beltebex.six.view.person_page.following;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.bookshelf.BookshelfEntity;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.common.EntityReload;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

class AdapterPersonFollowing extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder; 6 is the
     * fallback for any unmatched element.
     */
    private final int TYPE_LOADING = 0;
    private final int TYPE_DATA = 1;
    private final int TYPE_RELOAD = 2;
    private final int TYPE_NO_DATA = 3;
    private final int TYPE_LOAD_MORE = 4;
    private final int TYPE_NO_MORE = 5;
    private final int TYPE_PRIVACY = 6;

    /**
     * The caller's list, not a copy: getItemCount and each bind read it directly.
     */
    private ArrayList<Object> dataList;

    /**
     * Callback for row taps: a book tap reports the adapter position of the tapped row, and a
     * reload tap reports only the event.
     */
    interface OnFollowingClickListener {

        void onBookClickListener(int position);

        void onReloadClickListener();
    }

    private OnFollowingClickListener onFollowingClickListener;

    AdapterPersonFollowing(ArrayList<Object> dataList, OnFollowingClickListener onFollowingClickListener) {

        this.dataList = dataList;
        this.onFollowingClickListener = onFollowingClickListener;
    }

    @Override
    public int getItemViewType(int position) {

        // The checks run in order and the last branch catches everything else, so for example an
        // EntityPersonPrivacy element matches none of the six classes and becomes type 6.
        if (dataList.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (dataList.get(position) instanceof BookshelfEntity) {
            return TYPE_DATA;
        } else if (dataList.get(position) instanceof EntityReload) {
            return TYPE_RELOAD;
        } else if (dataList.get(position) instanceof EntityNoData) {
            return TYPE_NO_DATA;
        } else if (dataList.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else if (dataList.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        } else {
            return TYPE_PRIVACY;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Four view types share the same layout, but each gets its own holder class so that
        // onBindViewHolder can choose the content with instanceof.
        if (viewType == TYPE_LOADING) {
            return new LoadingView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_data_layout, viewGroup, false));
        } else if (viewType == TYPE_DATA) {
            return new ItemView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_person_following, viewGroup, false));
        } else if (viewType == TYPE_RELOAD) {
            return new ReloadView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_data_layout, viewGroup, false));
        } else if (viewType == TYPE_NO_DATA) {
            return new NoDataView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_data_layout, viewGroup, false));
        } else if (viewType == TYPE_LOAD_MORE) {
            return new LoadMoreView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_load_more, viewGroup, false));
        } else if (viewType == TYPE_NO_MORE) {
            return new NoMoreView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_no_more, viewGroup, false));
        } else {
            return new PrivacyView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_data_layout, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        // The loading row shows a placeholder image and one line of text. INVISIBLE hides the
        // button but still keeps its space in the layout.
        if (viewHolder instanceof LoadingView) {
            ((LoadingView) viewHolder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            ((LoadingView) viewHolder).text1.setText(R.string.place_holder_msg_1);
            ((LoadingView) viewHolder).text2.setText("");
            ((LoadingView) viewHolder).no_data_button.setVisibility(View.INVISIBLE);
        }

        // The no-data row uses its own message and image with the button hidden.
        if (viewHolder instanceof NoDataView) {
            ((NoDataView) viewHolder).text1.setText(R.string.person_no_following_msg_1);
            ((NoDataView) viewHolder).text2.setText("");
            ((NoDataView) viewHolder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
            ((NoDataView) viewHolder).no_data_button.setVisibility(View.INVISIBLE);
        }

        if (viewHolder instanceof ItemView) {
            ItemView itemView = (ItemView) viewHolder;
            BookshelfEntity bookshelfEntity = (BookshelfEntity) dataList.get(i);
            // The cover is loaded from the URI in the entity's info, and the name is taken from
            // the same info object.
            itemView.bookCover.setImageURI(bookshelfEntity.getInfo().getCover());
            itemView.bookName.setText(bookshelfEntity.getInfo().getName());
            // The position is stored in the tag at bind time and read back on click. The owner
            // refreshes with notifyDataSetChanged, which rebinds the rows and updates these tags.
            itemView.rootView.setTag(i);
            itemView.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onFollowingClickListener.onBookClickListener((Integer) view.getTag());
                }
            });
        }

        // Only the reload row shows its button. text1 is not set here, so it keeps the text from
        // the layout.
        if (viewHolder instanceof ReloadView) {
            ((ReloadView) viewHolder).text2.setText(R.string.no_network_place_holder_msg_2);
            ((ReloadView) viewHolder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            ((ReloadView) viewHolder).no_data_button.setVisibility(View.VISIBLE);
            ((ReloadView) viewHolder).no_data_button.setText(R.string.no_network_place_holder_button);
            ((ReloadView) viewHolder).no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The reload tap carries no position because the owner rebuilds the whole
                    // list.
                    onFollowingClickListener.onReloadClickListener();
                }
            });
        }

        // The privacy row reuses the no-comment image with the privacy message.
        if (viewHolder instanceof PrivacyView) {
            ((PrivacyView) viewHolder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
            ((PrivacyView) viewHolder).text1.setText(R.string.person_privacy);
            ((PrivacyView) viewHolder).text2.setText("");
            ((PrivacyView) viewHolder).no_data_button.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {

        // The count includes the marker rows, so an empty result still gives at least one row as
        // long as the owner adds a marker.
        return dataList.size();
    }

    /**
     * Holds the four views of no_data_layout, looked up once when the holder is created;
     * NoDataView, ReloadView and PrivacyView follow the same pattern.
     */
    private class LoadingView extends RecyclerView.ViewHolder {

        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private LoadingView(View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            no_data_image = view.findViewById(R.id.no_data_image);
            no_data_button = view.findViewById(R.id.no_data_button);
        }
    }

    private class NoDataView extends RecyclerView.ViewHolder {

        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private NoDataView(View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            no_data_image = view.findViewById(R.id.no_data_image);
            no_data_button = view.findViewById(R.id.no_data_button);
        }
    }

    private class ReloadView extends RecyclerView.ViewHolder {

        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        Button no_data_button;

        private ReloadView(View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            no_data_image = view.findViewById(R.id.no_data_image);
            no_data_button = view.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Load-more and no-more rows bind no data; they show their layouts exactly as inflated.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {

        private LoadMoreView(View view) {
            super(view);
        }
    }

    private class NoMoreView extends RecyclerView.ViewHolder {

        private NoMoreView(View view) {
            super(view);
        }
    }

    private class PrivacyView extends RecyclerView.ViewHolder {

        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private PrivacyView(View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            no_data_image = view.findViewById(R.id.no_data_image);
            no_data_button = view.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Holder for a book row: the clickable root, the cover image view and the title.
     */
    private class ItemView extends RecyclerView.ViewHolder {

        private LinearLayout rootView;
        private SimpleDraweeView bookCover;
        private TextView bookName;

        private ItemView(View view) {
            super(view);
            rootView = view.findViewById(R.id.item_root_view);
            bookCover = view.findViewById(R.id.book_cover);
            bookName = view.findViewById(R.id.book_name);
        }
    }
}
