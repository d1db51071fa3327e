/*
 * Turns a mixed list of placeholder markers and comment entities into RecyclerView rows.
 * getItemViewType maps each element's class to a view type, onCreateViewHolder inflates the
 * matching layout into a holder, and onBindViewHolder fills that holder. Every user action on a
 * row goes to the one CommentClickListener given at construction. The objects list is shared with
 * the caller and only read here, so any change to it comes from outside. Tapped reply spans call
 * back into this adapter, which relays them to the listener as reply-user clicks.
 */
package com.beltebex.six.view.chapter_comment_list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.common.CommentNoBookEntity;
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

/************************************************************
 * 评论列表 Adapter
 ************************************************************/
class AdapterComment extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements CustomClickableSpan.OnSpanClickListener {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private final int TYPE_LOADING = 1;
    private final int TYPE_DATA = 2;
    private final int TYPE_NO_DATA = 3;
    private final int TYPE_LOAD_MORE = 4;
    private final int TYPE_NO_MORE = 5;
    private final int TYPE_RELOAD = 6;

    /**
     * Rows in display order, held by reference. The adapter reads this list on every call and
     * never adds or removes items. Each element is either one of the five marker entities or a
     * CommentNoBookEntity.
     */
    private ArrayList<Object> objects;
    //评论点击监听
    private CommentClickListener commentClickListener;

    /**
     * Both arguments are stored as given. The listener is called without a null check, so it must
     * not be null once rows are bound or tapped.
     */
    AdapterComment(ArrayList<Object> objects, CommentClickListener commentClickListener) {
        this.objects = objects;
        this.commentClickListener = commentClickListener;
    }

    /**
     * Checks the five marker classes in turn. Any other element falls through to TYPE_DATA, and
     * onBindViewHolder then casts it to CommentNoBookEntity, so an element of an unexpected type
     * would throw ClassCastException there.
     */
    @Override
    public int getItemViewType(int position) {
        if (objects.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        }
        if (objects.get(position) instanceof EntityNoData) {
            return TYPE_NO_DATA;
        }
        if (objects.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        }
        if (objects.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        }
        if (objects.get(position) instanceof EntityReload) {
            return TYPE_RELOAD;
        }
        return TYPE_DATA;
    }

    /**
     * Loading, no-data and reload rows share no_data_layout and differ only in how they are bound.
     * Inflating with attachToRoot false leaves it to RecyclerView to attach the view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return new LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (viewType == TYPE_NO_DATA) {
            return new NoDataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }else if(viewType == TYPE_LOAD_MORE){
            return new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more,parent,false));
        }else if (viewType == TYPE_NO_MORE){
            return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more,parent,false));
        }else if (viewType == TYPE_RELOAD) {
            return new ReloadView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else {
            return new CommentView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_comment, parent, false));
        }
    }

    /**
     * Branches on the holder's class; load-more and no-more holders need no binding. Holders are
     * reused for different elements of the same type, so every optional view in the comment branch
     * is set or reset on each bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Loading row: the shared placeholder layout with a message, an empty second line and the
        // button hidden. INVISIBLE keeps the button's space in the layout.
        if (viewHolder instanceof LoadingView) {
            LoadingView loadingView = (LoadingView) viewHolder;
            loadingView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            loadingView.text1.setText(R.string.place_holder_msg_1);
            loadingView.text2.setText("");
            loadingView.no_data_button.setVisibility(View.INVISIBLE);
        }
        // No-data row: shows the empty-comments message and image, with the button hidden.
        if (viewHolder instanceof NoDataView) {
            NoDataView noDataView = (NoDataView) viewHolder;
            noDataView.text1.setText(R.string.no_reply_msg);
            noDataView.text2.setText(R.string.comment_list_null_msg_2);
            noDataView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
            noDataView.no_data_button.setVisibility(View.INVISIBLE);
            noDataView.text2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // Reload row: the only placeholder whose button is shown. Tapping the button asks the
        // listener to reload.
        if (viewHolder instanceof ReloadView) {
            ReloadView reloadView = (ReloadView) viewHolder;
            reloadView.text1.setText("");
            reloadView.text2.setText(R.string.no_network_place_holder_msg_2);
            reloadView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            reloadView.no_data_button.setVisibility(View.VISIBLE);
            reloadView.no_data_button.setText(R.string.no_network_place_holder_button);
            reloadView.no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onReloadClickListener();
                }
            });
        }
        // This cast holds as long as objects contains only the marker classes and comment
        // entities.
        if (viewHolder instanceof CommentView) {
            final CommentNoBookEntity commentNoBookEntity = (CommentNoBookEntity) objects.get(position);
            final CommentView commentView = (CommentView) viewHolder;
            //整个评论 被点击
            commentView.comment_root.setTag(commentNoBookEntity);
            // Click handlers read their data from the view tag instead of capturing it. A recycled
            // holder's listener therefore reports the element from its latest bind.
            commentView.comment_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onCmtClickListener((CommentNoBookEntity) v.getTag());
                }
            });
            // Only the signed-in user's own comments get a long-press delete. Ownership is decided
            // by comparing the author id with the value stored under key_user_id.
            if (commentNoBookEntity.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                commentView.comment_root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        commentClickListener.deleteCmt((CommentNoBookEntity) v.getTag());
                        // Returning true consumes the long press, so the click listener on the
                        // same view does not fire when the finger lifts.
                        return true;
                    }
                });
            } else {
                // Clearing the listener matters on recycled holders. Without it, a row now showing
                // another user's comment could keep a delete handler from an earlier bind.
                commentView.comment_root.setOnLongClickListener(null);
            }

            //头像被点击
            commentView.header_image.setImageURI(commentNoBookEntity.getUser().getHead_pic() + "?t=" + commentNoBookEntity.getUser().getPic_time());
            // The avatar URI above appends ?t= and pic_time, so a new pic_time gives a new URI and
            // Fresco, which caches by URI, loads the new picture. The tag carries the UserInfo to
            // the click handler.
            commentView.header_image.setTag(commentNoBookEntity.getUser());
            commentView.header_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onUserClickListener((UserInfo) v.getTag());
                }
            });

            //VIP展示
            if (commentNoBookEntity.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                // For the signed-in user's own comment, the badge shows when the server flag
                // is_vip is 1 or the local preference KEY_OF_IS_LOCAL_VIP is 1. For example,
                // is_vip 0 with the local flag 1 still shows it. Other authors depend on is_vip
                // alone.
                if (1 == commentNoBookEntity.getUser().getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                    commentView.ic_vip.setVisibility(View.VISIBLE);
                } else {
                    commentView.ic_vip.setVisibility(View.INVISIBLE);
                }
            } else {
                if (1 == commentNoBookEntity.getUser().getIs_vip()) {
                    commentView.ic_vip.setVisibility(View.VISIBLE);
                } else {
                    commentView.ic_vip.setVisibility(View.INVISIBLE);
                }
            }

            //用户名 被点击
            commentView.user_name.setText(commentNoBookEntity.getUser().getUser_name());
            // Tagging the UserInfo lets the name and the avatar share the same user-click path.
            commentView.user_name.setTag(commentNoBookEntity.getUser());
            commentView.user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onUserClickListener((UserInfo) v.getTag());
                }
            });
            //添加时间
            commentView.comment_time.setText(commentNoBookEntity.getAdd_time());
            //评论内容
            commentView.comment.setText(commentNoBookEntity.getContent());
            //评论图片
            if (commentNoBookEntity.getFile_info() != null) {
                // With an attachment, the thumbnail is shown and its FileInfo is tagged for the
                // image click. Without one, the image view is GONE and takes no space.
                commentView.comment_image.setVisibility(View.VISIBLE);
                commentView.comment_image.setImageURI(commentNoBookEntity.getFile_info().getThumb_url());
                commentView.comment_image.setTag(commentNoBookEntity.getFile_info());
                commentView.comment_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentClickListener.onImageClickListener((FileInfo) v.getTag());
                    }
                });
            } else {
                commentView.comment_image.setVisibility(View.GONE);
            }
            //点赞人数
            commentView.like_num.setText(commentNoBookEntity.getLike_num());
            //点赞 被点击
            commentView.like_num.setTag(position);
            // The like icon switches between full and empty by is_liked. The tag set just above is
            // the adapter position at bind time, and onLikeClickListener receives it, so that
            // index only matches objects while the list has not been reordered since the last
            // bind.
            if (commentNoBookEntity.is_liked()) {
                Drawable drawable = commentView.like_num.getContext().getResources().getDrawable(R.drawable.ic_like_full);
                // setCompoundDrawables draws with the drawable's current bounds, so without
                // setBounds the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须要设置
                commentView.like_num.setCompoundDrawables(drawable, null, null, null);//只显示左侧图片
            } else {
                Drawable drawable = commentView.like_num.getContext().getResources().getDrawable(R.drawable.ic_like_empty);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须要设置
                commentView.like_num.setCompoundDrawables(drawable, null, null, null);//只显示左侧图片
            }
            commentView.like_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onLikeClickListener((Integer) v.getTag());
                }
            });
            //点赞用户展示
            commentView.like_user_1.setVisibility(View.INVISIBLE);
            // All four like avatars and their badges start hidden, so a recycled holder shows
            // nothing from a previous comment. Then one slot per listed user is revealed, at most
            // four. For example, two like users make slots 1 and 2 visible while slots 3 and 4
            // stay INVISIBLE and keep their space.
            commentView.like_user_2.setVisibility(View.INVISIBLE);
            commentView.like_user_3.setVisibility(View.INVISIBLE);
            commentView.like_user_4.setVisibility(View.INVISIBLE);
            commentView.ic_vip_1.setVisibility(View.INVISIBLE);
            commentView.ic_vip_2.setVisibility(View.INVISIBLE);
            commentView.ic_vip_3.setVisibility(View.INVISIBLE);
            commentView.ic_vip_4.setVisibility(View.INVISIBLE);
            // A null like_users list leaves every slot hidden.
            if (commentNoBookEntity.getLike_users() != null) {
                if (commentNoBookEntity.getLike_users().size() > 0) {
                    commentView.like_user_1.setVisibility(View.VISIBLE);
                    commentView.like_user_1.setImageURI(commentNoBookEntity.getLike_users().get(0).getHead_pic() + "?t=" + commentNoBookEntity.getLike_users().get(0).getPic_time());
                    commentView.like_user_1.setTag(commentNoBookEntity.getLike_users().get(0));
                    commentView.like_user_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentClickListener.onUserClickListener((UserInfo) v.getTag());
                        }
                    });
                    // Each slot repeats the badge rule used for the comment author, including the
                    // local VIP flag for the signed-in user.
                    if (commentNoBookEntity.getLike_users().get(0).getUser_id()
                            .equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        if (1 == commentNoBookEntity.getLike_users().get(0).getIs_vip()
                                || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                            commentView.ic_vip_1.setVisibility(View.VISIBLE);
                        } else {
                            commentView.ic_vip_1.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (1 == commentNoBookEntity.getLike_users().get(0).getIs_vip()) {
                            commentView.ic_vip_1.setVisibility(View.VISIBLE);
                        } else {
                            commentView.ic_vip_1.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                if (commentNoBookEntity.getLike_users().size() > 1) {
                    commentView.like_user_2.setVisibility(View.VISIBLE);
                    commentView.like_user_2.setImageURI(commentNoBookEntity.getLike_users().get(1).getHead_pic() + "?t=" + commentNoBookEntity.getLike_users().get(1).getPic_time());
                    commentView.like_user_2.setTag(commentNoBookEntity.getLike_users().get(1));
                    commentView.like_user_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentClickListener.onUserClickListener((UserInfo) v.getTag());
                        }
                    });
                    if (commentNoBookEntity.getLike_users().get(1).getUser_id()
                            .equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        if (1 == commentNoBookEntity.getLike_users().get(1).getIs_vip()
                                || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                            commentView.ic_vip_2.setVisibility(View.VISIBLE);
                        } else {
                            commentView.ic_vip_2.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (1 == commentNoBookEntity.getLike_users().get(1).getIs_vip()) {
                            commentView.ic_vip_2.setVisibility(View.VISIBLE);
                        } else {
                            commentView.ic_vip_2.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                if (commentNoBookEntity.getLike_users().size() > 2) {
                    commentView.like_user_3.setVisibility(View.VISIBLE);
                    commentView.like_user_3.setImageURI(commentNoBookEntity.getLike_users().get(2).getHead_pic() + "?t=" + commentNoBookEntity.getLike_users().get(2).getPic_time());
                    commentView.like_user_3.setTag(commentNoBookEntity.getLike_users().get(2));
                    commentView.like_user_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentClickListener.onUserClickListener((UserInfo) v.getTag());
                        }
                    });
                    if (commentNoBookEntity.getLike_users().get(2).getUser_id()
                            .equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        if (1 == commentNoBookEntity.getLike_users().get(2).getIs_vip()
                                || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                            commentView.ic_vip_3.setVisibility(View.VISIBLE);
                        } else {
                            commentView.ic_vip_3.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (1 == commentNoBookEntity.getLike_users().get(2).getIs_vip()) {
                            commentView.ic_vip_3.setVisibility(View.VISIBLE);
                        } else {
                            commentView.ic_vip_3.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // The fourth slot is the last one; users after index 3 are not shown.
                if (commentNoBookEntity.getLike_users().size() > 3) {
                    commentView.like_user_4.setVisibility(View.VISIBLE);
                    commentView.like_user_4.setImageURI(commentNoBookEntity.getLike_users().get(3).getHead_pic() + "?t=" + commentNoBookEntity.getLike_users().get(3).getPic_time());
                    commentView.like_user_4.setTag(commentNoBookEntity.getLike_users().get(3));
                    commentView.like_user_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentClickListener.onUserClickListener((UserInfo) v.getTag());
                        }
                    });
                    if (commentNoBookEntity.getLike_users().get(3).getUser_id()
                            .equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        if (1 == commentNoBookEntity.getLike_users().get(3).getIs_vip()
                                || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                            commentView.ic_vip_4.setVisibility(View.VISIBLE);
                        } else {
                            commentView.ic_vip_4.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (1 == commentNoBookEntity.getLike_users().get(3).getIs_vip()) {
                            commentView.ic_vip_4.setVisibility(View.VISIBLE);
                        } else {
                            commentView.ic_vip_4.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            //回复数量
            commentView.cmt_num.setText(commentNoBookEntity.getSub_num() == null ? "0" : commentNoBookEntity.getSub_num());
            //回复内容
            if (commentNoBookEntity.getSub() != null) {
                // Null or empty replies hide the whole reply block. The count above shows "0" when
                // sub_num is null.
                if (commentNoBookEntity.getSub().size()==0) {
                    commentView.cmt_root.setVisibility(View.GONE);
                } else {
                    commentView.cmt_root.setVisibility(View.VISIBLE);
                    commentView.cmt_1.setVisibility(View.GONE);
                    commentView.cmt_2.setVisibility(View.GONE);
                    commentView.cmt_3.setVisibility(View.GONE);
                    commentView.cmt_more.setVisibility(View.GONE);
                    if (commentNoBookEntity.getSub().size() > 0) {
                        commentView.cmt_1.setVisibility(View.VISIBLE);
                        // formatContent gets the reply author's id, name, avatar, pic_time, VIP
                        // flag and the reply text. It also gets this adapter as the span click
                        // listener, whose onSpanClickListener relays author details to the
                        // listener.
                        commentView.cmt_1.setText(RegularUtils.formatContent(commentView.cmt_1.getContext(),
                                commentNoBookEntity.getSub().get(0).getUser().getUser_id(),
                                commentNoBookEntity.getSub().get(0).getUser().getUser_name(),
                                commentNoBookEntity.getSub().get(0).getUser().getHead_pic(),
                                commentNoBookEntity.getSub().get(0).getUser().getPic_time(),
                                commentNoBookEntity.getSub().get(0).getUser().getIs_vip(),
                                commentNoBookEntity.getSub().get(0).getContent(),
                                this));
                    }
                    if (commentNoBookEntity.getSub().size() > 1) {
                        commentView.cmt_2.setVisibility(View.VISIBLE);
                        commentView.cmt_2.setText(RegularUtils.formatContent(commentView.cmt_2.getContext(),
                                commentNoBookEntity.getSub().get(1).getUser().getUser_id(),
                                commentNoBookEntity.getSub().get(1).getUser().getUser_name(),
                                commentNoBookEntity.getSub().get(1).getUser().getHead_pic(),
                                commentNoBookEntity.getSub().get(1).getUser().getPic_time(),
                                commentNoBookEntity.getSub().get(1).getUser().getIs_vip(),
                                commentNoBookEntity.getSub().get(1).getContent(),
                                this));
                    }
                    if (commentNoBookEntity.getSub().size() > 2) {
                        commentView.cmt_3.setVisibility(View.VISIBLE);
                        commentView.cmt_3.setText(RegularUtils.formatContent(commentView.cmt_3.getContext(),
                                commentNoBookEntity.getSub().get(2).getUser().getUser_id(),
                                commentNoBookEntity.getSub().get(2).getUser().getUser_name(),
                                commentNoBookEntity.getSub().get(2).getUser().getHead_pic(),
                                commentNoBookEntity.getSub().get(2).getUser().getPic_time(),
                                commentNoBookEntity.getSub().get(2).getUser().getIs_vip(),
                                commentNoBookEntity.getSub().get(2).getContent(),
                                this));
                    }
                    if (commentNoBookEntity.getSub().size() > 3) {
                        commentView.cmt_more.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                commentView.cmt_root.setVisibility(View.GONE);
            }

            //举报按钮
            commentView.ivFeedback.setVisibility(View.VISIBLE);
            // The report button is shown on every bound comment row and reports the tagged
            // comment.
            commentView.ivFeedback.setTag(commentNoBookEntity);
            commentView.ivFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onFeedbackClickListener((CommentNoBookEntity) v.getTag());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts every element, placeholders included.
        return objects.size();
    }

    @Override
    public void onSpanClickListener(String userId, String userName, String headPic, int isVip) {
        commentClickListener.onReplyUserClickListener(userId, userName, headPic, isVip);
    }

    /**
     * 加载中
     */
    private class LoadingView extends RecyclerView.ViewHolder {
        TextView text1, text2;
        ImageView no_data_image;
        Button no_data_button;

        /**
         * Looks up the placeholder views once, so binding does not search the view tree each time.
         */
        LoadingView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * 无数据
     */
    private class NoDataView extends RecyclerView.ViewHolder {
        TextView text1, text2;
        ImageView no_data_image;
        Button no_data_button;

        NoDataView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * 加载更多
     */
    private class LoadMoreView extends RecyclerView.ViewHolder{
        /**
         * Holds the footer layout as inflated; nothing in it is bound.
         */
        LoadMoreView(View itemView) {
            super(itemView);
        }
    }
    /**
     * 没有更多
     */
    private class NoMoreView extends RecyclerView.ViewHolder{
        /**
         * Like LoadMoreView, this holds a static layout with nothing to bind.
         */
        NoMoreView(View itemView) {
            super(itemView);
        }
    }

    /**
     * 无网络 重新加载
     */
    private class ReloadView extends RecyclerView.ViewHolder {
        TextView text1, text2;
        ImageView no_data_image;
        Button no_data_button;

        /**
         * Uses the same placeholder view ids as LoadingView and NoDataView, since all three
         * inflate no_data_layout.
         */
        ReloadView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * 评论 View
     */
    class CommentView extends RecyclerView.ViewHolder {

        /**
         * Fields mirror item_chapter_comment. The four like_user/ic_vip pairs and the three cmt
         * lines are fixed slots that onBindViewHolder fills by index.
         */
        LinearLayout comment_root;
        SimpleDraweeView header_image;
        View ic_vip;
        TextView user_name;
        TextView comment_time;
        TextView comment;
        SimpleDraweeView comment_image;
        TextView like_num;
        SimpleDraweeView like_user_1;
        SimpleDraweeView like_user_2;
        SimpleDraweeView like_user_3;
        SimpleDraweeView like_user_4;
        View ic_vip_1;
        View ic_vip_2;
        View ic_vip_3;
        View ic_vip_4;
        TextView cmt_num;
        LinearLayout cmt_root;
        TextView cmt_1;
        TextView cmt_2;
        TextView cmt_3;
        TextView cmt_more;
        ImageView ivFeedback;

        CommentView(View itemView) {
            super(itemView);
            comment_root = itemView.findViewById(R.id.comment_root);
            header_image = itemView.findViewById(R.id.header_image);
            ic_vip = itemView.findViewById(R.id.ic_vip);
            user_name = itemView.findViewById(R.id.user_name);
            comment_time = itemView.findViewById(R.id.comment_time);
            comment = itemView.findViewById(R.id.comment);
            comment_image = itemView.findViewById(R.id.comment_image);
            like_num = itemView.findViewById(R.id.like_num);
            like_user_1 = itemView.findViewById(R.id.like_user_1);
            like_user_2 = itemView.findViewById(R.id.like_user_2);
            like_user_3 = itemView.findViewById(R.id.like_user_3);
            like_user_4 = itemView.findViewById(R.id.like_user_4);
            ic_vip_1 = itemView.findViewById(R.id.ic_vip_1);
            ic_vip_2 = itemView.findViewById(R.id.ic_vip_2);
            ic_vip_3 = itemView.findViewById(R.id.ic_vip_3);
            ic_vip_4 = itemView.findViewById(R.id.ic_vip_4);
            cmt_num = itemView.findViewById(R.id.cmt_num);
            cmt_root = itemView.findViewById(R.id.cmt_root);
            cmt_1 = itemView.findViewById(R.id.cmt_1);
            // Reply lines carry spans with click callbacks, and a TextView only passes touches to
            // spans through a movement method. Each reply line therefore gets the shared
            // ClickableMovementMethod instance.
            cmt_1.setMovementMethod(ClickableMovementMethod.getInstance());
            cmt_2 = itemView.findViewById(R.id.cmt_2);
            cmt_2.setMovementMethod(ClickableMovementMethod.getInstance());
            cmt_3 = itemView.findViewById(R.id.cmt_3);
            cmt_3.setMovementMethod(ClickableMovementMethod.getInstance());
            cmt_more = itemView.findViewById(R.id.cmt_more);
            ivFeedback = itemView.findViewById(R.id.ivFeedback);
        }
    }

    /**************************************************
     * 监听 内部回调
     **************************************************/
    interface CommentClickListener {
        /**
         * Fired by a tap anywhere on the comment row, with the tagged comment.
         */
        void onCmtClickListener(CommentNoBookEntity commentNoBookEntity);

        void onUserClickListener(UserInfo userInfo);

        void onImageClickListener(FileInfo fileInfo);

        /**
         * position is the adapter index captured when the row was bound.
         */
        void onLikeClickListener(int position);

        /**
         * Fired only by a long press on a comment whose author id matches key_user_id.
         */
        void deleteCmt(CommentNoBookEntity commentNoBookEntity);

        void onReplyUserClickListener(String userId, String userName, String headPic, int isVip);

        /**
         * Fired by the reload placeholder's button.
         */
        void onReloadClickListener();

        /**
         * Fired by the report button on a comment row.
         */
        void onFeedbackClickListener(CommentNoBookEntity commentNoBookEntity);
    }
}
