/*
 * Shows one comment with its replies in a paged list, and lets the signed-in user reply to it or
 * to a single reply, like it, delete replies and report it. The presenter built in initView must
 * hand itself back through setPresenter before initData sends the first reply request. The data
 * list, page and the isLoading/isRefresh flags are shared between the request paths (pull to
 * refresh, scrolling to the end, reload row, after publishing) and the resultOfReply callback,
 * which rebuilds the list on the UI thread. The list starts with the comment and ends with a
 * status row that tells the adapter what to show below the replies.
 */
package com.beltebex.six.view.book_comment_detail;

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
import com.beltebex.six.constants.Constants;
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
import com.beltebex.six.view.feedback.FeedbackActivity;
import com.beltebex.six.view.image.ImageDetailActivity;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.person_page.PersonPageActivity;

import java.util.ArrayList;

/**
 * Acts as the contract's view, the adapter's click callback, the send button listener and the
 * pull-to-refresh listener, so every user action and every presenter result lands in this one
 * object.
 */
public class BookCommentDetailActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,BookCommentDetailTaskContract.ViewInterface, AdapterBookCommentDetail.CommentClickListener {

    private String bookId;
    private CommentNoBookEntity commentEntity;
    /**
     * Mixed rows for the adapter: the comment at index 0, then the loaded replies, then at most
     * one trailing marker (EntityLoadMore, EntityNoMore, EntityNoData or EntityReload).
     */
    private ArrayList<Object> data = new ArrayList<>();
    private AdapterBookCommentDetail adapterCommentDetail;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set when a reply request is sent and cleared only in resultOfReply, so a second request is
     * not sent while one is in flight.
     */
    private boolean isLoading = false;
    /**
     * Tells resultOfReply whether to clear the list back to the comment (page 1) or to append
     * after it (next page).
     */
    private boolean isRefresh = true;
    /**
     * Next page to request; reset to 1 on refresh and advanced only after a successful response.
     */
    private int page = 1;

    private EditText comment_content;

    /**
     * True sends plain text to the comment itself; false makes getContent prefix the text with
     * replyUserId and replyUserName.
     */
    private boolean replyHeader = true;
    private String replyUserName = null;
    private String replyUserId = null;
    private ProgressDialog progressDialog;

    private BookCommentDetailTaskContract.PresenterInterface presenterInterface;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Built once on the first delete click and shown again for later clicks.
     */
    private AlertDialog deleteCmtDialog;

    /**
     * Reply chosen in the latest delete click; the dialog's OK listener reads this field, so it
     * must be set before the dialog is shown.
     */
    private CommentReplyEntity deleteCmtEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_comment_detail);
        bookId = getIntent().getStringExtra("bookId");
        // Must not be null: initData calls getCmt_id on it straight away.
        commentEntity = (CommentNoBookEntity) getIntent().getSerializableExtra("commentEntity");
        // initView must run first, because initData needs the refresh layout and the presenter
        // that initView sets up.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if(presenterInterface != null){
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    private void initView() {
        // The object is not kept here; presenterInterface is filled in through setPresenter.
        new BookCommentDetailTaskPresenter(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(R.string.comment_detail_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RecyclerView reply_list = findViewById(R.id.reply_list);
        reply_list.setLayoutManager(linearLayoutManager);
        // Added before the adapter is created so row 0 is the comment even before any reply
        // arrives.
        data.add(commentEntity);
        adapterCommentDetail = new AdapterBookCommentDetail(data, this);
        reply_list.setAdapter(adapterCommentDetail);
        reply_list.addItemDecoration(new CustomRecyclerItemDecoration(this, getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, LinearLayoutManager.VERTICAL));

        reply_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    // Loads more only when scrolling stops, no request is running, the last row is
                    // the load-more marker and that row is visible; e.g. comment + 20 replies +
                    // marker = 22 rows, so the last visible position must reach 21.
                    if(!isLoading && data.size() > 0 && data.get(data.size() - 1) instanceof EntityLoadMore && linearLayoutManager.findLastVisibleItemPosition() >= (linearLayoutManager.getItemCount() - 1)){
                        isLoading = true;
                        isRefresh = false;
                        swipeRefreshLayout.setRefreshing(true);
                        // The page size of 20 must match the size check in resultOfReply that
                        // decides whether another page may exist.
                        presenterInterface.requestReply(bookId, commentEntity.getCmt_id(), page, 20);// 请求 reply
                    }
                }
            }
        });

        ImageView send_comment = findViewById(R.id.send_comment);
        send_comment.setOnClickListener(this);

        comment_content = findViewById(R.id.comment_content);

    }

    private void initData() {
        // While a request is running, a refresh or reload is dropped; the spinner is stopped by
        // the result of the request already in flight.
        if (!isLoading) {
            page = 1;
            isLoading = true;
            isRefresh = true;
            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.requestReply(bookId, commentEntity.getCmt_id(), page, 20);// 请求 reply
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_comment:
                // Without a stored token the user is sent to login (tag 5); otherwise an empty
                // input is ignored and nothing is sent.
                if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
                    Intent intent = new Intent(this, ActivityLogin.class);
                    intent.putExtra("from_activity_tag", 5);
                    startActivity(intent);
                } else {
                    if(!TextUtils.isEmpty(comment_content.getText().toString())){
                        progressDialog.show();
                        // The emptiness check looks at the raw input, but the sent text comes from
                        // getContent and may carry a reply prefix.
                        presenterInterface.publishComment(bookId, getContent(), commentEntity.getCmt_id());
                    }
                }
                break;
        }
    }

    private String getContent() {
        if(replyHeader){
            return comment_content.getText().toString();
        }else{
            return "["+replyUserId+":@"+replyUserName+"]"+comment_content.getText().toString();
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void setPresenter(BookCommentDetailTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void resultOfReply(final EntityResponseCommentReply entityResponseCommentReply, String tag, boolean isFromCache) {
        // The result may arrive off the main thread, and the list and views must be changed on the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                // A null response changes the list only when it holds just the comment, adding a
                // reload row; after earlier pages, the loaded rows stay as they are.
                if (null == entityResponseCommentReply) {
                    if (data.size() == 1 && data.get(0) instanceof CommentNoBookEntity) {
                        //失败且第一次加载，显示重新加载
                        data.add(new EntityReload());
                        adapterCommentDetail.notifyDataSetChanged();
                    }
                } else {
                    if("success".equals(entityResponseCommentReply.getError_code())){
                        // A page-1 result replaces everything, including an old marker, leaving
                        // only the comment before appending.
                        if(isRefresh){
                            data.clear();
                            data.add(commentEntity);
                            adapterCommentDetail.notifyDataSetChanged();
                        }
                        // On load more, the trailing marker is removed so new replies go directly
                        // after the previous ones.
                        if(data.size() > 0 && data.get(data.size() - 1) instanceof EntityLoadMore){
                            data.remove(data.size() - 1);
                            adapterCommentDetail.notifyDataSetChanged();
                        }
                        data.addAll(entityResponseCommentReply.getList());
                        // No replies at all: the comment alone gets a no-data row.
                        if(data.size() == 1 && data.get(0) instanceof CommentNoBookEntity){
                            data.add(new EntityNoData());
                        } else {
                            // Exactly 20 replies means another page may exist; e.g. 40 replies in
                            // total give load-more after page 2, then page 3 returns 0 and leaves
                            // a no-more row.
                            if(entityResponseCommentReply.getList().size() == 20){
                                data.add(new EntityLoadMore());
                            } else {
                                data.add(new EntityNoMore());
                            }
                        }

                        adapterCommentDetail.notifyDataSetChanged();
                        page++;
                    } else {
                        // A response whose error code is not "success" is handled like a null
                        // response.
                        if (data.size() == 1 && data.get(0) instanceof CommentNoBookEntity) {
                            //失败且第一次加载，显示重新加载
                            data.add(new EntityReload());
                            adapterCommentDetail.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void resultOfPublishComment(BaseHttpResponseEntity baseHttpResponseEntity, String tag, boolean isFromCache) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs whatever the response holds: the input is cleared and the list is reloaded
                // from page 1 so a new reply shows up.
                progressDialog.dismiss();
                hideKeyboard();
                comment_content.setText("");
                comment_content.setHint("");
                initData();
            }
        });
    }

    @Override
    public void resultOfDeleteCmt(final BaseHttpResponseEntity baseHttpResponseEntity, String tag, boolean isFromCache) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reply row was already removed when OK was pressed; this only shows the
                // server's message.
                if (baseHttpResponseEntity != null) {
                    ToastUtils.getInstance().showLongMessage(baseHttpResponseEntity.getError_msg());
                }
            }
        });
    }

    @Override
    public void onHeaderClickListener(CommentNoBookEntity commentEntity) {
        // Points the next message back at the comment itself and clears any "@name" hint.
        replyHeader = true;
        comment_content.setText("");
        comment_content.setHint("");
    }

    @Override
    public void onLikeClickListener(int position) {
        // Liking needs a stored token; otherwise the user goes to login with tag 3.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.putExtra("from_activity_tag", 3);
            startActivity(intent);
        } else {
            // The cast assumes the clicked row holds a CommentNoBookEntity.
            CommentNoBookEntity entity = (CommentNoBookEntity) data.get(position);
            int likeCount = Integer.valueOf(entity.getLike_num());
            // The change is applied locally before the server call (flag, count, liker list), and
            // the like result callbacks are empty, so a failed call is not rolled back.
            if (entity.is_liked()) {
                entity.setIs_liked(false);
                entity.setLike_num(String.valueOf(--likeCount));
                // Removes the current user's entry by id; the break right after remove stops the
                // loop before the iterator would see the changed list.
                for (UserInfo u : entity.getLike_users()) {
                    if (u.getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        entity.getLike_users().remove(u);
                        break;
                    }
                }
                presenterInterface.getCmtLikeDestroy(bookId, entity.getCmt_id());
            } else {
                entity.setIs_liked(true);
                entity.setLike_num(String.valueOf(++likeCount));
                UserInfo userInfo = new UserInfo();
                userInfo.setUser_id(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
                userInfo.setHead_pic(CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic"));
                userInfo.setPic_time(CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"));
                userInfo.setUser_name(CustomSharedPreferences.getInstance().getStringValue("key_user_name"));
                // The liker is shown as VIP if either the VIP or the local VIP flag equals 1.
                if(CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP) == 1 || CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP) == 1){
                    userInfo.setIs_vip(1);
                }else{
                    userInfo.setIs_vip(0);
                }

                if (null == entity.getLike_users()) {
                    entity.setLike_users(new ArrayList<UserInfo>());
                }
                // Inserted at index 0 so the current user appears first among the likers.
                entity.getLike_users().add(0, userInfo);
                presenterInterface.getCmtLikeCreate(bookId, entity.getCmt_id());
            }
            // Only the clicked row is redrawn.
            adapterCommentDetail.notifyItemChanged(position);
        }
    }

    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        // The image viewer gets a one-item list opened at index 0.
        Intent intent = new Intent(this, ImageDetailActivity.class);
        ArrayList<FileInfo> fileInfos = new ArrayList<>();
        fileInfos.add(fileInfo);
        ImageClickEntity imageClickEntity = new ImageClickEntity();
        imageClickEntity.setIndex(0);
        imageClickEntity.setFileInfoArrayList(fileInfos);
        intent.putExtra("imageInfo", imageClickEntity);
        startActivity(intent);
    }

    @Override
    public void onUserClickListener(UserInfo userInfo) {
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", userInfo.getUser_id());
        // The picture time is appended as a "t" query parameter to the head image address.
        intent.putExtra("head_image", userInfo.getHead_pic() + "?t=" + userInfo.getPic_time());
        intent.putExtra("user_name", userInfo.getUser_name());
        intent.putExtra("is_vip", userInfo.getIs_vip());
        startActivity(intent);
    }

    @Override
    public void onReloadClickListener() {
        // Tapping the reload row restarts loading from page 1.
        initData();
    }

    /**
     * Intentionally empty: the like was already applied locally in onLikeClickListener.
     */
    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity baseHttpResponseEntity, String tag, boolean isFromCache) {

    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseHttpResponseEntity, String tag, boolean isFromCache) {

    }

    @Override
    public void onReplyClickListener(String replyUserId, String replyUserName) {
        // Switches getContent to the prefixed form and shows "@name" as the hint for the next
        // message.
        replyHeader = false;
        this.replyUserId = replyUserId;
        this.replyUserName = replyUserName;
        comment_content.setText("");
        comment_content.setHint("@"+replyUserName);
    }

    @Override
    public void onReplyUserClickListener(String userId, String userName, String headImgUrl, int isVip) {
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_image", headImgUrl);
        intent.putExtra("user_name", userName);
        intent.putExtra("is_vip", isVip);
        startActivity(intent);
    }

    @Override
    public void deleteCmtClickListener(CommentReplyEntity commentReplyEntity) {
        // Stored before the dialog is shown, because the dialog and its listener are reused for
        // every delete.
        this.deleteCmtEntity = commentReplyEntity;
        if(null == deleteCmtDialog){
            deleteCmtDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.comment_list_del_cmt_confirm)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Removes the row from the list first, then asks the server to delete
                            // it; resultOfDeleteCmt only shows a message.
                            data.remove(deleteCmtEntity);
                            adapterCommentDetail.notifyDataSetChanged();
                            presenterInterface.deleteCmt(bookId, deleteCmtEntity.getCmt_id());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .create();
        }
        deleteCmtDialog.show();
    }

    @Override
    public void onFeedbackClickListener(CommentReplyEntity commentReplyEntity) {
        // Reporting a reply needs a stored token; style 21 and the reply's book and comment ids
        // tell the feedback screen what is reported.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            startActivity(new Intent(this, ActivityLogin.class));
        } else {
            Intent intent = new Intent(this, FeedbackActivity.class);
            intent.putExtra("style", 21);
            intent.putExtra("book_id", commentReplyEntity.getBook_id());
            intent.putExtra("cmt_id", commentReplyEntity.getCmt_id());
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_comment_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home closes the screen; the feedback item reports the comment itself and does nothing if the
     * comment is missing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_feedback:
                if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
                    startActivity(new Intent(this, ActivityLogin.class));
                } else {
                    if(null != commentEntity){
                        Intent intent = new Intent(this, FeedbackActivity.class);
                        intent.putExtra("style", 21);
                        intent.putExtra("book_id", commentEntity.getBook_id());
                        intent.putExtra("cmt_id", commentEntity.getCmt_id());
                        startActivity(intent);
                    }
                }
                break;
        }
        // Every item, handled or not, still falls through to the base implementation.
        return super.onOptionsItemSelected(item);
    }
}
