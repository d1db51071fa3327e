/*
 * Shows a mixed list of popular comments with loading, load-more and reload rows, picking each
 * row's layout from the class of the element at that position. Comment rows show avatar, name, VIP
 * badge, rating, like state and count, formatted text, an optional image, time and book name, and
 * each tappable part hands its data to a CommentClickListener. The adapter passes itself to
 * RegularUtils as the span listener, and onSpanClickListener forwards those calls to
 * onReplyUserClickListener. getItemViewType, onCreateViewHolder and onBindViewHolder must agree on
 * the four codes.
 */
package com.beltebex.six.view.tab0;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.beltebex.six.entity.common.FileInfo;
import com.beltebex.six.entity.common.UserInfo;
import com.beltebex.six.utils.ClickableMovementMethod;
import com.beltebex.six.utils.CustomClickableSpan;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.RegularUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

class AdapterPopularComment extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CustomClickableSpan.OnSpanClickListener {
    /**
     * View type codes; getItemViewType returns one and onCreateViewHolder builds the matching
     * holder, so both must change together.
     */
    private final int TAG_LOADING = 0, TAG_COMMENT = 1, TAG_LOAD_MORE = 2, TAG_RELOAD = 3;
    /**
     * Holds EntityLoading, CommentEntity, EntityLoadMore or any other object, and anything else is
     * drawn as a reload row.
     */
    private ArrayList<Object> commentEntityArrayList;
    private CommentClickListener commentClickListener;

    /**
     * The host implements these callbacks, and each click handler below calls one of them without
     * a null check, so the listener must be set.
     */
    interface CommentClickListener {
        void onBookClickListener(String bookId);

        void onUserClickListener(UserInfo userInfo);

        void onLikeClickListener(int position);

        void onImageClickListener(FileInfo fileInfo);

        void onReplyUserClickListener(String reply_user_id, String user_name, String operator_user_id, int position);

        void onReloadPopularComment();

        void onFeedbackClickListener(CommentEntity commentEntity);
    }

    AdapterPopularComment(ArrayList<Object> arrayList, CommentClickListener listener) {
        this.commentEntityArrayList = arrayList;
        this.commentClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order, and an element matching none of the three classes falls through to
        // TAG_RELOAD, so a null element or any unknown type shows the reload view.
        if (commentEntityArrayList.get(position) instanceof EntityLoading) {
            return TAG_LOADING;
        } else if (commentEntityArrayList.get(position) instanceof CommentEntity) {
            return TAG_COMMENT;
        } else if (commentEntityArrayList.get(position) instanceof EntityLoadMore) {
            return TAG_LOAD_MORE;
        } else {
            return TAG_RELOAD;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets a fresh inflation with attachToRoot false, as RecyclerView adds the
        // item view to the parent itself.
        if (TAG_LOADING == viewType) {
            return new ViewLoading(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_loading, parent, false));
        } else if (TAG_COMMENT == viewType) {
            return new DataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_item_for_home, parent, false));
        } else if (TAG_LOAD_MORE == viewType) {
            return new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        } else {
            return new ViewReload(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_reload, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DataView) {
            // A DataView only comes from TAG_COMMENT, so the element here is a CommentEntity. The
            // avatar URI below appends "?t=" and the user's pic_time, so a new pic_time gives a
            // new URI, and Fresco, which caches by URI, loads the new picture.
            CommentEntity commentEntity = (CommentEntity) commentEntityArrayList.get(position);
            // With no user, the avatar, name and VIP badge are cleared so nothing this holder
            // showed last remains.
            if (commentEntity.getUser() != null) {
                ((DataView) holder).header_image.setImageURI(commentEntity.getUser().getHead_pic() + "?t=" + commentEntity.getUser().getPic_time());
                ((DataView) holder).header_image.setTag(commentEntity.getUser());
                ((DataView) holder).header_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The UserInfo comes from the tag set on this bind, so a recycled holder
                        // passes the user it now shows.
                        commentClickListener.onUserClickListener((UserInfo) v.getTag());
                    }
                });

                if (1 == commentEntity.getUser().getIs_vip()) {
                    ((DataView) holder).ic_vip.setVisibility(View.VISIBLE);
                } else {
                    ((DataView) holder).ic_vip.setVisibility(View.INVISIBLE);
                }
                // For the signed-in user, whose id matches the stored key_user_id, the badge also
                // shows when the local VIP flag is 1, so a server is_vip of 0 with a local flag of
                // 1 still shows it. This branch sets the badge in every case, so it decides the
                // final visibility.
                if (commentEntity.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                    if (1 == commentEntity.getUser().getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
                        ((DataView) holder).ic_vip.setVisibility(View.VISIBLE);
                    } else {
                        ((DataView) holder).ic_vip.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (1 == commentEntity.getUser().getIs_vip()) {
                        ((DataView) holder).ic_vip.setVisibility(View.VISIBLE);
                    } else {
                        ((DataView) holder).ic_vip.setVisibility(View.INVISIBLE);
                    }
                }
                ((DataView) holder).user_name.setText(commentEntity.getUser().getUser_name());
                ((DataView) holder).user_name.setTag(commentEntity.getUser());
                ((DataView) holder).user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentClickListener.onUserClickListener((UserInfo) v.getTag());
                    }
                });
            } else {
                ((DataView) holder).header_image.setImageURI((String) null);
                ((DataView) holder).header_image.setTag(null);
                ((DataView) holder).header_image.setOnClickListener(null);
                ((DataView) holder).ic_vip.setVisibility(View.INVISIBLE);
                ((DataView) holder).user_name.setText("");
                ((DataView) holder).user_name.setTag(null);
                ((DataView) holder).user_name.setOnClickListener(null);
            }
            ((DataView) holder).like_root.setTag(position);
            ((DataView) holder).like_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position stored on the tag at bind time is what onLikeClickListener
                    // receives, unboxed from the tag.
                    commentClickListener.onLikeClickListener((int) v.getTag());
                }
            });
            // Both icon states are set explicitly so a recycled row never keeps another comment's
            // like icon.
            if (commentEntity.is_liked()) {
                ((DataView) holder).ic_like.setImageResource(R.drawable.ic_like_full);
            } else {
                ((DataView) holder).ic_like.setImageResource(R.drawable.ic_like_empty);
            }
            ((DataView) holder).like_num.setText(commentEntity.getLike_num());
            // The rating bar is set only when the comment carries a stars string, which must parse
            // as a float.
            if (!TextUtils.isEmpty(commentEntity.getStars())) {
                ((DataView) holder).ratingBar.setRating(Float.valueOf(TextUtils.isEmpty(commentEntity.getStars()) ? "0" : commentEntity.getStars()));
            }

            ((DataView) holder).comment.setText(RegularUtils.formatCommentForPersonPage(((DataView) holder).comment.getContext(), commentEntity.getContent(), this));
            // Visibility is set on both branches because a recycled holder may have had the image
            // hidden, and GONE removes its space when a comment has no attachment. The thumbnail
            // URL is shown, while the full FileInfo goes to onImageClickListener on tap.
            if (commentEntity.getFile_info() != null) {
                ((DataView) holder).comment_image.setVisibility(View.VISIBLE);
                ((DataView) holder).comment_image.setImageURI(commentEntity.getFile_info().getThumb_url());
                ((DataView) holder).comment_image.setTag(commentEntity.getFile_info());
                ((DataView) holder).comment_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentClickListener.onImageClickListener((FileInfo) v.getTag());
                    }
                });
            } else {
                ((DataView) holder).comment_image.setVisibility(View.GONE);
            }
            ((DataView) holder).comment_time.setText(commentEntity.getAdd_time());
            ((DataView) holder).bookName.setText(commentEntity.getBook().getName());
            ((DataView) holder).bookName.setTag(commentEntity.getBook_id());
            ((DataView) holder).bookName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds getBook_id(), not an id read from getBook(); the row also
                    // needs getBook() to be non-null for the name set above.
                    commentClickListener.onBookClickListener((String) v.getTag());
                }
            });

            ((DataView) holder).ivFeedback.setTag(commentEntity);
            ((DataView) holder).ivFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole CommentEntity goes to onFeedbackClickListener, taken from the tag
                    // of the current bind.
                    commentClickListener.onFeedbackClickListener((CommentEntity) v.getTag());
                }
            });
        }
        // Only reload rows need binding here; loading and load-more holders have no views to fill.
        if (holder instanceof ViewReload) {
            ((ViewReload) holder).placeHolderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host decides how to refetch; the adapter only reports the tap.
                    commentClickListener.onReloadPopularComment();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts every element, placeholders included, not just comments.
        return commentEntityArrayList.size();
    }

    @Override
    public void onSpanClickListener(String reply_user_id, String user_name, String operator_user_id, int position) {
        // Called by whatever spans RegularUtils builds with this adapter as listener; the four
        // arguments pass through unchanged.
        commentClickListener.onReplyUserClickListener(reply_user_id, user_name, operator_user_id, position);
    }

    /**
     * Holds the retry button, whose click handler is set on every bind.
     */
    private class ViewReload extends RecyclerView.ViewHolder {
        private Button placeHolderButton;

        public ViewReload(View itemView) {
            super(itemView);
            placeHolderButton = itemView.findViewById(R.id.place_holder_button);
        }
    }

    private class ViewLoading extends RecyclerView.ViewHolder {
        public ViewLoading(View itemView) {
            super(itemView);
        }
    }

    private class DataView extends RecyclerView.ViewHolder {
        private SimpleDraweeView header_image;
        private TextView user_name;
        private RatingBar ratingBar;
        private RelativeLayout like_root;
        private TextView like_num;
        private ImageView ic_like;
        private TextView comment;
        private SimpleDraweeView comment_image;
        private TextView comment_time;
        private TextView bookName;
        private ImageView ivFeedback;
        private View ic_vip;

        private DataView(View itemView) {
            super(itemView);

            header_image = itemView.findViewById(R.id.header_image);
            user_name = itemView.findViewById(R.id.user_name);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            like_root = itemView.findViewById(R.id.like_root);
            like_num = itemView.findViewById(R.id.like_num);
            ic_like = itemView.findViewById(R.id.ic_like);
            comment = itemView.findViewById(R.id.comment);
            // The movement method is set once when the holder is made, so every later bind of this
            // TextView keeps it.
            comment.setMovementMethod(ClickableMovementMethod.getInstance());
            comment_image = itemView.findViewById(R.id.comment_image);
            comment_time = itemView.findViewById(R.id.comment_time);
            bookName = itemView.findViewById(R.id.book_name);
            // The badge is the header_vip view, typed as a plain View since only its visibility
            // changes.
            ic_vip = itemView.findViewById(R.id.header_vip);
            ivFeedback = itemView.findViewById(R.id.ivFeedback);
        }
    }

    private class LoadMoreView extends RecyclerView.ViewHolder {
        private LoadMoreView(View itemView) {
            super(itemView);
        }
    }
}
