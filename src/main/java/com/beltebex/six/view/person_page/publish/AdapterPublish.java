/*
 * Renders one mixed list of rows for a user's published articles, where placeholder objects for
 * loading, reload, no data, load more and no more sit in the same list as the article entries.
 * getItemViewType maps each object's class to a type code, onCreateViewHolder inflates a holder
 * for that code, and onBindViewHolder fills the holder by checking its class. The list is shared
 * with the owner, which changes it and must then call a notify method. Taps on articles, on the
 * reload button and on the empty-state text go to the listener passed in at construction.
 */
package com.beltebex.six.view.person_page.publish;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityReload;
import com.beltebex.six.entity.person_page.EntityArticleForPerson;

import java.util.ArrayList;

class AdapterPublish extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's own list and is not copied, so items the caller adds or removes show up
     * here once the adapter is notified.
     */
    private ArrayList<Object> objects;

    /**
     * getItemViewType and onCreateViewHolder must agree on these codes. Any object not matched
     * earlier falls through to TYPE_NO_MORE.
     */
    private final int TYPE_LOADING = 0;
    private final int TYPE_DATA = 1;
    private final int TYPE_RELOAD = 2;
    private final int TYPE_NO_DATA = 3;
    private final int TYPE_LOAD_MORE = 4;
    private final int TYPE_NO_MORE = 5;

    /**
     * Receives every tap wired up in onBindViewHolder.
     */
    private OnPublishClickListener onPublishClickListener;

    AdapterPublish(ArrayList<Object> objects, OnPublishClickListener onPublishClickListener) {
        this.objects = objects;
        this.onPublishClickListener = onPublishClickListener;
    }

    /**
     * The order of checks matters only for the fallback: any object that is none of the first five
     * classes, including EntityNoMore, becomes the no more row.
     */
    @Override
    public int getItemViewType(int position) {
        if (objects.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (objects.get(position) instanceof EntityArticleForPerson) {
            return TYPE_DATA;
        } else if (objects.get(position) instanceof EntityReload) {
            return TYPE_RELOAD;
        } else if (objects.get(position) instanceof EntityNoData) {
            return TYPE_NO_DATA;
        } else if (objects.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else {
            return TYPE_NO_MORE;
        }
    }

    /**
     * Loading, reload and no data rows share one layout and differ only in how onBindViewHolder
     * fills it. Load more and no more rows use fixed layouts and are never filled in.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return new AdapterPublish.LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }else if (viewType == TYPE_DATA) {
            return new AdapterPublish.ItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_publish_article_list, parent, false) );
        }else if(viewType == TYPE_RELOAD) {
            return new AdapterPublish.ReloadView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (viewType == TYPE_NO_DATA) {
            return new AdapterPublish.NoDataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (viewType == TYPE_LOAD_MORE) {
            return new AdapterPublish.LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        } else {
            return new AdapterPublish.NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type. The load more and no more
     * holders match no branch and keep their layout as inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdapterPublish.LoadingView) {
            AdapterPublish.LoadingView loadingView = (AdapterPublish.LoadingView) holder;
            loadingView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            loadingView.text1.setText(R.string.place_holder_msg_1);
            // The loading row shows only the image and the first message. The second line is
            // blanked, and the button is made INVISIBLE, so it is hidden but still takes up its
            // space.
            loadingView.text2.setText("");
            loadingView.no_data_button.setVisibility(View.INVISIBLE);
        }

        if (holder instanceof AdapterPublish.NoDataView) {
            AdapterPublish.NoDataView noDataView = (AdapterPublish.NoDataView) holder;
            noDataView.no_data_image.setImageResource(R.drawable.ic_place_holder_publish_article);
            noDataView.text1.setText(R.string.person_no_article);
            noDataView.text2.setText("");
            noDataView.no_data_button.setVisibility(View.INVISIBLE);
            // In the empty state the first text line, not the hidden button, is the tap target
            // that asks the listener to start writing an article.
            noDataView.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPublishClickListener.writeArticle();
                }
            });
        }

        if(holder instanceof AdapterPublish.ItemView) {
            // This cast holds because an ItemView is only created for positions whose object is an
            // EntityArticleForPerson.
            EntityArticleForPerson entityArticleForPerson = (EntityArticleForPerson) objects.get(position);
            AdapterPublish.ItemView itemView = (AdapterPublish.ItemView) holder;
            // The article id is stored as the row view's tag so the click handler can read it from
            // the clicked view. The handler casts the tag back to String.
            itemView.rootView.setTag(entityArticleForPerson.getId());
            itemView.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPublishClickListener.onArticleClickListener((String) v.getTag());
                }
            });
            itemView.title.setText(entityArticleForPerson.getTitle());
            itemView.views.setText(entityArticleForPerson.getViews());
            itemView.time.setText(entityArticleForPerson.getAdd_time());
        }

        // The reload row leaves text1 as inflated, sets the second line, and shows the button
        // whose tap asks the listener to fetch again.
        if (holder instanceof AdapterPublish.ReloadView) {
            AdapterPublish.ReloadView reloadView = (AdapterPublish.ReloadView) holder;
            reloadView.text2.setText(R.string.no_network_place_holder_msg_2);
            reloadView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            reloadView.no_data_button.setVisibility(View.VISIBLE);
            reloadView.no_data_button.setText(R.string.no_network_place_holder_button);
            reloadView.no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPublishClickListener.onReloadClickListener();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * LoadingView, ReloadView and NoDataView each look up the same four views of the shared
     * placeholder layout. They are separate classes so onBindViewHolder can tell the rows apart
     * with instanceof.
     */
    private class LoadingView extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;
        private LoadingView(View v) {
            super(v);
            text1 = (TextView) v.findViewById(R.id.text1);
            text2 = (TextView) v.findViewById(R.id.text2);
            no_data_image = (ImageView) v.findViewById(R.id.no_data_image);
            no_data_button = (Button) v.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Holds the views of one article row; rootView is the view that takes the tap.
     */
    private class ItemView extends RecyclerView.ViewHolder {
        private RelativeLayout rootView;
        private TextView title;
        private TextView views;
        private TextView time;
        private ItemView(View v) {
            super(v);
            rootView = (RelativeLayout) v.findViewById(R.id.rootView);
            title = (TextView) v.findViewById(R.id.title);
            views = (TextView) v.findViewById(R.id.views);
            time = (TextView) v.findViewById(R.id.time);
        }
    }

    private class ReloadView extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;
        private ReloadView(View v) {
            super(v);
            text1 = (TextView) v.findViewById(R.id.text1);
            text2 = (TextView) v.findViewById(R.id.text2);
            no_data_image = (ImageView) v.findViewById(R.id.no_data_image);
            no_data_button = (Button) v.findViewById(R.id.no_data_button);
        }
    }

    private class NoDataView extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;
        private NoDataView(View v) {
            super(v);
            text1 = (TextView) v.findViewById(R.id.text1);
            text2 = (TextView) v.findViewById(R.id.text2);
            no_data_image = (ImageView) v.findViewById(R.id.no_data_image);
            no_data_button = (Button) v.findViewById(R.id.no_data_button);
        }
    }

    /**
     * LoadMoreView and NoMoreView keep no view references because their layouts are shown
     * unchanged.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {

        private LoadMoreView(View v) {
            super(v);

        }
    }

    private class NoMoreView extends RecyclerView.ViewHolder {

        private NoMoreView(View v) {
            super(v);

        }
    }

    /**
     * Implemented by the owner of the list. Each method is called from a tap handler set up in
     * onBindViewHolder.
     */
    interface OnPublishClickListener {
        void writeArticle();
        void onReloadClickListener();
        void onArticleClickListener(String articleId);
    }
}
