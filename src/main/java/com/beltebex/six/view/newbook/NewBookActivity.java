/*
 * Shows a vertically scrolling, paged list of new books. On start and on pull-to-refresh it asks
 * the presenter for page 1, and when scrolling settles near the end it asks for the next page of
 * 20. Results come back through resultOfGetEliteNewBook, which either replaces or extends the list
 * it shares with NewBookListAdapter and then redraws. Book taps and retry taps arrive as EventBus
 * events only while the screen is resumed. A tap opens BookInfoActivity, and the result from that
 * screen updates the book's follow state in place.
 */
package com.beltebex.six.view.newbook;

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
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.common.BookInfo;
import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.entity.common.EventBusNoNetwork;
import com.beltebex.six.entity.newbook.EventBusNewBookClick;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.view.book.BookInfoActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewBookActivity extends BaseActivity implements NewBookTaskContract.ViewInterface,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by NewBookTaskPresenter's constructor through setPresenter, so it stays null until init
     * has created the presenter.
     */
    private NewBookTaskContract.PresenterInterface presenterInterface;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * True means the next result replaces the list (page 1); false means it is appended (a later
     * page).
     */
    private boolean isRefresh = true;
    /**
     * Page number last requested; firstLoading resets it to 1 and each scroll-triggered load
     * raises it by one.
     */
    private int page = 1;

    /**
     * Holds BookInfo items; the same instance is handed to the adapter, so changes made here show
     * once a notify call runs.
     */
    private ArrayList<Object> list = new ArrayList<>();
    private NewBookListAdapter adapter;

    private LinearLayoutManager linearLayoutManager;

    private RecyclerView newBookList;

    /**
     * Marks the detail-screen launch so that onActivityResult handles only that return.
     */
    private final int BOOK_CLICK_REQUEST_CODE = 999;
    /**
     * Position of the tapped book in list, or -1 when indexOf does not find it.
     */
    private int clickBookIndex = -1;

    /**
     * Makes controlAdapter run on the first successful result only.
     */
    private boolean isAdShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_book);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so click and retry events reach this screen only
        // while it is in the foreground; the isRegistered check avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        // The presenter's constructor calls setPresenter, so this must run before firstLoading
        // below uses presenterInterface.
        new NewBookTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.app_bar);
        newBookList = findViewById(R.id.new_book_list);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_view);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.new_book_title);
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new NewBookListAdapter(NewBookActivity.this, list);
        linearLayoutManager = new LinearLayoutManager(NewBookActivity.this, RecyclerView.VERTICAL, false);
        newBookList.setLayoutManager(linearLayoutManager);
        newBookList.setAdapter(adapter);
        newBookList.addItemDecoration(new CustomRecyclerItemDecoration(NewBookActivity.this, getResources(),
                R.color.color_bg_root_normal, R.dimen.split_line_size, RecyclerView.VERTICAL));
        newBookList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling comes to rest, so a single fling leads to at most one
                // check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    // Loads the next page when no load is running, the list is not empty and the
                    // last visible row is within five of the end. For example, with 20 items,
                    // seeing index 15 gives 15 >= 15 and requests page 2. The refreshing state
                    // also acts as the guard against a second request while one is in flight.
                    if (!swipeRefreshLayout.isRefreshing() && list.size() > 0
                            && lastVisibleItem >= (totalItemCount - 5)) {
                        isRefresh = false;
                        page++;
                        swipeRefreshLayout.setRefreshing(true);
                        presenterInterface.getEliteNewBook(page, 20);
                    }
                }
            }
        });
        // Starts the first load when nothing is shown yet.
        if (list.size() == 0) {
            firstLoading();
        }
    }

    @Override
    public void onRefresh() {
        firstLoading();
    }

    /**
     * Shared by creation, pull-to-refresh and the retry event; it resets paging so that the result
     * replaces the list.
     */
    private void firstLoading() {
        isRefresh = true;
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        presenterInterface.getEliteNewBook(page, 20);
    }

    @Override
    public void setPresenter(NewBookTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void resultOfGetEliteNewBook(BookListEntity result, String msg, boolean noNetwork) {
        // Switches to the UI thread because the presenter reports from the HTTP callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // The adapter uses this flag to pick the no-network placeholder when the list is
                // empty.
                adapter.setNoNetwork(noNetwork);
                if (noNetwork) {
                    ToastUtils.getInstance().showShortMessage(msg);
                } else {
                    if (result != null) {
                        if ("success".equals(result.getError_code())) {
                            if (!isAdShow) {
                                isAdShow = true;
                                controlAdapter(result.getShow_ads());
                            }
                            // Page 1 results replace the old entries, and later pages are
                            // appended.
                            if (isRefresh) {
                                list.clear();
                            }
                            list.addAll(result.getList());
                        } else {
                            ToastUtils.getInstance().showShortMessage(result.getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance().showShortMessage(msg);
                    }
                }
                // Redraws in every branch, so the placeholder updates even when the load fails.
                adapter.notifyDataSetChanged();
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

    private void controlAdapter(int isVip) {
        CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP);
    }

    //--------------------------------------------- EventBus Callback -------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusNewBookClick event) {
        // Passes only the book id; the detail screen reports back whether the user follows the
        // book.
        Intent goToBookInfo = new Intent(NewBookActivity.this, BookInfoActivity.class);
        goToBookInfo.putExtra("book_id", event.getBookInfo().getId());
        // Remembers the position so that onActivityResult can update that row.
        clickBookIndex = list.indexOf(event.getBookInfo());
        startActivityForResult(goToBookInfo, BOOK_CLICK_REQUEST_CODE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusNoNetwork event) {
        // Posted by the placeholder's retry button, and reloads page 1.
        firstLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns without data, an empty list or an unknown position are ignored, so the cast
        // below runs only on a stored index.
        if (resultCode == RESULT_OK && BOOK_CLICK_REQUEST_CODE == requestCode) {
            if (data == null) {
                return;
            }
            if (list.size() == 0) {
                return;
            }
            if (-1 == clickBookIndex) {
                return;
            }
            // Defaults to false when the extra is missing; notifyItemChanged then redraws only
            // that row.
            boolean isFollowing = data.getBooleanExtra("isFollowing", false);
            ((BookInfo) list.get(clickBookIndex)).setIs_following(isFollowing);
            adapter.notifyItemChanged(clickBookIndex);
        }
    }
}
