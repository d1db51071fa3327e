/*
 * Shows a chapter's comments in a paged list with swipe-to-refresh, and handles likes, deletion,
 * feedback and navigation from list rows. onViewCreated creates a ListTaskPresenter, which
 * registers itself through setPresenter. Pull-to-refresh, the reload row, scrolling to the bottom
 * and EventBus refresh events all lead to getCommentList. resultOfGetCommentList then rebuilds the
 * shared data list, which mixes comments with marker rows (loading, reload, load more, no more, no
 * data) that the adapter draws. The isLoading, isRefresh and page fields keep one list request in
 * flight at a time: a refresh replaces the list and load-more appends to it. The first request
 * already uses chapterId, so setChapterId must be called before the view is created.
 */
package com.beltebex.six.view.chapter_comment_list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseFragment;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.chapter_comment_list.EventBusRefreshChapterComments;
import com.beltebex.six.entity.common.CommentListNoBookEntity;
import com.beltebex.six.entity.common.CommentNoBookEntity;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.common.EntityReload;
import com.beltebex.six.entity.common.FileInfo;
import com.beltebex.six.entity.common.ImageClickEntity;
import com.beltebex.six.entity.common.UserInfo;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.view.chapter_comment_detail.ChapterCommentDetailActivity;
import com.beltebex.six.view.feedback.FeedbackActivity;
import com.beltebex.six.view.image.ImageDetailActivity;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.person_page.PersonPageActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCommentFragment extends BaseFragment implements ListTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, AdapterComment.CommentClickListener {

    private OnNewFragmentListener mListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list shared by reference with AdapterComment, so every change here must be followed
     * by a notify call. Adapter positions index straight into it, as onLikeClickListener's cast of
     * data.get(itemIndex) shows.
     */
    private ArrayList<Object> data = new ArrayList<>();
    private AdapterComment adapterComment;
    /**
     * Next page to request. A refresh resets it to 1, and it grows only after a successful
     * response, so a failed load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Sent unchanged with every list request, together with user_num.
     */
    private final int sub_num = 4;
    private final int user_num = 4;
    private String chapterId;
    private String bookId;
    /**
     * Sort order sent with every list request; nothing in this class changes it.
     */
    private String order = "time";
    private LinearLayoutManager linearLayoutManager;
    private ListTaskContract.PresenterInterface presenterInterface;
    private AlertDialog deleteCmtDialog;
    /**
     * When true, the next successful response clears data before adding the new page; load-more
     * sets it to false so the page is appended.
     */
    private boolean isRefresh = true;
    /**
     * Set before each list request and cleared at the start of every result, including failure and
     * no network, so it blocks overlapping requests.
     */
    private boolean isLoading = false;

    public NewCommentFragment() { }

    public void setChapterId(String chapterId){
        this.chapterId = chapterId;
    }

    public void setBookId(String bookId){
        this.bookId = bookId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_comment, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnNewFragmentListener; the interface has no methods, so
        // it only limits which activities can host this fragment.
        if (context instanceof OnNewFragmentListener) {
            mListener = (OnNewFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // The presenter is detached first so pending responses stop reaching this fragment, then
        // the EventBus registration made in onCreate is removed.
        if (presenterInterface != null){
            presenterInterface.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(ListTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfGetCommentList(final CommentListNoBookEntity commentListEntity, String msg, boolean isNoNetwork) {
        if (getActivity() != null){
            // The update is posted to the UI thread, so data, the adapter and the refresh spinner
            // are changed only there, whatever thread the callback runs on.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    // Failure or no network: only the first-load placeholder (a single
                    // EntityLoading) is swapped for a reload row. A list that already shows
                    // comments, as during load-more or pull-to-refresh, keeps its rows and its
                    // trailing marker.
                    if (commentListEntity == null){
                        if (data.size() == 1 && data.get(0) instanceof EntityLoading){
                            data.clear();
                            data.add(new EntityReload());
                            adapterComment.notifyDataSetChanged();
                        }
                    } else {
                        if ("success".equals(commentListEntity.getError_code())){
                            // Old comments are cleared only now, on success, so a failed
                            // pull-to-refresh leaves the previous list on screen.
                            if (isRefresh){
                                data.clear();
                                adapterComment.notifyDataSetChanged();
                            }
                            // On load-more the trailing EntityLoadMore is removed before the new
                            // comments are added, so exactly one marker ends the list.
                            if (data.size() > 0 && data.get(data.size() - 1) instanceof EntityLoadMore){
                                data.remove(data.size() - 1);
                                adapterComment.notifyDataSetChanged();
                            }
                            data.addAll(commentListEntity.getList());
                            if (data.size() == 0){
                                data.add(new EntityNoData());
                            } else {
                                // Example with a page size of 20: a page of 20 comments adds
                                // EntityLoadMore, and a page of 13 adds EntityNoMore. A refresh
                                // returning 0 leaves data empty and adds EntityNoData, but a
                                // load-more returning 0 after earlier comments adds EntityNoMore.
                                if (commentListEntity.getList().size() == 20){
                                    data.add(new EntityLoadMore());
                                } else {
                                    data.add(new EntityNoMore());
                                }
                            }
                            adapterComment.notifyDataSetChanged();
                            page++;
                        } else {
                            // A non-success error code is handled like a failed request.
                            if (data.size() == 1 && data.get(0) instanceof EntityLoading){
                                data.clear();
                                data.add(new EntityReload());
                                adapterComment.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity baseHttpResponseEntity, String msg, boolean isNoNetwork) {

    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseHttpResponseEntity, String msg, boolean isNoNetwork) {

    }

    @Override
    public void resultOfDeleteCmt(final BaseHttpResponseEntity bean, String msg, boolean isNoNetwork) {
        // Without an activity there is no UI thread to post to, so the result is dropped.
        if (getActivity() == null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // bean is null when the request failed or there was no network
                if (bean != null){
                    // The comment was already removed from the list when the user confirmed, so a
                    // result only shows the server's message.
                    ToastUtils.getInstance().showLongMessage(bean.getError_msg());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLikeClickListener(int itemIndex) {
        // An empty token means no one is logged in, so the login screen opens, with tag 3, instead
        // of a like being sent.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))){
            Intent intent = new Intent(getActivity(), ActivityLogin.class);
            intent.putExtra("from_activity_tag", 3);
            startActivity(intent);
        } else {
            CommentNoBookEntity commentNoBookEntity = (CommentNoBookEntity) data.get(itemIndex);
            // The like count is stored as a string; it is parsed, changed by one and written back.
            // For example, "7" becomes "6" on unlike.
            int likeNumTemp = Integer.valueOf(commentNoBookEntity.getLike_num());
            if (commentNoBookEntity.is_liked()){
                //取消点赞
                commentNoBookEntity.setIs_liked(false);
                likeNumTemp --;
                commentNoBookEntity.setLike_num(String.valueOf(likeNumTemp));
                // Removes the first like_users entry whose id matches the stored user id; the
                // break ends the for-each right after the removal, so iteration never continues
                // over the changed list.
                for (UserInfo userInfo : commentNoBookEntity.getLike_users()){
                    if (userInfo.getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))){
                        commentNoBookEntity.getLike_users().remove(userInfo);
                        break;
                    }
                }
                presenterInterface.getCmtLikeDestroy(bookId, chapterId, commentNoBookEntity.getCmt_id());
            } else {
                //点赞
                commentNoBookEntity.setIs_liked(true);
                likeNumTemp ++;
                commentNoBookEntity.setLike_num(String.valueOf(likeNumTemp));
                UserInfo userInfo = new UserInfo();
                userInfo.setUser_id(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
                userInfo.setHead_pic(CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic"));
                userInfo.setPic_time(CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"));
                userInfo.setUser_name(CustomSharedPreferences.getInstance().getStringValue("key_user_name"));

                // like_users can be null for a comment nobody has liked; the list is created
                // before the current user is placed at the front.
                if (commentNoBookEntity.getLike_users() == null){
                    commentNoBookEntity.setLike_users(new ArrayList<>());
                }
                commentNoBookEntity.getLike_users().add(0, userInfo);
                presenterInterface.getCmtLikeCreate(bookId, chapterId, commentNoBookEntity.getCmt_id());
            }
            // The row is updated locally before the server answers, so the like shows at once;
            // only this position is redrawn.
            adapterComment.notifyItemChanged(itemIndex);
        }
    }

    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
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
        Intent intentUser = new Intent(getActivity(), PersonPageActivity.class);
        intentUser.putExtra("user_id", userInfo.getUser_id());
        // pic_time is added as a "t" query value, so a changed picture time gives a different
        // image URL.
        intentUser.putExtra("head_image", userInfo.getHead_pic() + "?t=" + userInfo.getPic_time());
        intentUser.putExtra("user_name", userInfo.getUser_name());
        intentUser.putExtra("is_vip", userInfo.getIs_vip());
        startActivity(intentUser);
    }

    @Override
    public void onCmtClickListener(CommentNoBookEntity commentNoBookEntity) {
        Intent intentCmt = new Intent(getActivity(), ChapterCommentDetailActivity.class);
        intentCmt.putExtra("bookId", bookId);
        intentCmt.putExtra("chapter_id", chapterId);
        intentCmt.putExtra("commentEntity", commentNoBookEntity);
        startActivity(intentCmt);
    }

    @Override
    public void onReloadClickListener() {
        // Reload resets to page 1 and shows a single EntityLoading row, so if this request fails
        // too, resultOfGetCommentList puts the reload row back.
        if (!isLoading){
            isLoading = true;
            isRefresh = true;
            page = 1;
            swipeRefreshLayout.setRefreshing(true);
            data.clear();
            data.add(new EntityLoading());
            adapterComment.notifyDataSetChanged();
            presenterInterface.getCommentList(chapterId, page, 20, order, sub_num, user_num);
        }
    }

    @Override
    public void onReplyUserClickListener(String user_id, String name, String headImage, int is_vip) {
        Intent intentUser = new Intent(getActivity(), PersonPageActivity.class);
        intentUser.putExtra("user_id", user_id);
        intentUser.putExtra("head_image", headImage);
        intentUser.putExtra("user_name", name);
        intentUser.putExtra("is_vip", is_vip);
        startActivity(intentUser);
    }

    @Override
    public void deleteCmt(final CommentNoBookEntity commentNoBookEntity) {
        // built each time so the confirm button acts on the comment just chosen
        deleteCmtDialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.comment_list_del_cmt_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The comment is removed from the list by object equality before the
                        // request is sent, and the list is redrawn right away.
                        data.remove(commentNoBookEntity);
                        adapterComment.notifyDataSetChanged();
                        presenterInterface.deleteCmt(chapterId, commentNoBookEntity.getCmt_id());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        deleteCmtDialog.show();
    }

    @Override
    public void onFeedbackClickListener(CommentNoBookEntity commentNoBookEntity) {
        // Unlike the like path, this login intent carries no from_activity_tag.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))){
            Intent intent_login = new Intent(getContext(), ActivityLogin.class);
            startActivity(intent_login);
            return;
        }
        Intent intent_feedback = new Intent(getContext(), FeedbackActivity.class);
        intent_feedback.putExtra("style", 22);
        intent_feedback.putExtra("book_id", bookId);
        // The chapter id comes from the comment itself, not from the chapterId field.
        intent_feedback.putExtra("chapter_id", commentNoBookEntity.getChapter_id());
        intent_feedback.putExtra("cmt_id", commentNoBookEntity.getCmt_id());
        startActivity(intent_feedback);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is not kept here; its constructor calls setPresenter, which must happen
        // before initData uses presenterInterface.
        new ListTaskPresenter(this);
        initView(view);
        initData();
    }

    interface OnNewFragmentListener { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refresh events are received for the
        // fragment's whole lifetime, not just while its view exists.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.comment_list);
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Starting with a single EntityLoading lets a failed first load be turned into the reload
        // row.
        data.add(new EntityLoading());
        adapterComment = new AdapterComment(data, this);
        recyclerView.setAdapter(adapterComment);

        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(), getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, RecyclerView.VERTICAL));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more runs only when scrolling has stopped, no request is in flight, the
                // last row is EntityLoadMore and the last visible position has reached the last
                // item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    //当前RecyclerView滑动状态为停止
                    if (!isLoading && data.size() > 0 && data.get(data.size() - 1) instanceof EntityLoadMore
                            && (linearLayoutManager.findLastVisibleItemPosition() >= (linearLayoutManager.getItemCount() - 1))){
                        //到达屏幕底部且数据源最后一条数据为加载更多
                        isLoading = true;
                        // Load-more appends rather than replaces. It is skipped while a request is
                        // in flight, so only one request for a page is sent at a time.
                        isRefresh = false;
                        swipeRefreshLayout.setRefreshing(true);
                        presenterInterface.getCommentList(chapterId, page, 20, order, sub_num, user_num);
                    }
                }
            }
        });
    }

    private void initData() {
        // Unlike onReloadClickListener, this keeps the current rows visible while loading; they
        // are cleared only when the response succeeds.
        if (!isLoading){
            isLoading = true;
            isRefresh = true;
            page = 1;
            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.getCommentList(chapterId, page, 20, order, sub_num, user_num);
        }
    }

    /**
     * MAIN thread mode makes initData touch the refresh spinner on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRefreshChapterComments eventBusRefreshChapterComments){ initData();}
}
