/*
 * Shows one comment with its replies in a paged list and lets the user reply to the comment or to
 * a single replier, like or unlike it, and delete replies. The adapter's list holds the header
 * comment at index 0, then the replies, then one trailing marker entity that tells the adapter
 * which footer to draw. Requests go out through the presenter interface, and their results come
 * back to the resultOf methods, which switch to the UI thread before they touch the list.
 * isLoading keeps page requests from overlapping, isRefresh tells resultOfReply whether to rebuild
 * the list or append to it, and page moves forward only after a page succeeds. Publishing a
 * comment or deleting one posts an EventBus event so the article's comment list can refresh.
 */
package com.beltebex.six.view.article_comment_detail;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.entity.article.EventBusRefreshArticleComments;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.comment_detail.EntityResponseCommentReply;
import com.beltebex.six.entity.common.CommentNoBookEntity;
import com.beltebex.six.entity.common.CommentReplyEntity;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.common.EntityReload;
import com.beltebex.six.entity.common.FileInfo;
import com.beltebex.six.entity.common.ImageClickEntity;
import com.beltebex.six.entity.common.UserInfo;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.view.image.ImageDetailActivity;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.person_page.PersonPageActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the view side of CommentDetailTaskContract and as the adapter's click listener, so row
 * events from AdapterCommentDetail come back into the methods below.
 */
public class ArticleCommentDetailActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        CommentDetailTaskContract.ViewInterface, AdapterCommentDetail.CommentClickListener {
    /**
     * Mixed-type adapter data: the header CommentNoBookEntity, then replies, then a marker
     * (EntityLoadMore, EntityNoMore, EntityNoData or EntityReload) that resultOfReply picks.
     */
    private ArrayList<Object> data = new ArrayList<>();
    private AdapterCommentDetail adapterCommentDetail;
    private ProgressDialog progressDialog;
    // 每一次刷新都从第1页开始取数据
    private int page;
    //是否请求中
    private boolean isLoading;
    //是否刷新请求，还是加载请求
    private boolean isRefresh;
    private CommentDetailTaskContract.PresenterInterface presenterInterface;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText comment_content;
    /**
     * Both extras are read in onCreate; commentEntity must be non-null, because every request uses
     * its cmt_id.
     */
    private String articleId;
    private CommentNoBookEntity commentEntity;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True sends the reply to the header comment as plain text; false makes getContent prefix the
     * text with replyUserId and replyUserName.
     */
    private boolean replyHeader = true;
    private String replyUserName = null;
    private String replyUserId = null;
    /**
     * Holds the reply the delete dialog acts on; the dialog is built once, so its listener reads
     * this field at click time instead of capturing an item.
     */
    private CommentReplyEntity deleteCmtEntity;
    private AlertDialog deleteCmtDialog;

    /**
     * Starts on page 1 in refresh mode with no request running, so the first initData call goes
     * through.
     */
    public ArticleCommentDetailActivity() {
        page = 1;
        isLoading = false;
        isRefresh = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_comment_detail);
        articleId = getIntent().getStringExtra("articleId");
        commentEntity = (CommentNoBookEntity) getIntent().getSerializableExtra("commentEntity");
        initView();
        initData();
    }

    private void initView() {
        // presenterInterface is assigned only in setPresenter, and initData at the end of onCreate
        // already calls it, so it has to be set by the time this constructor returns.
        new CommentDetailTaskPresenter(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.comment_detail_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        swipeRefreshLayout = findViewById(R.id.activity_swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        linearLayoutManager = new LinearLayoutManager(ArticleCommentDetailActivity.this, RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = findViewById(R.id.reply_list);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The header is added before the adapter is created, so position 0 is the comment itself
        // and replies start at position 1.
        data.add(commentEntity);
        adapterCommentDetail = new AdapterCommentDetail(data, this);
        recyclerView.setAdapter(adapterCommentDetail);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(
                ArticleCommentDetailActivity.this,
                getResources(),
                R.color.color_bg_root_normal,
                R.dimen.split_line_size,
                1));
        // Loading more happens only once scrolling stops, no request is running, the last item is
        // EntityLoadMore and the last row is visible. isRefresh is set to false so the result is
        // appended. For example, after a first page of 20 replies page is 2, and reaching the
        // bottom requests page 2.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isLoading && data.size() > 0 &&
                            data.get(data.size() - 1) instanceof EntityLoadMore
                            && linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1) {
                        isLoading = true;
                        isRefresh = false;
                        swipeRefreshLayout.setRefreshing(true);
                        // 请求数据
                        presenterInterface.requestReply(articleId, commentEntity.getCmt_id(), page, 20);
                    }
                }
            }
        });
        findViewById(R.id.send_comment).setOnClickListener(this);
        comment_content = findViewById(R.id.comment_content);
    }

    /**
     * Reloads from page 1 in refresh mode. If a request is already running the call is ignored,
     * and that request's result decides the list.
     */
    private void initData() {
        if (!isLoading) {//没在刷新
            page = 1;
            isLoading = true;
            isRefresh = true;
            swipeRefreshLayout.setRefreshing(true);
            //请求数据
            presenterInterface.requestReply(articleId, commentEntity.getCmt_id(), page, 20);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_comment:
                // With no stored token the user is sent to login with tag 5 instead. Empty input
                // does nothing. Otherwise the text is published with no file, quoting the header
                // comment's id.
                if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
                    Intent intent = new Intent(this, ActivityLogin.class);
                    intent.putExtra("from_activity_tag", 5);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(comment_content.getText().toString())) {
                    progressDialog.show();
                    presenterInterface.publishComment(articleId, getContent(), null, commentEntity.getCmt_id());
                }
                break;
        }
    }

    private String getContent() {
        return replyHeader ? comment_content.getText().toString() : "[" + replyUserId + ":@" + replyUserName + "]" + comment_content.getText().toString();
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void setPresenter(CommentDetailTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfReply(final EntityResponseCommentReply entity, String exceptionStr, boolean isNetWorkError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flags and spinner are reset before any branch, so a failed request never
                // blocks the next one.
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                if (entity == null) {
                    // On failure a reload marker is shown only when the list holds just the
                    // header. A failed load-more leaves the existing replies and their
                    // EntityLoadMore marker in place, so scrolling to the bottom again retries the
                    // same page.
                    if (data.size() == 1 && data.get(0) instanceof CommentNoBookEntity) {
                        data.add(new EntityReload());
                        adapterCommentDetail.notifyDataSetChanged();
                    }

                } else {
                    if ("success".equals(entity.getError_code())) {
                        // A refresh rebuilds the list from the header alone, dropping the old
                        // replies and their marker.
                        if (isRefresh) {//刷新
                            data.clear();
                            data.add(commentEntity);
                            adapterCommentDetail.notifyDataSetChanged();
                        }

                        // The old load-more marker is removed before appending, so the new page
                        // follows the last reply directly.
                        if (data.size() > 0 &&
                                data.get(data.size() - 1) instanceof EntityLoadMore) {//去掉加载更多布局
                            data.remove(data.size() - 1);
                            adapterCommentDetail.notifyDataSetChanged();
                        }

                        data.addAll(entity.getList());
                        // Size 1 after addAll means the server returned no replies at all. A page
                        // of exactly 20, the limit requested, may have more behind it; fewer means
                        // the end. For example, 20 items add EntityLoadMore and page goes from 1
                        // to 2, while 7 items add EntityNoMore.
                        if (data.size() == 1 && data.get(0) instanceof CommentNoBookEntity) {
                            data.add(new EntityNoData());
                        } else if (entity.getList().size() == 20) {
                            data.add(new EntityLoadMore());
                        } else {
                            data.add(new EntityNoMore());
                        }
                        adapterCommentDetail.notifyDataSetChanged();
                        page++;
                    } else {
                        if (data.size() == 1 && data.get(0) instanceof CommentNoBookEntity) {
                            data.add(new EntityReload());
                            adapterCommentDetail.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void resultOfPublishComment(BaseHttpResponseEntity entity, final String exceptionStr, boolean isNetWorkError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On success the input is cleared and the list reloaded
                // from page 1. initData does nothing if a load is still in flight.
                progressDialog.dismiss();
                // Shows the server's error message when a response came back, and the exception
                // string otherwise; the input is left as it is so the user can resend.
                if (entity == null || !"success".equals(entity.getError_code())) {
                    ToastUtils.getInstance().showLongMessage(entity != null ? entity.getError_msg() : exceptionStr);
                    return;
                }
                hideKeyboard();
                comment_content.setText("");
                comment_content.setHint("");
                // Sending again now goes to the header comment. replyUserId and replyUserName keep
                // their old values but are not read while replyHeader is true.
                replyHeader = true;
                initData();
                // 通知刷新文章评论数据
                EventBus.getDefault().post(new EventBusRefreshArticleComments());
            }
        });
    }

    @Override
    public void resultOfDeleteCmt(BaseHttpResponseEntity entity, String exceptionStr, boolean isNetWorkError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The row was already removed from the list when the dialog was confirmed, so this
                // only shows the server's message and tells the article screen to refresh.
                ToastUtils.getInstance().showLongMessage(entity.getError_msg());
                // 通知刷新文章评论数据
                EventBus.getDefault().post(new EventBusRefreshArticleComments());
            }
        });
    }

    /**
     * Like results are not acted upon here; onLikeClickListener has already updated the item
     * locally before sending the request.
     */
    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity entity, String exceptionStr, boolean isNetWorkError) {

    }

    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity entity, String exceptionStr, boolean isNetWorkError) {

    }

    @Override
    public void onHeaderClickListener(CommentNoBookEntity entity) {
        // Tapping the header switches the reply target back to the comment itself and clears any
        // "@name" hint.
        replyHeader = true;
        comment_content.setText("");
        comment_content.setHint("");
    }

    @Override
    public void onLikeClickListener(int position) {
        // Without a token the user is sent to login with tag 3 instead.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.putExtra("from_activity_tag", 3);
            startActivity(intent);
        } else {
            // The cast requires position to point at a CommentNoBookEntity row. like_num is parsed
            // from its string form, so "5" becomes "4" when unliking and "6" when liking.
            CommentNoBookEntity item = (CommentNoBookEntity) data.get(position);
            int like_num = Integer.valueOf(item.getLike_num());
            if (item.is_liked()) {//之前赞过，这次取消赞
                item.setIs_liked(false);
                like_num--;
                item.setLike_num(String.valueOf(like_num));
                //取消赞
                presenterInterface.getCmtLikeDestroy(articleId, item.getCmt_id());
                // Removes the current user's entry, matched by stored user id. The break is needed
                // because removing inside a for-each and then iterating again would throw
                // ConcurrentModificationException.
                for (UserInfo userInfo : item.getLike_users()) {
                    if (userInfo.getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        item.getLike_users().remove(userInfo);
                        break;
                    }
                }
            } else {//之前没赞过，这次赞
                item.setIs_liked(true);
                item.setLike_num(String.valueOf(like_num + 1));
                //赞一下
                presenterInterface.getCmtLikeCreate(articleId, item.getCmt_id());
                // A local UserInfo built from stored preferences is put first in like_users, so
                // the new like appears at once without a server round trip.
                UserInfo userInfo = new UserInfo();
                userInfo.setUser_id(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
                userInfo.setHead_pic(CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic"));
                userInfo.setPic_time(CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"));
                userInfo.setUser_name(CustomSharedPreferences.getInstance().getStringValue("key_user_name"));
                if (item.getLike_users() == null) {
                    item.setLike_users(new ArrayList<UserInfo>());
                }
                item.getLike_users().add(0, userInfo);
            }
            // Only this row is redrawn.
            adapterCommentDetail.notifyItemChanged(position);
        }
    }

    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        // The single image is wrapped in a one-item list with index 0 for the image viewer.
        Intent intent = new Intent(this, ImageDetailActivity.class);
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
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", userInfo.getUser_id());
        // The pic_time is appended as a query parameter, so head pic "a.jpg" with time "9" becomes
        // "a.jpg?t=9".
        intent.putExtra("head_image", userInfo.getHead_pic() + "?t=" + userInfo.getPic_time());
        intent.putExtra("user_name", userInfo.getUser_name());
        intent.putExtra("is_vip", userInfo.getIs_vip());
        startActivity(intent);
    }

    @Override
    public void onReloadClickListener() {
        initData();
    }

    @Override
    public void onReplyClickListener(String userId, String userName) {
        // Later sends are prefixed for this user by getContent, and the hint shows "@" plus the
        // name.
        replyHeader = false;
        replyUserId = userId;
        replyUserName = userName;
        comment_content.setText("");
        comment_content.setHint("@" + userName);
    }

    @Override
    public void onReplyUserClickListener(String userId, String userName, String headImage, int isVip) {
        // Unlike onUserClickListener, the head image is passed on as given, with no time suffix.
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_image", headImage);
        intent.putExtra("user_name", userName);
        intent.putExtra("is_vip", isVip);
        startActivity(intent);
    }

    @Override
    public void deleteCmtClickListener(CommentReplyEntity item) {
        deleteCmtEntity = item;
        // The dialog is built lazily once and reused; only deleteCmtEntity changes between uses.
        if(deleteCmtDialog==null) {
            deleteCmtDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.comment_list_del_cmt_confirm)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row is removed by equality before the server answers, and the id
                            // is read from the same field afterwards.
                            data.remove(deleteCmtEntity);
                            adapterCommentDetail.notifyDataSetChanged();
                            presenterInterface.deleteCmt(articleId, deleteCmtEntity.getCmt_id());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
        }
        deleteCmtDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case (android.R.id.home):
                // Home finishes the screen; the event still goes to the superclass.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (presenterInterface != null) {
            // Lets the presenter release its work before the activity is torn down.
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
