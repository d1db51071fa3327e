/*
 * Shows a pull-to-refresh list of recommended books sorted by "rate", loaded twenty per page.
 * firstLoading resets to page 1 and replaces the list. Scrolling to a trailing EntityLoadMore
 * marker requests the next page and appends it. The list object is shared with ForYouListAdapter,
 * which picks each row type from the class of the element, so the activity keeps marker objects in
 * it: EntityLoading at start, EntityNoData after an error, and EntityLoadMore or EntityNoMore at
 * the end. isRefresh tells resultOfForYouBook whether the pending reply replaces the list or
 * extends it.
 */
package com.beltebex.six.view.for_you;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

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

public class ForYouBookListActivity extends BaseActivity implements ForYouTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, ForYouListAdapter.OnForYouBookClickListener {

    private ForYouTaskContract.PresenterInterface presenterInterface;


    /**
     * This is the same instance the adapter renders, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Object> list;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ForYouListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Set to true by firstLoading and to false by scroll paging, then read when the reply arrives.
     */
    private boolean isRefresh = true;
    /**
     * Pages are counted from 1.
     */
    private int page = 1;
    private String sort = "rate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_you_book_list);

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
        new ForYouTaskPresenter(this);
        list = new ArrayList<>();
        Toolbar toolbar = findViewById(R.id.toolbar);
        RecyclerView recyclerView = findViewById(R.id.og_book_list);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.home_for_you);
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        // Starts with a loading placeholder so that the first frame shows a loading row before any
        // reply.
        list.add(new EntityLoading());
        adapter = new ForYouListAdapter(list, this);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(this, getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, RecyclerView.VERTICAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling stops. The isRefreshing test keeps a second request
                // from starting while one is in flight.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Compared with list.size() rather than the adapter count, because the adapter
                    // reports one row even for an empty list. For example, an empty list gives
                    // lastPosition 0, and 0 < 0 is false.
                    if (!swipeRefreshLayout.isRefreshing() && lastPosition < list.size()
                            && list.get(lastPosition) instanceof EntityLoadMore) {
                        isRefresh = false;
                        // The page number is advanced before the request is sent.
                        page = page + 1;
                        swipeRefreshLayout.setRefreshing(true);
                        presenterInterface.getForYouBook(sort, page, 20);
                    }
                }
            }
        });
        // Safe to call at this point because the presenter was created at the start of this
        // method.
        firstLoading();
    }


    @Override
    public void onRefresh() {
        firstLoading();
    }

    private void firstLoading() {
        isRefresh = true;
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        presenterInterface.getForYouBook(sort, page, 20);
    }

    @Override
    public void setPresenter(ForYouTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfForYouBook(final BookListEntity entity, final String message, final boolean no_network) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The spinner stops on every outcome, which also lets the scroll listener page
                // again.
                swipeRefreshLayout.setRefreshing(false);
                // A failed request replaces the whole list with the no-data row, even if earlier
                // pages were already shown.
                if (entity == null) {
                    list.clear();
                    list.add(new EntityNoData());
                    adapter.notifyDataSetChanged();
                    ToastUtils.getInstance().showShortMessage(message);
                } else {
                    if ("success".equals(entity.getError_code())) {
                        if (isRefresh) {
                            list.clear();
                        }
                        // On refresh the list is already empty, so this only strips the old
                        // load-more marker when appending.
                        if (list.size() > 0 && list.get(list.size() - 1) instanceof EntityLoadMore) {
                            list.remove(list.size() - 1);
                        }
                        list.addAll(entity.getList());
                        // The footer is chosen from the page size. If page 2 returns 20 books,
                        // they are appended with a new EntityLoadMore and paging can continue. If
                        // it returns 7, EntityNoMore is added, and since the scroll listener only
                        // reacts to EntityLoadMore, paging stops.
                        if (entity.getList().size() < 20) {
                            list.add(new EntityNoMore());
                        } else {
                            list.add(new EntityLoadMore());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // An error code other than "success" is handled like a failure: the list
                        // is cleared, the no-data row is shown, and the server's error message
                        // appears as a toast.
                        list.clear();
                        list.add(new EntityNoData());
                        adapter.notifyDataSetChanged();
                        ToastUtils.getInstance().showShortMessage(entity.getError_msg());
                    }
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
        Intent intent = new Intent(ForYouBookListActivity.this, BookInfoActivity.class);
        // The book id is passed to BookInfoActivity under the "book_id" extra.
        intent.putExtra("book_id", book_id);
        startActivity(intent);
    }
}
