/*
 * Turns a shared list of mixed entity objects into RecyclerView rows. getItemViewType maps each
 * element's class to a view type, onCreateViewHolder inflates a layout and wraps it in a matching
 * holder, and onBindViewHolder fills that holder after checking its class. The list is the same
 * ArrayList the owning screen changes in place, so counts and positions reflect that screen's
 * edits once it calls a notify method. Clicks on article rows and on the reload button go through
 * ArticleClickListener, which leaves navigation and reloading to the listener.
 */
package com.beltebex.six.view.article_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.article.EntityArticleForList;
import com.beltebex.six.entity.common.EntityAd;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoMore;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * class name：AdapterArticleList <br>
 * class description：adapter for ArticleListActivity <br>
 */
class AdapterArticleList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view type codes only need to differ from one another, since getItemViewType produces
     * them and onCreateViewHolder consumes them, both within this class.
     */
    private final int TYPE_LOAD = 0;
    private final int TYPE_ARTICLE = 1;
    private final int TYPE_AD = 2;
    private final int TYPE_LOAD_MORE = 3;
    private final int TYPE_RETRY = 4;
    private final int TYPE_NO_MORE = 5;

    /**
     * This is held by reference, not copied. The activity adds and removes elements in place, and
     * every position lookup here reads that live list.
     */
    private ArrayList<Object> dataList;
    private ArticleClickListener articleClickListener;

    AdapterArticleList(ArrayList<Object> dataList, ArticleClickListener articleClickListener) {
        this.dataList = dataList;
        this.articleClickListener = articleClickListener;
    }

    /**
     * The instanceof chain has no check of its own for a retry marker. Any element that is none of
     * the five listed classes, such as the activity's EntityReload, falls through to TYPE_RETRY.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof EntityLoading) {
            return TYPE_LOAD;
        } else if (dataList.get(position) instanceof EntityArticleForList) {
            return TYPE_ARTICLE;
        } else if (dataList.get(position) instanceof EntityAd) {
            return TYPE_AD;
        } else if (dataList.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else if (dataList.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        } else {
            return TYPE_RETRY;
        }
    }

    /**
     * TYPE_LOAD and the fallback both inflate no_data_layout but wrap it in different holder
     * classes. That difference is what lets onBindViewHolder give them different text, image and
     * button state.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD) {
            return new LoadData(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (TYPE_ARTICLE == viewType) {
            return new ItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_list_v, parent, false));
        } else if (TYPE_AD == viewType) {
            return new AdView(LayoutInflater.from(parent.getContext()).inflate(R.layout.admob_advanced_native_for_article_v, parent, false));
        } else if (TYPE_LOAD_MORE == viewType) {
            return new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        } else if (TYPE_NO_MORE == viewType) {
            return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        } else {
            return new NoData(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For the loading placeholder the button is made INVISIBLE rather than GONE, so it still
        // takes up layout space and the row keeps the same shape as the reload variant.
        if (holder instanceof LoadData) {
            LoadData placeholderView = (LoadData) holder;
            placeholderView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            placeholderView.text1.setText(R.string.place_holder_msg_1);
            placeholderView.text2.setText("");
            placeholderView.no_data_button.setVisibility(View.INVISIBLE);

        } else if (holder instanceof ItemView) {
            EntityArticleForList entityArticleForList = (EntityArticleForList) dataList.get(position);
            ItemView itemView = (ItemView) holder;

            // The article id is stored on the row's tag, and the click handler reads it back from
            // the clicked view and casts it to String. A recycled row therefore reports the id it
            // was last bound with.
            itemView.rootView.setTag(entityArticleForList.getId());
            itemView.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    articleClickListener.onArticleClickListener((String) view.getTag());
                }
            });

            itemView.coverImage.setImageURI(entityArticleForList.getMain_pic());
            itemView.title.setText(entityArticleForList.getTitle());

            // The author text is written only when a user object is present; otherwise the
            // TextView is left as it was.
            if (entityArticleForList.getUser() != null) {
                itemView.author.setText(entityArticleForList.getUser().getUser_name());
            }

            // The view count is substituted into the home_views format string using the row's own
            // Context, so the adapter needs no Context field.
            itemView.views.setText(itemView.views.getContext().getString(R.string.home_views, entityArticleForList.getViews()));

        } else if (holder instanceof AdView) {
            // ad items are not bound
        } else if (holder instanceof NoData) {
            // This reload placeholder is shown after a failed or unsuccessful request. Its visible
            // button calls onReloadClickListener, which in the activity restarts loading from page
            // 1.
            NoData placeholderView = (NoData) holder;
            placeholderView.text1.setText(R.string.no_network_place_holder_msg);
            placeholderView.text2.setText(R.string.no_network_place_holder_msg_2);
            placeholderView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            placeholderView.no_data_button.setVisibility(View.VISIBLE);
            placeholderView.no_data_button.setText(R.string.no_network_place_holder_button);
            placeholderView.no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    articleClickListener.onReloadClickListener();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is the full list size, including placeholders, ad markers and the footer
        // marker, not just articles.
        return dataList.size();
    }


    void destroyAd() {
    }

    /**
     * Holder for one article row. Its child views are looked up once here, so binding only has to
     * set values.
     */
    private class ItemView extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private SimpleDraweeView coverImage;
        private TextView title;
        private TextView author;
        private TextView views;

        ItemView(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.rootView);
            coverImage = itemView.findViewById(R.id.cover_image);
            title = itemView.findViewById(R.id.title);
            author = itemView.findViewById(R.id.author);
            views = itemView.findViewById(R.id.views);
        }
    }

    /**
     * LoadMoreView and NoMoreView carry no fields: onBindViewHolder has no branch for them, so
     * they show their layouts as inflated.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {
        LoadMoreView(View itemView) {
            super(itemView);
        }
    }

    private class NoMoreView extends RecyclerView.ViewHolder {
        NoMoreView(View itemView) {
            super(itemView);
        }
    }

    /**
     * LoadData and NoData look up the same four view ids because both are built from
     * no_data_layout.
     */
    private class LoadData extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        LoadData(View itemView) {
            super(itemView);

            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    class NoData extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        public NoData(View itemView) {
            super(itemView);

            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    private class AdView extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private TextView title;

        AdView(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.adImage);
            title = itemView.findViewById(R.id.title);
        }
    }

    /**
     * The activity implements this. onArticleClickListener receives the id taken from the row's
     * tag, and onReloadClickListener takes no arguments because the activity restarts from its own
     * page state.
     */
    interface ArticleClickListener {
        void onArticleClickListener(String articleId);
        void onReloadClickListener();
    }
}
