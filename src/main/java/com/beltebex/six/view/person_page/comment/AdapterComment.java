/*
 * Shows a list in which marker objects and CommentEntity rows share one ArrayList owned by the
 * caller. getItemViewType maps each element's class to a view type, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder fills that holder from the element at the
 * same position. The adapter only reads the list; its owner inserts and removes elements and then
 * calls the notify methods. Taps are passed to CommentClickListener, and the bound object rides in
 * a view tag so that one listener can serve every row. Taps on spans in the comment text arrive
 * through onSpanClickListener and go on as reply-user clicks.
 */
package com.beltebex.six.view.person_page.comment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.common.CommentEntity;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.common.EntityReload;
import com.beltebex.six.entity.common.FileInfo;
import com.beltebex.six.entity.common.UserInfo;
import com.beltebex.six.utils.ClickableMovementMethod;
import com.beltebex.six.utils.CustomClickableSpan;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.RegularUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

class AdapterComment extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements CustomClickableSpan.OnSpanClickListener {
    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder; they only need
     * to differ from one another.
     */
    private final int TYPE_LOADING = 1;
    private final int TYPE_DATA = 2;
    private final int TYPE_NO_DATA = 3;
    private final int TYPE_LOAD_MORE = 4;
    private final int TYPE_NO_MORE = 5;
    private final int TYPE_RELOAD = 6;

    /**
     * Held by reference, not copied, so the owner's changes show up here as soon as it calls a
     * notify method.
     */
    private ArrayList<Object> commentEntityArrayList;
    private CommentClickListener commentClickListener;

    AdapterComment(ArrayList<Object> entityArrayList, CommentClickListener inputCallBack) {
        commentEntityArrayList = entityArrayList;
        commentClickListener = inputCallBack;
    }

    /**
     * The marker classes are tested one after another, and anything that matches none of them is
     * treated as data. Every non-marker element must therefore be a CommentEntity, because
     * onBindViewHolder casts it.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (commentEntityArrayList.get(position) instanceof EntityLoading) {
            viewType = TYPE_LOADING;
        } else if (commentEntityArrayList.get(position) instanceof EntityNoData) {
            viewType = TYPE_NO_DATA;
        } else if (commentEntityArrayList.get(position) instanceof EntityLoadMore) {
            viewType = TYPE_LOAD_MORE;
        } else if (commentEntityArrayList.get(position) instanceof EntityNoMore) {
            viewType = TYPE_NO_MORE;
        } else if (commentEntityArrayList.get(position) instanceof EntityReload) {
            viewType = TYPE_RELOAD;
        } else {
            viewType = TYPE_DATA;
        }
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The loading, no-data and reload holders all inflate no_data_layout; only the texts,
        // image and button set during binding tell them apart.
        if (viewType == TYPE_LOADING) {
            return new LoadingView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_data_layout,
                    viewGroup, false));
        } else if (viewType == TYPE_NO_DATA) {
            return new NoDataView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_data_layout,
                    viewGroup, false));
        } else if (viewType == TYPE_LOAD_MORE) {
            return new LoadMoreView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_load_more,
                    viewGroup, false));
        } else if (viewType == TYPE_NO_MORE) {
            return new NoMoreView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_no_more,
                    viewGroup, false));
        } else if (viewType == TYPE_RELOAD) {
            return new ReloadView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_data_layout,
                    viewGroup, false));
        } else {
            return new DataView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_list_item_for_home,
                    viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // These are separate ifs, but the holder classes differ, so at most one branch runs.
        // LoadMoreView and NoMoreView are never bound because their layouts have fixed content.
        if (viewHolder instanceof LoadingView) {
            LoadingView loadingView = (LoadingView) viewHolder;
            loadingView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            loadingView.text1.setText(R.string.place_holder_msg_1);
            loadingView.text2.setText("");
            // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
            loadingView.no_data_button.setVisibility(View.INVISIBLE);
        }
        if (viewHolder instanceof NoDataView) {
            NoDataView noDataView = (NoDataView) viewHolder;
            noDataView.text1.setText(R.string.comment_list_null_msg);
            noDataView.text2.setText(R.string.comment_list_null_msg_2);
            noDataView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
            noDataView.no_data_button.setVisibility(View.INVISIBLE);
            noDataView.text2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        if (viewHolder instanceof ReloadView) {
            ReloadView reloadView = (ReloadView) viewHolder;
            reloadView.text1.setText("");
            reloadView.text2.setText(R.string.no_network_place_holder_msg_2);
            reloadView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            // Only the reload placeholder shows the button. Tapping it calls onReload, which in
            // the fragment resets paging to page 1 and requests again.
            reloadView.no_data_button.setVisibility(View.VISIBLE);
            reloadView.no_data_button.setText(R.string.no_network_place_holder_button);
            reloadView.no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onReload();
                }
            });
        }
        if (viewHolder instanceof DataView) {
            // This cast is valid only because getItemViewType sends nothing but non-marker
            // elements to DataView.
            final CommentEntity item = (CommentEntity) commentEntityArrayList.get(i);
            DataView dataView = (DataView) viewHolder;
            dataView.comment_root.setTag(item);
            // The check passes only when a token and a user id are stored and the comment's author
            // id equals the stored user id, that is, when the comment is the signed-in user's own.
            if (!TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token")) &&
                    !TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_user_id")) &&
                    item.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                dataView.comment_root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
            }
            // Adding "?t=" plus the picture time to the URL means a changed time gives a different
            // URI. Fresco caches by URI, so it fetches the new picture instead of showing the old
            // cached one.
            dataView.header_image.setImageURI(item.getUser().getHead_pic() + "?t=" + item.getUser().getPic_time());
            // The tag holds this row's UserInfo, so the shared click code reads the user bound at
            // tap time.
            dataView.header_image.setTag(item.getUser());
            dataView.header_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onUserClickListener((UserInfo) v.getTag());
                }
            });
            // For the signed-in user's own comments, the badge also shows when the locally stored
            // VIP flag is 1, even if the comment's is_vip is not 1. Other users' comments rely on
            // is_vip alone. Every branch sets the visibility, so a recycled holder never keeps the
            // previous row's badge.
            if (item.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                if (1 == item.getUser().getIs_vip() ||
                        1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                    dataView.ic_vip.setVisibility(View.VISIBLE);
                } else {
                    dataView.ic_vip.setVisibility(View.INVISIBLE);
                }
            } else if (1 == item.getUser().getIs_vip()) {
                dataView.ic_vip.setVisibility(View.VISIBLE);
            } else {
                dataView.ic_vip.setVisibility(View.INVISIBLE);
            }
            dataView.user_name.setText(item.getUser().getUser_name());
            dataView.user_name.setTag(item.getUser());
            dataView.user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onUserClickListener((UserInfo) v.getTag());
                }
            });
            // The adapter position is stored so the fragment can index its list and call
            // notifyItemChanged. It stays correct only while the list isn't shifted without a
            // rebind.
            dataView.like_root.setTag(i);
            dataView.like_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onLikeClickListener((int) v.getTag());
                }
            });
            // The icon is set on every bind, so a recycled row never shows another comment's like
            // state.
            if (item.is_liked()) {
                dataView.ic_like.setImageResource(R.drawable.ic_like_full);
            } else {
                dataView.ic_like.setImageResource(R.drawable.ic_like_empty);
            }
            // getLike_num is a string (the fragment parses it with Integer.valueOf), so setText
            // shows it as text and does not treat it as a resource id.
            dataView.like_num.setText(item.getLike_num());
            // An empty or null stars value is replaced by "0" so parseFloat gets a number: "4.5"
            // gives 4.5 stars and "" gives 0. A non-numeric string would still throw
            // NumberFormatException.
            dataView.ratingBar.setRating(Float.parseFloat(TextUtils.isEmpty(item.getStars()) ? "0" : item.getStars()));
            // Passing this as the span listener routes taps on user spans to onSpanClickListener.
            // The spans respond because DataView installs ClickableMovementMethod on this
            // TextView.
            dataView.comment.setText(RegularUtils.formatCommentForPersonPage(dataView.comment.getContext(),
                    item.getContent(), this));
            // The image view is shown with the thumbnail only when file info is present. Otherwise
            // it is GONE and takes no space, and a recycled row doesn't keep an old picture. The
            // full FileInfo goes into the tag for the image viewer.
            if (item.getFile_info() != null) {
                dataView.comment_image.setVisibility(View.VISIBLE);
                dataView.comment_image.setImageURI(item.getFile_info().getThumb_url());
                dataView.comment_image.setTag(item.getFile_info());
                dataView.comment_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentClickListener.onImageClickListener((FileInfo) v.getTag());
                    }
                });
            } else {
                dataView.comment_image.setVisibility(View.GONE);
            }
            dataView.comment_time.setText(item.getAdd_time());
            dataView.bookName.setText(item.getBook().getName());
            // The tag is the book id string, not the book object, to match the String cast in the
            // click handler.
            dataView.bookName.setTag(item.getBook_id());
            dataView.bookName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onBookClickListener((String) v.getTag());
                }
            });
            dataView.ivFeedback.setTag(item);
            dataView.ivFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onFeedbackClickListener((CommentEntity) v.getTag());
                }
            });
        }
    }

    /**
     * The count includes marker rows, so a list holding only the loading marker has one item.
     */
    @Override
    public int getItemCount() {
        return commentEntityArrayList.size();
    }

    /**
     * Holder for the loading placeholder; its views are looked up once here, not on every bind.
     */
    private class LoadingView extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private LoadingView(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    private class NoDataView extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private NoDataView(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Holds no views. Binding does nothing for it; the next page is requested by the fragment's
     * scroll listener when this row is at the end and scrolling stops.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {
        private LoadMoreView(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class NoMoreView extends RecyclerView.ViewHolder {
        private NoMoreView(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class ReloadView extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private ReloadView(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Caches every view of a comment row so that binding does no findViewById calls.
     */
    private class DataView extends RecyclerView.ViewHolder {
        private LinearLayout comment_root;
        private SimpleDraweeView header_image;
        private TextView user_name;
        private View ic_vip;
        private RatingBar ratingBar;
        private ImageView ic_like;
        private TextView like_num;
        private RelativeLayout like_root;
        private TextView comment;
        private SimpleDraweeView comment_image;
        private TextView comment_time;
        private TextView bookName;
        private ImageView ivFeedback;

        private DataView(@NonNull View itemView) {
            super(itemView);
            comment_root = itemView.findViewById(R.id.comment_root);
            header_image = itemView.findViewById(R.id.header_image);
            user_name = itemView.findViewById(R.id.user_name);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            like_root = itemView.findViewById(R.id.like_root);
            like_num = itemView.findViewById(R.id.like_num);
            ic_like = itemView.findViewById(R.id.ic_like);
            comment = itemView.findViewById(R.id.comment);
            // Set once per holder so that clickable spans in the comment text react to taps; plain
            // setText alone would not.
            comment.setMovementMethod(ClickableMovementMethod.getInstance());
            comment_image = itemView.findViewById(R.id.comment_image);
            comment_time = itemView.findViewById(R.id.comment_time);
            bookName = itemView.findViewById(R.id.bookName);
            ic_vip = itemView.findViewById(R.id.ic_vip);
            ivFeedback = itemView.findViewById(R.id.ivFeedback);
        }
    }

    /**
     * Relays a span tap in the comment text to the listener unchanged.
     */
    @Override
    public void onSpanClickListener(String userID, String userName, String headPic, int isVip) {
        commentClickListener.onReplyUserClickListener(userID, userName, headPic, isVip);
    }

    /**
     * Callbacks the adapter uses for every user action. Each receives the value stored in the
     * tapped view's tag.
     */
    interface CommentClickListener {
        void onReplyUserClickListener(String userID, String userName, String headPic, int isVip);

        void onUserClickListener(UserInfo userInfo);

        void onLikeClickListener(int position);

        void onReload();

        void onImageClickListener(FileInfo image);

        void onBookClickListener(String bookId);

        void onFeedbackClickListener(CommentEntity commentEntity);
    }
}
