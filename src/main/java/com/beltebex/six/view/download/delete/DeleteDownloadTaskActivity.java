/*
 * Lets the user pick downloaded chapters of one book and delete their files and database records.
 * Selection is kept twice: as the delete flag on each Realm chapter record, which DeleteAdapter
 * draws, and as the deleteChapterId list of ids, which changeAll and onMessageEvent keep in step.
 * Confirming runs DeleteTask, which deletes folders and records on a background thread with its
 * own Realm instance. Afterwards it either updates the book's counts or, when everything was
 * selected, also removes the book record and finishes with RESULT_OK. The EventBus registration
 * lasts only from onResume to onPause, so row taps are handled only while the screen is in front.
 */
package com.beltebex.six.view.download.delete;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.entity.download.BookInfoRealmEntity;
import com.beltebex.six.entity.download.ChapterInfoRealmEntity;
import com.beltebex.six.entity.download.DownloadPicUrlEntity;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.FileUtils;
import com.beltebex.six.utils.ToastUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeleteDownloadTaskActivity extends BaseActivity implements View.OnClickListener {

    private String bookId;
    /**
     * Ids of the chapters marked for deletion; should match the records whose delete flag is true.
     */
    private ArrayList<String> deleteChapterId = new ArrayList<>();

    private BookInfoRealmEntity bookInfoRealmEntity;
    private Realm realm;

    private Button bottomLeftBtn;
    private DeleteAdapter deleteAdapter;

    /**
     * Besides the button label, this decides whether DeleteTask removes the whole book folder and
     * book record.
     */
    private boolean isSelectAll = false;
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_download_task);
        bookId = getIntent().getStringExtra("bookId");
        bookInfoRealmEntity = DBUtils.getInstance().getDownloadBookInfo(bookId);
        // Returning here leaves realm null and skips init, so changeAll and onMessageEvent do
        // nothing and no list is shown.
        if (bookInfoRealmEntity == null) {
            ToastUtils.getInstance().showLongMessage("DB Error");
            return;
        }
        // This instance runs the UI-thread transactions on the chapter and book records.
        realm = Realm.getDefaultInstance();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // realm stays null when onCreate returned early, hence the check.
        if (realm != null && !realm.isClosed())
            realm.close();
        // Dismisses the dialog in case the activity is destroyed while a deletion is still
        // running.
        dismissProgressDialog();
        super.onDestroy();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        bottomLeftBtn = findViewById(R.id.bottom_left_btn);
        Button bottomRightBtn = findViewById(R.id.bottom_right_btn);
        RecyclerView recyclerView = findViewById(R.id.chapter_list_recycler_view);
        bottomLeftBtn.setOnClickListener(this);
        bottomRightBtn.setOnClickListener(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(bookInfoRealmEntity.getBookName());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // autoUpdate is true so commits to the delete flag redraw the rows.
        deleteAdapter = new DeleteAdapter(this, DBUtils.getInstance().getAllDownloadChapterInfo(bookId), true);
        recyclerView.setAdapter(deleteAdapter);

        RecyclerView.ItemDecoration itemDecoration = new CustomRecyclerItemDecoration(this,
                this.getResources(),
                R.color.color_bg_root_normal,
                R.dimen.split_line_size,
                RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_left_btn:
                // Flips the label and the flag, then applies the new state to every chapter
                // record.
                if (isSelectAll) {
                    bottomLeftBtn.setText(R.string.download_select_all);
                    isSelectAll = false;
                } else {
                    bottomLeftBtn.setText(R.string.download_cancel_all);
                    isSelectAll = true;
                }
                changeAll(isSelectAll);
                break;
            case R.id.bottom_right_btn:
                // Asks for confirmation only when something is selected; the dialog is built once
                // and reused.
                if (deleteChapterId.size() > 0) {
                    if (alertDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        alertDialog = builder.setMessage(R.string.delete_task_confirm).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new DeleteTask().execute();
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                    }
                    if (!alertDialog.isShowing())
                        alertDialog.show();
                } else {
                    ToastUtils.getInstance().showShortMessage(R.string.delete_task_toast);
                }
                break;
        }
    }

    /**
     * Clears the id list, then sets the delete flag on every chapter of the book in one
     * transaction; when selecting, it refills the list with every id, so its size matches the row
     * count, and when clearing, the list stays empty.
     */
    public void changeAll(boolean isAllChecked) {
        if (realm != null) {
            deleteChapterId.clear();
            RealmResults<ChapterInfoRealmEntity> chapterInfoRealmEntity = DBUtils.getInstance().getAllDownloadChapterInfo(bookId);
            realm.beginTransaction();
            for (ChapterInfoRealmEntity entity : chapterInfoRealmEntity) {
                entity.setDelete(isAllChecked);
                if (isAllChecked) {
                    deleteChapterId.add(entity.getChapterId());
                }
            }
            realm.commitTransaction();
        }
    }

    /**
     * Receives the entity posted by a DeleteAdapter row tap; runs on the main thread so the
     * transaction uses the UI-thread Realm.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChapterInfoRealmEntity entity) {
        if (realm != null) {
            realm.beginTransaction();
            if (entity.isDelete()) {    //cancel select this chapter
                entity.setDelete(false);
                deleteChapterId.remove(entity.getChapterId());
            } else {    //select this chapter
                entity.setDelete(true);
                deleteChapterId.add(entity.getChapterId());
            }
            realm.commitTransaction();
            // Compares the selected ids with the row count, e.g. 5 of 5 chapters selected switches
            // the button to "cancel all".
            if (deleteChapterId.size() == deleteAdapter.getItemCount()) {   //select all
                bottomLeftBtn.setText(R.string.download_cancel_all);
                isSelectAll = true;
            } else {
                bottomLeftBtn.setText(R.string.download_select_all);
                isSelectAll = false;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            back();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Clears every delete flag before finishing, so no chapter stays marked in the database for
     * the next visit.
     */
    private void back() {
        changeAll(false);
        finish();
    }

    /**
     * The dialog cannot be cancelled, so the user waits until the deletion ends.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Deletes the selected chapters off the UI thread, then updates the book or closes the screen
     * on the main thread.
     */
    class DeleteTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // When all are selected, the whole book folder goes at once; otherwise each selected
            // chapter's folder is deleted.
            if (isSelectAll) {  //delete book directory
                FileUtils.getInstance().deleteFolder(FileUtils.getInstance().getBookDir(bookId).getAbsolutePath());
            } else {    //delete chapter directory
                for (String s : deleteChapterId) {
                    FileUtils.getInstance().deleteFolder(FileUtils.getInstance().getChapterDir(bookId, s).getAbsolutePath());
                }
            }
            // Realm instances are confined to one thread, so the background thread opens its own
            // and closes it when done.
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // One transaction removes each chapter's record and all its picture URL records,
            // matched by both chapter id and book id.
            for (String s : deleteChapterId) {
                //delete chapter info
                ChapterInfoRealmEntity entity = realm.where(ChapterInfoRealmEntity.class).equalTo("chapterId", s).equalTo("bookId", bookId).findFirst();
                if (entity != null)
                    entity.deleteFromRealm();
                //delete chapter pic url
                RealmResults<DownloadPicUrlEntity> chapterPicUrlList = realm.where(DownloadPicUrlEntity.class).equalTo("chapterId", s).equalTo("bookId", bookId).findAll();
                chapterPicUrlList.deleteAllFromRealm();
            }
            // The book record is removed only when every chapter was selected.
            if (isSelectAll) {  //delete book info
                BookInfoRealmEntity bookInfoRealmEntity = realm.where(BookInfoRealmEntity.class).equalTo("bookId", bookId).findFirst();
                if (bookInfoRealmEntity != null)
                    bookInfoRealmEntity.deleteFromRealm();
            }
            realm.commitTransaction();
            if (!realm.isClosed())
                realm.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Skips UI and database updates when the activity is already finishing.
            if (isFinishing())
                return;
            //update book info
            if (!isSelectAll && realm != null) {
                realm.beginTransaction();
                bookInfoRealmEntity.setTotalNumberOfDownloaded(DBUtils.getInstance().getDownloadedChapterInfo(bookId).size());
                bookInfoRealmEntity.setTotalNumberOfSelected(DBUtils.getInstance().getAllDownloadChapterInfo(bookId).size());
                realm.commitTransaction();
            }
            // The deleted records are gone, so their ids are cleared to keep the list and flags in
            // step.
            deleteChapterId.clear();
            dismissProgressDialog();
            // With the whole book deleted, the caller is told through RESULT_OK and the screen
            // closes.
            if (isSelectAll) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
