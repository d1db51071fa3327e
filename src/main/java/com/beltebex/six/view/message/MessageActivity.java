/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-on-scroll, fetching
 * pages of 20 through the presenter and opening other screens from the adapter's click callbacks.
 * The list mixes MessageEntity rows with one trailing marker object that makes the adapter show a
 * loading, no-data, load-more or no-more row. Every request starts in firstLoading or the scroll
 * listener, both guarded by isLoading. Its result arrives in resultGetAllMessage, which rebuilds
 * the trailing marker and moves pre_id to the last message so the next page starts after it.
 */
package com.beltebex.six.view.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.entity.common.CommentNoBookEntity;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.message.MessageEntity;
import com.beltebex.six.entity.message.MessageResponseEntity;
import com.beltebex.six.view.article_comment_detail.ArticleCommentDetailActivity;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.book_comment_detail.BookCommentDetailActivity;
import com.beltebex.six.view.chapter_comment_detail.ChapterCommentDetailActivity;
import com.beltebex.six.view.person_page.PersonPageActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * 消息页面
 */

public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MessageTaskContract.ViewInterface, MessageAdapter.MessageClickListener {
    private MessageTaskContract.PresenterInterface presenterInterface;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView messageRecyclerView;

    /**
     * Starts with a single EntityLoading so a loading row can show before the first response; the
     * first successful refresh clears it away.
     */
    private ArrayList<Object> messageEntityArrayList=new ArrayList<>();
    private MessageAdapter messageAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * True when the next successful result must replace the list rather than append to it;
     * firstLoading sets it and the scroll listener clears it.
     */
    private boolean isRefresh = true;
    /**
     * Set while a request is pending and cleared in resultGetAllMessage, so neither a refresh nor
     * a scroll can start a second request meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Id of the last MessageEntity in the list, sent as the paging cursor; null asks for the first
     * page.
     */
    private String pre_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
    }

    @Override
    protected void onDestroy() {
        if(presenterInterface!=null){
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    private void initView(){
        // the presenter registers itself through setPresenter
        new MessageTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.message_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        swipeRefreshLayout=findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        messageEntityArrayList.add(new EntityLoading());
        messageAdapter = new MessageAdapter(messageEntityArrayList, this);

        linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL, false);
        messageRecyclerView = findViewById(R.id.message_recycler_view);
        messageRecyclerView.setLayoutManager(linearLayoutManager);
        messageRecyclerView.setAdapter(messageAdapter);
        messageRecyclerView.addItemDecoration(new CustomRecyclerItemDecoration(this,getResources(),R.color.color_bg_root_normal,R.dimen.split_line_size, LinearLayout.VERTICAL));

        messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when the scroll state changes and no request is pending. If the last
                // visible row is the EntityLoadMore marker, the next page after pre_id is
                // requested in append mode. The size check keeps the lookup inside the list.
                if(messageEntityArrayList.size()>0){
                    if(!isLoading){
                        int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        if(messageEntityArrayList.size()>lastItemPosition){
                            if(messageEntityArrayList.get(lastItemPosition) instanceof EntityLoadMore){
                                isRefresh = false;
                                isLoading = true;
                                swipeRefreshLayout.setRefreshing(true);
                                presenterInterface.getAllMessage(pre_id,20);
                            }
                        }
                    }
                }
            }
        });
        // Must come after the presenter is created and swipeRefreshLayout is found, since
        // firstLoading uses both.
        firstLoading();
    }

    @Override
    public void onRefresh() {
        firstLoading();
    }

    /**
     * Resets the cursor and switches to replace mode, then asks for the first 20 messages. It does
     * nothing while another request is pending, so a pull-to-refresh during a load-more is
     * dropped.
     */
    private void firstLoading(){
        if(!isLoading){
            pre_id = null;
            isRefresh = true;
            isLoading = true;
            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.getAllMessage(pre_id, 20);
        }
    }

    @Override
    public void setPresenter(MessageTaskContract.PresenterInterface presenter) {
        this.presenterInterface=presenter;
    }

    @Override
    public void resultGetAllMessage(final MessageResponseEntity entity, String message, boolean isShowSysError) {
        // All list and view changes run through runOnUiThread, whatever thread the callback
        // arrives on. isLoading is cleared before any branch, so every outcome, failure included,
        // allows the next request.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                // A null response leaves the list as it was and shows an indefinite Snackbar. Its
                // retry button calls firstLoading, which reloads from the first page rather than
                // retrying the failed page.
                if(entity==null){
                    Snackbar.make(messageRecyclerView,R.string.no_network_place_holder_msg_2,Snackbar.LENGTH_INDEFINITE).setAction(R.string.no_network_place_holder_button, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            firstLoading();
                        }
                    }).show();
                }else if("success".equals(entity.getError_code())){
                    // A refresh clears everything, including the initial EntityLoading and any old
                    // marker.
                    if(isRefresh){
                        messageEntityArrayList.clear();
                        messageAdapter.notifyDataSetChanged();
                    }
                    // At most one trailing non-message item exists, so removing the last item when
                    // it is not a MessageEntity lets new messages follow the previous ones
                    // directly; for example [m1..m20, EntityLoadMore] becomes [m1..m20].
                    if(messageEntityArrayList.size()>0){
                        //移除尾部
                        if(!(messageEntityArrayList.get(messageEntityArrayList.size()-1) instanceof MessageEntity)){
                            messageEntityArrayList.remove(messageEntityArrayList.size()-1);
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                    if(entity.getList()!=null&&entity.getList().size()>0){
                        messageEntityArrayList.addAll(entity.getList());
                        messageAdapter.notifyDataSetChanged();
                    }
                    // The new trailing marker depends on the page size. A list that is still empty
                    // gets EntityNoData. Otherwise a full page of 20 adds EntityLoadMore, and any
                    // shorter page adds EntityNoMore, including an empty page appended after
                    // existing messages. A null response list adds no marker.
                    if(messageEntityArrayList.size()==0){
                        messageEntityArrayList.add(new EntityNoData());
                        messageAdapter.notifyDataSetChanged();
                    }else {
                        if(entity.getList()!=null){
                            if(entity.getList().size()==20){
                                messageEntityArrayList.add(new EntityLoadMore());
                            }else {
                                messageEntityArrayList.add(new EntityNoMore());
                            }
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                    // Scans backward to the last MessageEntity so pre_id points past the newest
                    // loaded page; with only EntityNoData in the list no message is found and
                    // pre_id keeps its value.
                    if (messageEntityArrayList.size() > 0) {
                        for (int i = messageEntityArrayList.size()-1 ; i >= 0 ; i--) {
                            if(messageEntityArrayList.get(i) instanceof MessageEntity){
                                pre_id=((MessageEntity)messageEntityArrayList.get(i)).getId();
                                break;
                            }
                        }
                    }else {
                        pre_id=null;
                    }
                }else {
                    // Any error code other than "success" is handled like a missing response.
                    Snackbar.make(messageRecyclerView,R.string.no_network_place_holder_msg_2,Snackbar.LENGTH_INDEFINITE).setAction(R.string.no_network_place_holder_button, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            firstLoading();
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Handles the toolbar up arrow by finishing; the item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the user's profile page, passing the id, avatar, name and vip flag as extras.
     */
    @Override
    public void userClickListener(String userId, String headImage, String username, int vip) {
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_image", headImage);
        intent.putExtra("user_name", username);
        intent.putExtra("is_vip", vip);
        startActivity(intent);
    }

    /**
     * Passes messageId under the "bookId" key together with the comment entity.
     */
    @Override
    public void bookCmtClickListener(String messageId, CommentNoBookEntity entity) {
        Intent intent = new Intent(this, BookCommentDetailActivity.class);
        intent.putExtra("bookId", messageId);
        intent.putExtra("commentEntity",entity);
        startActivity(intent);
    }

    /**
     * Opens the chapter comment detail with the book id, chapter id and comment entity.
     */
    @Override
    public void chapterCmtClickListener(String bookId, String chapterId, CommentNoBookEntity entity) {
        Intent intent =new Intent(this, ChapterCommentDetailActivity.class);
        intent.putExtra("bookId",bookId);
        intent.putExtra("chapter_id",chapterId);
        intent.putExtra("commentEntity",entity);
        startActivity(intent);
    }

    @Override
    public void articleCmtClickListener(String messageId, CommentNoBookEntity entity) {
        Intent intent = new Intent(this, ArticleCommentDetailActivity.class);
        intent.putExtra("articleId", messageId);
        intent.putExtra("commentEntity",entity);
        startActivity(intent);
    }

    /**
     * Hands the link to whichever app handles ACTION_VIEW for that URI.
     */
    @Override
    public void websiteClickListener(String website) {
        Uri uri = Uri.parse(website);
        Intent web = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(web);
    }

    @Override
    public void bookNameClickListener(String bookId) {
        Intent intent =new Intent(this, BookInfoActivity.class);
        intent.putExtra("book_id",bookId);
        startActivity(intent);
    }
}
