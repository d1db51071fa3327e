/*
 * Lets the user pick which chapters of one book to download. The presenter fetches the chapter
 * list and calls back resultOfGetBookChapter, which fills ogData in received order and dataList in
 * the shown order, marks downloaded and read chapters, then preselects unread chapters past the
 * reading position. selectingChapterList holds the chosen items. The bottom buttons, checkbox
 * events from the event bus and the menu change it, and SaveDownloadInfo writes it to Realm off
 * the main thread. Afterwards the screen either opens the download task list or returns the chosen
 * ids to its caller, depending on fromBook.
 */
package com.beltebex.six.view.download;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.entity.common.EventBusNoNetwork;
import com.beltebex.six.entity.content.ReadedRealmEntity;
import com.beltebex.six.entity.download.BookInfoRealmEntity;
import com.beltebex.six.entity.download.ChapterInfoRealmEntity;
import com.beltebex.six.entity.download.DownloadChapterEntity;
import com.beltebex.six.entity.download.DownloadChapterResponseEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.DateUtils;
import com.beltebex.six.utils.FileUtils;
import com.beltebex.six.utils.NetworkStatusUtils;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.view.download.task.DownloadTaskListActivity;

import io.realm.Realm;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadChapterListActivity extends BaseActivity implements DownloadChapterTaskContract.ViewInterface, View.OnClickListener {

    private Toolbar customToolbar;

    private TextView bottomLeftBtn;
    private RecyclerView chapterList;
    private LinearLayoutManager linearLayoutManager;
    private DownloadChapterListAdapter downloadChapterListAdapter;
    private ProgressDialog progressDialog;

    /**
     * Book details read from the launching intent in onCreate and copied into the Realm book and
     * chapter records; string extras that are absent stay null.
     */
    private String bookId;//book id
    private String bookName;//book name
    private String bookCover;
    private String url;
    private String author;
    private int show_ads;
    private String copy_limit;

    /**
     * Chapters in the order the response lists them. dataList holds either this order or its
     * reverse (see orderAsc). It is the same list object the adapter draws, so it is only changed
     * in place and each change is followed by a notify call.
     */
    private ArrayList<DownloadChapterEntity> ogData = new ArrayList<>();//original data
    private ArrayList<DownloadChapterEntity> dataList = new ArrayList<>();

    /**
     * True when the left bottom button reads cancel-all, so its next click unchecks every row;
     * false when it reads select-all.
     */
    private boolean alreadySelectAll = true;
    /**
     * Chapters currently chosen for download or for the read-status menu actions; they are the
     * same objects as in dataList, so flags set on them show in the list.
     */
    private ArrayList<DownloadChapterEntity> selectingChapterList = new ArrayList<>();
    /**
     * Download records already stored for this book, loaded in checkAlreadyDownload; used to mark
     * rows, in the select-all count and in the book's selected total.
     */
    private ArrayList<ChapterInfoRealmEntity> alreadyDownloadChapters = new ArrayList<>();

    /**
     * When true, a finished save opens DownloadTaskListActivity; when false, the chosen ids are
     * handed back through setResult and the screen closes.
     */
    private boolean fromBook = true;

    private DownloadChapterTaskContract.PresenterInterface presenterInterface;

    /**
     * Target row for moveToPosition, kept so the scroll listener can finish the scroll after the
     * layout has moved.
     */
    private int mIndex;
    private TextView auto_choice;

    /**
     * When true, dataList holds ogData reversed; the value is persisted under
     * key_download_chapter_sort each time the menu toggles it.
     */
    private boolean ascSort;//default desc

    private ArrayList<ReadedRealmEntity> haveReadChapters = new ArrayList<>();
    /**
     * Chapter id of the first stored read record, or null when there is none; autoSelect starts
     * selecting next to this chapter.
     */
    private String readingId;

    /**
     * Set by moveToPosition when the target row was below the visible range; the next onScrolled
     * clears it and aligns the row to the top.
     */
    private boolean move = false;

    /**
     * Request code for the task list screen; onActivityResult only reacts to a RESULT_OK answer
     * carrying this code.
     */
    private int REQUEST_CODE = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_chapter_list);

        bookId = getIntent().getStringExtra("bookId");
        bookName = getIntent().getStringExtra("bookName");
        bookCover = getIntent().getStringExtra("bookCover");
        url = getIntent().getStringExtra("url");
        author = getIntent().getStringExtra("author");
        show_ads = getIntent().getIntExtra("show_ads",0);
        copy_limit = getIntent().getStringExtra("copy_limit");

        // Read records are loaded before the list arrives so that checkHaveRead and autoSelect can
        // use them.
        haveReadChapters.addAll(DBUtils.getInstance().getReadedChapterInfo(bookId));
        if(haveReadChapters.size() > 0){
            readingId = haveReadChapters.get(0).getChapterId();
        }else {
            readingId = null;
        }

        //whether opened from the book page
        fromBook = getIntent().getBooleanExtra("fromBook",false);

        // Shown while SaveDownloadInfo runs and dismissed in jumpToTaskList; not cancelable, so
        // neither back nor a tap outside closes it mid-save.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));

        //saved sort order
        ascSort = CustomSharedPreferences.getInstance().getBooleanValue("key_download_chapter_sort");

        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while in the foreground, so reload and checkbox events are handled only
        // while the screen is visible; the isRegistered guard avoids registering twice, which
        // EventBus treats as an error.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters so that events posted while paused are not delivered here.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    private void init(){
        customToolbar = findViewById(R.id.customToolbar);
        bottomLeftBtn = findViewById(R.id.bottom_left_btn);
        TextView bottomRightBtn = findViewById(R.id.bottom_right_btn);

        chapterList = findViewById(R.id.chapter_list);
        auto_choice = findViewById(R.id.auto_choice);

        bottomLeftBtn.setOnClickListener(this);
        bottomRightBtn.setOnClickListener(this);

        // The presenter is expected to hand itself back through setPresenter. firstLoading at the
        // end of init calls presenterInterface and would fail if it were still null.
        new DownloadChapterTaskPresenter(this);

        setSupportActionBar(customToolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The adapter receives dataList itself, so later clear and addAll calls on that field show
        // up after notifyDataSetChanged.
        downloadChapterListAdapter = new DownloadChapterListAdapter(this,dataList,bookName);
        linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        chapterList.setLayoutManager(linearLayoutManager);
        chapterList.setAdapter(downloadChapterListAdapter);

        chapterList.addItemDecoration(new CustomRecyclerItemDecoration(this
                ,getResources()
                ,R.color.color_bg_root_normal
                ,R.dimen.split_line_size
                ,DividerItemDecoration.VERTICAL));

        // Finishes the third case of moveToPosition. scrollToPosition only brings a far row to the
        // bottom edge, so once the list has moved this scrolls by that row's top offset to put it
        // at the top. Example: mIndex 40 with first visible 30 gives child 10; if its top is 500
        // pixels, the list scrolls 500 down.
        chapterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(move){
                    move = false;
                    int n = mIndex - linearLayoutManager.findFirstVisibleItemPosition();
                    // The target row is not among the laid-out children, so there is nothing to
                    // measure.
                    if(n < 0 || n >= chapterList.getChildCount()){
                        return;
                    }
                    int top = chapterList.getChildAt(n).getTop();
                    chapterList.scrollBy(0,top);
                }

            }
        });

        firstLoading();

        showNotify();
    }

    private void showNotify(){
        ToastUtils.getInstance().showLongMessage(R.string.make_sure_sd_free);
    }

    private void firstLoading(){
        presenterInterface.getBookChapter(bookId);
    }

    @Override
    public void resultOfGetBookChapter(DownloadChapterResponseEntity responseEntity,String error,boolean noNetwork) {
        // Hops to the main thread because the body touches the adapter and views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No network, a null response and an error_code other than "success" all put the
                // adapter into its no-network state.
                if(noNetwork){

                    downloadChapterListAdapter.setNoNetwork(true);
                    downloadChapterListAdapter.notifyDataSetChanged();

                }else {

                    if(responseEntity == null){
                        downloadChapterListAdapter.setNoNetwork(true);
                        downloadChapterListAdapter.notifyDataSetChanged();
                    }else {

                        if("success".equals(responseEntity.getError_code())){
                            // ogData is appended to, not cleared, and dataList is rebuilt from it
                            // in the saved sort order.
                            ogData.addAll(responseEntity.getList());
                            dataList.clear();
                            if(ascSort){
                                dataList.addAll(orderAsc(ogData));
                            }else {
                                dataList.addAll(ogData);
                            }

                            // An empty list switches the adapter from its no-network state to its
                            // no-data state.
                            if(dataList.size() == 0){
                                downloadChapterListAdapter.setNoNetwork(false);
                                downloadChapterListAdapter.setNoDate(true);
                                downloadChapterListAdapter.notifyDataSetChanged();

                            }else {
                                // Order matters: autoSelect reads the download and read flags that
                                // these two calls set.
                                checkAlreadyDownload();

                                checkHaveRead();

                                autoSelect();
                            }


                        }else {
                            downloadChapterListAdapter.setNoNetwork(true);
                            downloadChapterListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns a new list with data in reverse order, leaving data unchanged; null gives an empty
     * list. Example: [c3, c2, c1] becomes [c1, c2, c3].
     */
    private ArrayList<DownloadChapterEntity> orderAsc(ArrayList<DownloadChapterEntity> data){
        ArrayList<DownloadChapterEntity> tempList = new ArrayList<>();

        if(data != null){
            for(int i = data.size() - 1 ; i > -1;i--){
                tempList.add(data.get(i));
            }
        }

        return tempList;
    }

    /**
     * For each row, the inner loop sets the flag false on every non-matching record and true on a
     * match before breaking. The row therefore ends up true only if its id is among the stored
     * download records. With no stored records, the flags are left as they were.
     */
    private void checkAlreadyDownload(){
        alreadyDownloadChapters.clear();
        alreadyDownloadChapters.addAll(DBUtils.getInstance().getAllDownloadChapterInfo(bookId));
        if(alreadyDownloadChapters.size() > 0){
            for (DownloadChapterEntity item : dataList){
                for (ChapterInfoRealmEntity download : alreadyDownloadChapters){
                    if(item.getId().equals(download.getChapterId())){
                        item.setDownload(true);
                        break;
                    }else {
                        item.setDownload(false);
                    }
                }
            }
        }
        downloadChapterListAdapter.notifyDataSetChanged();
    }

    /**
     * Marks rows whose id appears in haveReadChapters; it only sets the flag and never clears it.
     */
    private void checkHaveRead(){
        for (ReadedRealmEntity readed : haveReadChapters){
            for (DownloadChapterEntity item : dataList){
                if(item.getId().equals(readed.getChapterId())){
                    item.setHaveRead(true);
                }
            }
        }

        downloadChapterListAdapter.notifyDataSetChanged();
    }

    private void autoSelect(){

        // Without a reading position, every row not yet downloaded is checked and selected.
        if(TextUtils.isEmpty(readingId)){
            for (DownloadChapterEntity item : dataList){
                if(!item.isDownload()){
                    item.setChecked(true);
                    selectingChapterList.add(item);
                }
            }
        }else {

            // n is the first index to take when ascending, or the last index when descending. If
            // readingId is not in the list, n stays 0 (ascending) or -1 (descending).
            int n = ascSort ? 0 : -1;
            // Finds the reading chapter in dataList. n becomes the row after it when ascending and
            // the row before it when descending.
            for (int i = 0 ; i < dataList.size();i++){
                if(readingId.equals(dataList.get(i).getId())){
                    if(ascSort){
                        n = i + 1;
                    }else {
                        n = i - 1;
                    }
                    break;
                }
            }

            // Ascending selects from n to the end; descending selects from 0 to n. This branch
            // skips rows marked read but not rows marked downloaded. Example: 10 rows with the
            // reading chapter at index 4 gives rows 5 to 9 ascending, or rows 0 to 3 descending.
            // An absent id makes ascending take the whole list and descending take nothing.
            if(ascSort){
                if(n < dataList.size()){
                    for (int i = n ; i < dataList.size();i++){
                        if(!dataList.get(i).isHaveRead()){
                            dataList.get(i).setChecked(true);
                            selectingChapterList.add(dataList.get(i));
                        }

                    }
                }
            }else {
                if(n >= 0){
                    for (int i = 0 ; i <= n;i++){
                        if(!dataList.get(i).isHaveRead()){
                            dataList.get(i).setChecked(true);
                            selectingChapterList.add(dataList.get(i));
                        }
                    }
                }
            }

        }


        downloadChapterListAdapter.notifyDataSetChanged();

        // Scrolls to the first selected row, which is the lowest index because rows were added in
        // list order.
        if(selectingChapterList.size() > 0){
            int index = dataList.indexOf(selectingChapterList.get(0));
            moveToPosition(index);

            // The select-all state holds when the selection covers every row, or covers every row
            // once stored downloads are added. Example: 10 rows, 3 stored downloads and 7 selected
            // gives 7 + 3 = 10, so the button reads cancel-all. Otherwise alreadySelectAll keeps
            // its current value.
            if(dataList.size() == selectingChapterList.size() || dataList.size() == (selectingChapterList.size() + alreadyDownloadChapters.size())){
                alreadySelectAll = true;
                bottomLeftBtn.setText(R.string.download_cancel_all);
            }

            // The auto-choice hint shows only when something was preselected; any manual change
            // hides it again.
            auto_choice.setVisibility(View.VISIBLE);
        }else {
            auto_choice.setVisibility(View.GONE);
        }
    }

    /**
     * There are three cases, by where row n sits relative to the visible range. At or above the
     * first visible row, scrollToPosition lines it up at the top. Inside the range, the list
     * scrolls by the row's top offset; for example, first visible 0, n 5 and a row top of 300
     * pixels scrolls 300. Below the range, scrollToPosition only brings the row to the bottom, so
     * move is set for the scroll listener to finish.
     */
    private void moveToPosition(int n) {
        mIndex = n;
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem ){
            chapterList.scrollToPosition(n);
        }else if ( n <= lastItem ){
            int top = chapterList.getChildAt(n - firstItem).getTop();
            chapterList.scrollBy(0, top);
        }else{
            chapterList.scrollToPosition(n);
            move = true;
        }
    }

    @Override
    public void setPresenter(DownloadChapterTaskContract.PresenterInterface presenter) {
        // The only place presenterInterface is assigned.
        presenterInterface = presenter;
    }

    private void jumpToDownloadTask(){
        // Does nothing when nothing is selected.
        if(selectingChapterList.size() > 0){
            int networkStatus = NetworkStatusUtils.getInstance().getNetworkStatus();
            // A status of -1 only shows the no_network toast, 0 asks for confirmation in a dialog
            // before saving, and any other value saves straight away.
            if(-1 == networkStatus){
                ToastUtils.getInstance().showLongMessage(R.string.no_network);
            }else if(0 == networkStatus){

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(R.string.download_mobile_alert_message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Guarded so show is not called on a dialog that is already
                                // showing.
                                if(!progressDialog.isShowing()){
                                    progressDialog.show();
                                }
                                new SaveDownloadInfo().execute();
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.create().show();

            }else {

                if(!progressDialog.isShowing()){
                    progressDialog.show();
                }
                new SaveDownloadInfo().execute();

            }
        }
    }


    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.bottom_left_btn:
               if(auto_choice.getVisibility() == View.VISIBLE){
                   auto_choice.setVisibility(View.GONE);
               }

               // Every row is checked or unchecked, downloaded ones included, but the selection
               // rebuilt below takes only checked rows that are not yet downloaded.
               for (DownloadChapterEntity item : dataList){
                   if(alreadySelectAll){
                       item.setChecked(false);
                   }else {
                       item.setChecked(true);
                   }
               }
               downloadChapterListAdapter.notifyDataSetChanged();

               if(alreadySelectAll){
                   alreadySelectAll = false;
                   bottomLeftBtn.setText(R.string.download_select_all);
                   selectingChapterList.clear();
               }else {
                   alreadySelectAll = true;
                   bottomLeftBtn.setText(R.string.download_cancel_all);
                   selectingChapterList.clear();
                   for (DownloadChapterEntity item : dataList){
                       if(item.isChecked() && !item.isDownload()){
                           selectingChapterList.add(item);
                       }
                   }
               }
               break;
           case R.id.bottom_right_btn:
               jumpToDownloadTask();
               break;
           default:
               break;
       }
    }

    private void jumpToTaskList(){

        try{
            // Dismiss is wrapped so that a failure there does not stop the navigation below.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(fromBook){

            // The download path notice is shown once: confirming it sets
            // key_of_show_download_path, and later saves go straight to the task list. The dialog
            // has only an OK button, and that button is what opens the task list.
            if(!CustomSharedPreferences.getInstance().getBooleanValue("key_of_show_download_path")){

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(R.string.download_path_alert)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CustomSharedPreferences.getInstance().setBooleanValue("key_of_show_download_path",true);
                                Intent intent = new Intent(DownloadChapterListActivity.this,DownloadTaskListActivity.class);
                                intent.putExtra("bookId",bookId);
                                startActivityForResult(intent,REQUEST_CODE);
                            }
                        });
                alertDialog.create().show();

            }else {
                Intent intent = new Intent(this,DownloadTaskListActivity.class);
                intent.putExtra("bookId",bookId);
                startActivityForResult(intent,REQUEST_CODE);
            }

        }else {

            // Returns the ids of the selected chapters under newChapterIds with RESULT_OK, or
            // RESULT_CANCELED when nothing is selected. The local dataList here shadows the field
            // and holds only ids.
            if(selectingChapterList.size() > 0){
                Intent intent = new Intent();
                ArrayList<String> dataList = new ArrayList<>();
                for (DownloadChapterEntity item : selectingChapterList){
                    dataList.add(item.getId());
                }
                intent.putStringArrayListExtra("newChapterIds",dataList);
                setResult(RESULT_OK,intent);
            }else {
                setResult(RESULT_CANCELED);
            }

            DownloadChapterListActivity.this.finish();
        }

    }


    /**
     * Writes the book record and one record per newly selected chapter to Realm on a background
     * thread, then navigates on the main thread in onPostExecute. While it runs, it reads the
     * activity's selection and list fields from the background thread.
     */
    private class SaveDownloadInfo extends AsyncTask<Void,Void,Boolean>{

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Opens its own Realm instance because Realm instances are bound to the thread that
            // opened them; the finally block closes it.
            Realm realm = Realm.getDefaultInstance();
            try {
                // The book record is looked up by both bookId and the language stored under the
                // language preference.
                BookInfoRealmEntity bookInfo = realm.where(BookInfoRealmEntity.class).equalTo("bookId",bookId).equalTo("lang", CustomSharedPreferences.getInstance().getStringValue("language")).findFirst();

                // Counts selected chapters that are not yet downloaded; the stored total becomes
                // stored downloads plus this count. Example: 3 stored downloads and 5 new picks
                // give 8.
                int newCount = 0;
                for (DownloadChapterEntity item : selectingChapterList){
                    if(!item.isDownload()){
                        newCount++;
                    }
                }

                // A missing book record is created with the intent details; an existing one only
                // has its total updated.
                if(bookInfo == null){
                    BookInfoRealmEntity tempEntity = new BookInfoRealmEntity();
                    tempEntity.setBookId(bookId);
                    tempEntity.setBookName(bookName);
                    tempEntity.setCoverPath(bookCover);
                    tempEntity.setUrl(url);
                    tempEntity.setAuthor(author);
                    tempEntity.setTotalNumberOfSelected(alreadyDownloadChapters.size() + newCount);
                    tempEntity.setLang(CustomSharedPreferences.getInstance().getStringValue("language"));
                    tempEntity.setCopy_limit(copy_limit);
                    realm.beginTransaction();
                    realm.insertOrUpdate(tempEntity);
                    realm.commitTransaction();
                }else {

                    realm.beginTransaction();
                    bookInfo.setTotalNumberOfSelected(alreadyDownloadChapters.size() + newCount);
                    realm.commitTransaction();
                }

                // Each new chapter is saved in its own transaction with status 0. Its sort value
                // is its index in dataList, so it follows the sort order shown at save time.
                for (DownloadChapterEntity item : selectingChapterList){
                    if(item.isDownload()){
                        continue;
                    }
                    ChapterInfoRealmEntity tempChapterEntity = new ChapterInfoRealmEntity();
                    tempChapterEntity.setChapterId(item.getId());
                    try{
                        // Removes every occurrence of the book name from the title, then the first
                        // remaining space. Example: title "Book Chapter 1" with bookName "Book"
                        // becomes " Chapter 1" and then "Chapter 1". A null title or book name
                        // throws here, and the catch falls back to the raw title or "No Title".
                        tempChapterEntity.setChapterName(item.getTitle().replace(bookName,"").replaceFirst(" ",""));
                    }catch (Exception e){
                        tempChapterEntity.setChapterName(item.getTitle() == null ? "No Title" : item.getTitle());
                    }
                    tempChapterEntity.setBookId(bookId);
                    tempChapterEntity.setBookName(bookName);
                    tempChapterEntity.setStatus(0);
                    tempChapterEntity.setUrl(item.getUrl());
                    tempChapterEntity.setNo(item.getNo());
                    tempChapterEntity.setBookUrl(url);
                    tempChapterEntity.setAuthor(author);
                    tempChapterEntity.setCover(bookCover);
                    tempChapterEntity.setSort(dataList.indexOf(item));
                    tempChapterEntity.setShow_ads(show_ads);
                    tempChapterEntity.setCopy_limit(copy_limit);

                    //save chapter info
                    realm.beginTransaction();
                    realm.insertOrUpdate(tempChapterEntity);
                    realm.commitTransaction();

                    //create chapter file dir
                    FileUtils.getInstance().createChapterDir(bookId,item.getId());
                }


            }finally {
                if(realm != null && !realm.isClosed()){
                    realm.close();
                }
            }

            // Always returns true; onPostExecute ignores the value and navigates.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            jumpToTaskList();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the task list also closes this screen when it was opened from the book
        // page.
        if(RESULT_OK == resultCode){
            if( REQUEST_CODE == requestCode){
                if(fromBook){
                    DownloadChapterListActivity.this.finish();
                }
            }
        }

    }

    /*get no network*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusNoNetwork noNetwork){
        //re loading
        downloadChapterListAdapter.setNoNetwork(false);
        downloadChapterListAdapter.setNoDate(false);
        downloadChapterListAdapter.notifyDataSetChanged();

        // Asks the presenter for the list again once both empty flags on the adapter are reset.
        firstLoading();
    }

    /*Check box status change*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadChapterEntity entity){
        if(auto_choice.getVisibility() == View.VISIBLE){
            auto_choice.setVisibility(View.GONE);
        }

        // Toggles the posted entity's checked flag and keeps the selection free of duplicates; the
        // row is refreshed at the entity's index in dataList.
        if(entity.isChecked()){
            entity.setChecked(false);
            if(selectingChapterList.contains(entity)){
                selectingChapterList.remove(entity);
            }
        }else {
            entity.setChecked(true);
            if(!selectingChapterList.contains(entity)){
                selectingChapterList.add(entity);
            }
        }
        downloadChapterListAdapter.notifyItemChanged(dataList.indexOf(entity));

        // Uses the same select-all rule as autoSelect, but here the button also falls back to
        // select-all when the rule fails.
        if(dataList.size() == selectingChapterList.size() || dataList.size() == (selectingChapterList.size() + alreadyDownloadChapters.size())){
            alreadySelectAll = true;
            bottomLeftBtn.setText(R.string.download_cancel_all);
        }else {
            alreadySelectAll = false;
            bottomLeftBtn.setText(R.string.download_select_all);
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_chapter_list,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()){
            case R.id.menu_sort:

                // Switching sort rebuilds dataList from ogData. The row objects are the same, so
                // checked, downloaded and read flags and the selection survive the switch.
                if(ascSort){
                    dataList.clear();
                    dataList.addAll(ogData);
                    downloadChapterListAdapter.notifyDataSetChanged();
                    ascSort = false;
                }else {
                    dataList.clear();
                    dataList.addAll(orderAsc(ogData));
                    downloadChapterListAdapter.notifyDataSetChanged();
                    ascSort = true;
                }
                CustomSharedPreferences.getInstance().setBooleanValue("key_download_chapter_sort",ascSort);

                break;
            case R.id.menu_read_status:
                PopupMenu popupMenu = new PopupMenu(DownloadChapterListActivity.this,customToolbar, Gravity.END);
                popupMenu.inflate(R.menu.menu_download_chapter_list_pop_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()){
                            case R.id.menu_have_read:
                                // Marks every selected chapter read: it builds a timestamped read
                                // record per chapter, unchecks the row, saves the records and
                                // reloads haveReadChapters from the database.
                                ArrayList<ReadedRealmEntity> tempList = new ArrayList<>();
                                for (DownloadChapterEntity item : selectingChapterList){
                                    ReadedRealmEntity tempEntity = new ReadedRealmEntity();
                                    tempEntity.setBookId(bookId);
                                    tempEntity.setChapterId(item.getId());
                                    tempEntity.setTimestamp(DateUtils.getInstance().getCalendar().getTimeInMillis());
                                    tempList.add(tempEntity);

                                    item.setChecked(false);
                                    item.setHaveRead(true);
                                }
                                downloadChapterListAdapter.notifyDataSetChanged();

                                DBUtils.getInstance().saveReadedChapter(tempList);
                                haveReadChapters.clear();
                                haveReadChapters.addAll(DBUtils.getInstance().getReadedChapterInfo(bookId));

                                // When the whole list was selected, the button falls back to
                                // select-all, because the selection is emptied next.
                                if(selectingChapterList.size() == dataList.size()){
                                    alreadySelectAll = false;
                                    bottomLeftBtn.setText(R.string.download_select_all);
                                }
                                selectingChapterList.clear();

                                break;
                            case R.id.menu_unread:
                                // The mirror of the read action: deletes the selected chapters'
                                // read records, clears their read flag and unchecks them.
                                ArrayList<String> tempList2 = new ArrayList<>();
                                for (DownloadChapterEntity item : selectingChapterList){
                                    tempList2.add(item.getId());

                                    item.setChecked(false);
                                    item.setHaveRead(false);
                                }
                                downloadChapterListAdapter.notifyDataSetChanged();

                                DBUtils.getInstance().deleteReadedChapters(tempList2);
                                haveReadChapters.clear();
                                haveReadChapters.addAll(DBUtils.getInstance().getReadedChapterInfo(bookId));

                                if(selectingChapterList.size() == dataList.size()){
                                    alreadySelectAll = false;
                                    bottomLeftBtn.setText(R.string.download_select_all);
                                }
                                selectingChapterList.clear();

                                break;

                            default:

                                break;
                        }
                        return false;
                    }
                });

                popupMenu.show();

                break;
            case R.id.menu_range_select:
                rangeSelect();
                break;

            case android.R.id.home:
                DownloadChapterListActivity.this.finish();
                break;
                default:
                    break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Fills the gap between the lowest and highest selected rows. It needs at least two selected
     * rows and not all of them. Example: selected rows 7 and 3 give m 3 and n 7, so rows 3 to 7
     * are all checked and added, including any downloaded or read rows in that span.
     */
    private void rangeSelect(){
        if(selectingChapterList.size() == dataList.size()){
            return;
        }

        if(selectingChapterList.size() < 2){
            return;
        }

        int m = dataList.indexOf(selectingChapterList.get(0));
        int n = dataList.indexOf(selectingChapterList.get(0));

        for(int i = 0 ; i < selectingChapterList.size();i++){
            int temp = dataList.indexOf(selectingChapterList.get(i));
            if(temp < m){
                m = temp;
            }

            if(temp > n){
                n = temp;
            }
        }

        for ( ; m <= n; m++){
            dataList.get(m).setChecked(true);

            if(!selectingChapterList.contains(dataList.get(m))){
                selectingChapterList.add(dataList.get(m));
            }
        }

        downloadChapterListAdapter.notifyDataSetChanged();

        // Unlike the other select-all checks, only an exact match with the list size switches the
        // button to cancel-all here.
        if(selectingChapterList.size() == dataList.size()){
            alreadySelectAll = true;
            bottomLeftBtn.setText(R.string.download_cancel_all);
        }

    }

    @Override
    protected void onDestroy() {
        // presenterInterface stays null if the presenter never called setPresenter, hence the
        // check.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
