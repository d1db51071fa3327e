/*
 * Shows a mixed list of comment entries and placeholder markers in a RecyclerView, with
 * interactions passed back to the screen that owns it. getItemViewType maps each element's class
 * to a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it:
 * fixed texts and images for placeholders, and author, body, image, likes and reply previews for
 * comments. The list is held by reference, so elements the caller adds or removes show up after
 * the usual notify calls. Taps on rows, avatars, likes, images, the reload button and reply-author
 * spans are all forwarded to the CommentClickListener passed in. Whether a comment belongs to the
 * current user is decided by comparing ids with the "key_user_id" value in
 * CustomSharedPreferences.
 */
package com.beltebex.six.view.article_comment_list;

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

class AdapterComment extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CustomClickableSpan.OnSpanClickListener {

	/**
	 * View type codes; only their distinctness matters, since getItemViewType returns them and
	 * onCreateViewHolder branches on them.
	 */
	private final int TYPE_LOADING = 1;

	private final int TYPE_DATA = 2;

	private final int TYPE_NO_DATA = 3;

	private final int TYPE_LOAD_MORE = 4;

	private final int TYPE_NO_MORE = 5;

	private final int TYPE_RELOAD = 6;

	/**
	 * Backing list, stored as given rather than copied; each element is either one of the marker
	 * entities or a CommentNoBookEntity.
	 */
	private ArrayList<Object> objects;

	private CommentClickListener commentClickListener;

    AdapterComment(ArrayList<Object> objects, CommentClickListener commentClickListener) {
        this.objects = objects;
		this.commentClickListener = commentClickListener;
    }

	@Override
	public int getItemViewType(int position) {
		// Marker classes are tested first; anything that is not a marker falls through to
		// TYPE_DATA, so every such element must be a CommentNoBookEntity or the cast in
		// onBindViewHolder throws.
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

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Loading, no-data and reload states all inflate no_data_layout; they differ only in what
		// onBindViewHolder writes into it.
		if (viewType == TYPE_LOADING) {
			return new LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
		}

		if (viewType == TYPE_NO_DATA) {
			return new NoDataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
		}

		if (viewType == TYPE_LOAD_MORE) {
			return new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
		}

		if (viewType == TYPE_NO_MORE) {
			return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
		}

		if (viewType == TYPE_RELOAD) {
			return new ReloadView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
		}

        // Any other type code, in practice TYPE_DATA, gets the full comment row.
        return new CommentView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// These are separate if blocks rather than else-if; each holder is an instance of only one
		// of the classes, so exactly one block runs.
		if (holder instanceof LoadingView) {
			LoadingView loadingView = (LoadingView) holder;
			loadingView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
			loadingView.text1.setText(R.string.place_holder_msg_1);
			loadingView.text2.setText("");
			// INVISIBLE hides the button but keeps its space, so the placeholder keeps the same
			// layout as the reload state.
			loadingView.no_data_button.setVisibility(View.INVISIBLE);
		}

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

		// Reload is the only placeholder with a visible button; tapping it asks the owner to fetch
		// again through onReloadClickListener.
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

		if (holder instanceof CommentView) {

            // Only TYPE_DATA positions reach this cast, so the element here is a
            // CommentNoBookEntity.
            final CommentNoBookEntity tCommentEntity = (CommentNoBookEntity) objects.get(position);
            final CommentView commentView = (CommentView) holder;

            // Click handlers read the entity from the view tag instead of capturing it; the tag is
            // reset on every bind, so a recycled row reports the comment it currently shows.
            commentView.comment_root.setTag(tCommentEntity);
            commentView.comment_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

					commentClickListener.onCmtClickListener((CommentNoBookEntity) v.getTag());
                }
            });

			// Long-press deletion is offered only when the comment's author id equals the stored
			// current user id; otherwise the handler is cleared so a row recycled from one of the
			// user's own comments does not keep it.
			if (null != tCommentEntity.getUser() && tCommentEntity.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
				commentView.comment_root.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						commentClickListener.deleteCmt((CommentNoBookEntity) v.getTag());
						return true;
					}
				});
			} else {
				commentView.comment_root.setOnLongClickListener(null);
			}

            // Appending "?t=" plus pic_time makes the URI string differ whenever the picture time
            // differs; for example head_pic ".../a.jpg" with pic_time 17 loads ".../a.jpg?t=17",
            // so a cached image under an older time is not reused.
            commentView.header_image.setImageURI(tCommentEntity.getUser().getHead_pic() + "?t=" +tCommentEntity.getUser().getPic_time());
            commentView.header_image.setTag(tCommentEntity.getUser());
            commentView.header_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

					commentClickListener.onUserClickListener((UserInfo) v.getTag());
                }
            });

			// For the current user the badge also shows when the locally stored VIP flag is 1,
			// even if the server's is_vip is not 1; for anyone else only is_vip == 1 counts.
			if (tCommentEntity.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {

				if (1 == tCommentEntity.getUser().getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
					commentView.ic_vip.setVisibility(View.VISIBLE);
				} else {
					commentView.ic_vip.setVisibility(View.INVISIBLE);
				}
			} else {

				if (1 == tCommentEntity.getUser().getIs_vip()) {
					commentView.ic_vip.setVisibility(View.VISIBLE);
				} else {
					commentView.ic_vip.setVisibility(View.INVISIBLE);
				}
			}

            commentView.user_name.setText(tCommentEntity.getUser().getUser_name());
            commentView.user_name.setTag(tCommentEntity.getUser());
            commentView.user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

					commentClickListener.onUserClickListener((UserInfo) v.getTag());
                }
            });

            commentView.comment_time.setText(tCommentEntity.getAdd_time());
            commentView.comment.setText(tCommentEntity.getContent());

			// GONE rather than INVISIBLE collapses the image area for comments without an
			// attachment.
			if (tCommentEntity.getFile_info() != null) {

				commentView.comment_image.setVisibility(View.VISIBLE);
				commentView.comment_image.setImageURI(tCommentEntity.getFile_info().getThumb_url());
				commentView.comment_image.setTag(tCommentEntity.getFile_info());
                commentView.comment_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

						commentClickListener.onImageClickListener((FileInfo) v.getTag());
                    }
                });
			} else {

				commentView.comment_image.setVisibility(View.GONE);
			}

			// The tag holds the adapter position at bind time, and the like click hands that index
			// to onLikeClickListener so the owner can locate the item in its list.
			commentView.like_num.setText(tCommentEntity.getLike_num());
			commentView.like_num.setTag(position);

			if (tCommentEntity.is_liked()) {
				// setCompoundDrawables draws using the drawable's own bounds, which start empty,
				// so the bounds are set to the minimum size before attaching the icon.
				Drawable like = commentView.like_num.getContext().getResources().getDrawable(R.drawable.ic_like_full);
				like.setBounds(0, 0, like.getMinimumWidth(), like.getMinimumHeight());
				commentView.like_num.setCompoundDrawables(like, null, null, null);
			} else {
				Drawable like = commentView.like_num.getContext().getResources().getDrawable(R.drawable.ic_like_empty);
				like.setBounds(0, 0, like.getMinimumWidth(), like.getMinimumHeight());
				commentView.like_num.setCompoundDrawables(like, null, null, null);
			}

			commentView.like_num.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					commentClickListener.onLikeClickListener((Integer) v.getTag());
				}
			});
			// All four liker slots and their badges are reset first, so a recycled row never shows
			// the previous comment's likers when the new one has fewer.
			commentView.like_user_1.setVisibility(View.INVISIBLE);
			commentView.like_user_2.setVisibility(View.INVISIBLE);
			commentView.like_user_3.setVisibility(View.INVISIBLE);
			commentView.like_user_4.setVisibility(View.INVISIBLE);
			commentView.ic_vip_1.setVisibility(View.INVISIBLE);
			commentView.ic_vip_2.setVisibility(View.INVISIBLE);
			commentView.ic_vip_3.setVisibility(View.INVISIBLE);
			commentView.ic_vip_4.setVisibility(View.INVISIBLE);

            // Slot n is filled only when more than n likers exist, so at most the first four are
            // shown; for 2 likers, slots 1 and 2 appear and slots 3 and 4 stay invisible.
            if (tCommentEntity.getLike_users() != null) {

                if (tCommentEntity.getLike_users().size() > 0) {
                    commentView.like_user_1.setVisibility(View.VISIBLE);
                    commentView.like_user_1.setImageURI(tCommentEntity.getLike_users().get(0).getHead_pic() + "?t=" + tCommentEntity.getLike_users().get(0).getPic_time());
                    commentView.like_user_1.setTag(tCommentEntity.getLike_users().get(0));
                    commentView.like_user_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

							commentClickListener.onUserClickListener((UserInfo) v.getTag());
                        }
                    });
					// Each liker badge follows the same rule as the author badge: the local VIP
					// flag counts only for the current user.
					if (tCommentEntity.getLike_users().get(0).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {

						if (1 == tCommentEntity.getLike_users().get(0).getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
							commentView.ic_vip_1.setVisibility(View.VISIBLE);
						} else {
							commentView.ic_vip_1.setVisibility(View.INVISIBLE);
						}
					} else {

						if (1 == tCommentEntity.getLike_users().get(0).getIs_vip()) {
							commentView.ic_vip_1.setVisibility(View.VISIBLE);
						} else {
							commentView.ic_vip_1.setVisibility(View.INVISIBLE);
						}
					}
                }

                if (tCommentEntity.getLike_users().size() > 1) {
                    commentView.like_user_2.setVisibility(View.VISIBLE);
                    commentView.like_user_2.setImageURI(tCommentEntity.getLike_users().get(1).getHead_pic() + "?t=" + tCommentEntity.getLike_users().get(1).getPic_time());
                    commentView.like_user_2.setTag(tCommentEntity.getLike_users().get(1));
					commentView.like_user_2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							commentClickListener.onUserClickListener((UserInfo) v.getTag());
						}
					});

					if (tCommentEntity.getLike_users().get(1).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {

						if (1 == tCommentEntity.getLike_users().get(1).getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
							commentView.ic_vip_2.setVisibility(View.VISIBLE);
						} else {
							commentView.ic_vip_2.setVisibility(View.INVISIBLE);
						}
					} else {

						if (1 == tCommentEntity.getLike_users().get(1).getIs_vip()) {
							commentView.ic_vip_2.setVisibility(View.VISIBLE);
						} else {
							commentView.ic_vip_2.setVisibility(View.INVISIBLE);
						}
					}
                }

                if (tCommentEntity.getLike_users().size() > 2) {
                    commentView.like_user_3.setVisibility(View.VISIBLE);
                    commentView.like_user_3.setImageURI(tCommentEntity.getLike_users().get(2).getHead_pic() + "?t=" + tCommentEntity.getLike_users().get(2).getPic_time());
                    commentView.like_user_3.setTag(tCommentEntity.getLike_users().get(2));
					commentView.like_user_3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							commentClickListener.onUserClickListener((UserInfo) v.getTag());
						}
					});

					if (tCommentEntity.getLike_users().get(2).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {

						if (1 == tCommentEntity.getLike_users().get(2).getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
							commentView.ic_vip_3.setVisibility(View.VISIBLE);
						} else {
							commentView.ic_vip_3.setVisibility(View.INVISIBLE);
						}
					} else {

						if (1 == tCommentEntity.getLike_users().get(2).getIs_vip()) {
							commentView.ic_vip_3.setVisibility(View.VISIBLE);
						} else {
							commentView.ic_vip_3.setVisibility(View.INVISIBLE);
						}
					}
                }

                if (tCommentEntity.getLike_users().size() > 3) {
                    commentView.like_user_4.setVisibility(View.VISIBLE);
                    commentView.like_user_4.setImageURI(tCommentEntity.getLike_users().get(3).getHead_pic() + "?t=" + tCommentEntity.getLike_users().get(3).getPic_time());
                    commentView.like_user_4.setTag(tCommentEntity.getLike_users().get(3));
					commentView.like_user_4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							commentClickListener.onUserClickListener((UserInfo) v.getTag());
						}
					});

					if (tCommentEntity.getLike_users().get(3).getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {

						if (1 == tCommentEntity.getLike_users().get(3).getIs_vip() || 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP)) {
							commentView.ic_vip_4.setVisibility(View.VISIBLE);
						} else {
							commentView.ic_vip_4.setVisibility(View.INVISIBLE);
						}
					} else {

						if (1 == tCommentEntity.getLike_users().get(3).getIs_vip()) {
							commentView.ic_vip_4.setVisibility(View.VISIBLE);
						} else {
							commentView.ic_vip_4.setVisibility(View.INVISIBLE);
						}
					}
                }
            }

            // A null reply count is shown as "0".
            commentView.cmt_num.setText(tCommentEntity.getSub_num() == null ? "0" : tCommentEntity.getSub_num());
            // The reply preview block is hidden when the reply list is null or empty; otherwise it
            // shows up to three replies and reveals cmt_more when there are more, for example 5
            // replies show cmt_1 to cmt_3 plus cmt_more.
            if (tCommentEntity.getSub() != null) {
                if (tCommentEntity.getSub().size() == 0) {

                    commentView.cmt_root.setVisibility(View.GONE);
                } else {
                    commentView.cmt_root.setVisibility(View.VISIBLE);

                    // Reset before filling so recycled rows do not keep lines from a comment with
                    // more replies.
                    commentView.cmt_1.setVisibility(View.GONE);
                    commentView.cmt_2.setVisibility(View.GONE);
                    commentView.cmt_3.setVisibility(View.GONE);
                    commentView.cmt_more.setVisibility(View.GONE);
                    if (tCommentEntity.getSub().size() > 0) {
                        commentView.cmt_1.setVisibility(View.VISIBLE);
                        // formatContent receives the reply author's id, name, picture, picture
                        // time and VIP flag along with the text, plus this adapter as the
                        // OnSpanClickListener, so span taps can come back through
                        // onSpanClickListener.
                        commentView.cmt_1.setText(RegularUtils.formatContent(commentView.cmt_1.getContext(),
                                tCommentEntity.getSub().get(0).getUser().getUser_id(),
                                tCommentEntity.getSub().get(0).getUser().getUser_name(),
                                tCommentEntity.getSub().get(0).getUser().getHead_pic(),
                                tCommentEntity.getSub().get(0).getUser().getPic_time(),
                                tCommentEntity.getSub().get(0).getUser().getIs_vip(),
                                tCommentEntity.getSub().get(0).getContent(), AdapterComment.this));
                    }
                    if (tCommentEntity.getSub().size() > 1) {
                        commentView.cmt_2.setVisibility(View.VISIBLE);
                        commentView.cmt_2.setText(RegularUtils.formatContent(commentView.cmt_2.getContext(),
                                tCommentEntity.getSub().get(1).getUser().getUser_id(),
                                tCommentEntity.getSub().get(1).getUser().getUser_name(),
                                tCommentEntity.getSub().get(1).getUser().getHead_pic(),
                                tCommentEntity.getSub().get(1).getUser().getPic_time(),
                                tCommentEntity.getSub().get(1).getUser().getIs_vip(),
                                tCommentEntity.getSub().get(1).getContent(), AdapterComment.this));
                    }
                    if (tCommentEntity.getSub().size() > 2) {
                        commentView.cmt_3.setVisibility(View.VISIBLE);
                        commentView.cmt_3.setText(RegularUtils.formatContent(commentView.cmt_3.getContext(),
                                tCommentEntity.getSub().get(2).getUser().getUser_id(),
                                tCommentEntity.getSub().get(2).getUser().getUser_name(),
                                tCommentEntity.getSub().get(2).getUser().getHead_pic(),
                                tCommentEntity.getSub().get(2).getUser().getPic_time(),
                                tCommentEntity.getSub().get(2).getUser().getIs_vip(),
                                tCommentEntity.getSub().get(2).getContent(), AdapterComment.this));
                    }
                    if (tCommentEntity.getSub().size() > 3) {
                        commentView.cmt_more.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                commentView.cmt_root.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts every element, placeholders included, so a list holding only a loading marker has one
     * row.
     */
    @Override
    public int getItemCount() {
        return objects.size();
    }

	/**
	 * Forwards the reply author's details unchanged to the owner's listener.
	 */
	@Override
	public void onSpanClickListener(String userId, String userName, String headPic, int timestamp) {

		commentClickListener.onReplyUserClickListener(userId, userName, headPic, timestamp);
	}

	/**
	 * Holds the views of one comment row, looked up once per inflated row instead of on every
	 * bind.
	 */
	class CommentView extends RecyclerView.ViewHolder {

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

		CommentView(View view) {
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
			// Movement methods are installed once here instead of on every bind, since the holder
			// is reused across comments.
			cmt_1.setMovementMethod(ClickableMovementMethod.getInstance());
			cmt_2 = view.findViewById(R.id.cmt_2);
			cmt_2.setMovementMethod(ClickableMovementMethod.getInstance());
			cmt_3 = view.findViewById(R.id.cmt_3);
			cmt_3.setMovementMethod(ClickableMovementMethod.getInstance());
			cmt_more = view.findViewById(R.id.cmt_more);
		}
	}

	/**
	 * LoadingView, NoDataView and ReloadView have identical fields over the same layout; they are
	 * separate classes so onBindViewHolder can tell the states apart with instanceof.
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
	 * LoadMoreView and NoMoreView have no fields; onBindViewHolder binds nothing to them, so their
	 * layouts are shown as inflated.
	 */
	private class LoadMoreView extends RecyclerView.ViewHolder {

		LoadMoreView(View view) {
			super(view);
		}
	}

	private class NoMoreView extends RecyclerView.ViewHolder {

		NoMoreView(View view) {
			super(view);
		}
	}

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
	 * Callbacks the owning screen implements; the adapter makes no changes of its own in response
	 * to taps and leaves every action to these methods.
	 */
	interface CommentClickListener {

		void onCmtClickListener(CommentNoBookEntity commentNoBookEntity);

		void deleteCmt(CommentNoBookEntity commentNoBookEntity);

		void onUserClickListener(UserInfo user);

		/**
		 * Receives the adapter position stored in the like view's tag when it was bound.
		 */
		void onLikeClickListener(int position);

		void onReloadClickListener();

		void onReplyUserClickListener(String userId, String userName, String picUrl, int timestamp);

		void onImageClickListener(FileInfo fileInfo);
	}
}
