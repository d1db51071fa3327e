/*
 * Shows a book's chapter list and hands the chosen chapter back to the screen that opened it. On
 * create it reads the book from the intent extras and loads read and downloaded chapter ids from
 * the local database. It then builds the adapter around lists it shares with this class and asks
 * the presenter for the chapters. The presenter's callback fills sortList, and sort copies it into
 * list in the order kept in shared preferences. Taps inside the adapter arrive here as EventBus
 * events while the screen is started, and picking a chapter sets it as the result and closes the
 * screen.
 */
package com.beltebex.six.view.chapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.chapter.BookChapterEntity;
import com.beltebex.six.entity.chapter.BookChapterResponseEntity;
import com.beltebex.six.entity.common.EventBusNoNetwork;
import com.beltebex.six.entity.content.ReadedRealmEntity;
import com.beltebex.six.entity.download.ChapterInfoRealmEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookChapterActivity extends BaseActivity implements BookChapterTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * reading_id starts empty and is then taken from the first stored read id or from a tapped
     * chapter; it marks the chapter drawn as being read.
     */
    private String book_id, author, cover, book_name, bookUrl, reading_id;
    /**
     * Chapters in display order; the adapter holds this same list object, so it has to be cleared
     * and refilled in place for the adapter to see changes.
     */
    private ArrayList<BookChapterEntity> list = new ArrayList<>();
    /**
     * Shared with the adapter like list, which checks each row's id against it to show the
     * downloaded marker.
     */
    private ArrayList<String> downloadedChapterIds = new ArrayList<>();
    /**
     * Shared with the adapter, which colors rows whose id is here as already read.
     */
    private ArrayList<String> readedChapterIds = new ArrayList<>();
    /**
     * Chapters in server order; sort rebuilds list from it, so switching the order needs no new
     * request.
     */
    private ArrayList<BookChapterEntity> sortList = new ArrayList<>();
    private BookChapterTaskContract.PresenterInterface presenterInterface;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BookChapterListAdapter bookChapterListAdapter;
    private RecyclerView chapterListRecyclerView;
    /**
     * Kept from onCreateOptionsMenu so the sort icon can be swapped when that item is tapped.
     */
    private Menu tempMenu;
    private ImageView chapterToTopOrEnd;
    /**
     * True when the jump button will next go to the end; it flips on each tap together with the
     * button's icon.
     */
    private boolean isTop = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_chapter);
        book_id = getIntent().getStringExtra("book_id");
        author = getIntent().getStringExtra("author");
        book_name = getIntent().getStringExtra("book_name");
        cover = getIntent().getStringExtra("cover");
        bookUrl = getIntent().getStringExtra("bookUrl");
        // Set before init so refreshReaded can replace it with a stored id.
        reading_id = "";

        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to view, and EventBus throws when an object
        // that is already registered registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(BookChapterActivity.this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void init() {
        //http
        new BookChapterTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        chapterListRecyclerView = findViewById(R.id.chapter_list_recycler_view);
        chapterToTopOrEnd = findViewById(R.id.chapter_to_top_or_end);
        ImageView chapterToReading = findViewById(R.id.chapter_to_reading);
        chapterToReading.setOnClickListener(this);
        chapterToTopOrEnd.setOnClickListener(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(book_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        swipeRefreshLayout.setOnRefreshListener(this);

        // Must run before the adapter is built, because the adapter gets reading_id as a string at
        // construction and later sees changes only through setReading_id.
        refreshReaded();
        refreshDownload();

        //initRecyclerView
        bookChapterListAdapter = new BookChapterListAdapter(this, list, book_name, reading_id, downloadedChapterIds, readedChapterIds);
        chapterListRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        chapterListRecyclerView.setAdapter(bookChapterListAdapter);
        // Adds a one-unit divider between rows, using the root background color and the split line
        // size.
        chapterListRecyclerView.addItemDecoration(new CustomRecyclerItemDecoration(this, getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, 1));

        // Runs after the adapter exists, because the result callback writes into
        // bookChapterListAdapter.
        firstLoading();
    }

    private void refreshDownload() {
        //Downloaded Data.
        downloadedChapterIds.clear();
        // Cleared first so a repeat call does not add the same ids twice.
        List<ChapterInfoRealmEntity> downloadedList = DBUtils.getInstance().getDownloadedChapterInfo(book_id);
        for (ChapterInfoRealmEntity data : downloadedList) {
            downloadedChapterIds.add(data.getChapterId());
        }
    }

    private void refreshReaded() {
        //Readed Data.
        readedChapterIds.clear();

        List<ReadedRealmEntity> readedList = DBUtils.getInstance().getReadedChapterInfo(book_id);
        for (ReadedRealmEntity data : readedList) {
            readedChapterIds.add(data.getChapterId());
        }

        //first Reading ID
        if (readedChapterIds.size() > 0) {
            // The first entry in the order DBUtils returns becomes the chapter marked as being
            // read.
            reading_id = readedChapterIds.get(0);
        }
    }

    private void firstLoading() {
        // The spinner stays on until resultOfGetBookChapter turns it off in every outcome.
        swipeRefreshLayout.setRefreshing(true);
        presenterInterface.getBookChapter(book_id);
    }

    @Override
    public void resultOfGetBookChapter(final BookChapterResponseEntity bookChapterResponseEntity, final String message, final boolean noNetwork) {
        // The view updates are posted to the main thread, whichever thread the presenter's
        // listener calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                if (noNetwork) {
                    bookChapterListAdapter.setNoNetwork(true);
                    ToastUtils.getInstance().showShortMessage(message);
                } else {
                    if (bookChapterResponseEntity != null) {
                        bookChapterListAdapter.setNoNetwork(false);
                        // Any other error code only shows the server's message; list and the
                        // no-data flag stay as they were.
                        if ("success".equals(bookChapterResponseEntity.getError_code())) {
                            sortList.clear();
                            sortList.addAll(bookChapterResponseEntity.getList());
                            // An empty chapter list skips sort and sets the flag that makes the
                            // placeholder row show the no-chapters message.
                            if (sortList.size() == 0) {
                                //no chapters
                                bookChapterListAdapter.setNoDate(true);
                            } else {

                                sort();
                                bookChapterListAdapter.setNoDate(false);
                            }
                        } else {
                            ToastUtils.getInstance().showShortMessage(bookChapterResponseEntity.getError_msg());
                        }
                    } else {
                        // A null entity without the no-network flag comes from a failed request or
                        // a response that could not be parsed, and it is shown with the same
                        // no-network placeholder.
                        bookChapterListAdapter.setNoNetwork(true);
                        ToastUtils.getInstance().showShortMessage(message);
                    }

                }
                // One refresh at the end covers every branch above.
                bookChapterListAdapter.notifyDataSetChanged();
            }
        });
    }


    private void sort() {
        // Preference true gives reverse order: server order a, b, c becomes c, b, a; false copies
        // sortList unchanged.
        list.clear();
        if (CustomSharedPreferences.getInstance().getBooleanValue("key_of_chapter_list_sort")) {
            //desc
            for (int i = sortList.size() - 1; i >= 0; i--) {
                list.add(sortList.get(i));
            }
        } else {
            //asc
            list.addAll(sortList);
        }
        // The reading chapter's index changes with the order, so readNow is recomputed after each
        // rebuild.
        getReadingPosition();
    }

    /**
     * 获取正在阅读的位置，与上次阅读.
     */
    private void getReadingPosition() {
        // Example: with list c, b, a and reading_id b, readNow becomes 1; if no id matches,
        // readNow keeps its previous value, 0 at first.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(reading_id)) {
                //Change Color
                bookChapterListAdapter.setReadNow(i);
                break;
            }
        }
    }

    @Override
    public void setPresenter(BookChapterTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chapter_list, menu);
        tempMenu = menu;
        // The icon shows the order the next tap switches to: the ascending icon while the list is
        // reversed.
        if (CustomSharedPreferences.getInstance().getBooleanValue("key_of_chapter_list_sort")) {
            tempMenu.findItem(R.id.menu_sort).setIcon(R.drawable.ic_menu_sort_asc);
        } else {
            tempMenu.findItem(R.id.menu_sort).setIcon(R.drawable.ic_menu_sort_desc);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_sort:
                // Flips the stored preference, where true means reversed order, and swaps the icon
                // to match.
                if (CustomSharedPreferences.getInstance().getBooleanValue("key_of_chapter_list_sort")) {
                    //desc update icon
                    CustomSharedPreferences.getInstance().setBooleanValue("key_of_chapter_list_sort", false);
                    tempMenu.findItem(R.id.menu_sort).setIcon(R.drawable.ic_menu_sort_desc);
                } else {
                    //asc update icon
                    CustomSharedPreferences.getInstance().setBooleanValue("key_of_chapter_list_sort", true);
                    tempMenu.findItem(R.id.menu_sort).setIcon(R.drawable.ic_menu_sort_asc);
                }
                // Rebuilds list from the cached sortList, so no new request is needed.
                sort();
                bookChapterListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh makes the same request as the first load.
        firstLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BookChapterEntity bookChapterEntity) {
        // Posted by the adapter when a chapter row is tapped; both branches of the check below
        // open the chapter the same way.
        if (bookChapterEntity != null) {
            //是否可读
            if (!CustomSharedPreferences.getInstance().getBooleanValue(Constants.KEY_OF_SUBSCRIPTION_STATUS)
                    && !CustomSharedPreferences.getInstance().getBooleanValue(Constants.KEY_OF_IN_APP_STATUS)) {
                jumpToMangaView(bookChapterEntity);
            } else {
                jumpToMangaView(bookChapterEntity);
            }
        }
    }

    private void jumpToMangaView(BookChapterEntity bookChapterRequestEntity) {
        // The highlight and readNow are updated before the screen closes.
        reading_id = bookChapterRequestEntity.getId();
        bookChapterListAdapter.setReading_id(reading_id);
        getReadingPosition();

        bookChapterListAdapter.notifyDataSetChanged();

        // The caller receives chapter_id and is_new with RESULT_OK; finish then closes the list.
        Intent setResult = new Intent();
        setResult.putExtra("chapter_id", bookChapterRequestEntity.getId());
        setResult.putExtra("is_new", bookChapterRequestEntity.is_new());
        setResult(RESULT_OK, setResult);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusNoNetwork event) {
        // Posted by the retry button in the no-network placeholder, so a retry repeats the first
        // load.
        firstLoading();
    }

    @Override
    protected void onDestroy() {
        // Clears the presenter's view reference, so late network callbacks no longer reach this
        // closed screen.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chapter_to_reading:
                // Scrolls to the index found by getReadingPosition, which is 0 if no chapter
                // matched yet.
                chapterListRecyclerView.scrollToPosition(bookChapterListAdapter.getReadNow());
                break;
            case R.id.chapter_to_top_or_end:
                if (isTop){
                    isTop = false;
                    // Example: with 50 chapters this scrolls to index 49, and the icon switches to
                    // the jump-to-top image.
                    chapterListRecyclerView.scrollToPosition(list.size() - 1);
                    chapterToTopOrEnd.setImageResource(R.drawable.ic_chapter_to_top);
                }else {
                    isTop = true;
                    chapterListRecyclerView.scrollToPosition(0);
                    chapterToTopOrEnd.setImageResource(R.drawable.ic_chapter_to_end);
                }
                break;
        }
    }
}
