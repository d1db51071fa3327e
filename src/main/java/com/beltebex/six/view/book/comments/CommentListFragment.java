/*
 * Shows one book's comments as a paged list in a RecyclerView and handles likes, deletes, image
 * and user taps, feedback and newly written comments. init creates the presenter, which registers
 * itself through setPresenter, then requests page 1. Network results come back through the
 * resultOf callbacks, which switch to the UI thread before editing the list shared with the
 * adapter. That list holds comment entities followed by a status marker (loading, reload,
 * load-more, no-more or no-data), and both the scroll listener and the result handler read its
 * last element to decide what to do next. EventBus events, received only while the fragment is
 * resumed, trigger a reload, comment writing, the long-click menu and prepending a comment.
 */
package com.beltebex.six.view.book.comments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseFragment;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.book.EventBusRefreshComments;
import com.beltebex.six.entity.comment.EventBusCommentLongClick;
import com.beltebex.six.entity.comment.EventBusCreateComment;
import com.beltebex.six.entity.common.BookInfo;
import com.beltebex.six.entity.common.CommentListNoBookEntity;
import com.beltebex.six.entity.common.CommentNoBookEntity;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.common.EntityReload;
import com.beltebex.six.entity.common.EventBusNoNetwork;
import com.beltebex.six.entity.common.FileInfo;
import com.beltebex.six.entity.common.ImageClickEntity;
import com.beltebex.six.entity.common.UserInfo;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.view.book_comment_detail.BookCommentDetailActivity;
import com.beltebex.six.view.comment.CommentActivity;
import com.beltebex.six.view.feedback.FeedbackActivity;
import com.beltebex.six.view.image.ImageDetailActivity;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.person_page.PersonPageActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListFragment extends BaseFragment implements CommentListTaskContract.ViewInterface,
        AdapterComment.CommentClickListener {

    /**
     * Set only by getInstance. Every request uses its id, and only firstLoading checks it for
     * null; the scroll listener is reached only after a LoadMore marker exists, which needs a
     * successful load and so a non-null book.
     */
    private BookInfo mBookInfoEntity;
    /**
     * Keeps one idle scroll at the bottom from sending a second load-more request while one is
     * pending; resultOfGetCommentList clears it on every outcome it handles.
     */
    private boolean isLoadingMore = false;
    /**
     * Backing list shared by reference with the adapter, so each change here must be followed by a
     * notify call. It is typed Object because it mixes comment entities with marker entities.
     */
    private ArrayList<Object> commentEntityArrayList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private AdapterComment adapterComment;
    private CommentListTaskContract.PresenterInterface presenterInterface;
    /**
     * Taken from the last successful page's lang field and passed to CommentActivity; null until a
     * page has loaded.
     */
    private String language;
    private final int INTENT_REQUEST_CODE = 1;
    /**
     * Next page to request. firstLoading resets it to 1 and each successful result adds 1, so
     * after the first page loads a load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Sort key sent unchanged with every list request.
     */
    private String sort = "time";
    /**
     * Passed as sub_comment_num and user_num as like_user_num in every list request.
     */
    private final int sub_num = 4;
    private final int user_num = 4;

    /**
     * Stores the book in the new instance. firstLoading sends no request while it is null.
     */
    public static CommentListFragment getInstance(BookInfo bookInfoEntity) {
        CommentListFragment commentListFragment = new CommentListFragment();
        commentListFragment.mBookInfoEntity = bookInfoEntity;
        return commentListFragment;
    }

    /**
     * Registers on every resume but only if not yet registered, because EventBus throws when the
     * same subscriber registers twice. Unregistered in onPause, so a book page left under another
     * one does not answer that page's events.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        // The instance is not stored here: its constructor calls setPresenter, which fills
        // presenterInterface before firstLoading uses it below.
        new CommentListTaskPresenter(this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        RecyclerView commentList = view.findViewById(R.id.comment_list);
        commentList.setLayoutManager(linearLayoutManager);
        // Seeds the list with a Loading marker. The result handler treats a list whose last item
        // is that marker as the first load: on success it clears it, on failure it replaces it
        // with Reload.
        commentEntityArrayList.add(new EntityLoading());
        adapterComment = new AdapterComment(commentEntityArrayList, this);
        commentList.setAdapter(adapterComment);
        commentList.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(), getResources(),
                R.color.color_bg_root_normal, R.dimen.split_line_size, RecyclerView.VERTICAL));

        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next page only when scrolling has stopped, no request is pending, the
                // list ends with the LoadMore marker and the last row is visible. Example: 20
                // comments plus the marker give 21 items, so the last visible position must be at
                // least 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isLoadingMore && commentEntityArrayList.size() > 0 &&
                            commentEntityArrayList.get(commentEntityArrayList.size() - 1) instanceof EntityLoadMore &&
                            linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1) {
                        isLoadingMore = true;
                        // The page size of 20 must match the 20 that resultOfGetCommentList
                        // compares against to choose between LoadMore and NoMore.
                        presenterInterface.getCommentList(mBookInfoEntity.getId(), page, 20, sort, sub_num, user_num);
                    }
                }
            }
        });

        firstLoading();
    }

    /**
     * Requests page 1 but leaves the list unchanged; callers that reload reset it to the Loading
     * marker first. With no book nothing is sent and the Loading marker stays on screen.
     */
    private void firstLoading() {
        if (mBookInfoEntity != null) {
            page = 1;
            presenterInterface.getCommentList(mBookInfoEntity.getId(), page, 20, sort, sub_num, user_num);
        }
    }

    @Override
    public void resultOfGetCommentList(CommentListNoBookEntity commentListEntity, String error, boolean noNetwork) {
        // A result arriving while the fragment has no activity is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared first so that after a failed load-more the user can scroll again to
                    // retry.
                    isLoadingMore = false;
                    // A null entity means failure or no network. The list becomes a Reload marker
                    // only while it still shows the initial Loading marker. A failed load-more
                    // keeps the list and its LoadMore marker, and page is not advanced, so the
                    // retry asks for the same page.
                    if (commentListEntity == null) {
                        if (commentEntityArrayList.size() > 0 && (commentEntityArrayList.get(commentEntityArrayList.size() - 1) instanceof EntityLoading)) {
                            commentEntityArrayList.clear();
                            commentEntityArrayList.add(new EntityReload());
                            adapterComment.notifyDataSetChanged();
                        }
                    } else {
                        if ("success".equals(commentListEntity.getError_code())) {
                            // First page: drop the lone Loading marker before appending comments.
                            if (commentEntityArrayList.size() == 1 && (commentEntityArrayList.get(commentEntityArrayList.size() - 1) instanceof EntityLoading)) {
                                commentEntityArrayList.clear();
                                adapterComment.notifyDataSetChanged();
                            }
                            // Later page: drop the trailing LoadMore marker so the new comments
                            // follow the old ones directly.
                            if (commentEntityArrayList.size() > 0 && (commentEntityArrayList.get(commentEntityArrayList.size() - 1) instanceof EntityLoadMore)) {
                                commentEntityArrayList.remove(commentEntityArrayList.size() - 1);
                                adapterComment.notifyDataSetChanged();
                            }
                            commentEntityArrayList.addAll(commentListEntity.getList());
                            // Still empty after appending means the first page had no comments.
                            if (commentEntityArrayList.size() == 0) {
                                commentEntityArrayList.add(new EntityNoData());
                            } else {
                                // A full page of 20 may have more after it; a shorter one is the
                                // last. Example: 20 comments give LoadMore, 7 give NoMore. If the
                                // last page holds exactly 20, the next request returns none and
                                // NoMore is appended then.
                                if (commentListEntity.getList().size() == 20) {
                                    commentEntityArrayList.add(new EntityLoadMore());
                                } else {
                                    commentEntityArrayList.add(new EntityNoMore());
                                }
                            }
                            adapterComment.notifyDataSetChanged();
                            language = commentListEntity.getLang();
                            // Advanced only on success, so failed pages are requested again.
                            page++;
                        } else {
                            // The server answered but not with "success"; handled like a failed
                            // request.
                            if (commentEntityArrayList.size() > 0 && (commentEntityArrayList.get(commentEntityArrayList.size() - 1) instanceof EntityLoading)) {
                                commentEntityArrayList.clear();
                                commentEntityArrayList.add(new EntityReload());
                                adapterComment.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The comment was already removed from the list when the delete was confirmed. This only shows
     * the server's message, and nothing is restored if the delete failed.
     */
    @Override
    public void resultOfDeleteCmt(BaseHttpResponseEntity baseHttpResponseEntity, String error, boolean noNetwork) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failed requests deliver no response entity
                if (baseHttpResponseEntity != null) {
                    ToastUtils.getInstance().showLongMessage(baseHttpResponseEntity.getError_msg());
                }
            }
        });
    }

    @Override
    public void setPresenter(CommentListTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    /**
     * Resets the list to the single Loading marker and reloads from page 1, which makes the Reload
     * path in the result handler possible again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusNoNetwork eventBusNoNetwork) {
        commentEntityArrayList.clear();
        commentEntityArrayList.add(new EntityLoading());
        adapterComment.notifyDataSetChanged();
        firstLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCreateComment eventBusCreateComment) {
        writeComment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventBusCommentLongClick event) {
        // The popup is anchored to the view carried by the event, aligned to its end.
        PopupMenu menu = new PopupMenu(getActivity(), event.getView(), Gravity.END);
        menu.inflate(R.menu.menu_comment_long_click);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.delete) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.comment_list_del_cmt_confirm)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes the comment locally before the request is sent,
                                    // matching it by equals against the list's items, so the row
                                    // disappears without waiting for the server.
                                    commentEntityArrayList.remove(event.getCommentEntity());
                                    adapterComment.notifyDataSetChanged();
                                    presenterInterface.deleteCmt(event.getCommentEntity().getBook_id(), event.getCommentEntity().getCmt_id());
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing
                                }
                            })
                            .create()
                            .show();
                }

                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
        menu.show();
    }

    @Override
    public void onDestroy() {
        if (presenterInterface != null) {
            // The presenter drops its view reference, so network replies arriving after this point
            // are ignored.
            presenterInterface.onDestroy();
        }
        // Guarded by isRegistered so it does nothing when onPause has already unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * An empty or missing token sends the user to login, tagged with 3; otherwise CommentActivity
     * opens with this book's id and the current language, and its result comes back to
     * onActivityResult under INTENT_REQUEST_CODE.
     */
    private void writeComment() {
        String token = CustomSharedPreferences.getInstance().getStringValue("key_token");

        if (TextUtils.isEmpty(token)) {
            Intent intentToActivityLogin = new Intent(getActivity(), ActivityLogin.class);
            intentToActivityLogin.putExtra("from_activity_tag", 3);
            startActivity(intentToActivityLogin);
        } else {
            Intent intent = new Intent(getActivity(), CommentActivity.class);
            intent.putExtra("book_id", mBookInfoEntity.getId());
            intent.putExtra("language", language);
            startActivityForResult(intent, INTENT_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; only then is the returned comment read from the intent's
        // extras.
        if (INTENT_REQUEST_CODE == requestCode && -1 == resultCode) {
            CommentNoBookEntity commentEntity = (CommentNoBookEntity) data.getSerializableExtra("commentEntity");
            if (commentEntity != null) {
                // An empty list gets a full refresh. Otherwise the comment goes to the top with an
                // item-level notify, so existing rows keep their positions and any trailing marker
                // stays last.
                if (commentEntityArrayList.size() == 0) {
                    commentEntityArrayList.add(commentEntity);
                    adapterComment.notifyDataSetChanged();
                } else {
                    commentEntityArrayList.add(0, commentEntity);
                    adapterComment.notifyItemInserted(0);
                }
            }
        }
    }

    /**
     * Prepends a comment delivered by event, the same way onActivityResult does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventBusRefreshComments event) {
        CommentNoBookEntity commentEntity = event.getCommentEntity();
        if (commentEntity != null) {
            if (commentEntityArrayList.size() == 0) {
                commentEntityArrayList.add(commentEntity);
                adapterComment.notifyDataSetChanged();
            } else {
                commentEntityArrayList.add(0, commentEntity);
                adapterComment.notifyItemInserted(0);
            }
        }
    }

    /**
     * The like state was already changed locally in onLikeClickListener, so the response is not
     * used.
     */
    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity baseHttpResponseEntity, String error, boolean noNetwork) {

    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseHttpResponseEntity, String error, boolean noNetwork) {

    }

    /**
     * position indexes the shared list, and only comment entries react. Like state is changed
     * locally first, then the matching request is sent. like_num is kept as a string and parsed
     * with Integer.valueOf, which throws on non-numeric text. Example: a liked comment with "12"
     * becomes unliked with "11".
     */
    @Override
    public void onLikeClickListener(int position) {
        String token = CustomSharedPreferences.getInstance().getStringValue("key_token");

        if (TextUtils.isEmpty(token)) {
            Intent intentToActivityLogin = new Intent(getActivity(), ActivityLogin.class);
            intentToActivityLogin.putExtra("from_activity_tag", 3);
            startActivity(intentToActivityLogin);
        } else {
            if (commentEntityArrayList.get(position) instanceof CommentNoBookEntity) {
                CommentNoBookEntity commentEntity = (CommentNoBookEntity) commentEntityArrayList.get(position);
                int like_num = Integer.valueOf(commentEntity.getLike_num());
                if (commentEntity.is_liked()) {
                    commentEntity.setIs_liked(false);
                    like_num--;
                    commentEntity.setLike_num(String.valueOf(like_num));
                    // Removes the current user, matched by the stored user id, from the like
                    // users. The break right after remove also stops the for-each before it
                    // advances over a list changed during iteration.
                    for (UserInfo userInfo : commentEntity.getLike_users()) {
                        if (userInfo.getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                            commentEntity.getLike_users().remove(userInfo);
                            break;
                        }
                    }
                    presenterInterface.getCmtLikeDestroy(mBookInfoEntity.getId(), commentEntity.getCmt_id());
                } else {
                    commentEntity.setIs_liked(true);
                    like_num++;
                    commentEntity.setLike_num(String.valueOf(like_num));
                    // Builds the current user from the stored profile values so the new like shows
                    // at once, before any server reply.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUser_id(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
                    userInfo.setHead_pic(CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic"));
                    userInfo.setPic_time(CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"));
                    userInfo.setUser_name(CustomSharedPreferences.getInstance().getStringValue("key_user_name"));
                    // Counts as VIP when either stored VIP flag equals 1.
                    if (CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP) == 1 ||
                            CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP) == 1) {
                        userInfo.setIs_vip(1);
                    } else {
                        userInfo.setIs_vip(0);
                    }
                    if (commentEntity.getLike_users() == null) {
                        commentEntity.setLike_users(new ArrayList<UserInfo>());
                    }
                    // Added first, so the current user heads the list of like users.
                    commentEntity.getLike_users().add(0, userInfo);
                    presenterInterface.getCmtLikeCreate(mBookInfoEntity.getId(), commentEntity.getCmt_id());
                }
                // Redraws only this row with the new count and avatars.
                adapterComment.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
        // Wraps the single tapped file in a one-item list shown from index 0.
        ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>();
        fileInfoArrayList.add(fileInfo);
        ImageClickEntity imageClickEntity = new ImageClickEntity();
        imageClickEntity.setIndex(0);
        imageClickEntity.setFileInfoArrayList(fileInfoArrayList);
        intent.putExtra("imageInfo", imageClickEntity);
        startActivity(intent);
    }

    @Override
    public void onUserClickListener(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userInfo.getUser_id());
        // The picture time is appended as a t query parameter, so a changed pic time gives a
        // different image string. onReplyUserClickListener passes its head picture unchanged.
        intent.putExtra("head_image", userInfo.getHead_pic() + "?t=" + userInfo.getPic_time());
        intent.putExtra("user_name", userInfo.getUser_name());
        intent.putExtra("is_vip", userInfo.getIs_vip());
        startActivity(intent);
    }

    @Override
    public void onReplyUserClickListener(String userId, String userName, String headPic, int isVip) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_image", headPic);
        intent.putExtra("user_name", userName);
        intent.putExtra("is_vip", isVip);
        startActivity(intent);
    }

    @Override
    public void onCommentClickListener(CommentNoBookEntity commentNoBookEntity) {
        Intent intent = new Intent(getActivity(), BookCommentDetailActivity.class);
        intent.putExtra("bookId", mBookInfoEntity.getId());
        intent.putExtra("commentEntity", commentNoBookEntity);
        startActivity(intent);
    }

    @Override
    public void onFeedbackClickListener(CommentNoBookEntity commentNoBookEntity) {
        String token = CustomSharedPreferences.getInstance().getStringValue("key_token");

        // Unlike the other login redirects here, no from_activity_tag extra is set.
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(getContext(), ActivityLogin.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), FeedbackActivity.class);
            // Opens the feedback screen with style 21 and the comment's book and comment ids.
            intent.putExtra("style", 21);
            intent.putExtra("book_id", commentNoBookEntity.getBook_id());
            intent.putExtra("cmt_id", commentNoBookEntity.getCmt_id());
            startActivity(intent);
        }
    }
}
