/*
 * Shows one article in a pull-to-refresh list and fills it through three chained presenter
 * requests: the article info, then its first comments, then a set of latest articles. The
 * activity's dataList is the backing list handed to AdapterArticle. Each result callback appends
 * to it in that order and then notifies the adapter, so rows run: article, comment title,
 * comments, "more" row, optional banner, latest articles. Adapter clicks come back here and mostly
 * open other screens, except likes, which change the comment row in place.
 */
package com.beltebex.six.view.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.ad.EntityNativeAd;
import com.beltebex.six.entity.article.EntityArticleCommentMore;
import com.beltebex.six.entity.article.EntityArticleCommentTitle;
import com.beltebex.six.entity.article.EntityBanner;
import com.beltebex.six.entity.article.EntityResponseArticleInfo;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.book.BookUploaderEntity;
import com.beltebex.six.entity.common.ArticleListEntity;
import com.beltebex.six.entity.common.CommentListNoBookEntity;
import com.beltebex.six.entity.common.CommentNoBookEntity;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityReload;
import com.beltebex.six.entity.common.FileInfo;
import com.beltebex.six.entity.common.ImageClickEntity;
import com.beltebex.six.entity.common.UserInfo;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.ShareUtils;
import com.beltebex.six.view.article_comment_detail.ArticleCommentDetailActivity;
import com.beltebex.six.view.article_comment_list.ArticleCommentListActivity;
import com.beltebex.six.view.image.ImageDetailActivity;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.person_page.PersonPageActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class ArticleActivity extends BaseActivity implements
        ArticleTaskContract.ViewInterface,
        AdapterArticle.ArticleInfoClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    private String articleId;
    /**
     * Shared with the adapter by reference and holds row objects of mixed types (placeholders,
     * article info, comments, banner, articles); a change shows only after an adapter notify call.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    private AdapterArticle adapterArticle;
    private ArticleTaskContract.PresenterInterface presenterInterface;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set only by a successful article response, so it stays null until the first load succeeds.
     */
    private String shareUrl;

    /**
     * These three are passed to requestCommentList as pageSize, subLength and userSize; the
     * literal 2 in the "more" check of resultOfGetCommentList matches page_size.
     */
    private final int page_size = 2;
    private final int sub_num = 3;
    private final int user_num = 4;

    private EntityNativeAd entityNativeAd = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("page", "Article");
        firebaseAnalytics.logEvent("Article", bundle);

        // May be null if the extra is absent; it is passed unchanged to every presenter request
        // and to the comment screens.
        articleId = getIntent().getStringExtra("article_id");

        // the presenter registers itself through setPresenter
        new ArticleTaskPresenter(this);

        initView();
        initData();
    }

    private void initView() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.article_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        swipeRefreshLayout = findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Seeds a lone loading row so responseArticleInfo can tell a first load, where
        // EntityLoading is the only row, from a refresh of an article already shown.
        dataList.add(new EntityLoading());
        adapterArticle = new AdapterArticle(dataList, this);
        recyclerView.setAdapter(adapterArticle);

        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.comment).setOnClickListener(this);

    }

    /**
     * Shared by first load, pull-to-refresh and reload; the spinner is switched off in
     * responseArticleInfo on every branch.
     */
    private void initData() {
        swipeRefreshLayout.setRefreshing(true);
        presenterInterface.requestArticleInfo(articleId);
    }

    @Override
    public void setPresenter(ArticleTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void responseArticleInfo(EntityResponseArticleInfo entityResponseArticleInfo, String message, boolean isInError) {
        // The result may arrive on a worker thread, so the list and adapter are changed only
        // inside this UI-thread runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                if (entityResponseArticleInfo == null) {
                    // A reload row replaces the list only when the loading placeholder is the sole
                    // row; a failed refresh of an article already on screen keeps the existing
                    // rows.
                    if (dataList.size() == 1 && dataList.get(0) instanceof EntityLoading) {
                        dataList.clear();
                        adapterArticle.notifyDataSetChanged();
                        dataList.add(new EntityReload());
                        adapterArticle.notifyDataSetChanged();
                    }

                } else {
                    if ("success".equals(entityResponseArticleInfo.getError_code())) {
                        // Success wipes every row, including earlier comments and latest articles,
                        // and rebuilds from the article row, so a refresh never duplicates rows.
                        dataList.clear();
                        adapterArticle.notifyDataSetChanged();
                        shareUrl = entityResponseArticleInfo.getInfo().getUrl();

                        //--- native ad ---
                        if (entityNativeAd != null) {
                            dataList.add(entityNativeAd);
                        }

                        dataList.add(entityResponseArticleInfo.getInfo());
                        adapterArticle.notifyDataSetChanged();
                        // Second step of the chain: page 1 of comments sorted by "time", 2
                        // comments with up to 3 sub-items and 4 users each.
                        presenterInterface.requestCommentList(articleId, "time", 1, page_size, sub_num, user_num);

                    } else {
                        if (dataList.size() == 1 && dataList.get(0) instanceof EntityLoading) {
                            dataList.clear();
                            adapterArticle.notifyDataSetChanged();
                            dataList.add(new EntityReload());
                            adapterArticle.notifyDataSetChanged();
                        }

                    }
                }

            }
        });

    }

    @Override
    public void resultOfGetCommentList(CommentListNoBookEntity commentListEntity, String message, boolean isInError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (commentListEntity != null && "success".equals(commentListEntity.getError_code())) {
                    if (commentListEntity.getList() != null && commentListEntity.getList().size() > 0) {
                        // The title row and comments are added only when the page has entries, so
                        // an article with no comments shows no title.
                        dataList.add(new EntityArticleCommentTitle(commentListEntity.getAll_num()));
                        dataList.addAll(commentListEntity.getList());
                    }

                    // all_num is the total comment count; above the two shown, a "more" row is
                    // added. For example, "5" gives two comments plus the row, while "2" gives no
                    // row.
                    if (Integer.valueOf(commentListEntity.getAll_num()) > 2) {
                        dataList.add(new EntityArticleCommentMore());
                    }
                    adapterArticle.notifyDataSetChanged();
                }

                // Runs whether or not the comment request succeeded, so the latest-articles step,
                // asking for 5 articles, always follows.
                presenterInterface.requestMoreArticle(5);
            }
        });

    }

    @Override
    public void resultArticleLatestList(ArticleListEntity articleList, String message, boolean isInError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (articleList != null && "success".equals(articleList.getError_code())) {
                    // The banner row is added only when the stored VIP value is 0, and it sits
                    // just before the latest articles.
                    if (CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP) == 0) {
                        dataList.add(new EntityBanner());
                    }
                    dataList.addAll(articleList.getEntityArticleList());
                    adapterArticle.notifyDataSetChanged();
                }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onArticleClickListener(String articleId) {
        Intent intent = new Intent(this, ArticleActivity.class);
        intent.putExtra("article_id", articleId);
        startActivity(intent);
    }

    @Override
    public void onReloadClickListener() {
        // Resets to a lone loading row so the failure branch of responseArticleInfo can again swap
        // in a reload row if this attempt fails.
        dataList.clear();
        adapterArticle.notifyDataSetChanged();
        dataList.add(new EntityLoading());
        adapterArticle.notifyDataSetChanged();
        initData();
    }

    @Override
    public void onLikeClickListener(int position) {
        // No stored token means not signed in: the login screen opens with tag 3 and the comment
        // stays unchanged.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(ArticleActivity.this, ActivityLogin.class);
            intent.putExtra("from_activity_tag", 3);
            startActivity(intent);
            return;
        }

        // Assumes the row at position is a comment. The toggle is applied locally at once and the
        // matching presenter call is sent. For example, like_num "7" and not liked becomes liked
        // with "8", and the current user goes to the front of like_users.
        CommentNoBookEntity commentEntity = (CommentNoBookEntity) dataList.get(position);
        int likeNum = Integer.valueOf(commentEntity.getLike_num());
        if (commentEntity.is_liked()) {
            commentEntity.setIs_liked(false);
            --likeNum;
            commentEntity.setLike_num(String.valueOf(likeNum));
            presenterInterface.getCmtLikeDestroy(articleId, commentEntity.getCmt_id());
            // Removes the first entry with the stored user id; the break right after remove stops
            // the for-each over the changed list, which would otherwise throw
            // ConcurrentModificationException.
            for (UserInfo userInfo : commentEntity.getLike_users()) {
                if (userInfo.getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                    commentEntity.getLike_users().remove(userInfo);
                    break;
                }
            }

        } else {
            commentEntity.setIs_liked(true);
            ++likeNum;
            commentEntity.setLike_num(String.valueOf(likeNum));
            presenterInterface.getCmtLikeCreate(articleId, commentEntity.getCmt_id());

            UserInfo userInfo = new UserInfo();
            userInfo.setUser_id(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
            userInfo.setHead_pic(CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic"));
            userInfo.setPic_time(CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"));
            userInfo.setUser_name(CustomSharedPreferences.getInstance().getStringValue("key_user_name"));
            // Creates the list when absent so the insert at index 0 has a target.
            if (commentEntity.getLike_users() == null) {
                commentEntity.setLike_users(new ArrayList<>());
            }
            commentEntity.getLike_users().add(0, userInfo);
        }
        // Only this row is rebound, not the whole list.
        adapterArticle.notifyItemChanged(position);

    }

    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        Intent intent = new Intent(this, ImageDetailActivity.class);
        // The image viewer gets a one-element list starting at index 0.
        ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>();
        fileInfoArrayList.add(fileInfo);
        ImageClickEntity clickEntity = new ImageClickEntity();
        clickEntity.setIndex(0);
        clickEntity.setFileInfoArrayList(fileInfoArrayList);
        intent.putExtra("imageInfo", clickEntity);
        startActivity(intent);

    }

    @Override
    public void onUserClickListener(UserInfo userInfo) {
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", userInfo.getUser_id());
        // The pic time is appended to the head image URL as a t query parameter.
        // onReplyUserClickListener passes headPic as given and sends no is_vip.
        intent.putExtra("head_image", userInfo.getHead_pic() + "?t=" + userInfo.getPic_time());
        intent.putExtra("user_name", userInfo.getUser_name());
        intent.putExtra("is_vip", userInfo.getIs_vip());

        startActivity(intent);
    }

    @Override
    public void onCmtClickListener(CommentNoBookEntity commentEntity) {
        Intent intent = new Intent(this, ArticleCommentDetailActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("commentEntity", commentEntity);
        startActivity(intent);
    }

    @Override
    public void onReplyUserClickListener(String replyUserId, String replyUserName, String headPic, int position) {
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", replyUserId);
        intent.putExtra("head_image", headPic);
        intent.putExtra("user_name", replyUserName);
        startActivity(intent);
    }

    @Override
    public void deleteCmt(CommentNoBookEntity commentEntity) {

    }

    @Override
    public void onMoreClickListener() {
        Intent intent = new Intent(this, ArticleCommentListActivity.class);
        intent.putExtra("articleId", articleId);
        startActivity(intent);
    }

    @Override
    public void onUploaderClickListener(BookUploaderEntity uploader) {
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", uploader.getUser_id());
        intent.putExtra("head_image", uploader.getHead_pic() + "?t=" + uploader.getPic_time());
        intent.putExtra("user_name", uploader.getUser_name());
        intent.putExtra("is_vip", uploader.getIs_vip());
        // Same launch as onUserClickListener, plus tab_num 1.
        intent.putExtra("tab_num", 1);
        startActivity(intent);
    }

    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity baseModel, String message, boolean isInError) {

    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseModel, String message, boolean isInError) {

    }

    @Override
    protected void onDestroy() {
        // The presenter is told first; then the list is emptied.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        dataList.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                // Title and intro come from stored preferences; shareUrl is passed as is, so it is
                // null if no article load has succeeded.
                ShareUtils.getInstance().shareMsg(this, CustomSharedPreferences.getInstance().getStringValue("app_share_title"),
                        CustomSharedPreferences.getInstance().getStringValue("app_share_intro"), shareUrl);
                break;

            case R.id.comment:
                // Opens the same comment list screen as the "more" row.
                Intent intent = new Intent(this, ArticleCommentListActivity.class);
                intent.putExtra("articleId", articleId);
                startActivity(intent);

                break;

            default:
                break;
        }
    }
}
