/*
 * Shows a paged list of either latest or hot articles, chosen by the int extra "type", with
 * pull-to-refresh and load-more on scroll. loadData asks the presenter for a page of 20 items. The
 * presenter answers through resultArticleLatestList or resultArticleHotList, which rebuild or
 * extend the shared dataList with articles, interleaved ad markers and a footer, and then notify
 * the adapter. The flags isLoading, isRefresh and isNoMore, together with page, decide whether a
 * new request may start and whether its result replaces the list or is appended to it. The
 * presenter must be attached before the first load, and onCreate ensures this by constructing it
 * before calling loadData.
 */
package com.beltebex.six.view.article_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.article.EntityArticleForList;
import com.beltebex.six.entity.common.ArticleListEntity;
import com.beltebex.six.entity.common.EntityAd;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.common.EntityReload;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.view.article.ArticleActivity;

import java.util.ArrayList;

/**
 * class name：ArticleListActivity <br>
 * class description：article list <br>
 */
public class ArticleListActivity extends BaseActivity implements
        ArticleListTaskContract.ViewInterface,
        SwipeRefreshLayout.OnRefreshListener,
        AdapterArticleList.ArticleClickListener {
    private final int AD_RETRY_TIMES = 5;
    /**
     * This is the spacing of ad markers as positions in the combined list, not a count of
     * articles; see addNativeExpressAds.
     */
    public static final int ITEMS_PER_AD = 8;
    /**
     * Index of the first ad marker within each freshly fetched page.
     */
    private static final int FIRST_AD = 2;

    private int retry_times = 0;

    private ArticleListTaskContract.PresenterInterface presenterInterface;
    /**
     * A value of 0 requests latest articles, and any other value requests hot articles. The title
     * check is separate: only 1 shows the og_book title, and every other value shows the new
     * title.
     */
    private int ARTICLE_TYPE;

    private AdapterArticleList adapterArticleList;
    /**
     * This is the same instance handed to the adapter, so every change here must be followed by a
     * notify call on adapterArticleList.
     */
    private ArrayList<Object> dataList = new ArrayList<>();

    private LinearLayoutManager linearLayoutManager;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * isRefresh decides whether the next result clears the list or is appended to it. isLoading
     * blocks overlapping requests, and isNoMore stops load-more once a short page has arrived.
     */
    private boolean isRefresh = true;
    private boolean isLoading = false;
    private boolean isNoMore = false;

    // current page
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article_list);

        // A missing extra defaults to 0, which selects the latest list.
        ARTICLE_TYPE = getIntent().getIntExtra("type", 0);

        // The result is not stored because the presenter's constructor hands itself back through
        // setPresenter, which sets presenterInterface before loadData uses it.
        new ArticleListTaskPresenter(this);

        // initView must run first, because it creates swipeRefreshLayout and the adapter that
        // loadData and the result callbacks rely on.
        initView();
        loadData();

        // check VIP first
        if(CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP) == 0) {
            // 只有非VIP用户才初始化广告
            initAd();
        }
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            if (ARTICLE_TYPE == 1) {
                getSupportActionBar().setTitle(R.string.home_og_book);
            } else {
                getSupportActionBar().setTitle(R.string.home_new);
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView articleList = findViewById(R.id.article_list);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        articleList.setLayoutManager(linearLayoutManager);

        // A single EntityLoading element makes the adapter show the loading placeholder until the
        // first result clears the list.
        dataList.add(new EntityLoading());
        adapterArticleList = new AdapterArticleList(dataList, this);
        articleList.setAdapter(adapterArticleList);

        articleList.addItemDecoration(new CustomRecyclerItemDecoration(this, getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, LinearLayoutManager.VERTICAL));

        articleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This prefetch threshold loads the next page once scrolling stops within five
                // rows of the end. For example, with 23 rows, stopping with position 18 or later
                // visible calls loadMore.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 5) {
                    loadMore();
                }
            }
        });
    }

    private void loadData() {
        // isLoading is set before the request so that the guards in onRefresh, loadMore and
        // onReloadClickListener reject new requests until a result callback clears it.
        isLoading = true;
        swipeRefreshLayout.setRefreshing(true);

        if (ARTICLE_TYPE == 0) {
            // The page size of 20 must match the < 20 check in the result callbacks, which treat a
            // shorter page as the last one.
            presenterInterface.requestArticleLatest(page, 20);
        } else {
            presenterInterface.requestArticleHot(page, 20, 0);
        }
    }

    @Override
    public void setPresenter(ArticleListTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    public void resultArticleLatestList(final ArticleListEntity articleListEntity, final String errorMsg, final boolean inLegal) {
        // runOnUiThread keeps every list and adapter change on the main thread, whatever thread
        // the presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null entity comes from a network failure or an unparsable response. The list
                // is then replaced by a single EntityReload, which the adapter shows as the reload
                // placeholder.
                if (articleListEntity == null) {
                    // error
                    dataList.clear();
                    adapterArticleList.notifyDataSetChanged();
                    dataList.add(new EntityReload());
                    adapterArticleList.notifyDataSetChanged();

                } else if ("success".equals(articleListEntity.getError_code())) {
                    // A refresh replaces everything, including the loading or reload placeholder.
                    // A load-more only drops the trailing EntityLoadMore footer, so the new rows
                    // follow the existing articles.
                    if (isRefresh) {
                        dataList.clear();
                        adapterArticleList.notifyDataSetChanged();
                    } else if (dataList.size() > 0 && dataList.get(dataList.size() - 1) instanceof EntityLoadMore) {
                        dataList.remove(dataList.size() - 1);
                        adapterArticleList.notifyDataSetChanged();
                    }

                    dataList.addAll(addNativeExpressAds(articleListEntity.getEntityArticleList()));

                    // A page shorter than 20 is taken as the last one, and isNoMore blocks further
                    // loadMore calls until a refresh or reload resets it. A full page gets a
                    // load-more footer instead.
                    if (articleListEntity.getEntityArticleList().size() < 20) {
                        isNoMore = true;
                        dataList.add(new EntityNoMore());
                    } else {
                        dataList.add(new EntityLoadMore());
                    }

                    adapterArticleList.notifyDataSetChanged();
                    // page advances only on success; the error paths leave it unchanged.
                    page++;
                } else {
                    // request failed
                    dataList.clear();
                    adapterArticleList.notifyDataSetChanged();

                    // Any error_code other than "success" gets the same single reload row as a
                    // failed request.
                    dataList.add(new EntityReload());
                    adapterArticleList.notifyDataSetChanged();
                }
                // These are reset on every path, success or not, so pull-to-refresh and reload can
                // start again.
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Same handling as resultArticleLatestList, applied to the hot list request; the two bodies
     * must be kept in step.
     */
    @Override
    public void resultArticleHotList(final ArticleListEntity articleListEntity, final String errorMsg, final boolean inLegal) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (articleListEntity == null) {
                    // error
                    dataList.clear();
                    adapterArticleList.notifyDataSetChanged();
                    dataList.add(new EntityReload());
                    adapterArticleList.notifyDataSetChanged();

                } else if ("success".equals(articleListEntity.getError_code())) {
                    if (isRefresh) {
                        dataList.clear();
                        adapterArticleList.notifyDataSetChanged();
                    } else if (dataList.size() > 0 && dataList.get(dataList.size() - 1) instanceof EntityLoadMore) {
                        dataList.remove(dataList.size() - 1);
                        adapterArticleList.notifyDataSetChanged();
                    }

                    dataList.addAll(addNativeExpressAds(articleListEntity.getEntityArticleList()));

                    if (articleListEntity.getEntityArticleList().size() < 20) {
                        isNoMore = true;
                        dataList.add(new EntityNoMore());
                    } else {
                        dataList.add(new EntityLoadMore());
                    }

                    adapterArticleList.notifyDataSetChanged();
                    page++;
                } else {
                    // request failed
                    dataList.clear();
                    adapterArticleList.notifyDataSetChanged();

                    dataList.add(new EntityReload());
                    adapterArticleList.notifyDataSetChanged();
                }
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private ArrayList<Object> addNativeExpressAds(ArrayList<EntityArticleForList> articleForLists) {
        ArrayList<Object> returnArticleForLists = new ArrayList<>();
        // A new list is built, so the article list from the response is not modified by the ad
        // inserts.
        returnArticleForLists.addAll(articleForLists);

        // 非订阅且非内购用户才添加广告
        if(CustomSharedPreferences.getInstance().getBooleanValue(Constants.KEY_OF_SUBSCRIPTION_STATUS)
                || CustomSharedPreferences.getInstance().getBooleanValue(Constants.KEY_OF_IN_APP_STATUS)){
            return returnArticleForLists;
        }

        // i indexes the growing combined list, so inserts land at positions 2, 10, 18 and so on.
        // With 20 articles the size grows to 21, 22 and then 23, and the loop stops at 26, which
        // gives three ads with seven articles between them. The <= test lets an ad go at the very
        // end, so two articles yield [article, article, ad], and an empty page gets none. The
        // pattern restarts with each page.
        for (int i = ArticleListActivity.FIRST_AD; i <= returnArticleForLists.size(); i += ITEMS_PER_AD) {
            EntityAd adView = new EntityAd();
            // offer an ad every ITEMS_PER_AD items
            returnArticleForLists.add(i, adView);
        }
        return returnArticleForLists;
    }

    @Override
    public void onRefresh() {
        // A refresh is ignored while a request is in flight; that request's callback will stop the
        // spinner the gesture started.
        if (!isLoading) {
            page = 1;
            isRefresh = true;
            isNoMore = false;
            loadData();
        }
    }

    private void loadMore() {
        // Appends only when no request is running and the last page did not come back short.
        if (!isLoading && !isNoMore) {
            isRefresh = false;
            loadData();
        }
    }

    @Override
    public void onArticleClickListener(String articleId) {
        Intent articleActivity = new Intent(this, ArticleActivity.class);
        // The id passed under "article_id" is the one the adapter read from the row's tag.
        articleActivity.putExtra("article_id", articleId);
        startActivity(articleActivity);
    }

    @Override
    public void onReloadClickListener() {
        // This is the same reset as onRefresh. If a request is already running, only the spinner
        // is stopped, and that request's result will update the list.
        if (!isLoading) {
            page = 1;
            isRefresh = true;
            isNoMore = false;
            loadData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initView closes this screen; super is still called for every
        // item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {

        // The adapter is only created in initView, so it is checked before use.
        if (adapterArticleList != null) {
            adapterArticleList.destroyAd();
        }

        super.onDestroy();
    }

    private void initAd() {

    }

    private void loadAd() {
    }
}
