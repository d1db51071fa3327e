/*
 * Drives a RecyclerView for a comment-detail screen: one header row shows the parent comment, and
 * the rows after it are replies, mixed with loading, empty, reload, load-more and no-more
 * placeholder rows held in the same list. getItemViewType maps each list object's class to a view
 * type, onCreateViewHolder inflates a matching holder, and onBindViewHolder fills it from the same
 * object at that position. User actions are not handled here; every click, long press and span tap
 * is sent to the CommentClickListener given at construction. Click handlers read their data from
 * view tags set during binding, so a recycled view always reports the item it was last bound to.
 */
package com.beltebex.six.view.article_comment_detail;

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
import com.beltebex.six.entity.common.CommentReplyEntity;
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

/** @noinspection ALL*/
class AdapterCommentDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CustomClickableSpan.OnSpanClickListener  {

    /**
     * Backing list, kept by reference rather than copied, so the owner can add or remove rows in
     * place and then notify the adapter; it may hold only the entity classes tested in
     * getItemViewType plus CommentReplyEntity.
     */
    private ArrayList<Object> objects;
    /**
     * Receives every user action raised from the rows; it is never checked for null, so a null
     * listener fails on the first click.
     */
    private CommentClickListener commentClickListener;
    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder; each must
     * stay distinct.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_LOADING = 1;
    private final int TYPE_DATA = 2;
    private final int TYPE_NO_DATA = 3;
    private final int TYPE_LOAD_MORE = 4;
    private final int TYPE_NO_MORE = 5;
    private final int TYPE_RELOAD = 6;

    /**
     * Chooses the row type from the class of the object at this position, testing the placeholder
     * classes in order. Anything unmatched falls through to TYPE_DATA, and binding then casts it
     * to CommentReplyEntity, so an object of any other class throws ClassCastException.
     */
    @Override
    public int getItemViewType(int position) {
        if(objects.get(position) instanceof CommentNoBookEntity) {
            return TYPE_HEADER;
        }else if(objects.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        }else if(objects.get(position) instanceof EntityNoData) {
            return TYPE_NO_DATA;
        }else if(objects.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        }else if(objects.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        }else if(objects.get(position) instanceof EntityReload) {
            return TYPE_RELOAD;
        }else {
            return TYPE_DATA;
        }
    }

    /**
     * Stores the list and listener as given; neither is copied or checked.
     */
    AdapterCommentDetail(ArrayList<Object> objects, CommentClickListener commentClickListener) {
        this.objects = objects;
        this.commentClickListener = commentClickListener;
    }

    /**
     * Builds a holder for a view type. Loading, no-data and reload rows inflate the same
     * placeholder layout and differ only in what onBindViewHolder puts into it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_comment, parent, false));
        }else if (viewType == TYPE_LOADING) {
            return new LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }else if (viewType == TYPE_NO_DATA) {
            return new NoDataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }else if (viewType == TYPE_LOAD_MORE) {
            return new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        }else if (viewType == TYPE_NO_MORE) {
            return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        }else if (viewType == TYPE_RELOAD) {
            return new ReloadView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }else {
            return new CommentView(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_reply_comment, parent, false));
        }
    }

    /**
     * Fills a holder by testing its class; each block sets every state it depends on, because a
     * recycled holder keeps whatever a previous position left in its views. LoadMoreView and
     * NoMoreView have no block, so their layouts show unchanged.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading placeholder: image and first line set, second line cleared; the button is made
        // INVISIBLE rather than GONE, so it still takes its space in the layout.
        if (holder instanceof LoadingView) {
            LoadingView noDataView = (LoadingView) holder;
            noDataView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            noDataView.text1.setText(R.string.place_holder_msg_1);
            noDataView.text2.setText("");
            noDataView.no_data_button.setVisibility(View.INVISIBLE);
        }

        // Empty-list placeholder shown when there are no replies; the button is hidden as in the
        // loading row.
        if (holder instanceof NoDataView) {
            NoDataView noDataView = (NoDataView) holder;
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

        // Network-failure placeholder: the only placeholder whose button is shown, and tapping it
        // asks the listener to load again.
        if (holder instanceof ReloadView) {
            ReloadView reloadView = (ReloadView) holder;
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

        // Header row for the parent comment. The comment root, avatar, name, image and like count
        // each get a tag and a click listener, so the comment, its user, its file info or this
        // position reach the listener when tapped.
        if (holder instanceof HeaderView) {
            // The header must be a CommentNoBookEntity; getItemViewType guarantees this for
            // holders made as HeaderView.
            CommentNoBookEntity commentNoBook = (CommentNoBookEntity)objects.get(position);
            HeaderView headerView = (HeaderView) holder;
            headerView.comment_root.setTag(commentNoBook);
            headerView.comment_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onHeaderClickListener((CommentNoBookEntity) v.getTag());
                }
            });

            // Appends the user's picture time as a query parameter, so a new picture time gives a
            // different URI string for the image loader.
            headerView.header_image.setImageURI(commentNoBook.getUser().getHead_pic() + "?t=" + commentNoBook.getUser().getPic_time());
            headerView.header_image.setTag(commentNoBook.getUser());
            headerView.header_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onUserClickListener((UserInfo) v.getTag());
                }
            });
            // The locally stored VIP flag only counts for the signed-in user
            if (commentNoBook.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                if (1 == commentNoBook.getUser().getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                    headerView.ic_vip.setVisibility(View.VISIBLE);
                }else {
                    headerView.ic_vip.setVisibility(View.INVISIBLE);
                }
            }else {
                if (1 == commentNoBook.getUser().getIs_vip()) {
                    headerView.ic_vip.setVisibility(View.VISIBLE);
                }else {
                    headerView.ic_vip.setVisibility(View.INVISIBLE);
                }
            }
            headerView.user_name.setText(commentNoBook.getUser().getUser_name());
            headerView.user_name.setTag(commentNoBook.getUser());
            headerView.user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onUserClickListener((UserInfo) v.getTag());
                }
            });
            headerView.comment_time.setText(commentNoBook.getAdd_time());
            headerView.comment.setText(commentNoBook.getContent());
            // Without file info the image is set to GONE, so a recycled header drops a previous
            // thumbnail and its space; with file info, tapping the thumbnail passes that FileInfo
            // to the listener.
            if (commentNoBook.getFile_info() != null) {
                headerView.comment_image.setVisibility(View.VISIBLE);
                headerView.comment_image.setImageURI(commentNoBook.getFile_info().getThumb_url());
                headerView.comment_image.setTag(commentNoBook.getFile_info());
                headerView.comment_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentClickListener.onImageClickListener((FileInfo) v.getTag());
                    }
                });
            }else {
                headerView.comment_image.setVisibility(View.GONE);
            }
            headerView.like_num.setText(commentNoBook.getLike_num());
            // The like handler reports the adapter position recorded here at bind time, not the
            // comment itself.
            headerView.like_num.setTag(position);
            // The heart icon tracks is_liked; it is set on both branches so a recycled header
            // cannot keep the other state.
            if (commentNoBook.is_liked()) {
                Drawable drawable = headerView.like_num.getContext().getResources().getDrawable(R.drawable.ic_like_full);
                // setCompoundDrawables draws using the bounds already on the drawable, so they are
                // set to its minimum size first; with empty bounds the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                headerView.like_num.setCompoundDrawables(drawable, null, null, null);
            }else {
                Drawable drawable = headerView.like_num.getContext().getResources().getDrawable(R.drawable.ic_like_empty);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                headerView.like_num.setCompoundDrawables(drawable, null, null, null);
            }
            headerView.like_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onLikeClickListener((Integer) v.getTag());
                }
            });
            // All four liker avatars start hidden, then one is shown for each of the first four
            // entries in the like list. For example, two likers show slots 1 and 2 and keep 3 and
            // 4 hidden; with six likers only the first four appear.
            headerView.like_user_1.setVisibility(View.INVISIBLE);
            headerView.like_user_2.setVisibility(View.INVISIBLE);
            headerView.like_user_3.setVisibility(View.INVISIBLE);
            headerView.like_user_4.setVisibility(View.INVISIBLE);
            // A null like list leaves all four slots hidden.
            if (commentNoBook.getLike_users() != null) {
                if (commentNoBook.getLike_users().size() > 0) {
                    headerView.like_user_1.setVisibility(View.VISIBLE);
                    headerView.like_user_1.setImageURI(commentNoBook.getLike_users().get(0).getHead_pic() + "?t=" + commentNoBook.getLike_users().get(0).getPic_time());
                    headerView.like_user_1.setTag(commentNoBook.getLike_users().get(0));
                    headerView.like_user_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentClickListener.onUserClickListener((UserInfo) v.getTag());
                        }
                    });
                    // Same VIP rule as the comment author: a liker who is the signed-in user also
                    // gets the badge when the local VIP flag is 1. Slots 2 to 4 below repeat this
                    // with indexes 1 to 3.
                    if (commentNoBook.getLike_users().get(0).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        if (1 == commentNoBook.getLike_users().get(0).getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                            headerView.ic_vip_1.setVisibility(View.VISIBLE);
                        }else {
                            headerView.ic_vip_1.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        if (1 == commentNoBook.getLike_users().get(0).getIs_vip()) {
                            headerView.ic_vip_1.setVisibility(View.VISIBLE);
                        }else {
                            headerView.ic_vip_1.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                if (commentNoBook.getLike_users().size() > 1) {
                    headerView.like_user_2.setVisibility(View.VISIBLE);
                    headerView.like_user_2.setImageURI(commentNoBook.getLike_users().get(1).getHead_pic() + "?t=" + commentNoBook.getLike_users().get(1).getPic_time());
                    headerView.like_user_2.setTag(commentNoBook.getLike_users().get(1));
                    headerView.like_user_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentClickListener.onUserClickListener((UserInfo) v.getTag());
                        }
                    });
                    if (commentNoBook.getLike_users().get(1).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        if (1 == commentNoBook.getLike_users().get(1).getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                            headerView.ic_vip_2.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_2.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        if (1 == commentNoBook.getLike_users().get(1).getIs_vip()) {
                            headerView.ic_vip_2.setVisibility(View.VISIBLE);
                        }else {
                            headerView.ic_vip_2.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                if (commentNoBook.getLike_users().size() > 2) {
                    headerView.like_user_3.setVisibility(View.VISIBLE);
                    headerView.like_user_3.setImageURI(commentNoBook.getLike_users().get(2).getHead_pic() + "?t=" + commentNoBook.getLike_users().get(2).getPic_time());
                    headerView.like_user_3.setTag(commentNoBook.getLike_users().get(2));
                    headerView.like_user_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentClickListener.onUserClickListener((UserInfo) v.getTag());
                        }
                    });
                    if (commentNoBook.getLike_users().get(2).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        if (1 == commentNoBook.getLike_users().get(2).getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                            headerView.ic_vip_3.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_3.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        if (1 == commentNoBook.getLike_users().get(2).getIs_vip()) {
                            headerView.ic_vip_3.setVisibility(View.VISIBLE);
                        }else {
                            headerView.ic_vip_3.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                if (commentNoBook.getLike_users().size() > 3) {
                    headerView.like_user_4.setVisibility(View.VISIBLE);
                    headerView.like_user_4.setImageURI(commentNoBook.getLike_users().get(3).getHead_pic() + "?t=" + commentNoBook.getLike_users().get(3).getPic_time());
                    headerView.like_user_4.setTag(commentNoBook.getLike_users().get(3));
                    headerView.like_user_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentClickListener.onUserClickListener((UserInfo) v.getTag());
                        }
                    });
                    if (commentNoBook.getLike_users().get(3).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        if (1 == commentNoBook.getLike_users().get(3).getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                            headerView.ic_vip_4.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_4.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        if (1 == commentNoBook.getLike_users().get(3).getIs_vip()) {
                            headerView.ic_vip_4.setVisibility(View.VISIBLE);
                        }else {
                            headerView.ic_vip_4.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            // The reply count is shown, but the inline reply preview block is hidden in this row,
            // so cmt_1 to cmt_more are never filled here.
            headerView.cmt_num.setText(commentNoBook.getSub_num());
            headerView.cmt_root.setVisibility(View.GONE);
        }

        // Reply row; every object that is not a placeholder or header is bound as a
        // CommentReplyEntity.
        if (holder instanceof CommentView) {
            CommentReplyEntity commentReply = (CommentReplyEntity) objects.get(position);
            CommentView commentView = (CommentView) holder;

            // The reply text is built by RegularUtils.formatContent from the author's id, name,
            // picture, picture time, VIP flag and content; this adapter is passed as the span
            // listener, so taps on spans inside the text come back through onSpanClickListener.
            commentView.reply_content.setText(
                    RegularUtils.formatContent(commentView.reply_content.getContext(), commentReply.getUser().getUser_id(),
                    commentReply.getUser().getUser_name(), commentReply.getUser().getHead_pic(), commentReply.getUser().getPic_time(), commentReply.getUser().getIs_vip(), commentReply.getContent(), this)
            );
            // A plain tap outside a span reads the reply from this tag and passes the author's id
            // and name to onReplyClickListener.
            commentView.reply_content.setTag(commentReply);
            commentView.reply_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentReplyEntity commentRelpy = (CommentReplyEntity) v.getTag();
                    commentClickListener.onReplyClickListener(commentRelpy.getUser().getUser_id(), commentRelpy.getUser().getUser_name());
                }
            });

            // Only the author of a reply may delete it with a long press
            if (commentReply.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                commentView.reply_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        CommentReplyEntity commentReply = (CommentReplyEntity) v.getTag();
                        commentClickListener.deleteCmtClickListener(commentReply);
                        return true;
                    }
                });
            }else {
                // Clearing the long-press listener matters because holders are reused; without it,
                // a row once bound to the signed-in user's reply would keep offering delete on
                // someone else's reply.
                commentView.reply_content.setOnLongClickListener(null);
            }
        }
    }

    /**
     * Counts every row, including the header and placeholders, since they all live in the same
     * list.
     */
    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Callbacks this adapter raises; the screen owning the adapter implements them.
     * onLikeClickListener gets an adapter position, the others get data read from view tags.
     */
    interface CommentClickListener {
        void onReplyUserClickListener(String userId,String userName, String msg, int timestamp);
        void onReplyClickListener(String userId, String userName);
        void deleteCmtClickListener(CommentReplyEntity commentReply);
        void onHeaderClickListener(CommentNoBookEntity commentNoBook);
        void onLikeClickListener(int position);
        void onImageClickListener(FileInfo fileInfo);
        void onUserClickListener(UserInfo headUserInfo);
        void onReloadClickListener();
    }

    /**
     * Span taps from the formatted reply text arrive here through CustomClickableSpan and are
     * passed on as one call to onReplyUserClickListener.
     */
    @Override
    public void onSpanClickListener(String userName, String userId, String pageType, int position) {
        commentClickListener.onReplyUserClickListener(userName, userId, pageType, position);
    }

    /**
     * Holder for the reload placeholder; the view lookups are identical to NoDataView and
     * LoadingView because all three inflate no_data_layout.
     */
    private class ReloadView extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        ReloadView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Holder for the end-of-list marker; no binding is done.
     */
    private class NoMoreView extends RecyclerView.ViewHolder {
        public NoMoreView(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the load-more row; no binding is done.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {
        public LoadMoreView(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the empty-list placeholder.
     */
    private class NoDataView extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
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
     * Holder for the loading placeholder.
     */
    private class LoadingView extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        LoadingView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Holder for the parent-comment header; it resolves every view of item_chapter_comment once,
     * so binding does no lookups.
     */
    class HeaderView extends RecyclerView.ViewHolder {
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

        HeaderView(View view) {
            super(view);

            comment_root = view.findViewById(R.id.comment_root);
            header_image = view.findViewById(R.id.header_image);
            ic_vip = view.findViewById(R.id.ic_vip);
            user_name = view.findViewById(R.id.user_name);
            comment_time = view.findViewById(R.id.comment_time);
            comment = view.findViewById(R.id.comment);
            comment_image = view.findViewById(R.id.comment_image);
            like_num = view.findViewById(R.id.like_num);
            like_user_1 = view.findViewById(R.id.like_user_1);
            like_user_2 = view.findViewById(R.id.like_user_2);
            like_user_3 = view.findViewById(R.id.like_user_3);
            like_user_4 = view.findViewById(R.id.like_user_4);
            ic_vip_1 = view.findViewById(R.id.ic_vip_1);
            ic_vip_2 = view.findViewById(R.id.ic_vip_2);
            ic_vip_3 = view.findViewById(R.id.ic_vip_3);
            ic_vip_4 = view.findViewById(R.id.ic_vip_4);
            cmt_num = view.findViewById(R.id.cmt_num);
            cmt_root = view.findViewById(R.id.cmt_root);
            cmt_1 = view.findViewById(R.id.cmt_1);
            cmt_2 = view.findViewById(R.id.cmt_2);
            cmt_3 = view.findViewById(R.id.cmt_3);
            cmt_more = view.findViewById(R.id.cmt_more);
        }
    }

    /**
     * Holder for one reply row.
     */
    class CommentView extends RecyclerView.ViewHolder {
        private TextView reply_content;

        CommentView(View itemView) {
            super(itemView);
            reply_content = itemView.findViewById(R.id.reply_content);
            // Installs the movement method so the clickable spans that formatContent puts in the
            // reply text can receive touches; it is set once here because each holder keeps the
            // same TextView.
            reply_content.setMovementMethod(ClickableMovementMethod.getInstance());
        }
    }
}
