/*
 * Shows a paged list of popular comments with pull-to-refresh, paging that starts as the user
 * scrolls near the bottom, and like, report, image and profile actions. Creating the presenter in
 * onCreate wires it back through setPresenter before the first request is sent. Requests go out
 * through the presenter, and replies come back in resultPopularCommentsList. There, comments and
 * marker objects (loading, load-more, no-more, reload) are written into one list that the adapter
 * shares. The flags isLoading, isRefresh and isNoMore, together with page, decide whether a reply
 * replaces the list or extends it, and whether another request may start.
 */
package com.beltebex.six.view.hot_comment_list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.CommentEntity;
import com.beltebex.six.entity.common.CommentListEntity;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.common.EntityReload;
import com.beltebex.six.entity.common.FileInfo;
import com.beltebex.six.entity.common.ImageClickEntity;
import com.beltebex.six.entity.common.UserInfo;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.feedback.FeedbackActivity;
import com.beltebex.six.view.image.ImageDetailActivity;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.person_page.PersonPageActivity;

import java.util.ArrayList;

public class HotCommentListActivity extends BaseActivity implements HotCommentTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener
        ,AdapterHotComment.CommentClickListener {

    /**
     * This list is handed to the adapter, so every change made here is followed by a notify call.
     * It holds CommentEntity rows mixed with the marker entities.
     */
    private ArrayList<Object> dataList = new ArrayList<>();

    private SwipeRefreshLayout swipeRefreshLayout;

    private HotCommentTaskContract.PresenterInterface presenterInterface;
    private AdapterHotComment adapterHotComment;
    private LinearLayoutManager linearLayoutManager;

    /**
     * 是否是刷新
     */
    private boolean isRefresh = true;

    /**
     * 是否正在请求数据
     */
    private boolean isLoading = false;

    /**
     * 是否没有数据了
     */
    private boolean isNoMore = false;

    /**
     * One-based page number sent with each request. It advances only after a successful reply, and
     * refresh and reload reset it to 1.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_comment_list);
        // The constructor calls setPresenter on this activity, which sets presenterInterface.
        // Without this step, loadData on the next lines would fail on a null presenter.
        new HotCommentTaskPresenter(this);
        initView();
        loadData();
    }

    private void initView() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.home_popular);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = findViewById(R.id.popular_comment_list);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Placeholder row shown until the first reply arrives. A successful refresh reply clears
        // it, and a failed reply replaces it with EntityReload.
        dataList.add(new EntityLoading());
        adapterHotComment = new AdapterHotComment(dataList, this);

        recyclerView.setAdapter(adapterHotComment);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(this, getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, 1));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // 加载更多
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Starts loading when one of the last five rows is visible. With 20 comments
                    // plus a trailing marker (21 rows), that means position 16 or later.
                    // loadMore's guards stop repeat requests while one is pending or after the
                    // last page.
                    if (lastVisibleItemPosition >= (linearLayoutManager.getItemCount() - 5)) {
                        loadMore();
                    }
                }
            }
        });
    }

    private void loadData() {
        isLoading = true;
        presenterInterface.requestPopularComments(page, 20, 0);
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Appends the next page only if no request is pending and the last page has not been reached.
     * Clearing isRefresh makes the reply extend the list instead of replacing it.
     */
    private void loadMore() {
        if (!isLoading && !isNoMore) {
            isRefresh = false;
            loadData();
        }
    }

    @Override
    public void setPresenter(HotCommentTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void resultPopularCommentsList(CommentListEntity commentListEntity, String errorMsg, boolean isNoNetwork) {

        // List and view changes run on the UI thread, whatever thread the presenter's callback
        // used.
        runOnUiThread(() -> {
            // A null entity comes from the presenter's failure and no-network paths. The whole
            // list, including earlier pages, is replaced by one reload row, and page is left
            // unchanged.
            if (commentListEntity == null) {
                dataList.clear();
                dataList.add(new EntityReload());
                adapterHotComment.notifyDataSetChanged();
            } else if ("success".equals(commentListEntity.getError_code())) {

                // A refresh drops the previous rows, including the loading placeholder, before
                // adding the new page.
                if (isRefresh) {
                    dataList.clear();
                    adapterHotComment.notifyDataSetChanged();
                } else {
                    // When appending, the trailing load-more marker is removed first so it does
                    // not end up between two pages.
                    if (dataList.size() > 0 && dataList.get(dataList.size() - 1) instanceof EntityLoadMore) {
                        dataList.remove(dataList.size() - 1);
                        adapterHotComment.notifyDataSetChanged();
                    }
                }

                dataList.addAll(commentListEntity.getList());

                // A short page marks the end. For example, 13 comments set isNoMore and append
                // EntityNoMore. Exactly 20 append EntityLoadMore, so one more request is made, and
                // it ends the list if it returns fewer.
                if (commentListEntity.getList().size() < 20) {
                    isNoMore = true;
                    dataList.add(new EntityNoMore());
                } else {
                    dataList.add(new EntityLoadMore());
                }

                adapterHotComment.notifyDataSetChanged();
                page++;
            } else {
                dataList.clear();
                dataList.add(new EntityReload());
                adapterHotComment.notifyDataSetChanged();
            }
            // Cleared on every outcome, so the next scroll, refresh or reload can send a request.
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
        });

    }

    /**
     * Like replies are not handled. The count and state already changed in onLikeClickListener
     * stay as they are whatever the server answers.
     */
    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity responseEntity, String errorMsg, boolean isNoNetwork) {

    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity responseEntity, String errorMsg, boolean isNoNetwork) {

    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            page = 1;
            isRefresh = true;
            isNoMore = false;
            loadData();
        }
    }

    /**
     * 打开书籍
     * @param bookId 书籍id
     */
    @Override
    public void onBookClickListener(String bookId) {
        Intent intentBook = new Intent(this, BookInfoActivity.class);
        intentBook.putExtra("book_id", bookId);
        intentBook.putExtra("from", "comment");
        startActivity(intentBook);
    }

    /**
     * 点赞
     * @param position 位置
     */
    @Override
    public void onLikeClickListener(int position) {

        // Without a stored token, the user is sent to login and nothing is changed or sent.
        if(TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))){
            Intent intent = new Intent(this, ActivityLogin.class);
            startActivity(intent);
        }else {
            // Assumes the clicked position holds a CommentEntity, not a marker row.
            CommentEntity commentEntity = (CommentEntity)dataList.get(position);
            // like_num is stored as a string and must parse as an integer, or Integer.valueOf
            // throws. For example, "12" becomes "11" on unlike and "13" on like.
            int likeCount = Integer.valueOf(commentEntity.getLike_num());
            if(commentEntity.is_liked()){
                commentEntity.setIs_liked(false);
                likeCount -= 1;
                commentEntity.setLike_num(String.valueOf(likeCount));
                presenterInterface.getCmtLikeDestroy(commentEntity.getBook_id(), commentEntity.getCmt_id());
            }else {
                commentEntity.setIs_liked(true);
                likeCount += 1;
                commentEntity.setLike_num(String.valueOf(likeCount));
                presenterInterface.getCmtLikeCreate(commentEntity.getBook_id(), commentEntity.getCmt_id());
            }
            // Only this row is redrawn, and it shows the new state before the server replies.
            adapterHotComment.notifyItemChanged(position);
        }

    }

    /**
     * 打开图片详情
     * @param fileInfo 图片信息
     */
    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        Intent intent = new Intent(this, ImageDetailActivity.class);
        ArrayList<FileInfo> fileInfos = new ArrayList<>();
        fileInfos.add(fileInfo);
        ImageClickEntity imageClickEntity = new ImageClickEntity();
        // The image viewer receives a one-item list that opens at index 0.
        imageClickEntity.setIndex(0);
        imageClickEntity.setFileInfoArrayList(fileInfos);
        intent.putExtra("imageInfo", imageClickEntity);
        startActivity(intent);
    }

    /**
     * 数据加载失败 重新加载
     */
    @Override
    public void onReloadClickListener() {
        // Same reset as onRefresh, started from the reload row after a failure.
        if(!isLoading) {
            page = 1;
            isRefresh = true;
            isNoMore = false;
            loadData();
        }
    }

    /**
     * 打开用户页面
     * @param userInfo 用户信息
     */
    @Override
    public void onUserClickListener(UserInfo userInfo) {
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", userInfo.getUser_id());
        intent.putExtra("head_image", userInfo.getHead_pic() + "?t=" + userInfo.getPic_time());
        intent.putExtra("user_name", userInfo.getUser_name());
        intent.putExtra("is_vip", userInfo.getIs_vip());
        startActivity(intent);
    }

    @Override
    public void onReplyUserClickListener(String userId, String userName, String headPic, int isVip) {
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_image", headPic);
        intent.putExtra("user_name", userName);
        intent.putExtra("is_vip", isVip);
        startActivity(intent);
    }

    /**
     * 举报
     * @param entity 评论实体
     */
    @Override
    public void onFeedbackClickListener(CommentEntity entity) {
        // Reporting needs a stored token, as liking does. Otherwise the login screen opens.
        if(TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))){
            Intent intent = new Intent(this, ActivityLogin.class);
            startActivity(intent);
        }else {
            Intent intentFeedback = new Intent(this, FeedbackActivity.class);
            // Passes style 21 together with the book and comment ids to the feedback screen.
            intentFeedback.putExtra("style", 21);
            intentFeedback.putExtra("book_id", entity.getBook_id());
            intentFeedback.putExtra("cmt_id", entity.getCmt_id());
            startActivity(intentFeedback);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen. super is still called for every item.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter drop its reference to this view, so replies that arrive after
        // destruction are discarded.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
