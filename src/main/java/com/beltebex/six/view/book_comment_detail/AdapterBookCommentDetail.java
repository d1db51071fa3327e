/*
 * Feeds a RecyclerView that shows one comment as a header row, its replies as data rows, and
 * status rows for loading, no data, load more, no more and reload, all drawn from one mixed list
 * of objects. getItemViewType picks a row type from the class of each list object,
 * onCreateViewHolder inflates a layout and holder for that type, and onBindViewHolder fills the
 * holder by testing its class. Click handlers read their data back from view tags set during
 * binding and report to a CommentClickListener. User-name spans inside reply text call back
 * through onSpanClickListener. The adapter keeps the caller's list reference, so every count and
 * bind reads that list's current contents.
 */
package com.beltebex.six.view.book_comment_detail;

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

/**
 * Implements OnSpanClickListener so that it can pass itself to RegularUtils.formatContent, which
 * receives this listener when it builds each reply's text.
 */
class AdapterBookCommentDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CustomClickableSpan.OnSpanClickListener {
    /**
     * The seven type codes only need to be distinct. getItemViewType returns them and
     * onCreateViewHolder maps each one back to a layout and holder class.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_LOADING = 1;
    private final int TYPE_DATA = 2;
    private final int TYPE_NO_DATA = 3;
    private final int TYPE_LOAD_MORE = 4;
    private final int TYPE_NO_MORE = 5;
    private final int TYPE_RELOAD = 6;

    /**
     * Any element that is not a CommentNoBookEntity or one of the five status marker classes is
     * treated as a reply and cast to CommentReplyEntity during binding. Any other class would
     * therefore throw a ClassCastException there.
     */
    private ArrayList<Object> objects;
    private CommentClickListener commentClickListener;

    /**
     * Receives every user action from the rows. The adapter handles none of these actions itself;
     * it only extracts the entity, user fields or position and forwards them.
     */
    interface CommentClickListener {
        void onReloadClickListener();

        void onHeaderClickListener(CommentNoBookEntity comment);

        void onReplyClickListener(String to_user_id, String to_user_name);

        void onReplyUserClickListener(String toUserId, String toUserName, String toUserPic, int toUserIsVip);

        void deleteCmtClickListener(CommentReplyEntity commentReplyEntity);

        void onFeedbackClickListener(CommentReplyEntity commentReplyEntity);

        void onUserClickListener(UserInfo userInfo);

        /**
         * Receives the adapter position that was stored in the like view's tag at bind time.
         */
        void onLikeClickListener(int position);

        void onImageClickListener(FileInfo fileInfo);
    }

    /**
     * Stores the list and listener as given, with no copy and no null check. Both are dereferenced
     * on first use.
     */
    AdapterBookCommentDetail(ArrayList<Object> objects, CommentClickListener commentClickListener) {
        this.objects = objects;
        this.commentClickListener = commentClickListener;
    }

    /**
     * Tests the element against each marker class in turn and falls through to TYPE_DATA. For
     * example, an EntityNoMore gives 5, and a CommentReplyEntity matches none of the tests and
     * gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (objects.get(position) instanceof CommentNoBookEntity) {
            return TYPE_HEADER;
        } else if (objects.get(position) instanceof EntityLoading) {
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
     * Loading, no-data and reload rows all inflate no_data_layout, but each gets its own holder
     * class, so onBindViewHolder can tell them apart and fill the shared views differently.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_comment, parent, false));
        } else if (viewType == TYPE_LOADING) {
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
            return new CommentView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply_comment, parent, false));
        }
    }

    /**
     * Dispatches on the holder's class rather than the view type. The holder classes are distinct,
     * so at most one branch runs. LoadMoreView and NoMoreView match no branch and show their
     * inflated layouts unchanged.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading View
        if (holder instanceof LoadingView) {
            LoadingView loadingView = (LoadingView) holder;
            loadingView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            loadingView.text1.setText(R.string.place_holder_msg_1);
            loadingView.text2.setText("");
            // INVISIBLE hides the button but keeps its space, so the placeholder layout does not
            // shift.
            loadingView.no_data_button.setVisibility(View.INVISIBLE);
        }
        // No Comment View
        if (holder instanceof NoDataView) {
            NoDataView noViewHolder = (NoDataView) holder;
            noViewHolder.text1.setText(R.string.no_reply_msg);
            noViewHolder.text2.setText(R.string.comment_list_null_msg_2);
            noViewHolder.no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
            noViewHolder.no_data_button.setVisibility(View.INVISIBLE);
            noViewHolder.text2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        // Reload View
        if (holder instanceof ReloadView) {
            // The reload row blanks text1, shows the no-network message and image, and makes the
            // button visible and labelled. A tap asks the listener to reload.
            ReloadView reloadView = (ReloadView) holder;
            reloadView.text1.setText("");
            reloadView.text2.setText(R.string.no_network_place_holder_msg_2);
            reloadView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            reloadView.no_data_button.setVisibility(View.VISIBLE);
            reloadView.no_data_button.setText(R.string.no_network_place_holder_button);
            reloadView.no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentClickListener.onReloadClickListener();
                }
            });
        }
        // Header View
        if (holder instanceof HeaderView) {
            // The cast is sound only because getItemViewType returned TYPE_HEADER for a
            // CommentNoBookEntity at this position.
            CommentNoBookEntity commentEntity = (CommentNoBookEntity) objects.get(position);
            HeaderView headerView = (HeaderView) holder;

            // The entity is stored as a tag, and the listener reads it from the clicked view. A
            // recycled holder therefore reports the entity from its latest bind.
            headerView.comment_root.setTag(commentEntity);
            headerView.comment_root.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {
                                                               commentClickListener.onHeaderClickListener((CommentNoBookEntity) view.getTag());
                                                           }
                                                       });

            // Appends "?t=" and the picture time to the avatar URL. For example, head_pic
            // ".../a.jpg" with pic_time 42 becomes ".../a.jpg?t=42", so a new pic_time produces a
            // different URI for the image loader.
            headerView.header_image.setImageURI(commentEntity.getUser().getHead_pic() + "?t=" + commentEntity.getUser().getPic_time());

            headerView.header_image.setTag(commentEntity.getUser());
            headerView.header_image.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {
                                                               commentClickListener.onUserClickListener((UserInfo) view.getTag());
                                                           }
                                                       });

            // For the signed-in user, whose id matches the stored "key_user_id", the VIP badge
            // shows if either the server flag or the locally stored KEY_OF_IS_LOCAL_VIP flag
            // equals 1. Other users need the server flag alone. Both branches set visibility
            // explicitly so a recycled row never keeps an old badge state.
            if (commentEntity.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                if (commentEntity.getUser().getIs_vip() == 1 || CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP) == 1) {
                    headerView.ic_vip.setVisibility(View.VISIBLE);
                } else {
                    headerView.ic_vip.setVisibility(View.INVISIBLE);
                }
            } else {
                if (commentEntity.getUser().getIs_vip() == 1) {
                    headerView.ic_vip.setVisibility(View.VISIBLE);
                } else {
                    headerView.ic_vip.setVisibility(View.INVISIBLE);
                }
            }

            headerView.user_name.setText(commentEntity.getUser().getUser_name());
            headerView.user_name.setTag(commentEntity.getUser());
            headerView.user_name.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            commentClickListener.onUserClickListener((UserInfo) view.getTag());
                                                        }
                                                    });

            headerView.comment_time.setText(commentEntity.getAdd_time());
            headerView.comment.setText(commentEntity.getContent());

            // The attached image is shown only when file info exists, and its thumbnail URL is
            // loaded. GONE removes the image's space entirely. It must be set on every bind
            // because holders are reused.
            if (commentEntity.getFile_info() != null) {
                headerView.comment_image.setVisibility(View.VISIBLE);
                headerView.comment_image.setImageURI(commentEntity.getFile_info().getThumb_url());
                headerView.comment_image.setTag(commentEntity.getFile_info());
                headerView.comment_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commentClickListener.onImageClickListener((FileInfo) view.getTag());
                    }
                });
            } else {
                headerView.comment_image.setVisibility(View.GONE);
            }


            headerView.like_num.setText(commentEntity.getLike_num());
            // The tag holds the position as it stood at this bind, and the click handler unboxes
            // it and forwards it unchanged.
            headerView.like_num.setTag(position);
            if (commentEntity.is_liked()) {
                Drawable drawable01 = headerView.like_num.getContext().getResources().getDrawable(R.drawable.ic_like_full);
                // setCompoundDrawables draws nothing useful without bounds, so the filled or empty
                // heart is sized to its minimum width and height before it is attached on the
                // left.
                drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
                headerView.like_num.setCompoundDrawables(drawable01, null, null, null);

            } else {
                Drawable drawable01 = headerView.like_num.getContext().getResources().getDrawable(R.drawable.ic_like_empty);
                drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
                headerView.like_num.setCompoundDrawables(drawable01, null, null, null);
            }

            headerView.like_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    commentClickListener.onLikeClickListener(position);
                }
            });

            // All four liker slots are hidden first so a recycled row cannot keep avatars from an
            // earlier comment. Then the first up to four like users are shown in order. For
            // example, with two likers slots 1 and 2 become visible and 3 and 4 stay hidden; with
            // six likers only the first four appear.
            headerView.like_user_1.setVisibility(View.INVISIBLE);
            headerView.like_user_2.setVisibility(View.INVISIBLE);
            headerView.like_user_3.setVisibility(View.INVISIBLE);
            headerView.like_user_4.setVisibility(View.INVISIBLE);

            // A null like-user list leaves all four slots hidden.
            if (commentEntity.getLike_users() != null) {
                if (commentEntity.getLike_users().size() > 0) {
                    headerView.like_user_1.setVisibility(View.VISIBLE);
                    headerView.like_user_1.setImageURI(commentEntity.getLike_users().get(0).getHead_pic() + "?t=" + commentEntity.getLike_users().get(0).getPic_time());
                    headerView.like_user_1.setTag(commentEntity.getLike_users().get(0));
                    headerView.like_user_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commentClickListener.onUserClickListener((UserInfo) view.getTag());
                        }
                    });

                    // Uses the same VIP rule as the header author: the local flag counts only when
                    // this liker is the signed-in user.
                    if (commentEntity.getLike_users().get(0).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        if (commentEntity.getLike_users().get(0).getIs_vip() == 1 || CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP) == 1) {
                            headerView.ic_vip_1.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_1.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (commentEntity.getLike_users().get(0).getIs_vip() == 1) {
                            headerView.ic_vip_1.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_1.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                if (commentEntity.getLike_users().size() > 1) {
                    headerView.like_user_2.setVisibility(View.VISIBLE);
                    headerView.like_user_2.setImageURI(commentEntity.getLike_users().get(1).getHead_pic() + "?t=" + commentEntity.getLike_users().get(1).getPic_time());
                    headerView.like_user_2.setTag(commentEntity.getLike_users().get(1));
                    headerView.like_user_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commentClickListener.onUserClickListener((UserInfo) view.getTag());
                        }
                    });

                    if (commentEntity.getLike_users().get(1).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        if (commentEntity.getLike_users().get(1).getIs_vip() == 1 || CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP) == 1) {
                            headerView.ic_vip_2.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_2.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (commentEntity.getLike_users().get(1).getIs_vip() == 1) {
                            headerView.ic_vip_2.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_2.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                if (commentEntity.getLike_users().size() > 2) {
                    headerView.like_user_3.setVisibility(View.VISIBLE);
                    headerView.like_user_3.setImageURI(commentEntity.getLike_users().get(2).getHead_pic() + "?t=" + commentEntity.getLike_users().get(2).getPic_time());
                    headerView.like_user_3.setTag(commentEntity.getLike_users().get(2));
                    headerView.like_user_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commentClickListener.onUserClickListener((UserInfo) view.getTag());
                        }
                    });

                    if (commentEntity.getLike_users().get(2).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        if (commentEntity.getLike_users().get(2).getIs_vip() == 1 || CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP) == 1) {
                            headerView.ic_vip_3.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_3.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (commentEntity.getLike_users().get(2).getIs_vip() == 1) {
                            headerView.ic_vip_3.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_3.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                if (commentEntity.getLike_users().size() > 3) {
                    headerView.like_user_4.setVisibility(View.VISIBLE);
                    headerView.like_user_4.setImageURI(commentEntity.getLike_users().get(3).getHead_pic() + "?t=" + commentEntity.getLike_users().get(3).getPic_time());
                    headerView.like_user_4.setTag(commentEntity.getLike_users().get(3));
                    headerView.like_user_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commentClickListener.onUserClickListener((UserInfo) view.getTag());
                        }
                    });


                    if (commentEntity.getLike_users().get(3).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        if (commentEntity.getLike_users().get(3).getIs_vip() == 1 || CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP) == 1) {
                            headerView.ic_vip_4.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_4.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (commentEntity.getLike_users().get(3).getIs_vip() == 1) {
                            headerView.ic_vip_4.setVisibility(View.VISIBLE);
                        } else {
                            headerView.ic_vip_4.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            // The reply preview block inside item_chapter_comment is hidden, because replies
            // appear as their own rows in this list.
            headerView.cmt_num.setText(commentEntity.getSub_num());
            headerView.cmt_root.setVisibility(View.GONE);
        }
        // Comment View
        if (holder instanceof CommentView) {
            // Reply row: the element was classified as TYPE_DATA, so it is cast to
            // CommentReplyEntity.
            CommentReplyEntity commentReplyEntity = (CommentReplyEntity) objects.get(position);
            CommentView cmtView = (CommentView) holder;

            // formatContent builds the displayed text from the author's id, name, picture, picture
            // time, VIP flag and content. Passing this adapter means clickable spans in that text
            // end up in onSpanClickListener.
            cmtView.reply_content.setText(RegularUtils.formatContent(cmtView.reply_content.getContext(), commentReplyEntity.getUser().getUser_id(), commentReplyEntity.getUser().getUser_name(), commentReplyEntity.getUser().getHead_pic(), commentReplyEntity.getUser().getPic_time(), commentReplyEntity.getUser().getIs_vip(), commentReplyEntity.getContent(), this));
            cmtView.reply_content.setTag(commentReplyEntity);
            // A plain tap on the reply text starts a reply to that reply's author, whose id and
            // name are read from the tagged entity.
            cmtView.reply_content.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View view) {
                                                             CommentReplyEntity entity = (CommentReplyEntity) view.getTag();
                                                             commentClickListener.onReplyClickListener(entity.getUser().getUser_id(), entity.getUser().getUser_name());
                                                         }
                                                     }

            );

            // Long-press delete is offered only on replies written by the signed-in user.
            // Otherwise the listener is cleared, so a recycled holder cannot carry a delete action
            // over to someone else's reply.
            if (commentReplyEntity.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                cmtView.reply_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        commentClickListener.deleteCmtClickListener((CommentReplyEntity) v.getTag());
                        // Returning true consumes the long press, so lifting the finger does not
                        // also fire the reply click listener set above.
                        return true;
                    }
                });
            } else {
                cmtView.reply_content.setOnLongClickListener(null);
            }

            // The feedback icon forwards the whole tagged reply entity to the listener.
            cmtView.ivFeedback.setTag(commentReplyEntity);
            cmtView.ivFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentReplyEntity entity = (CommentReplyEntity) v.getTag();
                    commentClickListener.onFeedbackClickListener(entity);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts every element, status markers and header included, so the row count equals the
        // list size.
        return objects.size();
    }

    /**
     * Holder for the loading placeholder. It looks up the four views of no_data_layout once, so
     * binding can set them without repeated lookups.
     */
    private class LoadingView extends RecyclerView.ViewHolder {

        TextView text1, text2;
        ImageView no_data_image;
        Button no_data_button;

        LoadingView(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            no_data_image = (ImageView) itemView.findViewById(R.id.no_data_image);
            no_data_button = (Button) itemView.findViewById(R.id.no_data_button);
        }
    }

    private class ReloadView extends RecyclerView.ViewHolder {

        TextView text1, text2;
        ImageView no_data_image;
        Button no_data_button;

        ReloadView(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            no_data_image = (ImageView) itemView.findViewById(R.id.no_data_image);
            no_data_button = (Button) itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Holder for the empty-reply placeholder. It shares no_data_layout and the same view ids with
     * the loading and reload holders.
     */
    private class NoDataView extends RecyclerView.ViewHolder {

        TextView text1, text2;
        ImageView no_data_image;
        Button no_data_button;

        NoDataView(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            no_data_image = (ImageView) itemView.findViewById(R.id.no_data_image);
            no_data_button = (Button) itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Holds item_load_more as inflated; binding never changes it.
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
     * Holder for item_chapter_comment. It caches the author, content, like and reply-preview views
     * that the header branch of onBindViewHolder fills.
     */
    class HeaderView extends RecyclerView.ViewHolder {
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

        HeaderView(View itemView) {
            super(itemView);
            comment_root = (LinearLayout) itemView.findViewById(R.id.comment_root);
            header_image = (SimpleDraweeView) itemView.findViewById(R.id.header_image);
            ic_vip = itemView.findViewById(R.id.ic_vip);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            comment_time = (TextView) itemView.findViewById(R.id.comment_time);
            comment = (TextView) itemView.findViewById(R.id.comment);
            comment_image = (SimpleDraweeView) itemView.findViewById(R.id.comment_image);
            like_num = (TextView) itemView.findViewById(R.id.like_num);
            like_user_1 = (SimpleDraweeView) itemView.findViewById(R.id.like_user_1);
            like_user_2 = (SimpleDraweeView) itemView.findViewById(R.id.like_user_2);
            like_user_3 = (SimpleDraweeView) itemView.findViewById(R.id.like_user_3);
            like_user_4 = (SimpleDraweeView) itemView.findViewById(R.id.like_user_4);
            ic_vip_1 = itemView.findViewById(R.id.ic_vip_1);
            ic_vip_2 = itemView.findViewById(R.id.ic_vip_2);
            ic_vip_3 = itemView.findViewById(R.id.ic_vip_3);
            ic_vip_4 = itemView.findViewById(R.id.ic_vip_4);
            cmt_num = (TextView) itemView.findViewById(R.id.cmt_num);
            cmt_root = (LinearLayout) itemView.findViewById(R.id.cmt_root);
            cmt_1 = (TextView) itemView.findViewById(R.id.cmt_1);
            cmt_2 = (TextView) itemView.findViewById(R.id.cmt_2);
            cmt_3 = (TextView) itemView.findViewById(R.id.cmt_3);
            cmt_more = (TextView) itemView.findViewById(R.id.cmt_more);
        }
    }

    class CommentView extends RecyclerView.ViewHolder {

        private TextView reply_content;
        private ImageView ivFeedback;

        CommentView(View itemView) {
            super(itemView);
            reply_content = (TextView) itemView.findViewById(R.id.reply_content);
            // The movement method is set once, when the holder is created, so that clickable spans
            // in reply_content receive touches on every later bind.
            reply_content.setMovementMethod(ClickableMovementMethod.getInstance());
            ivFeedback = (ImageView) itemView.findViewById(R.id.ivFeedback);
        }
    }

    @Override
    public void onSpanClickListener(String user_id, String user_name, String user_image, int isVip) {
        commentClickListener.onReplyUserClickListener(user_id, user_name, user_image, isVip);
    }

}
