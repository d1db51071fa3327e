/*
 * Turns one mixed list into RecyclerView rows: placeholder markers for loading, no data, load
 * more, no more and reload, plus comment entries. getItemViewType picks a view type from the
 * runtime class of each list item, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Taps on a comment row, its avatar, name, image, like count, liked-by
 * avatars and feedback icon go to the CommentClickListener given to the constructor. Long presses
 * on the current user's own comments and taps on the retry button are posted on the default
 * EventBus instead. Taps on names inside reply previews come back through onSpanClickListener and
 * are passed on as reply-user clicks.
 */
package com.beltebex.six.view.book.comments;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.comment.EventBusCommentLongClick;
import com.beltebex.six.entity.common.CommentNoBookEntity;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.common.EntityReload;
import com.beltebex.six.entity.common.EventBusNoNetwork;
import com.beltebex.six.entity.common.FileInfo;
import com.beltebex.six.entity.common.UserInfo;
import com.beltebex.six.utils.ClickableMovementMethod;
import com.beltebex.six.utils.CustomClickableSpan;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.RegularUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnSpanClickListener so that this adapter can be handed to RegularUtils.formatContent
 * as the receiver of taps on spans in reply previews.
 */
class AdapterComment extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CustomClickableSpan.OnSpanClickListener {
    /**
     * The caller's list is kept by reference, not copied, so any change the owner makes to it must
     * be followed by a RecyclerView notify call. Any item that is not one of the five placeholder
     * classes counts as a comment and is cast to CommentNoBookEntity when bound.
     */
    private ArrayList<Object> objects;
    /**
     * Used with no null check in every click handler, so a null listener fails only when the user
     * taps something.
     */
    private CommentClickListener commentClickListener;
    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder. They only need
     * to be distinct, and TYPE_DATA is the fallback for every item that no placeholder check
     * matches.
     */
    private final int TYPE_LOADING = 1, TYPE_DATA = 2, TYPE_NO_DATA = 3, TYPE_LOAD_MORE = 4, TYPE_NO_MORE = 5, TYPE_RELOAD = 6;

    /**
     * Callbacks for user actions on comment rows. Apart from onLikeClickListener, each one
     * receives the object stored as the tag of the tapped view at its last bind.
     */
    interface CommentClickListener {
        void onCommentClickListener(CommentNoBookEntity commentEntity);

        /**
         * Receives the adapter position recorded when the row was bound, not the entity. The
         * receiver has to look the comment up in the list itself.
         */
        void onLikeClickListener(int pos);

        void onUserClickListener(UserInfo user);

        void onFeedbackClickListener(CommentNoBookEntity comment);

        /**
         * Called for taps on user spans inside the reply preview lines, relayed through
         * onSpanClickListener.
         */
        void onReplyUserClickListener(String user_id, String user_name, String head_pic,int pic_time);

        void onImageClickListener(FileInfo file_info);
    }

    /**
     * Stores both arguments as given. The list is then the single source for item count, view
     * types and bound data.
     */
    AdapterComment(ArrayList<Object> objects, CommentClickListener commentClickListener) {
        this.objects = objects;
        this.commentClickListener = commentClickListener;
    }

    /**
     * Tests the item's class against each placeholder type in turn and falls back to TYPE_DATA.
     * For example, an EntityNoMore at position 5 gives 5, and a CommentNoBookEntity gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (objects.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (objects.get(position) instanceof EntityNoData) {
            return TYPE_NO_DATA;
        } else if (objects.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else if (objects.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        } else if (objects.get(position) instanceof EntityReload) {
            return TYPE_RELOAD;
        } else {
            return TYPE_DATA;
        }
    }

    /**
     * LoadingView, NoDataView and ReloadView inflate the same no_data_layout. They still get
     * separate holder classes so that onBindViewHolder can tell them apart with instanceof.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return new LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (viewType == TYPE_NO_DATA) {
            return new NoDataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (viewType == TYPE_LOAD_MORE) {
            return new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        } else if (viewType == TYPE_NO_MORE) {
            return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        } else if (viewType == TYPE_RELOAD) {
            return new ReloadView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else {
            return new CommentView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_new, parent, false));
        }
    }

    /**
     * Chooses what to bind by the holder's class rather than by view type. Every branch sets each
     * view it touches on every call, because RecyclerView reuses holders and values left from an
     * earlier row would otherwise stay on screen.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading row: the no-message image and text with an empty second line. The button is
        // INVISIBLE, so it keeps its space in the shared layout.
        if (holder instanceof LoadingView) {
            ((LoadingView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            ((LoadingView) holder).text1.setText(R.string.place_holder_msg_1);
            ((LoadingView) holder).text2.setText("");
            ((LoadingView) holder).no_data_button.setVisibility(View.INVISIBLE);
        }
        // Empty list row: the no-comment image and two message strings, with the button hidden.
        if (holder instanceof NoDataView) {
            ((NoDataView) holder).text1.setText(R.string.comment_list_null_msg);
            ((NoDataView) holder).text2.setText(R.string.comment_list_null_msg_2);
            ((NoDataView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
            ((NoDataView) holder).no_data_button.setVisibility(View.INVISIBLE);
            ((NoDataView) holder).text2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // Reload row: the no-network image and message, with the button shown and labelled as the
        // retry action. This is the only placeholder that makes its button visible.
        if (holder instanceof ReloadView) {
            ((ReloadView) holder).text1.setText("");
            ((ReloadView) holder).text2.setText(R.string.no_network_place_holder_msg_2);
            ((ReloadView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            ((ReloadView) holder).no_data_button.setVisibility(View.VISIBLE);
            ((ReloadView) holder).no_data_button.setText(R.string.no_network_place_holder_button);
            ((ReloadView) holder).no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter does not retry anything itself. It only posts the event, and
                    // whatever subscribes on the default bus handles the reload.
                    EventBus.getDefault().post(new EventBusNoNetwork());
                }
            });
        }
        // The position at bind time. It is stored as the tag of like_num, so a later like tap
        // reports this value, even if items have since been inserted or removed above the row
        // without a rebind.
        int pos = position;
        if (holder instanceof CommentView) {
            // Safe only because getItemViewType sends every non-placeholder item here. Any other
            // type in the list would throw a ClassCastException at this cast.
            CommentNoBookEntity commentEntity = (CommentNoBookEntity) objects.get(pos);
            ((CommentView) holder).comment_root.setTag(commentEntity);
            ((CommentView) holder).comment_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the entity from the view's tag, so the listener gets the comment from
                    // this view's most recent bind, not from the first row the holder showed.
                    commentClickListener.onCommentClickListener((CommentNoBookEntity) v.getTag());
                }
            });
            // Compares the author's id with the id stored under key_user_id, so both getUser() and
            // its user id must be non-null. Only the current user's own comments get a long-click
            // handler. The else branch removes it, so that a holder first used for an own comment
            // and then reused for someone else's stops reacting to long presses.
            if (commentEntity.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                ((CommentView) holder).comment_root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Sends the pressed view and the comment together, so a subscriber has
                        // both available.
                        EventBus.getDefault().post(new EventBusCommentLongClick(v, (CommentNoBookEntity) v.getTag()));
                        // Returning true consumes the long press, so the view does not also treat
                        // the press as a normal click.
                        return true;
                    }
                });
            } else {
                ((CommentView) holder).comment_root.setOnLongClickListener(null);
            }
            ((CommentView) holder).header_image.setImageURI(commentEntity.getUser().getHead_pic() + "?t=" + commentEntity.getUser().getPic_time());
            ((CommentView) holder).header_image.setTag(commentEntity.getUser());
            ((CommentView) holder).header_image.setOnClickListener(v -> {
                // The avatar URI set above ends in ?t= plus pic_time, so a new pic_time gives a
                // new URI, which the image cache treats as a different image. The tag holds the
                // UserInfo that the listener receives.
                this.commentClickListener.onUserClickListener((UserInfo) v.getTag());
            });
            // VIP badge rule for the author. On the current user's own comment, the badge shows if
            // either the server flag is_vip or the locally stored KEY_OF_IS_LOCAL_VIP equals 1.
            // For example, is_vip 0 with local value 1 gives VISIBLE. INVISIBLE keeps the badge's
            // space, so the name does not shift.
            if (commentEntity.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                if (1 == commentEntity.getUser().getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                    ((CommentView) holder).ic_vip.setVisibility(View.VISIBLE);
                } else {
                    ((CommentView) holder).ic_vip.setVisibility(View.INVISIBLE);
                }
            } else {
                // For other users, only the server-sent is_vip counts. The local VIP preference
                // describes the current user alone.
                if (1 == commentEntity.getUser().getIs_vip()) {
                    ((CommentView) holder).ic_vip.setVisibility(View.VISIBLE);
                } else {
                    ((CommentView) holder).ic_vip.setVisibility(View.INVISIBLE);
                }
            }
            ((CommentView) holder).user_name.setText(commentEntity.getUser().getUser_name());
            ((CommentView) holder).user_name.setTag(commentEntity.getUser());
            ((CommentView) holder).user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the name does the same thing as tapping the avatar: it reports the
                    // comment author's UserInfo from the tag.
                    commentClickListener.onUserClickListener((UserInfo) v.getTag());
                }
            });

            ((CommentView) holder).ratingBar.setRating(Float.parseFloat(TextUtils.isEmpty(commentEntity.getStars()) ? "0" : commentEntity.getStars()));
            ((CommentView) holder).comment_time.setText(commentEntity.getAdd_time());
            ((CommentView) holder).comment.setText(commentEntity.getContent());
            // The rating just above treats null or empty stars as "0", so the bar shows 0. Any
            // other string goes through Float.parseFloat and must be numeric, or it throws
            // NumberFormatException. The attached image uses the thumbnail URL, and the tap hands
            // back the full FileInfo. With no file, the view is GONE and takes no space.
            if (commentEntity.getFile_info() != null) {
                ((CommentView) holder).comment_image.setVisibility(View.VISIBLE);
                ((CommentView) holder).comment_image.setImageURI(commentEntity.getFile_info().getThumb_url());
                ((CommentView) holder).comment_image.setTag(commentEntity.getFile_info());
                ((CommentView) holder).comment_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the FileInfo from the tag, so the receiver can open the full
                        // image rather than the thumbnail shown here.
                        commentClickListener.onImageClickListener((FileInfo) view.getTag());
                    }
                });
            } else {
                ((CommentView) holder).comment_image.setVisibility(View.GONE);
            }
            //like_num
            ((CommentView) holder).like_num.setText(commentEntity.getLike_num());
            ((CommentView) holder).like_num.setTag(pos);
            // The like count's left icon shows whether the current user has liked the comment:
            // filled if liked, empty if not.
            if (commentEntity.is_liked()) {
                Drawable drawable = (((CommentView) holder).like_num.getContext().getResources().getDrawable(R.drawable.ic_like_full));
                // setCompoundDrawables draws each drawable within its own bounds. Without this
                // line the bounds would be empty and the icon would not appear, so the minimum
                // size is used as the drawn size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((CommentView) holder).like_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = (((CommentView) holder).like_num.getContext().getResources().getDrawable(R.drawable.ic_like_empty));
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((CommentView) holder).like_num.setCompoundDrawables(drawable, null, null, null);
            }
            ((CommentView) holder).like_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands over the Integer tag set at bind time, which is an adapter position,
                    // not an entity or id.
                    commentClickListener.onLikeClickListener((int) view.getTag());
                }
            });
            //like user
            ((CommentView) holder).like_user_1.setVisibility(View.INVISIBLE);
            ((CommentView) holder).like_user_2.setVisibility(View.INVISIBLE);
            ((CommentView) holder).like_user_3.setVisibility(View.INVISIBLE);
            ((CommentView) holder).like_user_4.setVisibility(View.INVISIBLE);
            ((CommentView) holder).ic_vip_1.setVisibility(View.INVISIBLE);
            ((CommentView) holder).ic_vip_2.setVisibility(View.INVISIBLE);
            ((CommentView) holder).ic_vip_3.setVisibility(View.INVISIBLE);
            ((CommentView) holder).ic_vip_4.setVisibility(View.INVISIBLE);
            // Shows up to four avatars of users who liked the comment. All four slots and their
            // badges were reset to INVISIBLE just above, so each size check only has to turn slots
            // on. A null list leaves all slots hidden. With size 2, for example, slots 1 and 2 are
            // shown and slots 3 and 4 stay hidden. Users beyond the fourth are not shown.
            if (commentEntity.getLike_users() != null) {
                if (commentEntity.getLike_users().size() > 0) {
                    ((CommentView) holder).like_user_1.setVisibility(View.VISIBLE);
                    ((CommentView) holder).like_user_1.setImageURI(commentEntity.getLike_users().get(0).getHead_pic()+"?t="+commentEntity.getLike_users().get(0).getPic_time());
                    ((CommentView) holder).like_user_1.setTag(commentEntity.getLike_users().get(0));
                    ((CommentView) holder).like_user_1.setOnClickListener(v -> {
                        // Each avatar's tag is the liking user's UserInfo, so a tap reports that
                        // user, not the comment author.
                        this.commentClickListener.onUserClickListener((UserInfo) v.getTag());
                    });
                    // Same VIP rule as for the author: the local VIP preference counts only when
                    // this liking user is the current user.
                    if (commentEntity.getLike_users().get(0).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        if (1 == commentEntity.getLike_users().get(0).getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                            ((CommentView) holder).ic_vip_1.setVisibility(View.VISIBLE);
                        } else {
                            ((CommentView) holder).ic_vip_1.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (1 == commentEntity.getLike_users().get(0).getIs_vip()) {
                            ((CommentView) holder).ic_vip_1.setVisibility(View.VISIBLE);
                        } else {
                            ((CommentView) holder).ic_vip_1.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Second slot, shown only when at least two users liked the comment. The steps
                // match the first slot, with index 1.
                if (commentEntity.getLike_users().size() > 1) {
                    ((CommentView) holder).like_user_2.setVisibility(View.VISIBLE);
                    ((CommentView) holder).like_user_2.setImageURI(commentEntity.getLike_users().get(1).getHead_pic()+"?t="+commentEntity.getLike_users().get(1).getPic_time());
                    ((CommentView) holder).like_user_2.setTag(commentEntity.getLike_users().get(1));
                    ((CommentView) holder).like_user_2.setOnClickListener(v -> {
                        this.commentClickListener.onUserClickListener((UserInfo) v.getTag());
                    });
                    if (commentEntity.getLike_users().get(1).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        if (1 == commentEntity.getLike_users().get(1).getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                            ((CommentView) holder).ic_vip_2.setVisibility(View.VISIBLE);
                        } else {
                            ((CommentView) holder).ic_vip_2.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (1 == commentEntity.getLike_users().get(1).getIs_vip()) {
                            ((CommentView) holder).ic_vip_2.setVisibility(View.VISIBLE);
                        } else {
                            ((CommentView) holder).ic_vip_2.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Third slot, shown only with at least three liking users, index 2.
                if (commentEntity.getLike_users().size() > 2) {
                    ((CommentView) holder).like_user_3.setVisibility(View.VISIBLE);
                    ((CommentView) holder).like_user_3.setImageURI(commentEntity.getLike_users().get(2).getHead_pic()+"?t="+commentEntity.getLike_users().get(2).getPic_time());
                    ((CommentView) holder).like_user_3.setTag(commentEntity.getLike_users().get(2));
                    ((CommentView) holder).like_user_3.setOnClickListener(v -> {
                        this.commentClickListener.onUserClickListener((UserInfo) v.getTag());
                    });
                    if (commentEntity.getLike_users().get(2).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        if (1 == commentEntity.getLike_users().get(2).getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                            ((CommentView) holder).ic_vip_3.setVisibility(View.VISIBLE);
                        } else {
                            ((CommentView) holder).ic_vip_3.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (1 == commentEntity.getLike_users().get(2).getIs_vip()) {
                            ((CommentView) holder).ic_vip_3.setVisibility(View.VISIBLE);
                        } else {
                            ((CommentView) holder).ic_vip_3.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Fourth and last slot, shown only with four or more liking users, index 3.
                if (commentEntity.getLike_users().size() > 3) {
                    ((CommentView) holder).like_user_4.setVisibility(View.VISIBLE);
                    ((CommentView) holder).like_user_4.setImageURI(commentEntity.getLike_users().get(3).getHead_pic()+"?t="+commentEntity.getLike_users().get(3).getPic_time());
                    ((CommentView) holder).like_user_4.setTag(commentEntity.getLike_users().get(3));
                    ((CommentView) holder).like_user_4.setOnClickListener(v -> {
                        this.commentClickListener.onUserClickListener((UserInfo) v.getTag());
                    });
                    if (commentEntity.getLike_users().get(3).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        if (1 == commentEntity.getLike_users().get(3).getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                            ((CommentView) holder).ic_vip_4.setVisibility(View.VISIBLE);
                        } else {
                            ((CommentView) holder).ic_vip_4.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (1 == commentEntity.getLike_users().get(3).getIs_vip()) {
                            ((CommentView) holder).ic_vip_4.setVisibility(View.VISIBLE);
                        } else {
                            ((CommentView) holder).ic_vip_4.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            ((CommentView) holder).cmt_num.setText(commentEntity.getSub_num() == null ? "0" : commentEntity.getSub_num());
            // The reply count above comes from getSub_num, shown as "0" when null, and not from
            // the size of this list, so the two can differ. The reply preview box is hidden when
            // the list is null or empty. Otherwise the three lines and the more marker are first
            // set to GONE, and each size check below turns on only what the data fills. For
            // example, with 5 replies, cmt_1 to cmt_3 show the first three and cmt_more appears.
            if(commentEntity.getSub()!=null){
                if(commentEntity.getSub().size()==0){
                    ((CommentView) holder).cmt_root.setVisibility(View.GONE);
                }else{
                    ((CommentView) holder).cmt_root.setVisibility(View.VISIBLE);
                    ((CommentView) holder).cmt_1.setVisibility(View.GONE);
                    ((CommentView) holder).cmt_2.setVisibility(View.GONE);
                    ((CommentView) holder).cmt_3.setVisibility(View.GONE);
                    ((CommentView) holder).cmt_more.setVisibility(View.GONE);
                    // formatContent gets the reply author's id, name, avatar, pic_time and VIP
                    // flag along with the text, plus this adapter as span listener. A tap on a
                    // span in the result calls onSpanClickListener below. Each reply needs a
                    // non-null getUser().
                    if(commentEntity.getSub().size()>0){
                        ((CommentView) holder).cmt_1.setVisibility(View.VISIBLE);
                        ((CommentView) holder).cmt_1.setText(RegularUtils.formatContent(((CommentView) holder).cmt_1.getContext(), commentEntity.getSub().get(0).getUser().getUser_id(), commentEntity.getSub().get(0).getUser().getUser_name(), commentEntity.getSub().get(0).getUser().getHead_pic(),commentEntity.getSub().get(0).getUser().getPic_time(),commentEntity.getSub().get(0).getUser().getIs_vip(),commentEntity.getSub().get(0).getContent(),this));
                    }
                    // Second reply line, shown only when there are at least two replies.
                    if(commentEntity.getSub().size()>1){
                        ((CommentView) holder).cmt_2.setVisibility(View.VISIBLE);
                        ((CommentView) holder).cmt_2.setText(RegularUtils.formatContent(((CommentView) holder).cmt_2.getContext(), commentEntity.getSub().get(1).getUser().getUser_id(), commentEntity.getSub().get(1).getUser().getUser_name(), commentEntity.getSub().get(1).getUser().getHead_pic(),commentEntity.getSub().get(1).getUser().getPic_time(),commentEntity.getSub().get(1).getUser().getIs_vip(),commentEntity.getSub().get(1).getContent(),this));
                    }
                    // Third reply line. This is the last reply rendered inline.
                    if(commentEntity.getSub().size()>2){
                        ((CommentView) holder).cmt_3.setVisibility(View.VISIBLE);
                        ((CommentView) holder).cmt_3.setText(RegularUtils.formatContent(((CommentView) holder).cmt_3.getContext(), commentEntity.getSub().get(2).getUser().getUser_id(), commentEntity.getSub().get(2).getUser().getUser_name(), commentEntity.getSub().get(2).getUser().getHead_pic(),commentEntity.getSub().get(2).getUser().getPic_time(),commentEntity.getSub().get(2).getUser().getIs_vip(),commentEntity.getSub().get(2).getContent(),this));
                    }
                    // More than three replies: only the marker is shown, and the extra replies are
                    // not rendered.
                    if(commentEntity.getSub().size()>3){
                        ((CommentView) holder).cmt_more.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                ((CommentView) holder).cmt_root.setVisibility(View.GONE);
            }
            ((CommentView) holder).ivFeedback.setVisibility(View.VISIBLE);
            ((CommentView) holder).ivFeedback.setTag(commentEntity);
            ((CommentView) holder).ivFeedback.setOnClickListener(view -> {
                // The feedback icon is made VISIBLE on every bind, and its tag carries the comment
                // entity to the listener.
                commentClickListener.onFeedbackClickListener((CommentNoBookEntity) view.getTag());
            });
        }

    }

    /**
     * Counts placeholder rows as well as comments, because both share the same list.
     */
    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Holder for the loading row. It keeps the four views of no_data_layout found once at
     * creation.
     */
    private class LoadingView extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        LoadingView(View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            no_data_image = view.findViewById(R.id.no_data_image);
            no_data_button = view.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Same views as LoadingView. It exists as a separate class so that onBindViewHolder can give
     * the empty-list row its own text and image.
     */
    private class NoDataView extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        NoDataView(View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            no_data_image = view.findViewById(R.id.no_data_image);
            no_data_button = view.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Holder for the retry row. It uses the same layout and view lookups as the other two
     * placeholder holders.
     */
    private class ReloadView extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        ReloadView(View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            no_data_image = view.findViewById(R.id.no_data_image);
            no_data_button = view.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Nothing is bound to this row, so its inflated item_load_more layout is shown as it is.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {
        LoadMoreView(View itemView) {
            super(itemView);
        }
    }

    /**
     * Likewise static: view_no_more is shown unchanged at the end of the list.
     */
    private class NoMoreView extends RecyclerView.ViewHolder {
        NoMoreView(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up every comment-row view once when the holder is created, so that each bind only sets
     * values. The fields are private, but the enclosing adapter can still read them because this
     * is a nested class.
     */
    class CommentView extends RecyclerView.ViewHolder {
        private LinearLayout comment_root;
        private SimpleDraweeView header_image;
        private View ic_vip;
        private TextView user_name;
        private RatingBar ratingBar;
        private TextView comment_time;
        private TextView comment;
        private SimpleDraweeView comment_image;
        private TextView like_num;
        private SimpleDraweeView like_user_1;
        private SimpleDraweeView like_user_2;
        private SimpleDraweeView like_user_3;
        private SimpleDraweeView like_user_4;
        private View ic_vip_1;
        private View ic_vip_2;
        private View ic_vip_3;
        private View ic_vip_4;
        private TextView cmt_num;
        private LinearLayout cmt_root;
        private TextView cmt_1;
        private TextView cmt_2;
        private TextView cmt_3;
        private TextView cmt_more;
        private ImageView ivFeedback;

        CommentView(View itemView) {
            super(itemView);
            comment_root = itemView.findViewById(R.id.comment_root);
            header_image = itemView.findViewById(R.id.header_image);
            ic_vip = itemView.findViewById(R.id.ic_vip);
            user_name = itemView.findViewById(R.id.user_name);
            ratingBar = itemView.findViewById(R.id.ratingBar);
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
            // The reply lines show clickable spans, and a TextView passes taps to spans only
            // through a movement method. It is set here once per holder because it does not change
            // between binds.
            cmt_1.setMovementMethod(ClickableMovementMethod.getInstance());
            cmt_2 = itemView.findViewById(R.id.cmt_2);
            cmt_2.setMovementMethod(ClickableMovementMethod.getInstance());
            cmt_3 = itemView.findViewById(R.id.cmt_3);
            cmt_3.setMovementMethod(ClickableMovementMethod.getInstance());
            cmt_more = itemView.findViewById(R.id.cmt_more);
            ivFeedback = itemView.findViewById(R.id.ivFeedback);
        }
    }

    /**
     * Forwards the user picked from a reply span to the same listener used for every other click,
     * as a reply-user click.
     */
    @Override
    public void onSpanClickListener(String user_id, String user_name,String head_pic,int pic_time) {
        commentClickListener.onReplyUserClickListener(user_id,user_name,head_pic,pic_time);
    }
}
