/*
 * Shows a sortable book list with pull-to-refresh and paging, and opens a book's detail screen
 * when a row is tapped. initView creates the presenter, which registers itself back through
 * setPresenter. It then wires the four sort tabs, the refresh gesture and a scroll listener before
 * firstLoading asks for page 1. Each result arrives in resultOfCategoryLoveBook, which edits the
 * list the adapter renders; marker objects (loading, no data, load more, no more) act as extra
 * rows. The fields isRefresh, page and sort decide whether a result replaces the list or extends
 * it, and what is asked for next.
 */
package com.beltebex.six.view.category_love;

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

public class CategoryLoveBookListActivity extends BaseActivity implements
        CategoryLoveTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener,
        CategoryLoveListAdapter.OnCategoryLoveBookClickListener, View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;

    private CategoryLoveTaskContract.PresenterInterface presenterInterface;
    private CategoryLoveListAdapter adapter;
    /**
     * True means the next result replaces every row; false means it is appended after the rows
     * already shown.
     */
    private boolean isRefresh = true;
    /**
     * One-based page number sent to the presenter; firstLoading resets it to 1 and the scroll
     * listener raises it by one per extra page.
     */
    private int page = 1;
    private LinearLayoutManager linearLayoutManager;
    private final String SORT_UPDATE = "update";
    private final String SORT_HOT = "hot";
    private final String SORT_RATE = "rate";
    private final String SORT_NEW = "new";
    /**
     * Sort key sent with every request and also handed to the adapter, which picks the stat shown
     * on each row from it.
     */
    private String sort = SORT_HOT;

    private TextView sort_update;
    private TextView sort_hot;
    private TextView sort_rate;
    private TextView sort_new;

    /**
     * The adapter keeps this same ArrayList, so every change made here shows on screen once
     * notifyDataSetChanged is called.
     */
    private ArrayList<Object> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_love_book_list);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Detaches this screen from the presenter so responses that arrive after destruction are
        // dropped instead of touching dead views.
        if (null != presenterInterface) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    private void initView() {
        // The presenter's constructor calls setPresenter(this), so presenterInterface is set here;
        // it must be created before firstLoading at the end of initView uses it.
        new CategoryLoveTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.common_toolbar);
        RecyclerView book_list = findViewById(R.id.og_book_list);
        swipeRefreshLayout = findViewById(R.id.book_list_swipe_refresh);
        setSupportActionBar(toolbar);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.home_category);
        }
        sort_update = findViewById(R.id.sort_update);
        sort_hot = findViewById(R.id.sort_hot);
        sort_rate = findViewById(R.id.sort_rate);
        sort_new = findViewById(R.id.sort_new);

        sort_update.setOnClickListener(this);
        sort_hot.setOnClickListener(this);
        sort_rate.setOnClickListener(this);
        sort_new.setOnClickListener(this);

        // Colours the tabs for the default sort before the user has clicked any of them.
        sortSelected();

        swipeRefreshLayout.setOnRefreshListener(this);

        // A single loading marker makes the first frame show the loading placeholder until page 1
        // returns.
        list.add(new EntityLoading());
        adapter = new CategoryLoveListAdapter(list, this, sort);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        book_list.setLayoutManager(linearLayoutManager);
        book_list.setAdapter(adapter);
        book_list.addItemDecoration(new CustomRecyclerItemDecoration(
                this,
                getResources(),
                R.color.color_bg_root_normal,
                R.dimen.split_line_size,
                1
        ));
        book_list.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is triggered only when scrolling stops. Example: 20 books plus a
                // load-more marker give 21 rows; if row 20 is the last visible one, page 2 is
                // requested and appended.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = linearLayoutManager.findLastVisibleItemPosition();
                    // The isRefreshing check stops a second request while one is pending. With an
                    // empty list the adapter still shows one row at position 0, and the size check
                    // keeps that row from being read.
                    if (!swipeRefreshLayout.isRefreshing() && position < list.size()
                            && list.get(position) instanceof EntityLoadMore) {
                        isRefresh = false;
                        page++;
                        swipeRefreshLayout.setRefreshing(true);
                        presenterInterface.getCategoryLoveBook(sort, page, 20);
                    }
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
     * Shared start point for the first load, pull-to-refresh, the no-data reload button and a sort
     * change: back to page 1 in replace mode.
     */
    private void firstLoading() {
        isRefresh = true;
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        presenterInterface.getCategoryLoveBook(sort, page, 20);
    }

    @Override
    public void setPresenter(CategoryLoveTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    public void resultOfCategoryLoveBook(BookListEntity bookListEntity, final String msg, boolean error) {
        // All list and view changes are posted to the UI thread, so they do not depend on the
        // thread the presenter calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // A null entity is how the presenter reports a failure or no network. The whole
                // list becomes the single no-data row, whose button calls reload, and the message
                // is toasted.
                if (null == bookListEntity) {
                    list.clear();
                    list.add(new EntityNoData());
                    adapter.notifyDataSetChanged();
                    ToastUtils.getInstance().showShortMessage(msg);
                } else {
                    if ("success".equals(bookListEntity.getError_code())) {
                        // Clearing on refresh also removes the initial loading marker and the rows
                        // of the previous sort.
                        if (isRefresh) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // When appending, the trailing load-more marker is taken off first so the
                        // new page follows the last book and a single end marker stays last.
                        if (list.size() > 0 && (list.get(list.size() - 1) instanceof EntityLoadMore)) {
                            list.remove(list.size() - 1);
                            adapter.notifyDataSetChanged();
                        }
                        list.addAll(bookListEntity.getList());
                        // A page shorter than the requested 20 is taken as the last one. Example:
                        // 7 books get a no-more marker; exactly 20 get a load-more marker, and if
                        // the next page is empty it then ends with no-more.
                        if (bookListEntity.getList().size() < 20) {
                            list.add(new EntityNoMore());
                        } else {
                            list.add(new EntityLoadMore());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A response that parsed but does not report "success" is shown like a
                        // failure, using the server's own error message.
                        list.clear();
                        list.add(new EntityNoData());
                        adapter.notifyDataSetChanged();
                        ToastUtils.getInstance().showShortMessage(bookListEntity.getError_msg());
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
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
    public void ogBookClick(String bookId) {
        // The tapped row's book id goes to the detail screen under the "book_id" extra.
        Intent intent = new Intent(this, BookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the four sort tabs are registered with this listener; each click picks a sort, then
        // updates the adapter, the tab colours and the data from page 1.
        switch (v.getId()) {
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
        // The adapter gets the new sort at once, so any current row that is bound again shows the
        // new sort's stat while the new page loads.
        adapter.setSort(sort);
        sortSelected();
        firstLoading();
    }

    /**
     * Turns the tab matching the current sort orange and the other three the title colour; sort is
     * always one of the four constants, so exactly one branch runs.
     */
    private void sortSelected() {
        if (SORT_UPDATE.equals(sort)) {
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
