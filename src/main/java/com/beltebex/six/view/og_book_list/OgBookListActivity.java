/*
 * Shows a paged, sortable list of books in a pull-to-refresh RecyclerView and sends user actions
 * to a presenter that fetches each page. The activity owns one ArrayList that the adapter reads
 * directly. That list holds book rows plus marker objects (loading, no data, load more, no more),
 * which the adapter turns into placeholder rows. A swipe, a sort tab click or the placeholder's
 * reload button restart at page 1, while scrolling the load-more marker into view asks for the
 * next page. Replies come back through resultOfOgBook, which counts down pendingRequests, rebuilds
 * or extends the list and notifies the adapter.
 */
package com.beltebex.six.view.og_book_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.view.book.BookInfoActivity;

import java.util.ArrayList;

public class OgBookListActivity extends BaseActivity implements OgBookTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, OgBookListAdapter.OnOgBookClickListener,View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private OgBookListAdapter adapter;
    private OgBookTaskContract.PresenterInterface presenterInterface;

    private LinearLayoutManager linearLayoutManager;
    /**
     * True when the next reply should replace the list (page 1), false when it should be appended
     * after the current rows (a later page).
     */
    private boolean isRefresh = true;
    /**
     * Page number sent with the next request; firstLoading resets it to 1 and each
     * scroll-triggered load raises it by one.
     */
    private int page = 1;
    /**
     * Requests sent and not yet answered. Only the answer to the latest request is shown.
     */
    private int pendingRequests = 0;
    /**
     * Sort keys sent to the server and handed to the adapter, which compares against the same
     * literal strings to pick which stats a row shows.
     */
    private final String SORT_UPDATE = "update";
    private final String SORT_HOT = "hot";
    private final String SORT_RATE = "rate";
    private final String SORT_NEW = "new";
    private String sort = SORT_UPDATE;
    /**
     * Shared by reference with the adapter, so every change here must be followed by a notify call
     * on the adapter.
     */
    private ArrayList<Object> list = new ArrayList<>();
    private TextView sort_update,sort_hot,sort_rate,sort_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_og_book_list);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    private void initView() {
        // The presenter's constructor calls setPresenter on this activity, so presenterInterface
        // is set before firstLoading runs at the end of this method.
        new OgBookTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        RecyclerView recyclerView = findViewById(R.id.og_book_list);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.home_og_book);
        }

        sort_update = findViewById(R.id.sort_update);
        sort_hot = findViewById(R.id.sort_hot);
        sort_rate = findViewById(R.id.sort_rate);
        sort_new = findViewById(R.id.sort_new);

        sort_update.setOnClickListener(this);
        sort_hot.setOnClickListener(this);
        sort_rate.setOnClickListener(this);
        sort_new.setOnClickListener(this);
        // Highlights the tab for the default sort; it must follow the findViewById calls above,
        // since it colours those views.
        sortSelected();

        swipeRefreshLayout.setOnRefreshListener(this);
        // Starts with a single loading marker so the screen shows the loading placeholder until
        // the page-1 reply arrives.
        list.add(new EntityLoading());
        adapter = new OgBookListAdapter(list, this,sort);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(this,
                getResources(), R.color.color_bg_root_normal,
                R.dimen.split_line_size, 1));
        //到底自动刷新
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The load-more marker is only ever added as the last entry, so finding it
                        // at the last visible position means the user reached the end.
                        int position = linearLayoutManager.findLastVisibleItemPosition();
                        if (position < list.size()) {
                            Object object = list.get(position);
                            // Skipping while pendingRequests is non-zero stops a page request from
                            // starting while any earlier request, including a refresh, is
                            // unanswered.
                            if (object instanceof EntityLoadMore && pendingRequests == 0) {
                                isRefresh = false;
                                page++;
                                swipeRefreshLayout.setRefreshing(true);
                                pendingRequests++;
                                presenterInterface.getOgBook(sort,page,20);
                            }
                        }
                        break;
                    default:
                }
            }
        });
        firstLoading();
    }

    @Override
    public void onRefresh() {
        firstLoading();
    }

    /**
     * Restarts from page 1 with the current sort for the swipe, the reload button, sort changes
     * and first display; raising pendingRequests makes a reply that arrives while this one is
     * still outstanding get dropped.
     */
    private void firstLoading() {
        isRefresh = true;
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        pendingRequests++;
        presenterInterface.getOgBook(sort, page, 20);
    }

    @Override
    public void setPresenter(OgBookTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfOgBook(final BookListEntity bookListEntity, final String message, final boolean isNetworkError) {
        // Posts the handling to the UI thread, so the counter, list and adapter change only there,
        // alongside the scroll and click handlers.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pendingRequests--;
                if (pendingRequests > 0) {
                    // A newer request is still outstanding; its answer replaces this one.
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // A null entity means the presenter reported a failure or no network; the whole
                // list is swapped for the no-data row, whose button calls reload.
                if (bookListEntity == null) {
                    list.clear();
                    list.add(new EntityNoData());
                    adapter.notifyDataSetChanged();
                    ToastUtils.getInstance().showShortMessage(message);
                } else if ("success".equals(bookListEntity.getError_code())){
                    if (isRefresh) {
                        list.clear();
                    }
                    // On a later page the previous load-more marker is removed first, so the only
                    // marker is the one added after the new rows.
                    if (list.size() > 0 && list.get(list.size() - 1) instanceof EntityLoadMore) {
                        list.remove(list.size() - 1);
                    }
                    list.addAll(bookListEntity.getList());
                    // A page shorter than the requested 20 ends paging: for 45 books the replies
                    // hold 20, 20 and 5, so the first two end with a load-more marker and the
                    // third with a no-more marker that the scroll listener ignores.
                    if (bookListEntity.getList().size() < 20) {
                        list.add(new EntityNoMore());
                    } else {
                        list.add(new EntityLoadMore());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A reply whose error code is not "success" is handled like a failure, but
                    // shows the server's error message.
                    list.clear();
                    list.add(new EntityNoData());
                    adapter.notifyDataSetChanged();
                    ToastUtils.getInstance().showShortMessage(bookListEntity.getError_msg());
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void reload() {
        firstLoading();
    }

    @Override
    public void ogBookClick(String book_id) {
        // Opens the detail screen, passing the tapped book's id under the "book_id" extra.
        Intent intent = new Intent(this, BookInfoActivity.class);
        intent.putExtra("book_id",book_id);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sort_update:
                sort = SORT_UPDATE;
                break;
            case R.id.sort_hot:
                sort = SORT_HOT;
                break;
            case R.id.sort_rate:
                sort = SORT_RATE;
                break;
            case R.id.sort_new:
                sort = SORT_NEW;
                break;
        }
        // The adapter reads the new sort only when it rebinds rows, which the page-1 reply
        // triggers through notifyDataSetChanged; rows already bound keep their old stat columns
        // until then.
        adapter.setSort(sort);
        sortSelected();
        firstLoading();
    }

    /**
     * Colours the active sort tab orange and the other three in the title colour; for each of the
     * four sort keys exactly one branch matches.
     */
    private void sortSelected(){
        if (SORT_UPDATE.equals(sort)){
            sort_update.setTextColor(getResources().getColor(R.color.color_font_orange));
            sort_hot.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_rate.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_new.setTextColor(getResources().getColor(R.color.color_font_title));
        }
        if (SORT_HOT.equals(sort)) {
            sort_update.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_hot.setTextColor(getResources().getColor(R.color.color_font_orange));
            sort_rate.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_new.setTextColor(getResources().getColor(R.color.color_font_title));
        }
        if (SORT_RATE.equals(sort)) {
            sort_update.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_hot.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_rate.setTextColor(getResources().getColor(R.color.color_font_orange));
            sort_new.setTextColor(getResources().getColor(R.color.color_font_title));
        }
        if (SORT_NEW.equals(sort)) {
            sort_update.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_hot.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_rate.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_new.setTextColor(getResources().getColor(R.color.color_font_orange));
        }
    }
}
