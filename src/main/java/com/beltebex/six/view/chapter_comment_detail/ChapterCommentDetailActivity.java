/*
 * Shows one chapter comment as a header row with its replies listed below it, loaded 20 at a time,
 * and lets a signed-in user reply, like, delete or report. Requests go out through the presenter
 * and come back through the resultOf callbacks, which edit the shared data list the adapter draws.
 * That list always starts with the header comment; after a load finishes it ends with one state
 * row: load-more, no-more, no-data or reload. isLoading, isRefresh and page coordinate
 * pull-to-refresh, scroll paging and reloads, so only one reply request runs at a time.
 */
package com.beltebex.six.view.chapter_comment_detail;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.chapter_comment_list.EventBusRefreshChapterComments;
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
import com.beltebex.six.view.feedback.FeedbackActivity;
import com.beltebex.six.view.image.ImageDetailActivity;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.person_page.PersonPageActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChapterCommentDetailActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, CommentDetailTaskContract.ViewInterface, AdapterCommentDetail.CommentClickListener {

    /**
     * The parent comment from the "commentEntity" extra. It is kept at index 0 of data, and its
     * cmt_id keys every reply request and every posted reply.
     */
    private CommentNoBookEntity commentEntity;
    private String bookId, chapter_id;

    private SwipeRefreshLayout swipeRefreshLayout;
    private CommentDetailTaskContract.PresenterInterface presenterInterface;
    /**
     * Mixed rows for the adapter: the header comment, reply entities from responses, and one
     * trailing state marker after each load.
     */
    private ArrayList<Object> data;
    private AdapterCommentDetail adapterCommentDetail;
    private LinearLayoutManager linearLayoutManager;
    /**
     * isLoading blocks a second reply request while one is pending. isRefresh tells resultOfReply
     * whether to rebuild the list from the header or to append the page.
     */
    private boolean isLoading, isRefresh;
    /**
     * Next page to request. It is reset to 1 on refresh and incremented only after a successful
     * response.
     */
    private int page;
    private EditText comment_content;

    //记录回复
    private boolean replyHeader;
    /**
     * When replyHeader is true, the next post goes to the parent comment as typed. When it is
     * false, getContent prefixes the user stored in replyUserId and replyUserName.
     */
    private String replyUserId, replyUserName;

    //删除评论弹框
    private AlertDialog deleteCmtDialog;
    /**
     * The reply picked for deletion. The single reused dialog reads this field when OK is pressed,
     * so it must be assigned before the dialog is shown.
     */
    private CommentReplyEntity deleteCmtEntity;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This state must exist before initView, which adds to data, and before initData, which
        // checks isLoading.
        data = new ArrayList<>();
        page = 1;
        isLoading = false;
        isRefresh = true;
        replyHeader = true;
        replyUserName = null;
        replyUserId = null;
        setContentView(R.layout.activity_chapter_comment_detail);
        bookId = getIntent().getStringExtra("bookId");
        chapter_id = getIntent().getStringExtra("chapter_id");
        commentEntity = (CommentNoBookEntity) getIntent().getSerializableExtra("commentEntity");
        initView();
        initData();
    }

    private void initView() {
        // The constructed presenter is not kept here. presenterInterface is assigned only in
        // setPresenter, and initData needs it before it runs.
        new CommentDetailTaskPresenter(this);
        //加载弹窗
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        //设置Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.comment_detail_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        //下拉刷新
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        //加载列表
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = findViewById(R.id.reply_list);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The header goes in first so it stays at index 0. Later checks of data.size() == 1 with a
        // CommentNoBookEntity at 0 mean "only the header is shown".
        data.add(commentEntity);
        adapterCommentDetail = new AdapterCommentDetail(data, this);
        recyclerView.setAdapter(adapterCommentDetail);

        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(this, getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, 1));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (data.size() > 0) {
                            // Paging starts only when the last row is the EntityLoadMore marker
                            // and no request is pending. resultOfReply adds that marker after a
                            // full page of 20.
                            if (!isLoading && data.get(data.size() - 1) instanceof EntityLoadMore) {
                                // Fires when the last adapter position is visible. For example,
                                // with 22 rows, position 21 must be on screen.
                                if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1) {
                                    isLoading = true;
                                    // Load-more appends, so isRefresh is cleared; page already
                                    // holds the next page number.
                                    isRefresh = false;
                                    swipeRefreshLayout.setRefreshing(true);
                                    presenterInterface.requestReply(chapter_id, commentEntity.getCmt_id(), page, 20);
                                }
                            }
                        }
                        break;
                }
            }
        });
        //回复发送按钮
        ImageView send_comment = findViewById(R.id.send_comment);
        send_comment.setOnClickListener(this);
        //评论输入框
        comment_content = findViewById(R.id.comment_content);
    }

    private void initData() {
        // Pull-to-refresh, reload taps and a finished post all come here. While a request is
        // pending, the call does nothing.
        if (!isLoading) {
            page = 1;
            isLoading = true;
            isRefresh = true;
            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.requestReply(chapter_id, commentEntity.getCmt_id(), page, 20);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_comment) {
            // An empty stored token means nobody is signed in, so the login screen opens with tag
            // 5 instead of posting.
            if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
                Intent intent = new Intent(this, ActivityLogin.class);
                intent.putExtra("from_activity_tag", 5);
                startActivity(intent);
            } else {
                // Empty input sends nothing. When something is sent, the progress dialog stays up
                // until resultOfPublishComment dismisses it.
                if (!TextUtils.isEmpty(comment_content.getText().toString())) {
                    progressDialog.show();
                    // The image file is null, and the reply target is always the parent cmt_id. A
                    // reply to another reply is told apart only by the prefix getContent adds.
                    presenterInterface.publishComment(bookId, chapter_id, getContent(), null, commentEntity.getCmt_id());
                }
            }
        }
    }

    private String getContent() {
        if (replyHeader) {
            return comment_content.getText().toString();
        } else {
            // Example: replying to user id 42 named Ann with text "hi" yields "[42:@Ann]hi".
            return "[" + replyUserId + ":@" + replyUserName + "]" + comment_content.getText().toString();
        }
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
    public void resultOfReply(final EntityResponseCommentReply entity, String errorCode, boolean showError) {
        // data and the views are changed only inside this Runnable, so the presenter may deliver
        // the result from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared first so that every outcome, including failure, allows the next request.
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                // A null response adds a Reload row only when nothing but the header is shown.
                // After a failed load-more, the existing replies stay.
                if (entity == null) {
                    if (data.size() == 1 && data.get(0) instanceof CommentNoBookEntity) {
                        data.add(new EntityReload());
                        adapterCommentDetail.notifyDataSetChanged();
                    }
                } else {
                    if ("success".equals(entity.getError_code())) {
                        // On refresh, everything except the header is dropped before the new page
                        // is added.
                        if (isRefresh) {
                            data.clear();
                            data.add(commentEntity);
                            adapterCommentDetail.notifyDataSetChanged();
                        }
                        // Removes the old load-more marker so the new page is appended directly
                        // after the previous replies.
                        if (data.size() > 0) {
                            if (data.get(data.size() - 1) instanceof EntityLoadMore) {
                                data.remove(data.size() - 1);
                                adapterCommentDetail.notifyDataSetChanged();
                            }
                        }
                        data.addAll(entity.getList());
                        // No replies at all gives a no-data row instead of a paging marker.
                        if (data.size() == 1 && data.get(0) instanceof CommentNoBookEntity) {
                            data.add(new EntityNoData());
                        } else {
                            // A full page of 20, matching the page size requested, suggests more
                            // may follow. For example, 20 rows add LoadMore and 7 rows add NoMore.
                            // If exactly 20 replies exist, the next request returns 0 and ends
                            // with NoMore.
                            if (entity.getList().size() == 20) {
                                data.add(new EntityLoadMore());
                            } else {
                                data.add(new EntityNoMore());
                            }
                        }
                        adapterCommentDetail.notifyDataSetChanged();
                        // page advances only here, so a failed page is requested again with the
                        // same number.
                        page++;
                    } else {
                        // A response whose error code is not "success" is handled like a null
                        // response.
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
    public void resultOfPublishComment(BaseHttpResponseEntity entity, String errorCode, boolean showError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs the same way whatever the response: it resets the reply target to the
                // header, clears the input, reloads page 1, and posts
                // EventBusRefreshChapterComments for any subscribers.
                progressDialog.dismiss();
                hideKeyboard();
                replyHeader = true;
                comment_content.setText("");
                comment_content.setHint("");
                initData();
                EventBus.getDefault().post(new EventBusRefreshChapterComments());
            }
        });
    }

    @Override
    public void resultOfDeleteCmt(final BaseHttpResponseEntity entity, String errorCode, boolean showError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reply was already removed from data when the dialog was confirmed. This
                // shows the server's message and posts the refresh event.
                ToastUtils.getInstance().showLongMessage(entity.getError_msg());
                EventBus.getDefault().post(new EventBusRefreshChapterComments());
            }
        });
    }

    /**
     * Like results are ignored; onLikeClickListener has already changed the local count and the
     * liker list.
     */
    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity entity, String errorCode, boolean showError) {

    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity entity, String errorCode, boolean showError) {

    }

    @Override
    public void onHeaderClickListener(CommentNoBookEntity data) {
        // Tapping the header switches the reply target back to the parent comment and clears any
        // @name hint.
        replyHeader = true;
        comment_content.setText("");
        comment_content.setHint("");
    }

    @Override
    public void onLikeClickListener(int position) {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.putExtra("from_activity_tag", 3);
            startActivity(intent);
        } else {
            CommentNoBookEntity entity = (CommentNoBookEntity) data.get(position);
            // like_num is stored as a string. It is parsed, moved by one, and written back, so "5"
            // becomes "4" on unlike.
            int likeNum = Integer.valueOf(entity.getLike_num());
            if (entity.is_liked()) {
                entity.setIs_liked(false);
                likeNum = likeNum - 1;
                entity.setLike_num(String.valueOf(likeNum));
                presenterInterface.getCmtLikeDestroy(bookId, chapter_id, entity.getCmt_id());
                // Removes the signed-in user, matched by key_user_id. The loop breaks right after
                // the removal, so the for-each never steps again over the changed list.
                for (UserInfo userInfo : entity.getLike_users()) {
                    if (userInfo.getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        entity.getLike_users().remove(userInfo);
                        break;
                    }
                }
            } else {
                entity.setIs_liked(true);
                likeNum = likeNum + 1;
                entity.setLike_num(String.valueOf(likeNum));
                presenterInterface.getCmtLikeCreate(bookId, chapter_id, entity.getCmt_id());

                // Builds the signed-in user from stored preferences and puts that entry first in
                // the liker list.
                UserInfo userInfo = new UserInfo();
                userInfo.setUser_id(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
                userInfo.setHead_pic(CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic"));
                userInfo.setPic_time(CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"));
                userInfo.setUser_name(CustomSharedPreferences.getInstance().getStringValue("key_user_name"));
                // A comment without likers may have no list, so one is created before the insert.
                if (entity.getLike_users() == null) {
                    entity.setLike_users(new ArrayList<>());
                }
                entity.getLike_users().add(0, userInfo);
            }
            // Only the touched row is redrawn.
            adapterCommentDetail.notifyItemChanged(position);
        }
    }

    @Override
    public void onImageClickListener(FileInfo data) {
        Intent intent = new Intent(this, ImageDetailActivity.class);
        ArrayList<FileInfo> arrayList = new ArrayList<>();
        arrayList.add(data);
        ImageClickEntity imageClickEntity = new ImageClickEntity();
        // Only one image is passed, so the viewer opens at index 0.
        imageClickEntity.setIndex(0);
        imageClickEntity.setFileInfoArrayList(arrayList);
        intent.putExtra("imageInfo", imageClickEntity);
        startActivity(intent);
    }

    @Override
    public void onUserClickListener(UserInfo userInfo) {
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", userInfo.getUser_id());
        // The avatar URL gets "?t=" plus pic_time appended.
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
        // The next post is prefixed with this user, and the hint shows "@name" so the target is
        // visible.
        replyHeader = false;
        replyUserId = userId;
        replyUserName = userName;
        comment_content.setText("");
        comment_content.setHint("@" + userName);
    }

    @Override
    public void onReplyUserClickListener(String userId, String userName, String headImage, int isVip) {
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_image", headImage);
        intent.putExtra("user_name", userName);
        intent.putExtra("is_vip", isVip);
        startActivity(intent);
    }

    @Override
    public void deleteCmtClickListener(CommentReplyEntity commentReplyEntity) {
        deleteCmtEntity = commentReplyEntity;
        // The dialog is built once and reused. Its OK handler reads deleteCmtEntity when clicked,
        // so it acts on the latest selection.
        if (deleteCmtDialog == null) {
            deleteCmtDialog = new AlertDialog.Builder(this).setMessage(R.string.comment_list_del_cmt_confirm)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The reply is removed locally before the server call;
                            // resultOfDeleteCmt only reports the outcome.
                            data.remove(deleteCmtEntity);
                            adapterCommentDetail.notifyDataSetChanged();
                            presenterInterface.deleteCmt(chapter_id, deleteCmtEntity.getCmt_id());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
        }
        deleteCmtDialog.show();
    }

    @Override
    public void onFeedbackClickListener(CommentReplyEntity commentReplyEntity) {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            startActivity(new Intent(this, ActivityLogin.class));
        } else {
            Intent intent = new Intent(this, FeedbackActivity.class);
            // Style 22 reports this particular reply; the menu entry sends the same style with the
            // parent comment's cmt_id.
            intent.putExtra("style", 22);
            intent.putExtra("book_id", bookId);
            intent.putExtra("chapter_id", commentEntity.getChapter_id());
            intent.putExtra("cmt_id", commentReplyEntity.getCmt_id());
            startActivity(intent);
        }
    }

    //初始化标题栏菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_comment_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //标题栏菜单点击监听
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_feedback:
                if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
                    startActivity(new Intent(this, ActivityLogin.class));
                } else {
                    // Feedback needs the parent comment's chapter and cmt_id, so nothing opens
                    // without it.
                    if (commentEntity != null) {
                        Intent intent = new Intent(this, FeedbackActivity.class);
                        intent.putExtra("style", 22);
                        intent.putExtra("book_id", bookId);
                        intent.putExtra("chapter_id", commentEntity.getChapter_id());
                        intent.putExtra("cmt_id", commentEntity.getCmt_id());
                        startActivity(intent);
                    }
                }
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity is torn down.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
