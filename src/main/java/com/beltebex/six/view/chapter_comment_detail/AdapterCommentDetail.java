/*
 * Feeds a RecyclerView for a comment's detail page. Rows are a header for the main comment, reply
 * rows, and placeholder rows for loading, empty, reload, load-more and no-more states. The adapter
 * keeps the caller's list of mixed objects: getItemViewType picks a row type from each element's
 * class, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it in. Taps
 * are not handled here; each one becomes a call on the CommentClickListener given at construction,
 * usually with the entity read back from the tapped view's tag.
 */
package com.beltebex.six.view.chapter_comment_detail;

import android.graphics.drawable.Drawable;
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

/**
 * Also acts as the span listener for reply text: onBindViewHolder passes this adapter into
 * RegularUtils.formatContent, and taps on spans in that text come back through
 * onSpanClickListener.
 */
class AdapterCommentDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CustomClickableSpan.OnSpanClickListener{
    // 显示类型, 头部,评论,无,重载,加载,结束
    private final int TYPE_HEADER = 0;
    /**
     * Row type codes shared by getItemViewType and onCreateViewHolder. The two methods must map
     * the same codes to the same layouts. The values only need to be distinct, and TYPE_DATA is
     * the fallback for any element no other check matches.
     */
    private final int TYPE_LOADING = 1;
    private final int TYPE_DATA = 2;
    private final int TYPE_NO_DATA = 3;
    private final int TYPE_LOAD_MORE = 4;
    private final int TYPE_NO_MORE = 5;
    private final int TYPE_RELOAD = 6;
    /**
     * Kept as the caller's own list, with no copy, and read by position on every call. The adapter
     * never adds or removes entries itself, so the caller must edit this list and then notify the
     * adapter.
     */
    private ArrayList<Object> objects;
    private CommentClickListener commentClickListener;

    /**
     * Every user action on a row ends in one of these callbacks. The adapter passes the bound
     * entity, user, file or position and leaves the action itself to the implementer.
     */
    interface CommentClickListener{
        void onReloadClickListener();
        void onHeaderClickListener(CommentNoBookEntity comment);
        void onUserClickListener(UserInfo userInfo);
        void onImageClickListener(FileInfo fileInfo);
        void onLikeClickListener(int position);
        void onReplyClickListener(String userId, String userName);
        void onReplyUserClickListener(String userId, String userName, String content, int position);
        void deleteCmtClickListener(CommentReplyEntity commentReplyEntity);
        void onFeedbackClickListener(CommentReplyEntity commentReplyEntity);
    }
    /**
     * Both arguments are used on every bind or click without null checks, so both must be
     * non-null.
     */
    AdapterCommentDetail(ArrayList<Object> objects, CommentClickListener commentClickListener) {
        this.objects = objects;
        this.commentClickListener = commentClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run from first to last, so each placeholder class is recognised by its own test.
        // Any other element falls through to TYPE_DATA, and onBindViewHolder then casts it to
        // CommentReplyEntity, so the list may hold only the listed marker classes,
        // CommentNoBookEntity and CommentReplyEntity.
        if(objects.get(position) instanceof CommentNoBookEntity){
            return TYPE_HEADER;
        }else if(objects.get(position) instanceof EntityLoading){
            return TYPE_LOADING;
        }else if(objects.get(position) instanceof EntityNoData){
            return TYPE_NO_DATA;
        }else if(objects.get(position) instanceof EntityLoadMore){
            return TYPE_LOAD_MORE;
        }else if(objects.get(position) instanceof EntityNoMore){
            return TYPE_NO_MORE;
        }else if(objects.get(position) instanceof EntityReload){
            return TYPE_RELOAD;
        }else{
            return TYPE_DATA;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Loading, no-data and reload rows inflate the same no_data_layout but get different
        // holder classes. That lets onBindViewHolder tell them apart with instanceof and fill the
        // shared layout differently for each state.
        if(viewType == TYPE_HEADER){
            return new HeaderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_comment, parent, false));
        }else if(viewType == TYPE_LOADING){
            return new LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }else if(viewType == TYPE_NO_DATA){
            return new NoDataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }else if(viewType == TYPE_LOAD_MORE){
            return new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        }else if(viewType == TYPE_NO_MORE){
            return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        }else if(viewType == TYPE_RELOAD){
            return new ReloadView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }else{
            return new CommentView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply_comment, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Separate if blocks pick the binding by holder class; because the classes are unrelated,
        // at most one block runs per call. The loading state hides the button with INVISIBLE, so
        // it still takes up its space and the layout does not shift between states.
        if(viewHolder instanceof LoadingView){
            LoadingView loadingView = ((LoadingView) viewHolder);
            loadingView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            loadingView.text1.setText(R.string.place_holder_msg_1);
            loadingView.text2.setText("");
            loadingView.no_data_button.setVisibility(View.INVISIBLE);
        }
        // Empty state for a comment with no replies: image and two message lines, with the button
        // hidden but still taking space.
        if(viewHolder instanceof NoDataView){
            NoDataView noDataView = ((NoDataView) viewHolder);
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
        // Reload is the only placeholder that shows its button. Pressing it only reports
        // onReloadClickListener; it is up to the listener to refetch and swap this entry in the
        // list.
        if(viewHolder instanceof ReloadView){
            ReloadView reloadView = ((ReloadView) viewHolder);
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
        // Binds the main comment. Each clickable view gets its entity as a tag, and its listener
        // reads the tag when tapped. Because every bind rewrites the tags, a recycled holder
        // always reports the entity it shows now.
        if(viewHolder instanceof HeaderView){
            final CommentNoBookEntity comment = (CommentNoBookEntity) objects.get(position);
            HeaderView headerView = ((HeaderView) viewHolder);
            headerView.comment_root.setTag(comment);
            headerView.comment_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onHeaderClickListener((CommentNoBookEntity) v.getTag());
                }
            });
            // The avatar's pic_time is added as a query value so a changed picture gets a new URI
            // and is not served from the image cache. For example, head_pic "a.jpg" with pic_time
            // 42 loads "a.jpg?t=42".
            headerView.header_image.setImageURI(comment.getUser().getHead_pic() + "?t=" + comment.getUser().getPic_time()); // 添加头像时间戳
            headerView.header_image.setTag(comment.getUser());
            headerView.header_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onUserClickListener((UserInfo) v.getTag());
                }
            });
            // vip 信息显示
            if(comment.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))){
                // For the signed-in user, found by comparing against the stored key_user_id, the
                // badge shows if either the server's is_vip or the locally stored VIP flag equals
                // 1. Other users depend on is_vip alone.
                if (1 == comment.getUser().getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                    headerView.ic_vip.setVisibility(View.VISIBLE);
                } else {
                    // Both branches set visibility because holders are recycled; skipping one
                    // would leave the badge state from the last comment bound.
                    headerView.ic_vip.setVisibility(View.INVISIBLE);
                }
            }else{
                if (1 == comment.getUser().getIs_vip()) {
                    headerView.ic_vip.setVisibility(View.VISIBLE);
                } else {
                    headerView.ic_vip.setVisibility(View.INVISIBLE);
                }
            }
            // Name and avatar both carry the same UserInfo tag, so tapping either opens the same
            // user through onUserClickListener.
            headerView.user_name.setText(comment.getUser().getUser_name());
            headerView.user_name.setTag(comment.getUser());
            headerView.user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onUserClickListener((UserInfo) v.getTag());
                }
            });
            headerView.comment_time.setText(comment.getAdd_time());
            headerView.comment.setText(comment.getContent());
            // 评论图片
            if(comment.getFile_info() != null){
                // The thumbnail URL is shown, but the whole FileInfo goes in the tag so the image
                // callback gets more than the thumbnail.
                headerView.comment_image.setVisibility(View.VISIBLE);
                headerView.comment_image.setImageURI(comment.getFile_info().getThumb_url());
                headerView.comment_image.setTag(comment.getFile_info());
                headerView.comment_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentClickListener.onImageClickListener((FileInfo) v.getTag());
                    }
                });
            }else{
                // GONE removes the image's space when there is no attachment. It must be set on
                // every bind so a recycled holder does not keep an earlier comment's picture.
                headerView.comment_image.setVisibility(View.GONE);
            }
            // 喜欢数目
            headerView.like_num.setText(comment.getLike_num());
            // The like callback gets the adapter position of this bind, not the entity, so the
            // listener finds the comment by its index in the shared list.
            headerView.like_num.setTag(position);
            if (comment.is_liked()) {
                // setCompoundDrawables, unlike its WithIntrinsicBounds version, draws with
                // whatever bounds the drawable already has. Bounds are set to the drawable's
                // minimum size first so the heart icon is not drawn at zero size.
                Drawable drawable = headerView.like_num.getContext().getResources().getDrawable(R.drawable.ic_like_full);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                headerView.like_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = headerView.like_num.getContext().getResources().getDrawable(R.drawable.ic_like_empty);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                headerView.like_num.setCompoundDrawables(drawable, null, null, null);
            }
            headerView.like_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onLikeClickListener((int) v.getTag());
                }
            });
            // 点击赞的用户
            headerView.like_user_1.setVisibility(View.INVISIBLE);
            headerView.like_user_2.setVisibility(View.INVISIBLE);
            headerView.like_user_3.setVisibility(View.INVISIBLE);
            headerView.like_user_4.setVisibility(View.INVISIBLE);
            // All four liker slots were hidden just above, and slot k is shown only when the list
            // has more than k entries. With 2 likers, slots 1 and 2 show and slots 3 and 4 stay
            // hidden; likers past the fourth are not shown, and a null list leaves all four
            // hidden.
            if(comment.getLike_users() != null){
                // Slot 1 shows the first liker with a time-stamped avatar and a UserInfo tag for
                // the user callback, the same pattern used for the comment author.
                if(comment.getLike_users().size() > 0){
                    headerView.like_user_1.setVisibility(View.VISIBLE);
                    headerView.like_user_1.setImageURI(comment.getLike_users().get(0).getHead_pic() + "?t=" + comment.getLike_users().get(0).getPic_time());
                    headerView.like_user_1.setTag(comment.getLike_users().get(0));
                    headerView.like_user_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentClickListener.onUserClickListener((UserInfo) v.getTag());
                        }
                    });
                    // vip显示
                    if(comment.getLike_users().get(0).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))){
                        // Same badge rule as for the author: the signed-in user's own entry also
                        // honours the local VIP flag.
                        if (1 == comment.getLike_users().get(0).getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                            headerView.ic_vip_1.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_1.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        if (1 == comment.getLike_users().get(0).getIs_vip()) {
                            headerView.ic_vip_1.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_1.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Slot 2 repeats slot 1's steps for index 1, with its own badge ic_vip_2.
                if(comment.getLike_users().size() > 1){
                    headerView.like_user_2.setVisibility(View.VISIBLE);
                    headerView.like_user_2.setImageURI(comment.getLike_users().get(1).getHead_pic() + "?t=" + comment.getLike_users().get(1).getPic_time());
                    headerView.like_user_2.setTag(comment.getLike_users().get(1));
                    headerView.like_user_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentClickListener.onUserClickListener((UserInfo) v.getTag());
                        }
                    });
                    // vip显示
                    if(comment.getLike_users().get(1).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))){
                        if (1 == comment.getLike_users().get(1).getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                            headerView.ic_vip_2.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_2.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        if (1 == comment.getLike_users().get(1).getIs_vip()) {
                            headerView.ic_vip_2.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_2.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Slot 3 repeats the same steps for index 2 and badge ic_vip_3.
                if(comment.getLike_users().size() > 2){
                    headerView.like_user_3.setVisibility(View.VISIBLE);
                    headerView.like_user_3.setImageURI(comment.getLike_users().get(2).getHead_pic() + "?t=" + comment.getLike_users().get(2).getPic_time());
                    headerView.like_user_3.setTag(comment.getLike_users().get(2));
                    headerView.like_user_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentClickListener.onUserClickListener((UserInfo) v.getTag());
                        }
                    });
                    // vip显示
                    if(comment.getLike_users().get(2).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))){
                        if (1 == comment.getLike_users().get(2).getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                            headerView.ic_vip_3.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_3.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        if (1 == comment.getLike_users().get(2).getIs_vip()) {
                            headerView.ic_vip_3.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_3.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Slot 4 is the last slot, index 3 with badge ic_vip_4.
                if(comment.getLike_users().size() > 3){
                    headerView.like_user_4.setVisibility(View.VISIBLE);
                    headerView.like_user_4.setImageURI(comment.getLike_users().get(3).getHead_pic() + "?t=" + comment.getLike_users().get(3).getPic_time());
                    headerView.like_user_4.setTag(comment.getLike_users().get(3));
                    headerView.like_user_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentClickListener.onUserClickListener((UserInfo) v.getTag());
                        }
                    });
                    // vip显示
                    if(comment.getLike_users().get(3).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))){
                        if (1 == comment.getLike_users().get(3).getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                            headerView.ic_vip_4.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_4.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        if (1 == comment.getLike_users().get(3).getIs_vip()) {
                            headerView.ic_vip_4.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_4.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            // 初始化评论数目, 和隐藏评论信息
            headerView.cmt_num.setText(comment.getSub_num());
            // The header's own reply preview area is always collapsed in this adapter.
            headerView.cmt_root.setVisibility(View.GONE);
        }
        // Binds one reply. The element is cast to CommentReplyEntity, so only that class may reach
        // this row type.
        if(viewHolder instanceof CommentView){
            final CommentReplyEntity comment = (CommentReplyEntity) objects.get(position);
            CommentView commentView = ((CommentView)viewHolder);
            // formatContent builds the reply text from the author's id, name, avatar, pic_time and
            // VIP flag plus the content, and receives this adapter as its span listener. Taps on
            // spans inside the text come back through onSpanClickListener, not the view's own
            // click listener.
            commentView.reply_content.setText(RegularUtils.formatContent(commentView.reply_content.getContext()
                    , comment.getUser().getUser_id()
                    , comment.getUser().getUser_name()
                    , comment.getUser().getHead_pic()
                    , comment.getUser().getPic_time()
                    , comment.getUser().getIs_vip()
                    , comment.getContent()
                    , this)
            );
            commentView.reply_content.setTag(comment);
            // A tap on the reply body, outside any span, starts a reply addressed to that reply's
            // author.
            commentView.reply_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentReplyEntity commentReplyEntity = (CommentReplyEntity) v.getTag();
                    commentClickListener.onReplyClickListener(commentReplyEntity.getUser().getUser_id(), commentReplyEntity.getUser().getUser_name());
                }
            });
            // Long-press to delete is offered only on the signed-in user's own replies.
            if(comment.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))){
                commentView.reply_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        commentClickListener.deleteCmtClickListener((CommentReplyEntity) v.getTag());
                        // Returning true reports the long press as handled, so lifting the
                        // finger does not also deliver the normal click.
                        return true;
                    }
                });
            }else{
                // Clearing the listener is needed because holders are recycled: without it, a
                // holder last bound to one of the user's own replies would keep the delete action
                // on someone else's reply.
                commentView.reply_content.setOnLongClickListener(null);
            }

            // The feedback icon is wired on every reply regardless of author and passes the whole
            // reply entity.
            commentView.ivFeedback.setTag(comment);
            commentView.ivFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onFeedbackClickListener((CommentReplyEntity) v.getTag());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, placeholders included, so a list holding only a loading marker gives
        // one row.
        return objects.size();
    }

    @Override
    public void onSpanClickListener(String userId, String userName, String content, int parentId) {
        commentClickListener.onReplyUserClickListener(userId, userName, content, parentId);
    }

    /**
     * Holds views for the main-comment layout, looked up once per holder so later binds reuse the
     * references and do no further lookups.
     */
    class HeaderView extends RecyclerView.ViewHolder{
        LinearLayout comment_root;
        SimpleDraweeView header_image;
        View ic_vip;
        TextView user_name, comment_time, comment;
        SimpleDraweeView comment_image;
        TextView like_num;
        SimpleDraweeView like_user_1, like_user_2, like_user_3, like_user_4;
        View ic_vip_1, ic_vip_2, ic_vip_3, ic_vip_4;
        TextView cmt_num;
        LinearLayout cmt_root;
        TextView cmt_1, cmt_2, cmt_3, cmt_more;

        HeaderView(View itemView){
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
            cmt_2 = itemView.findViewById(R.id.cmt_2);
            cmt_3 = itemView.findViewById(R.id.cmt_3);
            cmt_more = itemView.findViewById(R.id.cmt_more);
        }
    }

    /**
     * Holds the views of one reply row.
     */
    class CommentView extends RecyclerView.ViewHolder{
        private TextView reply_content;
        private ImageView ivFeedback;

        CommentView(View itemView) {
            super(itemView);
            reply_content = itemView.findViewById(R.id.reply_content);
            // The movement method is set once per holder, so every reply later bound into this
            // TextView can route touches to the clickable spans from formatContent.
            reply_content.setMovementMethod(ClickableMovementMethod.getInstance());
            ivFeedback = itemView.findViewById(R.id.ivFeedback);
        }
    }

    /**
     * No fields: the no-more layout is shown as inflated, with nothing bound.
     */
    private class NoMoreView extends RecyclerView.ViewHolder{
        NoMoreView(View itemView) {
            super(itemView);
        }
    }

    /**
     * Same fields as LoadingView and ReloadView on the same layout; it is a separate class only so
     * onBindViewHolder can pick the empty-state binding by type.
     */
    private class NoDataView extends RecyclerView.ViewHolder{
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
     * No fields: the load-more layout is shown as inflated, with nothing bound.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder{
        LoadMoreView(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the loading placeholder on the shared no_data_layout.
     */
    private class LoadingView extends RecyclerView.ViewHolder{
        TextView text1, text2;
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
     * Holder for the reload placeholder on the shared no_data_layout; its button is the only one
     * made visible.
     */
    private class ReloadView extends RecyclerView.ViewHolder{
        TextView text1, text2;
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
}
