package com.beltebex.six.view.download.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.download.DownloadService;
import com.beltebex.six.entity.download.BookInfoRealmEntity;
import com.beltebex.six.entity.download.ChapterInfoRealmEntity;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.view.content.zoomable.ActivityRead;
import com.beltebex.six.view.download.DownloadChapterListActivity;
import com.beltebex.six.view.download.delete.DeleteDownloadTaskActivity;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The download queue of the book given as "bookId": each chapter's progress, pausing and resuming
 * chapters or the whole book, adding chapters, deleting downloads and reading downloaded chapters.
 * The work itself is DownloadService's; it is started as well as bound, so downloading goes on
 * after this screen closes.
 */
public class DownloadTaskListActivity extends BaseActivity implements TaskAdapter.OnTaskClickListener, View.OnClickListener {

    private static final int MENU_ADD = 1;
    private static final int MENU_DELETE = 2;
    private static final int REQUEST_CODE_ADD = 1;
    private static final int REQUEST_CODE_DELETE = 2;

    private String bookId;
    private BookInfoRealmEntity bookInfoRealmEntity;
    private RealmResults<ChapterInfoRealmEntity> chapters;
    private Realm realm;
    private Button startOrPauseAll;
    private DownloadService.LocalBinder binder;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadService.LocalBinder) service;
            // Chapters just queued (status 0) or left half done (1) start now; paused ones stay.
            if (!binder.mIsDownloading()) {
                binder.mStartALl(bookId);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_task_list);
        bookId = getIntent().getStringExtra("bookId");
        bookInfoRealmEntity = DBUtils.getInstance().getDownloadBookInfo(bookId);
        if (bookInfoRealmEntity == null) {
            ToastUtils.getInstance().showLongMessage("DB Error");
            finish();
            return;
        }
        realm = Realm.getDefaultInstance();
        chapters = DBUtils.getInstance().getAllDownloadChapterInfo(bookId);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(bookInfoRealmEntity.getBookName());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        startOrPauseAll = findViewById(R.id.start_or_pause_all);
        startOrPauseAll.setOnClickListener(this);
        refreshStartOrPauseAll();
        RecyclerView recyclerView = findViewById(R.id.task_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        TaskAdapter adapter = new TaskAdapter(this, chapters, this);
        // The adapter redraws on every status write, so the button follows the same changes.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshStartOrPauseAll();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                refreshStartOrPauseAll();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(this, getResources(),
                R.color.color_bg_root_normal, R.dimen.split_line_size, RecyclerView.VERTICAL));

        // The chapter picker that opened this screen closes once the queue is shown.
        setResult(RESULT_OK);

        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        if (realm != null) {
            unbindService(serviceConnection);
            if (!realm.isClosed()) {
                realm.close();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ADD, Menu.NONE, R.string.download_add_chapters);
        menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.menu_delete);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case MENU_ADD:
                Intent add = new Intent(this, DownloadChapterListActivity.class);
                add.putExtra("bookId", bookId);
                add.putExtra("bookName", bookInfoRealmEntity.getBookName());
                add.putExtra("bookCover", bookInfoRealmEntity.getCoverPath());
                add.putExtra("url", bookInfoRealmEntity.getUrl());
                add.putExtra("author", bookInfoRealmEntity.getAuthor());
                add.putExtra("copy_limit", bookInfoRealmEntity.getCopy_limit());
                if (chapters.size() > 0) {
                    add.putExtra("show_ads", chapters.get(0).getShow_ads());
                }
                startActivityForResult(add, REQUEST_CODE_ADD);
                break;
            case MENU_DELETE:
                // Files are not deleted under a running download of this book.
                if (isDownloadingThisBook()) {
                    binder.mPauseAll();
                }
                Intent delete = new Intent(this, DeleteDownloadTaskActivity.class);
                delete.putExtra("bookId", bookId);
                startActivityForResult(delete, REQUEST_CODE_DELETE);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (REQUEST_CODE_ADD == requestCode && binder != null) {
            // The new chapters are stored at status 0; a running download reaches them by itself.
            binder.mRefreshChapterInfo();
            if (!binder.mIsDownloading()) {
                binder.mStartALl(bookId);
            }
        } else if (REQUEST_CODE_DELETE == requestCode) {
            // Every chapter of the book was deleted.
            finish();
        }
    }

    /**
     * Pauses the book while any of its chapters waits or downloads; otherwise queues the paused
     * ones again.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.start_or_pause_all || binder == null) {
            return;
        }
        if (hasActiveChapter()) {
            if (isDownloadingThisBook()) {
                binder.mPauseAll();
            } else {
                setStatus(2, 0, 1);
            }
        } else {
            setStatus(0, 2);
            // While another book downloads, the service moves on to this one afterwards.
            if (!binder.mIsDownloading()) {
                binder.mStartALl(bookId);
            }
        }
    }

    @Override
    public void onStatusClick(ChapterInfoRealmEntity entity) {
        if (binder == null) {
            return;
        }
        if (entity.getStatus() == 2) {
            binder.mStartOne(bookId, entity.getChapterId());
        } else if (entity.getStatus() == 1 && isDownloadingThisBook()) {
            // Pausing the running chapter lets the service go on with the next waiting one.
            binder.mPauseOne(bookId, entity.getChapterId());
        } else {
            realm.beginTransaction();
            entity.setStatus(2);
            realm.commitTransaction();
        }
    }

    @Override
    public void onChapterClick(ChapterInfoRealmEntity entity) {
        Intent intent = new Intent(this, ActivityRead.class);
        intent.putExtra("book_id", entity.getBookId());
        intent.putExtra("chapter_id", entity.getChapterId());
        intent.putExtra("author", nonNull(entity.getAuthor()));
        intent.putExtra("book_name", nonNull(entity.getBookName()));
        intent.putExtra("cover", nonNull(entity.getCover()));
        intent.putExtra("bookUrl", nonNull(entity.getBookUrl()));
        intent.putExtra("copy_limit", nonNull(entity.getCopy_limit()));
        intent.putExtra("show_ads", entity.getShow_ads());
        startActivity(intent);
    }

    private boolean isDownloadingThisBook() {
        return binder != null && binder.mIsDownloading() && bookId.equals(binder.getDownloadingBookId());
    }

    private boolean hasActiveChapter() {
        for (ChapterInfoRealmEntity entity : chapters) {
            if (entity.getStatus() == 0 || entity.getStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    private void refreshStartOrPauseAll() {
        startOrPauseAll.setText(hasActiveChapter() ? R.string.download_pause_all : R.string.download_start_all);
    }

    /**
     * Gives every chapter of the book that has one of the from statuses the status to.
     */
    private void setStatus(int to, int... from) {
        realm.beginTransaction();
        for (ChapterInfoRealmEntity entity : chapters) {
            for (int status : from) {
                if (entity.getStatus() == status) {
                    entity.setStatus(to);
                    break;
                }
            }
        }
        realm.commitTransaction();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
