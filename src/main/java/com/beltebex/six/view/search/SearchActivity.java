/*
 * Searches books by keyword and, while the keyword is empty, shows the stored search history
 * instead, switching one RecyclerView between the history and result adapters. Each text change,
 * pull-to-refresh or history tap starts a first-page search through the presenter. Scrolling near
 * the end asks for the next page. resultOfGetSearch then merges the answer into the shared result
 * list and sets the adapter's no-network and no-data flags. The page, isRefresh and noMore fields
 * tie these steps together. EventBus delivers result and history taps, history long presses and
 * retry requests, but only between onStart and onStop. Opening a book also saves the current
 * keyword as a history entry in the database.
 */
package com.beltebex.six.view.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.entity.common.BookInfo;
import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.entity.common.EventBusNoNetwork;
import com.beltebex.six.entity.search.EventBusSearchHistoryClick;
import com.beltebex.six.entity.search.EventBusSearchHistoryLongClick;
import com.beltebex.six.entity.search.SearchHistoryEntity;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.view.advanced.filter.ActivityAdvancedSearchFilter;
import com.beltebex.six.view.book.BookInfoActivity;

import io.realm.RealmResults;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view side of the search contract. It sends requests through presenterInterface and
 * receives results in resultOfGetSearch. It is also its own pull-to-refresh listener and click
 * listener.
 */
public class SearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SearchTaskContract.ViewInterface, View.OnClickListener {


    private EditText search_edit_text;
    /**
     * One list shows either the history adapter or the result adapter, depending on whether
     * searchKeyword is empty.
     */
    private RecyclerView searchList;
    private SearchHistoryListAdapter searchHistoryListAdapter;
    private SearchResultListAdapter searchResultListAdapter;
    /**
     * This same list object is handed to the history adapter. Adding to it or clearing it only
     * shows on screen after a notifyDataSetChanged call on that adapter.
     */
    private ArrayList<SearchHistoryEntity> searchHistory = new ArrayList<>();
    /**
     * Accumulated results for the current keyword. A first-page answer replaces it, and a later
     * page appends to it.
     */
    private ArrayList<BookInfo> list = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    /**
     * Filled only through setPresenter. doSearch calls it without a null check, so a search must
     * not start before setPresenter has run.
     */
    private SearchTaskContract.PresenterInterface presenterInterface;
    private String searchKeyword = "";
    /**
     * True when the next answer should replace the list (page 1). False when it should be appended
     * (a later page from scrolling).
     */
    private boolean isRefresh = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page number sent with each request, 20 items per page. It is reset to 1 on every
     * new keyword or refresh.
     */
    private int page = 1;
    /**
     * Set from each successful answer. It stops scroll paging once a page comes back null or
     * empty.
     */
    private boolean noMore = false;
    /**
     * Built on the first long press and reused after that, so its buttons stay bound to this
     * activity's history list.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart/onStop, so taps, retries and long presses posted while
        // the screen is hidden are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter only exists after setPresenter, so it is checked before being told that
        // the screen is going away. That happens before the superclass teardown.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }


    /**
     * Wires the views, presenter, text watcher, adapters and paging listener. The history is
     * loaded before its adapter is created, so the adapter starts with the stored entries.
     */
    private void init() {
        ImageView home = (ImageView) findViewById(R.id.home);
        ImageView advanced_search = (ImageView) findViewById(R.id.advanced_search);
        search_edit_text = (EditText) findViewById(R.id.search_edit_text);
        searchList = (RecyclerView) findViewById(R.id.search_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        home.setOnClickListener(this);
        advanced_search.setOnClickListener(this);

        // The instance is not stored here. This activity reaches it only through the reference
        // that comes back via setPresenter.
        new SearchTaskPresenter(this);
        search_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a fresh first-page search for the full current text.
                // Clearing the field makes doSearch go back to the history view.
                searchKeyword = s.toString();
                isRefresh = true;
                page = 1;
                doSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        getSearchHistory();
        searchHistoryListAdapter = new SearchHistoryListAdapter(searchHistory);
        searchResultListAdapter = new SearchResultListAdapter(this, list);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchList.setLayoutManager(linearLayoutManager);
        searchList.setAdapter(searchHistoryListAdapter);
        // Draws separator lines between rows, with colour and size taken from resources. It is
        // attached to the RecyclerView, so it applies to whichever adapter is showing.
        searchList.addItemDecoration(new CustomRecyclerItemDecoration(this, getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, 1));
        // Load the next page once scrolling stops near the end of the results
        searchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging only applies while results are shown and the last answer was not empty.
                if (TextUtils.isEmpty(searchKeyword) || noMore) {
                    return;
                }
                // Fires when scrolling stops, no load is already running, and the last visible
                // position is within five of the item count. Example: with 20 items, stopping with
                // position 15 or later visible asks for page 2, which is then appended because
                // isRefresh is false.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !swipeRefreshLayout.isRefreshing() && linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 5) {
                    isRefresh = false;
                    page = page + 1;
                    doSearch();
                }
            }
        });

    }

    private void getSearchHistory() {
        RealmResults<SearchHistoryEntity> searchHistoryEntityRealmResults = DBUtils.getInstance().getAllSearchHistory();
        // Null or empty query results leave the in-memory history empty, so the history adapter
        // shows no rows.
        if (searchHistoryEntityRealmResults != null && searchHistoryEntityRealmResults.size() > 0) {
            searchHistory.addAll(searchHistoryEntityRealmResults);
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh replaces the results with page 1 of the current keyword. With an empty
        // keyword, doSearch just stops the spinner.
        isRefresh = true;
        page = 1;
        doSearch();
    }

    private void doSearch() {
        // An empty keyword drops any results and puts the history adapter back. No request is
        // sent.
        if (TextUtils.isEmpty(searchKeyword)) {
            list.clear();
            searchResultListAdapter.notifyDataSetChanged();
            // The adapter is swapped only when a different one is showing. This avoids resetting
            // the list when it is already in the right mode.
            if (!(searchList.getAdapter() instanceof SearchHistoryListAdapter)) {
                searchList.setAdapter(searchHistoryListAdapter);
            }
            swipeRefreshLayout.setRefreshing(false);
            return;
        } else {
            if (!(searchList.getAdapter() instanceof SearchResultListAdapter)) {
                searchList.setAdapter(searchResultListAdapter);
            }
            // With nothing shown yet, both flags are cleared so the adapter shows neither the
            // no-network nor the no-data state while the first page loads.
            if (list.size() == 0) {
                searchResultListAdapter.setNoNetwork(false);
                searchResultListAdapter.setNoDate(false);
                searchResultListAdapter.notifyDataSetChanged();
            }
            swipeRefreshLayout.setRefreshing(true);
            // Asks for the given page with a page size of 20. The answer comes back through
            // resultOfGetSearch.
            presenterInterface.getSearch(searchKeyword, page, 20);
        }
    }

    @Override
    public void resultOfGetSearch(final BookListEntity bookListEntity, final String msg, final boolean noNetwork) {
        // The result may be delivered off the main thread, so all view and list changes are posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // If the field was cleared while the request was in flight, the answer is thrown
                // away and the history comes back.
                if (TextUtils.isEmpty(searchKeyword)) {
                    list.clear();
                    searchResultListAdapter.notifyDataSetChanged();
                    searchList.setAdapter(searchHistoryListAdapter);
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // A network failure and a null entity are handled the same way: show the
                // no-network state and toast the message passed in.
                if (noNetwork) {
                    searchResultListAdapter.setNoNetwork(true);
                    ToastUtils.getInstance().showLongMessage(msg);
                } else {
                    if (bookListEntity == null) {
                        searchResultListAdapter.setNoNetwork(true);
                        ToastUtils.getInstance().showLongMessage(msg);
                    } else {
                        searchResultListAdapter.setNoNetwork(false);
                        // Only the code "success" changes the list. Any other code leaves the list
                        // and noMore as they were and toasts the server's error message.
                        if ("success".equals(bookListEntity.getError_code())) {
                            if (bookListEntity.getList() == null) {
                                // A null or empty page marks the end. For example, an empty page 3
                                // sets noMore, so the scroll listener stops asking for page 4.
                                noMore = true;
                            } else {
                                noMore = bookListEntity.getList().size() <= 0;
                            }
                            // A first-page answer replaces the old results. A later page keeps
                            // them and appends.
                            if (isRefresh) {
                                list.clear();
                            }
                            if (bookListEntity.getList() != null) {
                                list.addAll(bookListEntity.getList());
                            }
                            // The no-data state depends on the merged list, not the latest page.
                            // An empty page 2 after 20 results still shows those 20 results.
                            if (list.size() == 0) {
                                searchResultListAdapter.setNoDate(true);
                            } else {
                                searchResultListAdapter.setNoDate(false);
                            }
                        } else {
                            ToastUtils.getInstance().showLongMessage(bookListEntity.getError_msg());
                        }
                    }
                }
                // Runs on every path except the empty-keyword return, so the adapter always
                // redraws with the flags set above.
                searchResultListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setPresenter(SearchTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    /**
     * Tapping a result arrives here as a BookInfo event. The current keyword is stored as a
     * history entry, then the book screen opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BookInfo bookInfo) {
        // The id comes from DBUtils before saving. An entry is added on every tap, even when the
        // same keyword is already stored.
        int searchHistoryId = DBUtils.getInstance().getSearchHistoryId();
        SearchHistoryEntity searchHistoryEntity = new SearchHistoryEntity();
        searchHistoryEntity.setId(searchHistoryId);
        searchHistoryEntity.setHistory(searchKeyword);
        DBUtils.getInstance().saveSearchHistory(searchHistoryEntity);
        searchHistory.add(searchHistoryEntity);
        searchHistoryListAdapter.notifyDataSetChanged();

        Intent intent = new Intent(SearchActivity.this, BookInfoActivity.class);
        // The book screen reads the book's id from the "book_id" extra.
        intent.putExtra("book_id", bookInfo.getId());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusSearchHistoryClick eventBusSearchHistoryClick) {
        searchKeyword = eventBusSearchHistoryClick.getSearchKeyword();
        // setText goes through the TextWatcher, which sets page to 1 and isRefresh to true. So the
        // search that follows starts from the first page and replaces the list.
        search_edit_text.setText(searchKeyword);
        doSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusNoNetwork no) {
        doSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusSearchHistoryLongClick eventBusSearchHistoryLongClick) {
        // Long-pressing any history entry offers to delete all of the history, not just that one
        // entry.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.search_clear_history_alert_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes from the database first, then the in-memory list, so the two
                            // stay in step. The adapter is then told to redraw an empty list.
                            DBUtils.getInstance().deleteAllSearchHistory();
                            searchHistory.clear();
                            searchHistoryListAdapter.notifyDataSetChanged();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
        }
        alertDialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes everything to the superclass. The advanced filter screen is started without a
        // request code, so no result is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home) {
            // The keyboard is hidden before either way of leaving this screen, so it does not stay
            // open over the next one.
            hideKeyboard();
            finish();
        } else if (id == R.id.advanced_search) {
            hideKeyboard();
            startActivity(new Intent(SearchActivity.this, ActivityAdvancedSearchFilter.class));
        }
    }
}
