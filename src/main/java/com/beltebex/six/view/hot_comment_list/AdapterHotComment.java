/*
 * Feeds a RecyclerView from one mixed list of plain objects: placeholders, comments, ads, and
 * load-more and no-more markers. getItemViewType picks a view type from each element's class,
 * onCreateViewHolder inflates the matching layout into a holder, and onBindViewHolder fills the
 * holder according to its class. The list is the caller's own reference, so the caller changes it
 * and notifies the adapter. Clicks, including taps on user spans inside comment text, are passed
 * on to the CommentClickListener given to the constructor.
 */
package com.beltebex.six.view.hot_comment_list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.common.CommentEntity;
import com.beltebex.six.entity.common.EntityAd;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.common.FileInfo;
import com.beltebex.six.entity.common.UserInfo;
import com.beltebex.six.utils.ClickableMovementMethod;
import com.beltebex.six.utils.CustomClickableSpan;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.RegularUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

class AdapterHotComment extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CustomClickableSpan.OnSpanClickListener {
    /**
     * Numeric view types that getItemViewType returns and onCreateViewHolder reads back; only
     * their distinctness matters.
     */
    private final int TYPE_LOAD = 0;// 占位布局
    private final int TAG_COMMENT = 1;// 主要数据
    private final int TYPE_AD = 2;//广告
    private final int TYPE_LOAD_MORE = 3;// load more
    private final int TYPE_RETRY = 4;// try again
    private final int TYPE_NO_MORE = 5;// no more

    /**
     * Held by reference, not copied, so the positions and item count reported here follow whatever
     * the caller puts in this list.
     */
    private ArrayList<Object> commentEntityArrayList;
    private CommentClickListener commentClickListener;

    AdapterHotComment(ArrayList<Object> arrayList, CommentClickListener commentClickListener) {
        this.commentEntityArrayList = arrayList;
        this.commentClickListener = commentClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Classes are checked by instanceof in this order. Any other object, including null, falls
        // through to TYPE_RETRY and is shown as the no-network placeholder.
        if (commentEntityArrayList.get(position) instanceof EntityLoading) {
            return TYPE_LOAD;
        } else if (commentEntityArrayList.get(position) instanceof CommentEntity) {
            return TAG_COMMENT;
        } else if (commentEntityArrayList.get(position) instanceof EntityAd) {
            return TYPE_AD;
        } else if (commentEntityArrayList.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else if (commentEntityArrayList.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        } else {
            return TYPE_RETRY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_LOAD and the fallback both inflate no_data_layout. They differ only in how
        // onBindViewHolder fills them, through their holder classes.
        if (viewType == TYPE_LOAD) {
            return new LoadData(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (TAG_COMMENT == viewType) {
            return new DataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_item_for_home, parent, false));
        } else if (TYPE_AD == viewType) {
            return new AdView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad_root_layout, parent, false));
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
        // Binding dispatches on the holder's class, not on the view type, so each branch relies on
        // onCreateViewHolder having paired that class with the element's type.
        if (holder instanceof LoadData) {
            LoadData loadData = (LoadData) holder;
            loadData.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            loadData.text1.setText(R.string.place_holder_msg_1);
            // The empty-list placeholder clears the second line and hides the button with
            // INVISIBLE, so the button keeps its space.
            loadData.text2.setText("");
            loadData.no_data_button.setVisibility(View.INVISIBLE);
        } else if (holder instanceof DataView) {
            final CommentEntity commentEntity = (CommentEntity) commentEntityArrayList.get(position);
            final DataView dataView = (DataView) holder;
            dataView.comment_root.setTag(commentEntity);
            // The comment's user and user id are dereferenced here and below without null checks,
            // so each comment must carry a user with an id. A long-click listener is attached only
            // when a token and user id are stored and the author's id matches the stored one. It
            // returns false, so the press is not consumed.
            if (!TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token")) &&
                    !TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_user_id")) &&
                    commentEntity.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                dataView.comment_root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
            }
            // pic_time is appended as a query parameter, so the URI changes whenever the picture
            // time changes. Fresco caches by URI, so it then loads the new picture instead of the
            // cached one.
            dataView.header_image.setImageURI(commentEntity.getUser().getHead_pic() + "?t=" + commentEntity.getUser().getPic_time());
            dataView.header_image.setTag(commentEntity.getUser());
            dataView.header_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onUserClickListener((UserInfo) v.getTag());
                }
            });
            // On the stored user's own comment, the VIP badge also shows when the local VIP flag
            // is 1; on other comments only the server flag counts. INVISIBLE keeps the row layout
            // the same either way.
            if (commentEntity.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                if (1 == commentEntity.getUser().getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                    dataView.ic_vip.setVisibility(View.VISIBLE);
                } else {
                    dataView.ic_vip.setVisibility(View.INVISIBLE);
                }
            } else {
                if (1 == commentEntity.getUser().getIs_vip()) {
                    dataView.ic_vip.setVisibility(View.VISIBLE);
                } else {
                    dataView.ic_vip.setVisibility(View.INVISIBLE);
                }
            }
            dataView.user_name.setText(commentEntity.getUser().getUser_name());
            dataView.user_name.setTag(commentEntity.getUser());
            dataView.user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onUserClickListener((UserInfo) v.getTag());
                }
            });
            // The tag holds the position at bind time, and the listener reports that number rather
            // than a position worked out at click time.
            dataView.like_root.setTag(position);
            dataView.like_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onLikeClickListener((int) v.getTag());
                }
            });
            if (commentEntity.is_liked()) {
                dataView.ic_like.setImageResource(R.drawable.ic_like_full);
            } else {
                dataView.ic_like.setImageResource(R.drawable.ic_like_empty);
            }
            dataView.like_num.setText(commentEntity.getLike_num());
            // Empty stars become 0; otherwise the string is parsed, so "4.5" gives 4.5, and a
            // non-numeric value makes parseFloat throw NumberFormatException.
            dataView.ratingBar.setRating(Float.parseFloat(TextUtils.isEmpty(commentEntity.getStars()) ? "0" : commentEntity.getStars()));
            // The formatted text carries clickable user spans whose clicks come back to this
            // adapter's onSpanClickListener. The spans respond because DataView sets
            // ClickableMovementMethod on this TextView.
            dataView.comment.setText(RegularUtils.formatCommentForPersonPage(dataView.comment.getContext(), commentEntity.getContent(), this));
            // A comment without file info hides the image with GONE, so it takes no space.
            // Otherwise the tag carries the FileInfo to the click handler.
            if (null != commentEntity.getFile_info()) {
                dataView.comment_image.setVisibility(View.VISIBLE);
                dataView.comment_image.setImageURI(commentEntity.getFile_info().getThumb_url());
                dataView.comment_image.setTag(commentEntity.getFile_info());
                dataView.comment_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentClickListener.onImageClickListener((FileInfo) v.getTag());
                    }
                });
            } else {
                dataView.comment_image.setVisibility(View.GONE);
            }
            dataView.comment_time.setText(commentEntity.getAdd_time());
            // getBook() is dereferenced without a check, while the tag takes the comment's own
            // book id, which the listener receives as a String.
            dataView.bookName.setText(commentEntity.getBook().getName());
            dataView.bookName.setTag(commentEntity.getBook_id());
            dataView.bookName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onBookClickListener((String) v.getTag());
                }
            });
            dataView.ivFeedback.setTag(commentEntity);
            dataView.ivFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onFeedbackClickListener((CommentEntity) v.getTag());
                }
            });
        } else if (holder instanceof AdView) {

        } else if (holder instanceof NoData) {
            // The fallback placeholder shows the no-network texts and a visible button; tapping it
            // asks the listener to reload.
            final NoData noData = (NoData) holder;
            noData.text1.setText(R.string.no_network_place_holder_msg);
            noData.text2.setText(R.string.no_network_place_holder_msg_2);
            noData.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            noData.no_data_button.setVisibility(View.VISIBLE);
            noData.no_data_button.setText(R.string.no_network_place_holder_button);
            noData.no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onReloadClickListener();
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return commentEntityArrayList.size();
    }


    @Override
    public void onSpanClickListener(String userId, String userName, String replyId, int group) {
        commentClickListener.onReplyUserClickListener(userId, userName, replyId, group);
    }

    /**
     * Holds the ad container frame, but onBindViewHolder binds nothing to it, so the inflated
     * layout shows as is.
     */
    private class AdView extends RecyclerView.ViewHolder {
        private FrameLayout frameLayout;

        private AdView(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.frame_layout);
        }
    }

    /**
     * Holder for the empty-list placeholder. NoData has the same fields and is told apart only by
     * its class, which decides how onBindViewHolder fills it.
     */
    private class LoadData extends RecyclerView.ViewHolder {
        private TextView text1, text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private LoadData(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Looks up each child view once at creation so that every bind can reuse them. The movement
     * method on comment is set here once and stays for all later binds of this holder.
     */
    private class DataView extends RecyclerView.ViewHolder {
        private SimpleDraweeView header_image, comment_image;
        private TextView user_name, like_num, comment, comment_time, bookName;
        private ImageView ic_like, ivFeedback;
        private LinearLayout comment_root;
        private RelativeLayout like_root;
        private View ic_vip;
        private RatingBar ratingBar;

        private DataView(View itemView) {
            super(itemView);
            comment_root = itemView.findViewById(R.id.comment_root);
            header_image = itemView.findViewById(R.id.header_image);
            user_name = itemView.findViewById(R.id.user_name);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            like_root = itemView.findViewById(R.id.like_root);
            like_num = itemView.findViewById(R.id.like_num);
            ic_like = itemView.findViewById(R.id.ic_like);
            comment = itemView.findViewById(R.id.comment);
            comment.setMovementMethod(ClickableMovementMethod.getInstance());
            comment_image = itemView.findViewById(R.id.comment_image);
            comment_time = itemView.findViewById(R.id.comment_time);
            bookName = itemView.findViewById(R.id.bookName);
            ic_vip = itemView.findViewById(R.id.ic_vip);
            ivFeedback = itemView.findViewById(R.id.ivFeedback);
        }
    }

    private class NoData extends RecyclerView.ViewHolder {
        private TextView text1, text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private NoData(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Load-more and no-more rows bind nothing; their layouts are shown as inflated.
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

    /**
     * Callbacks that the hosting screen implements. The adapter passes on values taken from view
     * tags or span data and does no work of its own on them.
     */
    interface CommentClickListener {
        void onUserClickListener(UserInfo user);

        void onReloadClickListener();

        void onLikeClickListener(int position);

        void onImageClickListener(FileInfo fileInfo);

        void onBookClickListener(String book_id);

        void onReplyUserClickListener(String user_id, String user_name, String reply_id, int position);

        void onFeedbackClickListener(CommentEntity entity);
    }
}
