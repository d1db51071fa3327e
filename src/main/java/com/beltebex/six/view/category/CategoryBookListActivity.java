/*
 * Lists the books of one category, filtered by four rows of options (alphabetic, year, status,
 * sort) and paged 20 at a time. onCreate reads the category and the initial status and alphabetic
 * choices from the intent, lets the presenter attach itself, builds the lists, then requests the
 * filter options. When those options arrive, the first book request follows. Each book response
 * either replaces the list (refresh) or appends to it, and the list ends with a load-more or
 * no-more marker. The page, isRefresh, isLoading and isFilterPending flags are shared by the
 * scroll, filter and refresh callbacks and the response handlers, which run on the UI thread
 * through runOnUiThread.
 */
package com.beltebex.six.view.category;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.entity.category.EntityFilterItem;
import com.beltebex.six.entity.category.EntityFilterType;
import com.beltebex.six.entity.category.EntityResponseFilter;
import com.beltebex.six.entity.category.EntityResponseFilterBook;
import com.beltebex.six.entity.category.EventStartBookInfoFromList;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.view.book.BookInfoActivity;

import java.util.ArrayList;

public class CategoryBookListActivity extends BaseActivity implements
        CategoryBookListActivityTaskContract.ViewInterface,
        OnListBookClickListener, OnBookFilterClickListener, SwipeRefreshLayout.OnRefreshListener {
    private CategoryBookListActivityTaskContract.PresenterInterface presenterInterface;

    private RecyclerView filterAlphabetic;
    private ArrayList<EntityFilterItem> alphabeticType = new ArrayList<>();
    private AdapterAlphabetic adapterAlphabetic;
    private ArrayList<EntityFilterItem> yearType = new ArrayList<>();
    private AdapterYear adapterYear;
    private ArrayList<EntityFilterItem> statusType = new ArrayList<>();
    private AdapterStatus adapterStatus;
    private ArrayList<EntityFilterItem> sortType = new ArrayList<>();
    private AdapterSort adapterSort;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Book items from the server followed by a single trailing EntityLoadMore or EntityNoMore
     * marker.
     */
    private ArrayList<Object> entityFilterBookInfoArrayList = new ArrayList<>();
    private AdapterFilterBookList adapterFilterBookList;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Current filter keys passed to every book request. alphabetic and status may start from the
     * intent; year and sort start null.
     */
    private String alphabetic;
    private String year;
    private String status;
    private String sort;

    private String category_id;
    private String category_name;
    /**
     * Next page to request. getBooks resets it to 1 on a refresh, and each successful response
     * advances it by one.
     */
    private int page = 1;
    /**
     * True when the next book response should replace the list instead of appending to it.
     */
    private boolean isRefresh = true;
    /**
     * Set while either the filter request or a book request is outstanding; getBooks refuses to
     * start another while it is set.
     */
    private boolean isLoading = false;
    /**
     * True when a filter changed while a request was pending. That response is then discarded and
     * page 1 is requested with the current filters.
     */
    private boolean isFilterPending = false;

    @Override
    protected void onDestroy() {
        // Detaching the presenter means responses that arrive later are dropped instead of
        // touching destroyed views.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_book_list);
        category_id = getIntent().getStringExtra("category_id");
        category_name = getIntent().getStringExtra("category_name");
        status = getIntent().getStringExtra("status");
        alphabetic = getIntent().getStringExtra("alphabetic");
        // The presenter's constructor calls setPresenter, which fills presenterInterface; this
        // must happen before initData uses it.
        new CategoryBookListActivityTaskPresenter(this);
        initView();
        initData();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        filterAlphabetic = findViewById(R.id.filter_alphabetic);
        RecyclerView filterYear = findViewById(R.id.filter_year);
        RecyclerView filterStatus = findViewById(R.id.filter_status);
        RecyclerView filterSort = findViewById(R.id.filter_sort);
        RecyclerView filterBooks = findViewById(R.id.filter_books);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.category_title);
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        filterAlphabetic.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The alphabetic and status adapters receive the initial choice read from the intent; year
        // and sort start with no choice.
        adapterAlphabetic = new AdapterAlphabetic(alphabeticType, alphabetic, this);
        filterAlphabetic.setAdapter(adapterAlphabetic);
        filterYear.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapterYear = new AdapterYear(yearType, this);
        filterYear.setAdapter(adapterYear);
        filterStatus.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapterStatus = new AdapterStatus(statusType, status, this);
        filterStatus.setAdapter(adapterStatus);
        filterSort.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapterSort = new AdapterSort(sortType, this);
        filterSort.setAdapter(adapterSort);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        filterBooks.setLayoutManager(linearLayoutManager);
        adapterFilterBookList = new AdapterFilterBookList(entityFilterBookInfoArrayList, this);
        filterBooks.setAdapter(adapterFilterBookList);
        filterBooks.addItemDecoration(new CustomRecyclerItemDecoration(this
                , getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, RecyclerView.VERTICAL));
        // Load the next page once the list is scrolled to its "load more" footer
        filterBooks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    int itemCount = linearLayoutManager.getItemCount();
                    // Paging only proceeds when scrolling stops with the last item visible, no
                    // request is running and the list ends with the load-more marker. A no-more
                    // marker or an empty list therefore stops paging.
                    if (lastVisibleItemPosition >= itemCount - 1) {
                        if (!isLoading && entityFilterBookInfoArrayList.size() > 0 && entityFilterBookInfoArrayList.get(entityFilterBookInfoArrayList.size() - 1) instanceof EntityLoadMore) {
                            // Appending, so getBooks keeps the current page instead of resetting
                            // it to 1.
                            isRefresh = false;
                            swipeRefreshLayout.setRefreshing(true);
                            getBooks();
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // Marks a request as running, so a pull-to-refresh during the filter load is skipped by
        // getBooks.
        isLoading = true;
        swipeRefreshLayout.setRefreshing(true);
        presenterInterface.getBookFilters();
    }

    @Override
    public void setPresenter(CategoryBookListActivityTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    public void resultOfGetBookFilters(final EntityResponseFilter entityResponseFilter, String error_msg, boolean isNoNet) {
        // Results come back from the HTTP layer; runOnUiThread keeps the list and adapter changes
        // on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                // On a failed or unsuccessful filter response, the spinner stops and no book
                // request is made; the filter rows stay as they were.
                if (entityResponseFilter == null) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    if ("success".equals(entityResponseFilter.getError_code())) {
                        // Each row is cleared and notified before it is refilled, so a repeated
                        // filter load does not duplicate entries.
                        alphabeticType.clear();
                        adapterAlphabetic.notifyDataSetChanged();
                        yearType.clear();
                        adapterYear.notifyDataSetChanged();
                        statusType.clear();
                        adapterStatus.notifyDataSetChanged();
                        sortType.clear();
                        adapterSort.notifyDataSetChanged();
                        for (EntityFilterType typeItem : entityResponseFilter.getList()) {
                            if ("alphabetic".equals(typeItem.getType())) {
                                // Every row gets a leading entry whose key and label are both the
                                // type name, e.g. "year". The year adapter turns a tap on that
                                // entry into a null key.
                                alphabeticType.add(new EntityFilterItem(typeItem.getType(), typeItem.getType()));
                                alphabeticType.addAll(typeItem.getData());
                                // With no choice from the intent, the leading entry is
                                // highlighted. Otherwise the row scrolls to the entry whose key
                                // matches.
                                if (TextUtils.isEmpty(alphabetic)) {
                                    if (alphabeticType.size() > 0) {
                                        adapterAlphabetic.setSelectedFilter(alphabeticType.get(0).getKey());
                                    }
                                } else {
                                    for (int i = 0; i < alphabeticType.size(); i++) {
                                        if (alphabetic.equals(alphabeticType.get(i).getKey())) {
                                            filterAlphabetic.scrollToPosition(i);
                                        }
                                    }
                                }
                                adapterAlphabetic.notifyDataSetChanged();
                            } else if ("year".equals(typeItem.getType())) {
                                yearType.add(new EntityFilterItem(typeItem.getType(), typeItem.getType()));
                                yearType.addAll(typeItem.getData());
                                // year starts null, so the leading entry is highlighted. On a
                                // later reload after a choice, the adapter keeps the selection it
                                // recorded on tap.
                                if (TextUtils.isEmpty(year)) {
                                    if (yearType.size() > 0) {
                                        adapterYear.setSelectedFilter(yearType.get(0).getKey());
                                    }
                                }
                                adapterYear.notifyDataSetChanged();
                            } else if ("status".equals(typeItem.getType())) {
                                statusType.add(new EntityFilterItem(typeItem.getType(), typeItem.getType()));
                                statusType.addAll(typeItem.getData());
                                if (TextUtils.isEmpty(status)) {
                                    if (statusType.size() > 0) {
                                        adapterStatus.setSelectedFilter(statusType.get(0).getKey());
                                    }
                                }
                                adapterStatus.notifyDataSetChanged();
                            } else if ("sort".equals(typeItem.getType())) {
                                sortType.add(new EntityFilterItem(typeItem.getType(), typeItem.getType()));
                                sortType.addAll(typeItem.getData());
                                if (TextUtils.isEmpty(sort)) {
                                    if (sortType.size() > 0) {
                                        adapterSort.setSelectedFilter(sortType.get(0).getKey());
                                    }
                                }
                                adapterSort.notifyDataSetChanged();
                            }
                        }
                        // isLoading was cleared above, so getBooks is not skipped here.
                        getBooks();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    private void getBooks() {
        // Skips the request while another is running. onFilterClick records such a skip in
        // isFilterPending, so the change is not lost.
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (isRefresh) {
            page = 1;
        }
        // The page size of 20 matches the threshold resultOfGetCategoryBooks uses to decide
        // whether another page may exist.
        presenterInterface.getCategoryBooks(category_id, category_name, alphabetic, year,
                status, sort, page, 20);
    }

    @Override
    public void resultOfGetCategoryBooks(final EntityResponseFilterBook bookListEntity, String error_msg, boolean isNoNet) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                // A filter changed while this request ran, so its result reflects the old filters.
                // It is dropped, and a page-1 request with the current filters goes out;
                // onFilterClick already set isRefresh.
                if (isFilterPending) {
                    isFilterPending = false;
                    swipeRefreshLayout.setRefreshing(true);
                    getBooks();
                    return;
                }
                // On failure, the list and page stay unchanged, so the load-more marker remains
                // and the next scroll retries the same page.
                if (bookListEntity != null && "success".equals(bookListEntity.getError_code())) {
                    // A refresh empties the list, so the marker check below finds nothing to
                    // remove.
                    if (isRefresh) {
                        entityFilterBookInfoArrayList.clear();
                        adapterFilterBookList.notifyDataSetChanged();
                    }
                    // When appending, the old load-more marker is removed before the new books, so
                    // exactly one marker ends the list.
                    if (entityFilterBookInfoArrayList.size() > 0 && entityFilterBookInfoArrayList.get(entityFilterBookInfoArrayList.size() - 1) instanceof EntityLoadMore) {
                        entityFilterBookInfoArrayList.remove(entityFilterBookInfoArrayList.get(entityFilterBookInfoArrayList.size() - 1));
                        adapterFilterBookList.notifyDataSetChanged();
                    }
                    entityFilterBookInfoArrayList.addAll(bookListEntity.getList());
                    // A full page suggests more may follow. For example, 20 books add a load-more
                    // marker and move page from 1 to 2; a later page of 7 adds a no-more marker,
                    // which stops the scroll listener.
                    if (bookListEntity.getList().size() >= 20) {
                        entityFilterBookInfoArrayList.add(new EntityLoadMore());
                    } else {
                        entityFilterBookInfoArrayList.add(new EntityNoMore());
                    }
                    adapterFilterBookList.notifyDataSetChanged();
                    page += 1;
                }
            }
        });
    }

    @Override
    public void onFilterClick(String type, String key) {
        if ("alphabetic".equals(type)) {
            // Stores the new key and redraws its row, so the highlight the adapter recorded on tap
            // becomes visible.
            alphabetic = key;
            adapterAlphabetic.notifyDataSetChanged();
        } else if ("year".equals(type)) {
            year = key;
            adapterYear.notifyDataSetChanged();
        } else if ("status".equals(type)) {
            status = key;
            adapterStatus.notifyDataSetChanged();
        } else if ("sort".equals(type)) {
            sort = key;
            adapterSort.notifyDataSetChanged();
        }
        isRefresh = true;
        // If a request is running, getBooks below returns at once. This flag makes that request's
        // handler discard its result and issue the new request.
        if (isLoading) {
            isFilterPending = true;
        }
        swipeRefreshLayout.setRefreshing(true);
        getBooks();
    }

    @Override
    public void onBookClick(EventStartBookInfoFromList event) {
        Intent intent = new Intent(this, BookInfoActivity.class);
        intent.putExtra("book_id", event.getBookId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // If a request is already running, getBooks returns early and the spinner stays on until
        // that request's response arrives.
        isRefresh = true;
        swipeRefreshLayout.setRefreshing(true);
        getBooks();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
