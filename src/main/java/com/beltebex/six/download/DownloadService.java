/*
 * Runs a bound Android service that downloads a book's chapter images one chapter at a time and
 * keeps progress in Realm. A chapter's status goes from 0 (queued) to 1 (downloading) to 3 (done),
 * or to 2 when it is paused or fails. Clients call through LocalBinder. startAll or startOne picks
 * a chapter, getChapterPicUrl reuses stored image URLs or asks the presenter, whose answer arrives
 * in resultOfGetChapterContent, and startDownload queues all the images together. The listener's
 * completed callback counts finished images; once all are in, ifHasNextChapter moves to the next
 * queued chapter, or to another book with one, and stops the service when none remain.
 */
package com.beltebex.six.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.beltebex.six.R;
import com.beltebex.six.entity.content.NewContentResponseEntity;
import com.beltebex.six.entity.download.BookInfoRealmEntity;
import com.beltebex.six.entity.download.ChapterInfoRealmEntity;
import com.beltebex.six.entity.download.DownloadPicUrlEntity;
import com.beltebex.six.entity.download.EventBusDownloadAll;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.FileUtils;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.view.download.task.DownloadTaskListActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view side of DownloadTaskContract, so the presenter reports fetched chapter content
 * back to this service.
 */
public class DownloadService extends Service implements DownloadTaskContract.ViewInterface {

    /**
     * Returned to every client by onBind, so callers in the same process drive downloads through
     * its methods.
     */
    private LocalBinder mBinder = new LocalBinder();

    /**
     * Built once by showNotification and reused each time the service enters the foreground again.
     */
    private Notification notification;

    private DownloadTaskContract.PresenterInterface presenterInterface;

    private String bookId;
    /**
     * totalPicSize is the image count of the current chapter, and currentDownloadPicSize counts
     * completed callbacks for it, starting from 0 in startDownload. When the two are equal, the
     * chapter is finished.
     */
    private int totalPicSize;
    private int currentDownloadPicSize;

    private BookInfoRealmEntity bookInfoRealmEntity;
    /**
     * The chapter being downloaded, or null when none is selected; being static, it is shared
     * across service instances.
     */
    private static ChapterInfoRealmEntity downloadingChapterInfo;

    /**
     * Chapters of the current book, scanned in order by initDownloadInfo and ifHasNextChapter;
     * downloadingPosition indexes into it.
     */
    private RealmResults<ChapterInfoRealmEntity> chapterInfoRealmEntityArrayList;
    private RealmResults<DownloadPicUrlEntity> picUrls;

    /**
     * Image URLs of the current chapter in download order; each URL's index becomes its local file
     * name.
     */
    private ArrayList<String> chapterPicList = new ArrayList<>();
    private ArrayList<DownloadPicUrlEntity> downloadPicUrlEntityArrayList = new ArrayList<>();

    // 标记当前正在下在的章节顺序
    private int downloadingPosition;

    /**
     * Set by startDownload and cleared on pause or when nothing is left; startOne starts a chapter
     * itself only while this is false.
     */
    private boolean isDownloading;

    private Realm realm;

    /**
     * One queue set for the service's lifetime; its listener receives the callbacks of every image
     * task.
     */
    private FileDownloadQueueSet queueSet;
    private List<BaseDownloadTask> tasks = new ArrayList<>();

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        presenterInterface = new DownloadTaskPresenter(this);
        // Tasks are retried automatically up to 5 times before the listener's error runs; the
        // limit of 12 network threads is applied only if the FileDownloader service is already
        // connected.
        if (queueSet == null) {
            Log.d("summer", "onCreate");
            queueSet = new FileDownloadQueueSet(fileDownloadLargeFileListener);
            queueSet.setAutoRetryTimes(5);
            if (FileDownloader.getImpl().isServiceConnected()) {
                FileDownloader.getImpl().setMaxNetworkThreadCount(12);
            }
        }
        // Opened in onCreate, which runs on the main thread; every transaction in this class goes
        // through this instance until onDestroy closes it.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
    }

    @Override
    public void onDestroy() {
        // Pausing first marks the current book's unfinished chapters as paused (2) while realm is
        // still open.
        if (isDownloading()) {
            pauseAll();
        }
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void setPresenter(DownloadTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    /**
     * The action methods forward to the service's private methods; the two getters return an empty
     * string when no book is loaded.
     */
    public class LocalBinder extends Binder {
        public void mStartALl(String bookId) {
            startAll(bookId);
        }

        public void mStartOne(String bookId, String chapterId) {
            startOne(bookId, chapterId);
        }

        public void mPauseAll() {
            pauseAll();
        }

        public void mPauseOne(String bookId, String chapterId) {
            pauseOne(bookId, chapterId);
        }

        public boolean mIsDownloading() {
            return isDownloading();
        }

        public String getDownloadingBookName() {
            if (bookInfoRealmEntity != null) {
                return bookInfoRealmEntity.getBookName();
            }
            return "";
        }

        public String getDownloadingBookId() {
            if (bookId != null) {
                return bookId;
            }
            return "";
        }

        public void mRefreshChapterInfo() {
            refreshChapterInfo();
        }
    }

    /**
     * Loads the book and its chapters, then selects the first chapter with status 0 or 1 and
     * records its index; for statuses [3, 2, 0, 1] it picks index 2. With no such chapter, it
     * clears the downloading flag and returns false.
     */
    private boolean initDownloadInfo(String bid) {
        Log.d("summer", "initDownloadInfo");
        bookId = bid;
        bookInfoRealmEntity = DBUtils.getInstance().getDownloadBookInfo(bid);
        // 判断是否还有要下载的章
        chapterInfoRealmEntityArrayList = DBUtils.getInstance().getAllDownloadChapterInfo(bid);
        downloadingChapterInfo = null;
        for (int i = 0; i < chapterInfoRealmEntityArrayList.size(); i++) {
            if (chapterInfoRealmEntityArrayList.get(i).getStatus() == 0 || 1 == chapterInfoRealmEntityArrayList.get(i).getStatus()) {
                downloadingChapterInfo = chapterInfoRealmEntityArrayList.get(i);
                downloadingPosition = i;
                break;
            }
        }
        if (downloadingChapterInfo == null) {
            setDownloading(false);
            return false;
        }
        return true;
    }

    private void startAll(String bid) {
        Log.d("summer", "startAll");
        boolean ifDownload = initDownloadInfo(bid);
        if (ifDownload) getChapterPicUrl();
    }

    /**
     * Re-queues one chapter by setting its status to 0. While a download runs, ifHasNextChapter
     * later picks it up, since it looks for status 0; otherwise the book starts at once.
     */
    private void startOne(String bid, String chapterId) {
        Log.d("summer", "startOne");

        realm.beginTransaction();
        realm.where(ChapterInfoRealmEntity.class)
                .equalTo("bookId", bid)
                .equalTo("chapterId", chapterId)
                .findFirst()
                .setStatus(0);
        realm.commitTransaction();
        if (!isDownloading()) {
            boolean ifDownload = initDownloadInfo(bid);
            if (ifDownload) getChapterPicUrl();
        }
    }

    private void refreshChapterInfo() {
        Log.d("summer-->添加了新的章节", String.valueOf(chapterInfoRealmEntityArrayList.size()));
    }

    private void continueDownload() {

    }

    /**
     * Stops every FileDownloader task and marks each chapter of the current book that is not done
     * (3) as paused (2). It then leaves the foreground and removes the notification.
     */
    private void pauseAll() {
        Log.d("summer", "pauseAll");
        FileDownloader.getImpl().pauseAll();
        RealmResults<ChapterInfoRealmEntity> realmResults = realm.where(ChapterInfoRealmEntity.class)
                .equalTo("bookId", bookId)
                .notEqualTo("status", 3)
                .findAll();
        realm.beginTransaction();
        for (ChapterInfoRealmEntity info : realmResults) {
            info.setStatus(2);
        }
        realm.commitTransaction();
        setDownloading(false);
        stopForeground(true);
    }

    /**
     * FileDownloader's pauseAll stops every running task, not only this chapter's. The chapter is
     * then marked paused (2) and ifHasNextChapter moves on, so a paused or failed chapter is
     * passed over rather than retried.
     */
    private void pauseOne(String bid, String chapterId) {
        Log.d("summer", "pauseOne");
        FileDownloader.getImpl().pauseAll();
        realm.beginTransaction();
        ChapterInfoRealmEntity chapterInfoRealmEntity = realm.where(ChapterInfoRealmEntity.class)
                .equalTo("bookId", bid)
                .equalTo("chapterId", chapterId)
                .findFirst();
        if (chapterInfoRealmEntity != null) {
            chapterInfoRealmEntity.setStatus(2);
        }
        realm.commitTransaction();
        ifHasNextChapter();
    }

    /**
     * Picks the first chapter of the current book with status 0; chapters at 1 or 2 are not chosen
     * here. Without one, it searches the stored books in order for a queued chapter and restarts
     * with that book through startAll.
     */
    private void ifHasNextChapter() {
        Log.d("summer", "ifHasNextChapter");
        // After the last chapter completes, downloadingPosition is one past the end, so it is
        // reset to 0 before the scan.
        if (downloadingPosition >= chapterInfoRealmEntityArrayList.size()) {
            downloadingPosition = 0;
        }
        downloadingChapterInfo = null;
        for (int i = 0; i < chapterInfoRealmEntityArrayList.size(); i++) {
            if (chapterInfoRealmEntityArrayList.get(i).getStatus() == 0) {
                downloadingPosition = i;
                downloadingChapterInfo = chapterInfoRealmEntityArrayList.get(downloadingPosition);
                break;
            }
        }
        if (downloadingChapterInfo != null) {
            // 获取对应的要下载的图片url
            getChapterPicUrl();
        } else {
            // 判断是否有别的作品
            String nextBookId = null;
            boolean finished = true;
            // 获取所有数据
            RealmResults<BookInfoRealmEntity> bookInfoRealmEntities = DBUtils.getInstance().getDownloadBookInfo();
            if (bookInfoRealmEntities.size() != 0) {
                for (BookInfoRealmEntity info : bookInfoRealmEntities) {
                    RealmResults<ChapterInfoRealmEntity> chapterInfoRealEntityArrayListTemp = DBUtils.getInstance().getAllDownloadChapterInfo(info.getBookId());
                    for (ChapterInfoRealmEntity cInfo :
                            chapterInfoRealEntityArrayListTemp) {
                        if (cInfo.getStatus() == 0) {
                            finished = false;
                            nextBookId = info.getBookId();
                            break;
                        }
                    }
                    if (nextBookId != null) {
                        break;
                    }
                }
                // finished stays true only when no stored book has a chapter with status 0; the
                // service then stops itself, leaves the foreground and posts EventBusDownloadAll.
                if (finished) {
                    setDownloading(false);
                    stopSelf();
                    stopForeground(true);
                    EventBus.getDefault().post(new EventBusDownloadAll(nextBookId));
                } else {
                    startAll(nextBookId);
                }
            } else {
                // With no stored books at all, the service shuts down in the same way and the
                // event carries the current bookId.
                setDownloading(false);
                stopSelf();
                stopForeground(true);
                EventBus.getDefault().post(new EventBusDownloadAll(bookId));
            }
        }
    }

    /**
     * Requires downloadingChapterInfo to be set. If URLs are already stored, the content was
     * fetched before, so the chapter goes straight to status 1 and startDownload; otherwise the
     * presenter fetches it and resultOfGetChapterContent continues later.
     */
    private void getChapterPicUrl() {
        Log.d("summer", "getChapterPicUrl");
        // 如果已经获取了图片就不再获取
        RealmResults<DownloadPicUrlEntity> downloadPicUrlEntities  = DBUtils.getInstance().getDownloadChapterAllPic(bookId, downloadingChapterInfo.getChapterId());
        if (downloadPicUrlEntities.size() == 0 ) {
            presenterInterface.getChapterContent(downloadingChapterInfo.getChapterId());
        } else {
            picUrls = DBUtils.getInstance().getDownloadChapterAllPic(bookId, downloadingChapterInfo.getChapterId());
            chapterPicList.clear();
            for (DownloadPicUrlEntity urlEntity : picUrls) {
                chapterPicList.add(urlEntity.getPicUrl());
            }
            totalPicSize = picUrls.size();
            realm.beginTransaction();
            downloadingChapterInfo.setStatus(1);
            realm.commitTransaction();
            startDownload();
        }
    }

    /**
     * Shows the notification and resets the completion counter. It then creates one task per URL
     * in chapterPicList, tags each task with its index, and starts them all together in queueSet.
     */
    private void startDownload() {
        Log.d("summer", "startDownload");
        setDownloading(true);
        showNotification();
        currentDownloadPicSize = 0;

        tasks.clear();
        for (int i= 0; i < chapterPicList.size(); i++) {
            // The local path is the chapter directory plus the index and the URL's text from its
            // last dot, so index 4 of a URL ending in page.jpg is saved as 4.jpg, the same name
            // stored as picLocalName.
            BaseDownloadTask task = FileDownloader.getImpl().create(chapterPicList.get(i))
                    .setPath(FileUtils.getInstance().getChapterDir(bookId, downloadingChapterInfo.getChapterId()).getAbsolutePath() + "/" + String.valueOf(i) + chapterPicList.get(i).substring(chapterPicList.get(i).lastIndexOf(".")))
                    .setTag(i);
            tasks.add(task);
        }
        queueSet.downloadTogether(tasks);
        queueSet.start();
    }

    /**
     * Shared by every task in queueSet; only completed, error and warn act, and they drive the
     * chapter's status changes.
     */
    FileDownloadLargeFileListener fileDownloadLargeFileListener = new FileDownloadLargeFileListener() {
        @Override
        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Each completion marks the matching image row done (3) by URL and sets the chapter's
            // currentPicSize to the number of done images in Realm, so stored progress follows
            // each file.
            if (downloadingChapterInfo != null) {
                currentDownloadPicSize++;
                realm.beginTransaction();
                DownloadPicUrlEntity downloadPicUrlEntity = realm.where(DownloadPicUrlEntity.class).equalTo("PicUrl", task.getUrl()).findFirst();
                if (downloadPicUrlEntity != null) {
                    downloadPicUrlEntity.setStatus(3);
                }
                downloadingChapterInfo.setCurrentPicSize(realm.where(DownloadPicUrlEntity.class).equalTo("bookId",  bookId).equalTo("chapterId",  downloadingChapterInfo.getChapterId()).equalTo("status", 3).findAll().size());
                realm.commitTransaction();
                // The in-memory counter decides completion: with 12 images, the 12th completed
                // callback marks the chapter done (3), recounts the book's done chapters into
                // totalNumberOfDownloaded, and moves on to the next chapter.
                if (currentDownloadPicSize == totalPicSize) {
                    realm.beginTransaction();
                    downloadingChapterInfo.setStatus(3);
                    bookInfoRealmEntity.setTotalNumberOfDownloaded(realm.where(ChapterInfoRealmEntity.class).equalTo("bookId",  bookId).equalTo("status", 3).findAll().size());
                    realm.commitTransaction();
                    downloadingPosition++;
                    ifHasNextChapter();
                }
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        }

        // Runs after queueSet's automatic retries are used up, and pauses the current chapter
        // through pauseOne, which also moves on to the next queued chapter.
        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            Log.d("summer", "error");
            Crashlytics.log(e.getLocalizedMessage());
            if (bookId != null && downloadingChapterInfo != null) {
                pauseOne(bookId, downloadingChapterInfo.getChapterId());
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            // A warning from FileDownloader is handled the same way as an error.
            Log.d("summer", "warn");
            if (bookId != null && downloadingChapterInfo != null) {
                pauseOne(bookId, downloadingChapterInfo.getChapterId());
            }
        }
    };

    /**
     * The HTTP callback may arrive on any thread, so the work is posted to the main looper where
     * realm was opened. With a null response or an error_code other than "success", the message is
     * shown and the chapter is paused (2), as error() does, before the next waiting chapter.
     */
    @Override
    public void resultOfGetChapterContent(final NewContentResponseEntity info, final String msg, boolean isFailure) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("summer", "resultOfGetChapterContent");
                // info is null after onFailure and noNetwork, so msg carries the text to show.
                if (info == null) {
                    ToastUtils.getInstance().showShortMessage(msg);
                    pauseOne(bookId, downloadingChapterInfo.getChapterId());
                } else if (!"success".equals(info.getError_code())) {
                        ToastUtils.getInstance().showShortMessage(info.getError_msg());
                        pauseOne(bookId, downloadingChapterInfo.getChapterId());
                } else {
                        // Each picture entry gives up to three URLs, from pic_path, pic_path_1 and
                        // pic_path_2, added in that order and skipping empty ones. Two entries
                        // with two paths each give four URLs, ordered 0 to 3.
                        chapterPicList.clear();
                        if (info.getInfo() != null && info.getInfo().getPic_list() != null) {
                            for (int i = 0; i < info.getInfo().getPic_list().size(); i++) {
                                if (!TextUtils.isEmpty(info.getInfo().getPic_list().get(i).getPic_path())) {

                                    chapterPicList.add(info.getInfo().getPic_list().get(i).getPic_path());
                                }
                                if (!TextUtils.isEmpty(info.getInfo().getPic_list().get(i).getPic_path_1())) {

                                    chapterPicList.add(info.getInfo().getPic_list().get(i).getPic_path_1());
                                }
                                if (!TextUtils.isEmpty(info.getInfo().getPic_list().get(i).getPic_path_2())) {

                                    chapterPicList.add(info.getInfo().getPic_list().get(i).getPic_path_2());
                                }
                            }
                        }
                        downloadPicUrlEntityArrayList.clear();
                        // If no URL was found, nothing is stored and the chapter is paused (2)
                        // before the next waiting chapter.
                        if (chapterPicList.size() > 0 && downloadingChapterInfo != null) {
                            totalPicSize = chapterPicList.size();
                            for (int i = 0; i < chapterPicList.size(); i++) {
                                DownloadPicUrlEntity downloadPicUrlEntity = new DownloadPicUrlEntity();
                                downloadPicUrlEntity.setOrder(i);
                                downloadPicUrlEntity.setBookId(bookId);
                                downloadPicUrlEntity.setChapterId(info.getInfo().getId());
                                downloadPicUrlEntity.setPicUrl(chapterPicList.get(i));
                                downloadPicUrlEntity.setPicLocalName(String.valueOf(i) + chapterPicList.get(i).substring(chapterPicList.get(i).lastIndexOf(".")));
                                downloadPicUrlEntityArrayList.add(downloadPicUrlEntity);
                            }
                            // Stores the URL rows so a later getChapterPicUrl can reuse them
                            // without a request, and records the chapter's image total, status 1
                            // and neighbouring chapter ids in the same transaction.
                            realm.beginTransaction();
                            realm.insertOrUpdate(downloadPicUrlEntityArrayList);
                            downloadingChapterInfo.setTotalPicSize(totalPicSize);
                            downloadingChapterInfo.setStatus(1);
                            if (info.getInfo().getPrev()!= null){
                                downloadingChapterInfo.setPreId(info.getInfo().getPrev().getId());
                            }
                            if (info.getInfo().getNext()!= null){
                                downloadingChapterInfo.setNextId(info.getInfo().getNext().getId());
                            }
                            downloadingChapterInfo.setManga_from(info.getManga_from().toString());
                            realm.commitTransaction();
                            // 准备保存好，开始下载
                            startDownload();
                        } else if (downloadingChapterInfo != null) {
                            pauseOne(bookId, downloadingChapterInfo.getChapterId());
                        }
                    }
                }
        });
    }

    /**
     * Only the first call with a book loaded builds the notification; every call with a book
     * loaded enters the foreground.
     * The notification opens DownloadTaskListActivity for that book. Request code 0 with
     * FLAG_CANCEL_CURRENT replaces any earlier intent with the same code.
     */
    private void showNotification() {
        if (bookInfoRealmEntity != null) {
            if (notification == null) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getChannelId())
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentTitle("Manga Tag")
                        .setContentText("Downloading...");
                Intent notificationIntent = new Intent(this, DownloadTaskListActivity.class);
                notificationIntent.putExtra("bookId", bookInfoRealmEntity.getBookId());
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pendingIntent);
                notification = builder.build();
            }
            startForeground(1, notification);
        }
    }

    /**
     * From API 26 on, notifications need a channel, so this creates a silent channel on each call;
     * re-creating an existing channel leaves its importance unchanged. Below API 26, no channel is
     * created.
     */
    private String getChannelId() {
        String id = "";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            id = "my_service";
            String name = "My Background Service";
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_NONE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager service = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            service.createNotificationChannel(channel);
        }
        return id;
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. The intent is
     * ignored, so work starts only through LocalBinder calls.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
