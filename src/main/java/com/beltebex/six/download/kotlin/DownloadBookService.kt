/*
 * Runs a foreground Android service that downloads chapter pictures to local files, one chapter at
 * a time, and records progress in Realm. Bound clients call startAll, startOne, stopAll or
 * stopOne. A chapter's picture URLs come from cached DownloadPicUrlEntity rows. When there are
 * none, the presenter fetches them and the answer returns through resultChapterInfo. buildTask
 * turns the URLs into an okdownload queue run serially. DownloadTaskListener writes picture and
 * chapter status as tasks finish, then ifHasNext picks the book's next status-0 chapter or the
 * next unfinished book. mIsDownloading, mBookId and mChapterId describe the single active
 * download, and stopDownload resets them.
 */
package com.beltebex.six.download.kotlin

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.crashlytics.android.Crashlytics
import com.beltebex.six.R
import com.beltebex.six.entity.content.NewContentResponseEntity
import com.beltebex.six.entity.content.PicEntity
import com.beltebex.six.entity.download.BookInfoRealmEntity
import com.beltebex.six.entity.download.ChapterInfoRealmEntity
import com.beltebex.six.entity.download.DownloadPicUrlEntity
import com.beltebex.six.entity.download.EventBusDownloadAll
import com.beltebex.six.utils.CustomSharedPreferences
import com.beltebex.six.utils.FileUtils
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import java.io.File
import org.greenrobot.eventbus.EventBus

private const val LOG_TAG = "DownloadBookService"


/**
 * Keys under which buildTask stores metadata on each DownloadTask so listener callbacks can read
 * it back; the values only need to be distinct.
 */
private const val TASK_TAG_INDEX = 1
private const val TASK_TAG_BOOK_ID = 2
private const val TASK_TAG_CHAPTER = 3
private const val TASK_TAG_COUNT = 4

/**
 * Acts as the view of the chapter-info presenter, so network results and failures arrive through
 * resultChapterInfo and showError.
 */
class DownloadBookService : Service(), IC.IV {

    /**
     * Filled by IP's constructor through setPresenter during onCreate; getChapterPicInfo reads it,
     * so no download can begin before onCreate has run.
     */
    private lateinit var mIp: IC.IP
    /**
     * Queue of the chapter currently downloading; each startDownload replaces it and stopDownload
     * stops it.
     */
    private var downloadContext: DownloadContext? = null

    /**
     * True from startAll or startOne until stopDownload; while true, startAll does nothing and
     * startOne only sets the chapter back to status 0.
     */
    var mIsDownloading: Boolean = false
    var mBookId: String = ""
    /**
     * Chapter being fetched or downloaded; resultChapterInfo builds tasks only for a response
     * matching it, and DownloadTaskListener.error compares against it.
     */
    private var mChapterId: String = ""

    override fun onCreate() {
        super.onCreate()
        Log.d(LOG_TAG, "onCreate")
        // The presenter registers itself through setPresenter, which fills mIp; this service keeps
        // it only through that reference.
        IP(this, this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(LOG_TAG, "onStartCommand")
        // Every start command posts the foreground notification again, including after
        // stopDownload has removed it.
        pushServiceToForeground()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        Log.d(LOG_TAG, "onDestroy")
        cancelServiceForeground()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        Log.d(LOG_TAG, "onBind")
        // A new binder per bind; it only hands back this service instance, so clients call the
        // public methods directly.
        return DownloadIBinder()
    }

    override fun resultChapterInfo(chapterInfo: NewContentResponseEntity) {
        Log.d(LOG_TAG, "resultChapterInfo")
        // Each PicEntity contributes up to three URLs (pic_path, pic_path_1, pic_path_2) in that
        // order, skipping null or blank ones; an entity with all three gives three pictures.
        val picUrlList: MutableList<String> = mutableListOf()
        for (item: PicEntity in chapterInfo.info.pic_list) {
            if (!item.pic_path.isNullOrBlank()) {
                picUrlList.add(item.pic_path)
            }
            if (!item.pic_path_1.isNullOrBlank()) {
                picUrlList.add(item.pic_path_1)
            }
            if (!item.pic_path_2.isNullOrBlank()) {
                picUrlList.add(item.pic_path_2)
            }
        }

        // order is the 0-based position in picUrlList and picLocalName keeps the text after the
        // URL's last dot, e.g. the third URL ending in .webp becomes 2.webp; a URL without a dot
        // keeps the whole URL as its suffix.
        val downloadPicUrl = mutableListOf<DownloadPicUrlEntity>()
        var index = 0
        for (url: String in picUrlList) {
            val item = DownloadPicUrlEntity()
            item.order = index
            item.bookId = chapterInfo.info.book_id
            item.chapterId = chapterInfo.info.id
            item.picUrl = url
            item.picLocalName = index.toString() + "." + url.substringAfterLast(".")
            downloadPicUrl.add(item)
            index++
        }

        val r: Realm = Realm.getDefaultInstance()
        // Only the first matching chapter row is updated: total picture count, previous and next
        // ids, and manga_from. If no row matches, only the picture rows are saved.
        val queryRes: RealmResults<ChapterInfoRealmEntity> =
            r.where(ChapterInfoRealmEntity::class.java).equalTo("bookId", chapterInfo.info.book_id)
                .equalTo("chapterId", chapterInfo.info.id).findAll()
        r.beginTransaction()
        r.insertOrUpdate(downloadPicUrl)
        if (queryRes.size > 0) {
            queryRes[0]?.totalPicSize = downloadPicUrl.size
        }
        if (chapterInfo.info.prev != null && queryRes.size > 0) {
            queryRes[0]?.preId = chapterInfo.info.prev.id
        }
        if (chapterInfo.info.next != null && queryRes.size > 0) {
            queryRes[0]?.nextId = chapterInfo.info.next.id
        }
        if (queryRes.size > 0) {
            queryRes[0]?.manga_from = chapterInfo.manga_from.toString()
        }
        r.commitTransaction()
        r.close()

        // The response may arrive after the chapter was stopped or switched; then the URLs are
        // only cached for a later getChapterPicInfo and no task is built.
        if (mChapterId == chapterInfo.info.id) {
            buildTask(chapterInfo.info.book_id, chapterInfo.info.id, picUrlList)
        }
    }

    override fun setPresenter(presenter: IC.IP) {
        Log.d(LOG_TAG, "setPresenter")
        mIp = presenter
    }

    /**
     * Any failure fetching chapter info ends the whole download session instead of moving to the
     * next chapter.
     */
    override fun showError(errorMessage: String) {
        Log.d(LOG_TAG, "showError")
        stopDownload()
    }

    override fun showWait(show: Boolean) {
    }

    /**
     * 开启前台服务
     */
    private fun pushServiceToForeground() {
        Log.d(LOG_TAG, "pushServiceToForeground")
        val notification = NotificationCompat.Builder(this, getChannelId())
            .setSmallIcon(R.drawable.notification_icon)   //设置小图标
            .setContentTitle(getString(R.string.app_name))        //设置通知栏标题
            .setContentText("Downing...") //设置通知栏显示内容
            .setAutoCancel(true)                      //点击后自动取消
            .build()  //建造通知
        // The same notification id is used on every call, so repeated starts update one
        // notification.
        startForeground(1, notification)
    }

    /**
     * 取消前台服务
     */
    private fun cancelServiceForeground() {
        Log.d(LOG_TAG, "cancelServiceForeground")
        // Passing true also removes the notification.
        stopForeground(true)
    }

    private fun getChannelId(): String {
        Log.d(LOG_TAG, "getChannelId")
        val notificationChannelId = "my_service"
        val notificationChannelName = "My Background Service"
        // Notification channels exist only on API 26 and later; on older versions the id is passed
        // to the builder but has no effect.
        if (Build.VERSION.SDK_INT >= 26) {
            val notificationChannel =
                NotificationChannel(notificationChannelId, notificationChannelName, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationChannel.description = "Manga Tag"
            val notificationManager: NotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }
        return notificationChannelId
    }

    /**
     * Ignored while any download runs, even one for another book. Picks the lowest-sort status-0
     * chapter of bookId; if there is none, stopDownload clears the flags that were just set.
     */
    fun startAll(bookId: String) {
        Log.d(LOG_TAG, "startAll")
        if (!mIsDownloading) {
            mBookId = bookId
            mIsDownloading = true
            val chapterId = ifHasNextChapter(bookId)
            if (chapterId.isBlank()) {
                stopDownload()
            } else {
                getChapterPicInfo(bookId, chapterId)
            }
        }
    }

    fun startOne(bookId: String, chapterId: String) {
        Log.d(LOG_TAG, "startOne")
        // While busy, the chapter is only set to status 0, so ifHasNextChapter returns it when its
        // book is next searched for chapters.
        if (mIsDownloading) {
            val r: Realm = Realm.getDefaultInstance()
            val mRes: RealmResults<ChapterInfoRealmEntity> =
                r.where(ChapterInfoRealmEntity::class.java).equalTo("bookId", bookId)
                    .equalTo("chapterId", chapterId).findAll()
            r.beginTransaction()
            if (mRes.size > 0) {
                mRes[0]?.status = 0
            }
            r.commitTransaction()
            r.close()
        } else {
            // When idle, the given chapter starts directly whatever its stored status.
            mBookId = bookId
            mIsDownloading = true
            getChapterPicInfo(bookId, chapterId)
        }
    }

    /**
     * Every chapter of the book not yet at status 3 is set to 2, so ifHasNextChapter returns none
     * of them; the active download stops only if it belongs to this book.
     */
    fun stopAll(bookId: String) {
        Log.d(LOG_TAG, "stopAll")
        val r: Realm = Realm.getDefaultInstance()
        val mRes: RealmResults<ChapterInfoRealmEntity> = r.where(ChapterInfoRealmEntity::class.java)
            .equalTo("bookId", bookId)
            .notEqualTo("status", 3)
            .findAll()
        r.beginTransaction()
        for (entity: ChapterInfoRealmEntity in mRes) {
            entity.status = 2
        }
        r.commitTransaction()
        r.close()
        if (mIsDownloading && (mBookId == bookId)) {
            stopDownload()
        }
    }

    fun stopOne(bookId: String, chapterId: String) {
        Log.d(LOG_TAG, "stopOne")
        val r: Realm = Realm.getDefaultInstance()
        val mRes: RealmResults<ChapterInfoRealmEntity> =
            r.where(ChapterInfoRealmEntity::class.java).equalTo("bookId", bookId)
                .equalTo("chapterId", chapterId).findAll()
        // Setting status 2 first keeps ifHasNext below from returning this same chapter.
        r.beginTransaction()
        if (mRes.size > 0) {
            mRes[0]?.status = 2
        }
        r.commitTransaction()
        r.close()
        if (mIsDownloading && (mBookId == bookId) && (mChapterId == chapterId)) {
            // When the stopped chapter is the one being downloaded, the download continues with the
            // book's next status-0 chapter.
            stopDownload()
            ifHasNext(bookId)
        }
    }

    /**
     * Called when a chapter ends. With no status-0 chapter left, it posts EventBusDownloadAll for
     * the book, ends the session and starts the first unfinished book. Otherwise it fetches the
     * next chapter without changing mIsDownloading.
     */
    private fun ifHasNext(bookId: String) {
        Log.d(LOG_TAG, "ifHasNext")
        val chapterId: String = ifHasNextChapter(bookId)
        if (chapterId.isBlank()) {
            EventBus.getDefault().post(EventBusDownloadAll(bookId))
            stopDownload()
            val nextBookId = ifHasNextBook()
            if (!nextBookId.isBlank()) {
                startAll(nextBookId)
            }
        } else {
            getChapterPicInfo(bookId, chapterId)
        }
    }

    /**
     * Returns the first book in the current language, read from the "language" preference, whose
     * selected-chapter count exceeds its downloaded count, in Realm's result order; returns a
     * blank string if there is none.
     */
    private fun ifHasNextBook(): String {
        Log.d(LOG_TAG, "ifHasNextBook")
        val r: Realm = Realm.getDefaultInstance()
        val mRes: RealmResults<BookInfoRealmEntity> = r.where(BookInfoRealmEntity::class.java)
            .equalTo("lang", CustomSharedPreferences.getInstance().getStringValue("language"))
            .findAll()
        var nextBookId = ""
        val length: Int = mRes.size
        for (i in 0 until length) {
            if (mRes[i]?.totalNumberOfSelected!! > mRes[i]?.totalNumberOfDownloaded!!) {
                nextBookId = mRes[i]?.bookId!!
                break
            }
        }
        r.close()
        return nextBookId
    }

    /**
     * The lowest sort value wins, e.g. status-0 chapters with sort 5 and 2 give the sort-2 one; a
     * blank result means none are left.
     */
    private fun ifHasNextChapter(bookId: String): String {
        Log.d(LOG_TAG, "ifHasNextChapter")
        var nextChapterId = ""
        val r: Realm = Realm.getDefaultInstance()
        val mRes: RealmResults<ChapterInfoRealmEntity> = r.where(ChapterInfoRealmEntity::class.java)
            .equalTo("bookId", bookId)
            .equalTo("status", 0)
            .sort("sort", Sort.ASCENDING)
            .findAll()
        if (mRes.size > 0) {
            nextChapterId = mRes[0]?.chapterId ?: ""
        }
        r.close()
        return nextChapterId
    }

    /**
     * Records the chapter as current first, so a later resultChapterInfo for it is accepted.
     * Cached picture rows sorted by order skip the network; otherwise the presenter fetches them
     * and resultChapterInfo continues the flow.
     */
    private fun getChapterPicInfo(bookId: String, chapterId: String) {
        Log.d(LOG_TAG, "getChapterPicInfo")
        mChapterId = chapterId
        val urlList: MutableList<String> = mutableListOf<String>()
        val r: Realm = Realm.getDefaultInstance()
        val mRes: RealmResults<DownloadPicUrlEntity> = r.where(DownloadPicUrlEntity::class.java)
            .equalTo("bookId", bookId)
            .equalTo("chapterId", chapterId)
            .sort("order")
            .findAll()
        urlList.clear()
        for (res: DownloadPicUrlEntity in mRes) {
            urlList.add(res.picUrl)
        }
        r.close()
        if (urlList.isEmpty()) {
            mIp.getChapterInfo(chapterId)
        } else {
            buildTask(bookId, chapterId, urlList)
        }
    }

    /**
     * Builds one task per URL, saved as index.extension in the chapter directory. The file index
     * is 0-based but the TASK_TAG_INDEX tag is 1-based: with 3 URLs the files are 0 to 2, the tags
     * 1 to 3 and the count tag 3, so the listener knows the last picture by index equal to count.
     */
    private fun buildTask(bookId: String, chapterId: String, picUrlList: List<String>) {
        Log.d(LOG_TAG, "buildTask")
        val fileUtils: FileUtils = FileUtils.getInstance()
        val mChapterDir: File = fileUtils.getChapterDir(bookId, chapterId)
        var filePath: String = mChapterDir.absolutePath + File.separator
        val taskBuilder = DownloadContext.QueueSet().commit()
        var index: Int = 0
        for (item: String in picUrlList) {
            filePath += index.toString() + "." + item.substringAfterLast(".")
            val task = DownloadTask.Builder(item, File(filePath)).build()
            index++
            task.addTag(TASK_TAG_INDEX, index).addTag(TASK_TAG_BOOK_ID, bookId).addTag(TASK_TAG_CHAPTER, chapterId).addTag(TASK_TAG_COUNT, picUrlList.size)
            taskBuilder.bindSetTask(task)
            // filePath is reset after each task so the names don't pile up into one path.
            filePath = mChapterDir.absolutePath + File.separator
        }
        startDownload(bookId, chapterId, taskBuilder)
    }

    private fun startDownload(bookId: String, chapterId: String, taskBuilder: DownloadContext.Builder) {
        Log.d(LOG_TAG, "startDownload")
        mBookId = bookId
        downloadContext = taskBuilder.build()
        // startOnSerial runs the tasks one after another; the new listener's constructor already
        // sets the chapter to status 1.
        downloadContext!!.startOnSerial(DownloadTaskListener(this, bookId, chapterId))
    }

    /**
     * Clears the session state and the foreground notification, then stops any queued tasks of the
     * current context.
     */
    private fun stopDownload() {
        Log.d(LOG_TAG, "stopDownload")
        mIsDownloading = false
        mBookId = ""
        mChapterId = ""
        cancelServiceForeground()
        downloadContext?.stop()
    }

    private fun finishService() {
        stopSelf()
    }

    /**
     * One listener per chapter run, holding its own Realm from construction until cancel, an error
     * on a chapter no longer current, or the last picture's completion. downloadingBook and
     * downloadingChapter belong to that Realm, so they are written only inside its transactions
     * and dropped once it closes.
     */
    private class DownloadTaskListener(
        private val service: DownloadBookService,
        private val bookId: String,
        chapterId: String
    ) : DownloadListener3() {

        private var realm: Realm = Realm.getDefaultInstance()
        private var downloadingBook: BookInfoRealmEntity? = null
        private var downloadingChapter: ChapterInfoRealmEntity? = null

        init {
            Log.d(LOG_TAG, "DownloadTaskListener.init")
            downloadingBook = realm.where(BookInfoRealmEntity::class.java).equalTo("bookId", bookId)
                            .equalTo("lang", CustomSharedPreferences.getInstance().getStringValue("language"))
                            .findFirst()
            downloadingChapter = realm.where(ChapterInfoRealmEntity::class.java).equalTo("bookId", bookId)
                .equalTo("chapterId", chapterId).findFirst()
            realm.beginTransaction()
            // Status 1 marks the chapter as in progress as soon as its queue is built.
            downloadingChapter?.status = 1
            realm.commitTransaction()
        }

        override fun started(task: DownloadTask) {
            Log.d(LOG_TAG, "DownloadTaskListener.started")
        }

        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
            Log.d(LOG_TAG, "DownloadTaskListener.progress")
        }

        override fun warn(task: DownloadTask) {
            Log.d(LOG_TAG, "DownloadTaskListener.warn")
        }

        override fun canceled(task: DownloadTask) {
            Log.d(LOG_TAG, "DownloadTaskListener.canceled")
            if (!realm.isClosed) {
                realm.close()
            }
        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
            Log.d(LOG_TAG, "DownloadTaskListener.retry")
        }

        override fun error(task: DownloadTask, e: Exception) {
            Log.d(LOG_TAG, "DownloadTaskListener.error")
            // Reads the task's own tags, then stops the chapter through stopOne, which also moves
            // on to the next chapter if this one was current.
            val bookId: String = task.getTag(TASK_TAG_BOOK_ID) as String
            val chapterId: String = task.getTag(TASK_TAG_CHAPTER) as String
            service.stopOne(bookId, chapterId)
            // Once stopOne has moved on, mChapterId no longer equals this chapter, so this
            // listener's Realm is released.
            if (service.mChapterId != chapterId && !realm.isClosed) {
                realm.close()
            }
            Crashlytics.log(e.localizedMessage)
        }

        override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
            Log.d(LOG_TAG, "DownloadTaskListener.connected")
        }

        override fun completed(task: DownloadTask) {
            Log.d(LOG_TAG, "DownloadTaskListener.completed")
            // Callbacks that arrive after the Realm has closed are ignored.
            if (realm.isClosed) return
            realm.beginTransaction()
            val downloadPicUrlEntity: DownloadPicUrlEntity? =
                realm.where(DownloadPicUrlEntity::class.java).equalTo("PicUrl", task.url).findFirst()
            downloadPicUrlEntity?.status = 3

            // Tags are 1-based and tasks run serially, so the tag equals the number of pictures
            // finished, e.g. 2 after the second picture.
            downloadingChapter?.currentPicSize = task.getTag(TASK_TAG_INDEX) as Int

            realm.commitTransaction()
            // On the last picture the chapter becomes status 3, and the book's status-3 chapters
            // are recounted into totalNumberOfDownloaded, which ifHasNextBook compares with
            // totalNumberOfSelected.
            if (task.getTag(TASK_TAG_INDEX) == task.getTag(TASK_TAG_COUNT)) {
                realm.beginTransaction()

                downloadingChapter?.status = 3

                downloadingBook?.let {
                    it.totalNumberOfDownloaded = realm.where(ChapterInfoRealmEntity::class.java)
                        .equalTo("bookId", it.bookId)
                        .equalTo("status", 3)
                        .findAll()
                        .size
                }

                realm.commitTransaction()
                realm.close()

                // These objects belong to the closed Realm and must not be used again.
                downloadingBook = null
                downloadingChapter = null

                // Continues with the same book's next chapter or with the next book.
                service.ifHasNext(bookId)
            }
        }
    }

    /**
     * Returned by onBind; bound clients read service to call the start and stop methods directly.
     */
    inner class DownloadIBinder : Binder() {
        val service: DownloadBookService
            get() {
                Log.d(LOG_TAG, "DownloadIBinder")
                return this@DownloadBookService
            }
    }

}
