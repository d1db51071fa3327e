/*
 * Displays one comic chapter at a time: the chapter comes either from a fully downloaded copy in
 * the local database or from ip.getChapterInfo, its pictures are turned into PicShowEntity rows in
 * dataList, and the rows are shown in a vertical RecyclerView or a horizontal ViewPager2 chosen by
 * readOrientation. Chapter navigation, the page seek bar, the saved-page restore and the
 * auto-scroll timer all share chapterId, currentPage and totalPageSize, so each load must set
 * totalPageSize before setPageText and showHistoryDialog run. Reader settings are read from
 * preferences in initView and written back as the user changes them. For non-VIP users ad views
 * are shown and banners loaded, and at a chapter end VIP users get recommended books while others
 * get a buy-VIP dialog.
 */
package com.beltebex.six.view.content.zoomable

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.beltebex.six.R
import com.beltebex.six.ad.AdUtil
import com.beltebex.six.base.UIBus
import com.beltebex.six.base.kotlin.BaseActivity
import com.beltebex.six.base.kotlin.setClicker
import com.beltebex.six.constants.Constants
import com.beltebex.six.entity.common.BookInfo
import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.entity.common.EntityAd
import com.beltebex.six.entity.content.NewContentResponseEntity
import com.beltebex.six.entity.content.PicShowEntity
import com.beltebex.six.entity.content.ReadedRealmEntity
import com.beltebex.six.entity.history.HistoryEntity
import com.beltebex.six.utils.CustomSharedPreferences
import com.beltebex.six.utils.DBUtils
import com.beltebex.six.utils.DateUtils
import com.beltebex.six.utils.FileUtils
import com.beltebex.six.utils.FirebaseEventUtil
import com.beltebex.six.utils.ShareUtils
import com.beltebex.six.utils.SystemInfoUtils
import com.beltebex.six.utils.ToastUtils
import com.beltebex.six.utils.UtilArithmetic
import com.beltebex.six.utils.kotlin.CaiDaoPermission
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences
import com.beltebex.six.view.book.BookInfoActivity
import com.beltebex.six.view.chapter.BookChapterActivity
import com.beltebex.six.view.chapter_comment_list.ChapterCommentListActivity
import com.beltebex.six.view.content.AdpEliteBook
import com.beltebex.six.view.download.DownloadChapterListActivity
import com.beltebex.six.view.feedback.FeedbackActivity
import com.beltebex.six.view.gold_vip.ActivityGoldVip
import com.beltebex.six.view.login.ActivityLogin
import com.beltebex.six.widget.zoom_recycler_view.OnTapGestureListener
import com.beltebex.six.widget.zoom_recycler_view.ViewUtils
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView

import kotlinx.android.synthetic.main.activity_read.*

import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the view for ip and as the listener for clicks, seek bars, switches, taps,
 * chapter-change callbacks from the adapters and banner loads, so most user input enters through
 * the overrides below and is routed by view id.
 */
class ActivityRead : BaseActivity(), IC.IV, View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    CompoundButton.OnCheckedChangeListener, OnChangeChapterListener, OnTapGestureListener,
    MoPubView.BannerAdListener {

    // 进入阅读需要的信息
    private var bookId: String = ""
    /**
     * Book-level values filled once in getDataFromLastView and passed on unchanged to history
     * records and to the download, chapter-list and book-info screens.
     */
    private var author: String = ""
    private var bookName: String = ""
    private var cover: String = ""
    private var bookUrl: String = ""
    /**
     * The string "1" blocks downloading, as checked in onClick; any other value allows it.
     */
    private var copyLimit: String = ""

    // 当前章节、上一章节、下一章节
    private var chapterId: String = ""
    /**
     * chapterName and chapterNo are both filled from the chapter number by processData, so the
     * history title written by saveHistory is that number.
     */
    private var chapterName: String = ""
    private var chapterNo: String = ""
    /**
     * Empty means there is no neighbouring chapter; the chapter buttons then open the end-of-book
     * dialog instead of loading.
     */
    private var preChapterId = ""
    private var nextChapterId = ""
    private var chapterUrl = ""

    // 本话结束后推荐的书籍
    private var youMayLikeBooks: ArrayList<BookInfo> = arrayListOf()

    // 状态栏信息(时间、电量、网络)的监听广播
    private var infoBarBroadcastReceiver: BroadcastReceiver? = null

    /**
     * Request code that ties the storage permission request made in onClick to the result handled
     * in onRequestPermissionsResult.
     */
    private val reqCodePermission: Int = 333
    private val permissionList = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE")

    /**
     * lateinit and assigned only in setPresenter, so any use of it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ip: IC.IP

    /**
     * Request code for the chapter list screen; onActivityResult only reloads when this code comes
     * back with RESULT_OK.
     */
    private val reqCodeChapterList: Int = 999

    // 阅读取向和屏幕朝向
    private var screenOrientation: Int = 0
    /**
     * screenOrientation is 0 for portrait and 1 for landscape; readOrientation is 1 for
     * top-to-bottom scrolling, 2 for left-to-right paging and 3 for right-to-left paging, and both
     * are persisted in preferences.
     */
    private var readOrientation: Int = 1

    // RecyclerView 和 ViewPager的数据加载
    private val dataList: ArrayList<Any> = arrayListOf()
    private val adapterForRecyclerView: AdapterForRecyclerView = AdapterForRecyclerView(this)
    private val adapterForViewPager2: AdapterForViewPager22 = AdapterForViewPager22(this)
    /**
     * Item count of whichever adapter is active, so for non-VIP paged reading it includes the
     * inserted ad rows.
     */
    private var totalPageSize: Int = 0
    private var currentPage: Int = 0
    /**
     * True only while the finger is on a seek bar, so progress changes made by setPageText do not
     * jump the reader back to a page.
     */
    private var pageSeekBarIsTracking: Boolean = false
    /**
     * The timer drives auto-scroll; autoScroll records whether it is meant to be running and is
     * flipped by controlAutoScroll.
     */
    private var autoScrollTimer: Timer? = null
    private var autoScroll = false

    /**
     * Carries the show_ads extra forward to history and download; forced to 0 for VIP users in
     * getDataFromLastView.
     */
    private var showAd = 0

    /**
     * Cached VIP flag (1 means VIP) read once in initView; the ad and dialog checks below use this
     * field or reread the preference.
     */
    private var isVip = 0

    /**
     * Both dialogs are built on first use in showEndingElite and reused afterwards.
     */
    private var buyVipDialog: AlertDialog? = null
    private var youMayLikeDialog: AlertDialog? = null

    /**
     * Reads the launch extras; every string extra is unwrapped with !!, so a missing key throws a
     * NullPointerException before the activity is set up.
     */
    override fun getDataFromLastView(bundle: Bundle?) {
        if (bundle != null) {
            bookId = bundle.getString("book_id")!!
            chapterId = bundle.getString("chapter_id")!!
            author = bundle.getString("author")!!
            bookName = bundle.getString("book_name")!!
            cover = bundle.getString("cover")!!
            bookUrl = bundle.getString("bookUrl")!!
            copyLimit = bundle.getString("copy_limit")!!
            // VIP users always get 0 here whatever the caller sent; for others the extra defaults
            // to 0 when absent.
            showAd = if (CaiDaoSharedPreferences.get(this).getInt(
                    Constants.KEY_OF_IS_VIP) != 1
            ) {
                bundle.getInt("show_ads", 0)
            } else {
                0
            }
        }
    }

    override fun initP() {
        IP(this, this)
    }

    /**
     * Restores persisted settings, wires adapters and listeners, then applies orientation, view
     * layout, brightness, status bar and keep-screen-on in that order before loading banners.
     */
    override fun initView(savedInstanceState: Bundle?) {
        isVip = CaiDaoSharedPreferences.get(this).getInt(Constants.KEY_OF_IS_VIP, 0)
        screenOrientation = CaiDaoSharedPreferences.get(this).getInt("key_of_screen_orientation", 0)
        readOrientation = CaiDaoSharedPreferences.get(this).getInt("key_of_read_mode", 1)

        image_list_v.layoutManager = LinearLayoutManager(this@ActivityRead)
        image_list_v.adapter = adapterForRecyclerView
        image_list_h.adapter = adapterForViewPager2
        // Keeps two pages on each side of the current one laid out, so the next image is usually
        // ready when paging.
        image_list_h.offscreenPageLimit = 2

        // The switches and seek bars are set before their listeners are attached below, so
        // restoring saved values does not fire onCheckedChanged or onProgressChanged and write the
        // same values back.
        follow_system_brightness.isChecked =
            CaiDaoSharedPreferences.get(this).getBoolean("key_of_screen_brightness_follow_system", true)
        sb_scroll_speed.progress =
            CustomSharedPreferences.getInstance().getIntValue("key_auto_scroll_speed", 3)

        show_status_bar_switch.isChecked =
            CaiDaoSharedPreferences.get(this).getBoolean("key_of_show_status_bar", false)

        keep_screen_on_switch.isChecked =
            CaiDaoSharedPreferences.get(this).getBoolean("key_of_keep_screen_on", false)

        // Passing false applies the stored orientation without toggling it.
        controlScreenOrientation(false)
        controlViewAboutRead()
        setBrightness()
        controlInfoBar()
        keepScreenOn()
        controlReadOrientationIcon()

        setClicker(this, toolbar_top, iv_back, iv_download, iv_comment, iv_source, iv_more, iv_left_chapter,
            iv_right_chapter, toolbar_bottom, btn_write_comment, iv_chapters, iv_rotate, iv_auto_scroll, iv_brightness,
            iv_settings, popup_menu_ic_1, popup_menu_detail, popup_menu_ic_2, popup_menu_share, popup_menu_ic_3,
            popup_menu_feedback, brightness_root, setting_view, read_mode_ttob, read_mode_ltor, read_mode_rtol,
            iv_stop_auto_scroll, iv_buy_vip_header, iv_buy_vip_footer)

        sb_select_page.setOnSeekBarChangeListener(this)
        sb_scroll_speed.setOnSeekBarChangeListener(this)
        seek_bar_brightness.setOnSeekBarChangeListener(this)
        follow_system_brightness.setOnCheckedChangeListener(this)
        show_status_bar_switch.setOnCheckedChangeListener(this)
        keep_screen_on_switch.setOnCheckedChangeListener(this)

        image_list_v.setTapListenerListener(this)
        image_list_h.setOnClickListener(this)
        image_list_v.addOnScrollListener(ListScroll())
        image_list_h.registerOnPageChangeCallback(ViewPager2Scroll())

        showBanner()
    }

    /**
     * Uses the downloaded copy only when the download record for this chapter has status 3; with
     * no record or any other status it asks ip instead. An empty chapterId does nothing.
     */
    override fun requestServerData() {
        if (!TextUtils.isEmpty(chapterId)) {
            when {
                DBUtils.getInstance().getDownloadChapterInfo(bookId, chapterId) == null -> {
                    ip.getChapterInfo(chapterId)
                }
                DBUtils.getInstance().getDownloadChapterInfo(bookId, chapterId).status == 3 -> {
                    processLocalData()
                }
                else -> {
                    ip.getChapterInfo(chapterId)
                }
            }
        }
    }

    override fun setPresenter(presenter: IC.IP) {
        ip = presenter
    }

    /**
     * Toggles the loading overlay; the chapter loaders show it on entry and hide it once the pages
     * are in place.
     */
    override fun showWait(show: Boolean) {
        waitView.visibility = if (show) View.VISIBLE else View.GONE

    }

    override fun showError(errorMessage: String) {

    }

    /**
     * Any error_code other than the literal "success" hides the overlay and leaves the current
     * pages as they were.
     */
    override fun resultChapterInfo(chapterInfo: NewContentResponseEntity) {
        if ("success" == chapterInfo.error_code) {
            processData(chapterInfo)
        } else {
            showWait(false)
            showError(chapterInfo.error_msg)
        }
    }

    /**
     * The list is cleared first, so a failed response leaves it empty and showEndingElite then
     * falls back to a toast for VIP users.
     */
    override fun resultOfGetEliteLove(eliteLoveBookListEntity: BookListEntity) {
        youMayLikeBooks.clear()
        if ("success" == eliteLoveBookListEntity.error_code) {
            youMayLikeBooks.addAll(eliteLoveBookListEntity.list)
        }
    }

    /**
     * 点击上一话按钮
     */
    override fun onLeftChapterButtonClick() {
        // The position is saved before chapterId is replaced, so it is stored against the chapter
        // being left.
        saveReadingPosition()
        // In right-to-left mode the pages run backwards, so the left button moves to the next
        // chapter rather than the previous one.
        val neighbourId = if (CustomSharedPreferences.getInstance()
                .getIntValue("key_of_read_mode") == 3
        ) {
            nextChapterId
        } else {
            preChapterId
        }
        // No neighbour in that direction means the reader is at the first or last chapter.
        if (neighbourId.isEmpty()) {
            showEndingElite()
        } else {
            chapterId = neighbourId
            requestServerData()
        }
    }

    /**
     * 点击下一话按钮
     */
    override fun onRightChapterButtonClick() {
        saveReadingPosition()
        // Mirror of the left button: in right-to-left mode the right button moves to the previous
        // chapter.
        val neighbourId = if (CustomSharedPreferences.getInstance()
                .getIntValue("key_of_read_mode") == 3
        ) {
            preChapterId
        } else {
            nextChapterId
        }
        if (neighbourId.isEmpty()) {
            showEndingElite()
        } else {
            chapterId = neighbourId
            requestServerData()
        }
    }

    /**
     * 点击ViewPager2中的图片, 切换工具栏显示
     */
    override fun onViewPager2ImageClick() {
        controlTopAndBottomToolbar()
    }

    override fun onViewPagerBuyVipClick() {
        UIBus.toBuyVip(this@ActivityRead)
    }

    /**
     * 如果本地有数据, 直接使用本地数据
     */
    private fun processLocalData() {
        // Same steps as processData, but the chapter fields and picture paths come from the
        // download database instead of a server response.
        showWait(true)
        val chapterInfo = DBUtils.getInstance().getDownloadChapterInfo(bookId, chapterId)
        val picList = DBUtils.getInstance().getDownloadChapterAllPic(bookId, chapterId)
        chapterId = chapterInfo.chapterId
        // Null and empty neighbour ids are both stored as empty strings, which is what the chapter
        // buttons test for.
        preChapterId = if (chapterInfo.preId == null || chapterInfo.preId.isEmpty()) "" else chapterInfo.preId
        nextChapterId = if (chapterInfo.nextId == null || chapterInfo.nextId.isEmpty()) "" else chapterInfo.nextId
        chapterName = chapterInfo.chapterName
        chapterNo = chapterInfo.no
        chapterUrl = chapterInfo.url

        tv_chapter_name.text = chapterNo
        status_bar_chapter.text = chapterNo

        // The read mark and history entry are written as soon as the chapter opens, before any
        // page is shown.
        markChapterReaded()
        saveHistory()

        dataList.clear()
        var picOrder = 0
        for (entity in picList) {
            // picOrder is incremented first and stored minus one, so orders are zero-based: a
            // 20-picture chapter gets orders 0 to 19, each with count 20.
            picOrder++
            val picShow = PicShowEntity()
            picShow.id = chapterId
            picShow.no = chapterNo
            picShow.preId = preChapterId
            picShow.nextId = nextChapterId
            picShow.order = picOrder - 1
            // Without a stored local name the file name is taken from the last path segment of
            // picUrl, slash included, so a url ending in img/12.jpg gives the chapter directory
            // plus /12.jpg. A picUrl with no slash makes lastIndexOf return -1, and substring(-1)
            // throws.
            picShow.pic_path = if (TextUtils.isEmpty(entity.picLocalName)) {
                FileUtils.getInstance()
                    .getChapterDir(bookId, chapterId).absolutePath + entity.picUrl.substring(entity.picUrl.lastIndexOf("/"))
            } else {
                "${FileUtils.getInstance().getChapterDir(bookId, chapterId).absolutePath}/${entity.picLocalName}"
            }
            picShow.count = picList.size
            dataList.add(picShow)
        }

        // showData must run before totalPageSize is read, because the count comes from the adapter
        // it just filled.
        showData()
        controlReadViewLessImage()

        totalPageSize = if (readOrientation == 1) {
            adapterForRecyclerView.getItemCount()
        } else {
            adapterForViewPager2.getItemCount()
        }
        // The seek bar maximum is the item count, so a chapter of 20 items gives a bar from 0 to
        // 20.
        sb_select_page.setMax(totalPageSize)
        setPageText(0)

        // The local record holds a single source string, wrapped into a one-item list for
        // fillSourceList.
        val list = Collections.singletonList(chapterInfo.manga_from)
        fillSourceList(list)

        // Recommended books are only fetched for VIP users at the first or last chapter, the only
        // case where showEndingElite lists them; 6 is passed as the count.
        if (CaiDaoSharedPreferences.get(this).getInt(Constants.KEY_OF_IS_VIP) == 1) {
            if (preChapterId.isEmpty() || nextChapterId.isEmpty()) {
                ip.getEliteLove(bookId, 6)
            }
        }

        showWait(false)

        // Runs after totalPageSize is set, since it checks the saved page against that count.
        showHistoryDialog()

        showInterstitialAd()
    }

    /**
     * 如果服务器拿数据, 处理服务器返回的数据
     */
    private fun processData(chapterInfo: NewContentResponseEntity) {
        // The server response sets the same fields as processLocalData; a null prev or next
        // becomes an empty id.
        chapterId = chapterInfo.info.id
        preChapterId = if (chapterInfo.info.prev == null) "" else chapterInfo.info.prev.id
        nextChapterId = if (chapterInfo.info.next == null) "" else chapterInfo.info.next.id
        chapterName = chapterInfo.info.no
        chapterNo = chapterInfo.info.no
        chapterUrl = chapterInfo.info.url

        tv_chapter_name.text = chapterNo
        status_bar_chapter.text = chapterNo

        markChapterReaded()
        saveHistory()

        dataList.clear()
        var picOrder = 0
        // Orders are zero-based here too, and every row's count is the size of pic_list.
        for (entity in chapterInfo.info.pic_list) {
            picOrder++
            val picShow = PicShowEntity()
            picShow.id = chapterId
            picShow.no = chapterNo
            picShow.preId = preChapterId
            picShow.nextId = nextChapterId
            picShow.order = picOrder - 1
            // Server pictures keep their own pic_path; only local pictures have their path built
            // from the chapter directory.
            picShow.pic_path = entity.pic_path
            picShow.count = chapterInfo.info.pic_list.size
            dataList.add(picShow)
        }

        showData()
        controlReadViewLessImage()

        totalPageSize = if (readOrientation == 1) {
            adapterForRecyclerView.getItemCount()
        } else {
            adapterForViewPager2.getItemCount()
        }
        sb_select_page.setMax(totalPageSize)
        setPageText(0)

        // The server sends the full list of sources, unlike the single-source local record.
        val list = chapterInfo.manga_from
        fillSourceList(list)

        if (CaiDaoSharedPreferences.get(this).getInt(Constants.KEY_OF_IS_VIP) == 1) {
            if (preChapterId.isEmpty() || nextChapterId.isEmpty()) {
                ip.getEliteLove(bookId, 6)
            }
        }

        showWait(false)

        showHistoryDialog()

        showInterstitialAd()
    }

    /**
     * 显示数据
     */
    private fun showData() {
        // Ad rows from an earlier call are removed first, so calling this again after a mode
        // change does not insert a second set of ads.
        dataList.removeAll { it is EntityAd }
        // 纵向显示
        if (readOrientation == 1) {
            // Resets any offset left by auto-scroll, which slides ad_top up, and pushes the list
            // down by the ad height so the first image starts below a visible top ad.
            if (ad_top.visibility == View.VISIBLE) {
                ad_top.translationY = 0f
            }
            image_list_v.scrollToPosition(0)
            if (ad_top.visibility == View.VISIBLE) {
                image_list_v.translationY = ad_top.height.toFloat()
            } else {
                image_list_v.translationY = 0f
            }
            if (ad_bottom.visibility == View.VISIBLE) {
                ad_bottom.translationY = 0f
            }

            // The second argument is true for non-VIP users; the pager adapter is emptied so only
            // the visible list holds the chapter.
            adapterForRecyclerView.update(dataList, isVip == 0)
            adapterForViewPager2.clearData()
        }

        // 从左到右翻页
        if (readOrientation == 2) {
            // One EntityAd follows the items at index 10, 20, 30 and so on, never index 0. A
            // 25-page chapter becomes 27 rows: page 10, ad, pages 11 to 20, ad, pages 21 to 24.
            if (isVip == 0) {
                val newList = arrayListOf<Any>()
                dataList.forEachIndexed { index, any ->
                    newList.add(any)
                    // Because this runs over the original indexes while building a new list,
                    // inserted ads do not shift the later positions being tested.
                    if (index != 0 && index % 10 == 0) {
                        newList.add(EntityAd())
                    }
                }
                dataList.clear()
                dataList.addAll(newList)
                newList.clear()
            }

            adapterForViewPager2.update(dataList)
            image_list_h.currentItem = 0

            adapterForRecyclerView.clearData()
        }

        // 从右到左翻页
        if (readOrientation == 3) {
            if (isVip == 0) {
                val newList = arrayListOf<Any>()
                dataList.forEachIndexed { index, any ->
                    newList.add(any)
                    if (index != 0 && index % 10 == 0) {
                        newList.add(EntityAd())
                    }
                }
                dataList.clear()
                dataList.addAll(newList)
                newList.clear()
            }
            // Right-to-left gives the pager the list in reverse, so page 0 sits at the last pager
            // position.
            adapterForViewPager2.update(dataList.asReversed())

            // Jumps without animation to the last pager position, which is the chapter's first
            // page in reversed order.
            image_list_h.setCurrentItem(dataList.size - 1, false)

            adapterForRecyclerView.clearData()
        }
    }

    /**
     * 图片数量太少, 隐藏广告, 充值会员后隐藏广告
     */
    private fun controlReadViewLessImage() {
        // Only vertical reading in portrait uses the top and bottom ads: five items or fewer hide
        // them for everyone, more shows them only for non-VIP users, and VIP users keep whatever
        // controlViewAboutRead set.
        if (readOrientation == 1 && screenOrientation == 0) {
            if (dataList.size <= 5) {
                ad_top.visibility = View.GONE
                ad_bottom.visibility = View.GONE
            } else {
                if (isVip == 0) {
                    ad_top.visibility = View.VISIBLE
                    ad_bottom.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 控制阅读视图
     */
    private fun controlViewAboutRead() {
        // Vertical mode shows the list and hides the pager; non-VIP users get the top and bottom
        // ads only in portrait, and in landscape the list offset is cleared because no top ad sits
        // above it.
        if (readOrientation == 1) {
            image_list_v.visibility = View.VISIBLE
            if (isVip == 0) {
                if (screenOrientation == 1) {
                    ad_top.visibility = View.GONE
                    ad_bottom.visibility = View.GONE
                    image_list_v.translationY = 0f
                } else {
                    ad_top.visibility = View.VISIBLE
                    ad_bottom.visibility = View.VISIBLE
                    image_list_v.translationY = ad_top.height.toFloat()
                }
                ad_banner.visibility = View.VISIBLE
            } else {
                ad_top.visibility = View.GONE
                ad_bottom.visibility = View.GONE
                ad_banner.visibility = View.GONE
            }
            image_list_h.visibility = View.GONE
        }
        // Both paged modes use the pager without the top and bottom ads; a 50 dp bottom margin
        // keeps the last part of each page clear of ad_banner for non-VIP users and is removed for
        // VIP users.
        if (readOrientation == 2 || readOrientation == 3) {
            image_list_v.visibility = View.GONE
            ad_top.visibility = View.GONE
            ad_bottom.visibility = View.GONE
            image_list_h.visibility = View.VISIBLE
            if (isVip == 0) {
                ad_banner.visibility = View.VISIBLE
                val params = image_list_h.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = ViewUtils.dpToPixel(50f, this).toInt()
                image_list_h.layoutParams = params
            } else {
                ad_banner.visibility = View.GONE
                val params = image_list_h.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = 0
                image_list_h.layoutParams = params
            }
        }
    }

    /**
     * 屏幕朝向控制
     */
    private fun controlScreenOrientation(changeOrientation: Boolean) {
        // true flips 0 to 1 or 1 to 0 and persists it before applying; false only applies the
        // stored value.
        if (changeOrientation) {
            screenOrientation = if (screenOrientation == 0) {
                1
            } else {
                0
            }
            CaiDaoSharedPreferences.get(this).put("key_of_screen_orientation", screenOrientation)
        }
        if (screenOrientation == 1) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        if (screenOrientation == 0) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * 标记当前章节为已读取
     */
    private fun markChapterReaded() {
        // Each opening of a chapter saves a new read record stamped with the current time in
        // milliseconds.
        val record = ReadedRealmEntity()
        record.bookId = bookId
        record.chapterId = chapterId
        record.timestamp = DateUtils.getInstance().getCalendar().timeInMillis
        DBUtils.getInstance().saveReadedChapter(record)
    }

    /**
     * 保存阅读记录
     */
    private fun saveHistory() {
        // 非登陆用户
        if (TextUtils.isEmpty(CaiDaoSharedPreferences.get(this).getString("key_token"))) {
            val record = HistoryEntity()
            record.id = bookId
            record.book_id = bookId
            record.chapter_id = chapterId
            // The add time is left null on the record built here.
            record.add_time = null
            record.title = this.chapterName
            record.author = author
            record.name = bookName
            record.cover = cover
            record.url = chapterUrl
            record.book_url = bookUrl
            record.lang = CaiDaoSharedPreferences.get(this).getString("language")
            record.show_ads = showAd
            record.copy_limit = copyLimit
            DBUtils.getInstance().saveReadHistory(record)
        }
    }

    /**
     * Shows an interstitial only for non-VIP users and only when AdUtil reports one loaded;
     * nothing is queued otherwise.
     */
    private fun showInterstitialAd() {
        if (isVip == 1) {
            return
        }
        if (AdUtil.isInterstitialLoaded()) {
            AdUtil.showInterstitial()
        }
    }

    /**
     * The header and footer banners report back to this activity so onBannerLoaded can hide their
     * buy-VIP images; the bottom banner gets no listener.
     */
    private fun showBanner() {
        if (isVip == 1) {
            return
        }
        header_banner.setAdUnitId("YOUR_HEADER_BANNER_AD_UNIT_ID")
        header_banner.setBannerAdListener(this)
        header_banner.loadAd(MoPubView.MoPubAdSize.HEIGHT_250)

        footer_banner.setAdUnitId("YOUR_FOOTER_BANNER_AD_UNIT_ID")
        footer_banner.setBannerAdListener(this)
        footer_banner.loadAd(MoPubView.MoPubAdSize.HEIGHT_250)

        bottom_banner.setAdUnitId("YOUR_BOTTOM_BANNER_AD_UNIT_ID")
        bottom_banner.loadAd(MoPubView.MoPubAdSize.HEIGHT_50)

    }

    /**
     * A loaded banner replaces the buy-VIP image placed at the same spot; a failed load leaves the
     * image showing.
     */
    override fun onBannerLoaded(banner: MoPubView?) {
        when (banner?.id) {
            R.id.header_banner -> {
                iv_buy_vip_header.visibility = View.GONE
            }
            R.id.footer_banner -> {
                iv_buy_vip_footer.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    override fun onBannerClicked(banner: MoPubView?) {
    }

    override fun onBannerCollapsed(banner: MoPubView?) {
    }

    override fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?) {
    }

    override fun onBannerExpanded(banner: MoPubView?) {
    }

    /**
     * 设置屏幕亮度
     */
    private fun setBrightness() {
        // The stored brightness is applied whenever following the system is off; the slider always
        // shows the stored value either way.
        val progress = CaiDaoSharedPreferences.get(this).getInt("key_of_screen_brightness")
        seek_bar_brightness.progress = progress
        val brightness = if (CaiDaoSharedPreferences.get(this).getBoolean("key_of_screen_brightness_follow_system", true)) {
            SystemInfoUtils.getScreenBrightness()
        } else {
            progress
        }
        val lp = window.attributes
        // Window brightness takes a fraction, so a value of 128 out of 255 becomes about 0.50.
        lp.screenBrightness = brightness.toFloat() / 255f
        window.attributes = lp
    }

    /**
     * Mapping 点击事件
     */
    override fun onClick(v: View?) {
        // Several ids share one action, where an icon and its label in the same menu row lead to
        // the same handler.
        when (v?.id) {
            R.id.iv_back -> {
                finishRead()
            }
            R.id.iv_download -> {
                // Download is refused with a message when copyLimit is "1"; otherwise it goes
                // ahead only when the permission check returns true, and after a false result
                // jumpToDownload is only reached through onRequestPermissionsResult with
                // reqCodePermission.
                if ("1" == copyLimit) {
                    ToastUtils.getInstance().showLongMessage(
                        getString(R.string.download_copy_limit, bookName))
                } else if (CaiDaoPermission.checkPermissionsInActivity(this, reqCodePermission, permissionList)) {
                    jumpToDownload()
                }
            }
            R.id.iv_comment, R.id.btn_write_comment -> {
                jumpToChapterComment()
            }
            R.id.iv_source -> {
                controlSourceList()
            }
            R.id.iv_more -> {
                controlMore()
            }
            R.id.iv_left_chapter -> {
                onLeftChapterButtonClick()
            }
            R.id.iv_right_chapter -> {
                onRightChapterButtonClick()
            }
            R.id.iv_chapters -> {
                jumpToChapterList()
            }
            R.id.iv_rotate -> {
                // After the orientation flips, the ad layout is recomputed because top and bottom
                // ads depend on portrait versus landscape.
                controlScreenOrientation(true)
                controlViewAboutRead()
            }
            R.id.iv_auto_scroll -> {
                controlAutoScroll()
            }
            R.id.iv_brightness -> {
                controlBrightness()
            }
            R.id.iv_settings -> {
                controlSetting()
            }
            R.id.popup_menu_ic_2, R.id.popup_menu_share -> {
                shareChapter()
            }
            R.id.popup_menu_ic_3, R.id.popup_menu_feedback -> {
                feedback()
            }
            R.id.popup_menu_ic_1, R.id.popup_menu_detail -> {
                jumpToBookInfo()
            }
            R.id.read_mode_ttob -> {
                changeReadOrientation(1)
            }
            R.id.read_mode_ltor -> {
                changeReadOrientation(2)
            }
            R.id.read_mode_rtol -> {
                changeReadOrientation(3)
            }
            R.id.image_list_h -> {
                controlTopAndBottomToolbar()
            }
            R.id.iv_stop_auto_scroll -> {
                stopAutoScroll()
            }
            R.id.setting_view -> {
                setting_view.visibility = View.GONE
            }
            R.id.brightness_root -> {
                brightness_root.visibility = View.GONE
            }
            R.id.iv_buy_vip_footer, R.id.iv_buy_vip_header -> {
                UIBus.toBuyVip(this@ActivityRead)
            }
        }
    }

    /**
     * 保存阅读位置
     */
    private fun saveReadingPosition() {
        // Stores currentPage, the index last set by setPageText, against the current book and
        // chapter.
        DBUtils.getInstance().saveLatestReadPosition(bookId, chapterId, currentPage)
    }

    /**
     * Back is routed through finishRead so the reading position is saved before the activity
     * closes.
     */
    override fun onBackPressed() {
        finishRead()
    }

    private fun finishRead() {
        saveReadingPosition()
        finish()
    }

    /**
     * 跳转到下载页面
     */
    private fun jumpToDownload() {
        // Downloading needs a login: without a token the login screen opens with tag 2 instead.
        val token: String? = CustomSharedPreferences.getInstance().getStringValue("key_token")
        if (token.isNullOrEmpty()) {
            val intent = Intent(this, ActivityLogin::class.java)
            intent.putExtra("from_activity_tag", 2)
            startActivity(intent)
        } else {
            // The download screen only opens when the cache directory can be created; the download
            // directory is then created and the book fields are passed on.
            if (FileUtils.getInstance()
                    .createMangaCacheDir()
            ) {
                FileUtils.getInstance()
                    .createMangaDownloadDir()
                val intent = Intent(this, DownloadChapterListActivity::class.java)
                intent.putExtra("bookId", bookId)
                intent.putExtra("bookName", bookName)
                intent.putExtra("bookCover", cover)
                intent.putExtra("url", bookUrl)
                intent.putExtra("author", author)
                intent.putExtra("fromBook", true)
                intent.putExtra("show_ads", showAd)
                intent.putExtra("copy_limit", copyLimit)
                startActivity(intent)
            } else {
                ToastUtils.getInstance().showLongMessage(R.string.create_download_dir_fail)
            }
        }
    }

    /**
     * 跳转到章节评论
     */
    private fun jumpToChapterComment() {
        val intent = Intent(this, ChapterCommentListActivity::class.java)
        intent.putExtra("bookId", bookId)
        intent.putExtra("chapterId", chapterId)
        startActivity(intent)
    }

    /**
     * 填充源列表
     */
    private fun fillSourceList(source: List<String>) {
        // Old entries are removed first so switching chapters does not stack sources from the
        // previous chapter.
        source_list.removeAllViews()
        for (s in source) {
            val view = layoutInflater.inflate(R.layout.content_menu_item, null) as TextView
            view.text = s
            source_list.addView(view)
        }
    }

    private fun controlSourceList() {
        source_list.visibility = if (source_list.visibility == View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun controlMore() {
        popup_menu.visibility = if (popup_menu.visibility == View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun jumpToChapterList() {
        val intent = Intent(this, BookChapterActivity::class.java)
        intent.putExtra("book_id", bookId)
        intent.putExtra("author", author)
        intent.putExtra("book_name", bookName)
        intent.putExtra("cover", cover)
        intent.putExtra("bookUrl", bookUrl)
        intent.putExtra("reading_id", chapterId)
        startActivityForResult(intent, reqCodeChapterList)
    }

    /**
     * Brightness and settings panels close every other overlay before they open; tapping the panel
     * root closes it again through onClick.
     */
    private fun controlBrightness() {
        toolbar_top.visibility = View.GONE
        toolbar_bottom.visibility = View.GONE
        source_list.visibility = View.GONE
        popup_menu.visibility = View.GONE
        brightness_root.visibility = View.VISIBLE
    }

    private fun controlSetting() {
        toolbar_top.visibility = View.GONE
        toolbar_bottom.visibility = View.GONE
        source_list.visibility = View.GONE
        popup_menu.visibility = View.GONE
        setting_view.visibility = View.VISIBLE
    }

    private fun jumpToBookInfo() {
        val intent = Intent(this, BookInfoActivity::class.java)
        intent.putExtra("book_id", bookId)
        startActivity(intent)
    }

    private fun shareChapter() {
        ShareUtils.getInstance().shareMsg(this, getString(R.string.app_name), bookName, bookUrl)
    }

    private fun feedback() {
        // Without a login token the login screen opens instead of the feedback form.
        val token: String? = CustomSharedPreferences.getInstance().getStringValue("key_token")
        if (token.isNullOrEmpty()) {
            startActivity(Intent(this, ActivityLogin::class.java))
        } else {
            val intent = Intent(this, FeedbackActivity::class.java)
            intent.putExtra("book_id", bookId)
            intent.putExtra("chapter_id", chapterId)
            startActivity(intent)
        }
    }

    /**
     * Picking the active mode does nothing; otherwise the mode is saved, the icons updated, the
     * data rebuilt for the new adapter, and the views switched.
     */
    private fun changeReadOrientation(orientation: Int) {
        if (readOrientation == orientation) {
            return
        }
        readOrientation = orientation
        CaiDaoSharedPreferences.get(this).put("key_of_read_mode", readOrientation)
        controlReadOrientationIcon()
        showData()
        controlViewAboutRead()
    }

    /**
     * Exactly one of the three mode icons gets its highlighted drawable.
     */
    private fun controlReadOrientationIcon() {
        when (readOrientation) {
            1 -> {
                read_mode_ttob.setImageResource(R.drawable.ic_read_ttob_light)
                read_mode_ltor.setImageResource(R.drawable.ic_read_ltor)
                read_mode_rtol.setImageResource(R.drawable.ic_read_rtol)
            }
            2 -> {
                read_mode_ttob.setImageResource(R.drawable.ic_read_ttob)
                read_mode_ltor.setImageResource(R.drawable.ic_read_ltor_light)
                read_mode_rtol.setImageResource(R.drawable.ic_read_rtol)
            }
            3 -> {
                read_mode_ttob.setImageResource(R.drawable.ic_read_ttob)
                read_mode_ltor.setImageResource(R.drawable.ic_read_ltor)
                read_mode_rtol.setImageResource(R.drawable.ic_read_rtol_light)
            }
        }

    }

    /**
     * When enabled, a receiver keeps time, battery and network up to date; when disabled, any
     * registered receiver is unregistered and dropped.
     */
    private fun controlInfoBar() {
        if (CaiDaoSharedPreferences.get(this).getBoolean("key_of_show_status_bar", false)) {
            status_bar.visibility = View.VISIBLE
            infoBarBroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    when (intent?.action) {
                        Intent.ACTION_BATTERY_CHANGED -> {
                            // Missing extras fall back to a level of 0 and a scale of 100.
                            val percent: Float = UtilArithmetic.div(
                                intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
                                intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100), 2).toFloat()
                            status_bar_battery_view.setPercent(percent)
                        }
                        Intent.ACTION_TIME_TICK -> {
                            val c = Calendar.getInstance()
                            // The hour is not padded but the minute is, so 9:05 shows as 9:05 and
                            // 14:30 as 14:30.
                            val time = (c.get(Calendar.HOUR_OF_DAY).toString() + ":"
                                    + if (c[Calendar.MINUTE] < 10) "0" + c[Calendar.MINUTE] else c[Calendar.MINUTE])
                            status_bar_time.text = time
                        }
                        // Shows the active network's type name, or a dash when there is none or it
                        // is unavailable; exceptions are only printed.
                        ConnectivityManager.CONNECTIVITY_ACTION -> {
                            try {
                                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                val networkInfo = connectivityManager.activeNetworkInfo
                                if (networkInfo != null && networkInfo.isAvailable) {
                                    status_bar_net.text = networkInfo.typeName
                                } else {
                                    status_bar_net.text = "-"
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_TIME_TICK)
            filter.addAction(Intent.ACTION_BATTERY_CHANGED)
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the battery view updates on
            // registration; the time only appears at the next minute tick.
            registerReceiver(infoBarBroadcastReceiver, filter)
        } else {
            status_bar.visibility = View.GONE
            infoBarBroadcastReceiver?.let {
                unregisterReceiver(it)
            }
            infoBarBroadcastReceiver = null
        }
    }

    /**
     * Takes a page index in reading order, updates the label and seek bar, then moves whichever
     * view matches the current mode.
     */
    fun setPagePosition(position: Int) {
        setPageText(position)
        if (readOrientation == 1) {
            image_list_v.scrollToPosition(position)
        }
        if (readOrientation == 2) {
            image_list_h.setCurrentItem(position, false)
        }
        if (readOrientation == 3) {
            // In mode 3 the adapter holds pages in reverse order, so the page index is mirrored
            // against the last index before it is handed to the pager.
            image_list_h.setCurrentItem(adapterForViewPager2.getItemCount() - 1 - position, false)
        }
    }

    /**
     * Stores the zero-based index but shows it one-based, so index 0 in a 20-item chapter is
     * displayed as page 1 of 20.
     */
    private fun setPageText(position: Int) {
        currentPage = position
        sb_select_page.progress = position
        current_page_position.text = getString(R.string.reading_page, position + 1, totalPageSize)
    }

    private fun keepScreenOn() {
        if (CaiDaoSharedPreferences.get(this).getBoolean("key_of_keep_screen_on", false)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Auto-scroll works only in vertical mode; the paged modes get a message and no change.
     */
    private fun controlAutoScroll() {
        if (readOrientation != 1) {
            ToastUtils.getInstance().showShortMessage(R.string.new_content_auto_scroll_msg)
            return
        }
        autoScroll = !autoScroll
        if (autoScroll) {
            startAutoScroll()
        } else {
            stopAutoScroll()
        }
    }

    /**
     * Hides the toolbars, slides the top ad out of view and clears the list offset so scrolling
     * starts from the full screen.
     */
    private fun startAutoScroll() {
        toolbar_top.visibility = View.GONE
        toolbar_bottom.visibility = View.GONE
        ad_top.translationY = -ad_top.height.toFloat()
        image_list_v.translationY = 0f
        iv_stop_auto_scroll.visibility = View.VISIBLE
        // An existing timer is reused; stopAutoScroll cancels and nulls it because a cancelled
        // Timer cannot schedule new tasks.
        if (autoScrollTimer == null) {
            autoScrollTimer = Timer()
        }
        val speed = CustomSharedPreferences.getInstance().getIntValue("key_auto_scroll_speed", 3)
        // 根据速度档位换算每次滚动的距离
        var x = 0
        // Speed steps 0, 1, 2 and 4 map to 3, 5, 7 and 12 pixels per tick, and any other value,
        // including the default 3, to 9 pixels.
        when (speed) {
            0 -> {
                x = 3
            }
            1 -> {
                x = 5
            }
            2 -> {
                x = 7
            }
            4 -> {
                x = 12
            }
            else -> {
                x = 9
            }
        }
        // After 500 ms the list moves x pixels every 15 ms, so 9 pixels per tick is about 600
        // pixels a second. The timer runs on its own thread, so the scroll is posted to the UI
        // thread.
        autoScrollTimer!!.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    image_list_v.scrollBy(0, x)
                }
            }
        }, 500, 15)
    }

    /**
     * Safe to call when nothing is running: the timer may be null and the flag is simply reset.
     */
    private fun stopAutoScroll() {
        iv_stop_auto_scroll.visibility = View.GONE
        autoScroll = false
        autoScrollTimer?.cancel()
        autoScrollTimer = null
    }

    /**
     * Only in portrait: non-VIP users get the buy-VIP dialog, VIP users get recommended books, and
     * landscape only shows a toast.
     */
    private fun showEndingElite() {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (CaiDaoSharedPreferences.get(this).getInt(Constants.KEY_OF_IS_VIP, 0) == 0) {
                // 广告用户或是普通用户
                if (buyVipDialog == null) {
                    buyVipDialog = AlertDialog.Builder(this)
                        .setView(View.inflate(this, R.layout.pop_gold_redeem_last_chapter, null).apply {
                            findViewById<TextView>(R.id.tv_buy_vip).setOnClickListener {
                                FirebaseEventUtil.logClickLastChapterVipBuy(this@ActivityRead)
                                UIBus.toBuyVip(this@ActivityRead)
                            }
                            findViewById<TextView>(R.id.tv_get_gold).setOnClickListener {
                                FirebaseEventUtil.logClickLastChapterVipRedeem(this@ActivityRead)
                                startActivity(Intent(this@ActivityRead, ActivityGoldVip::class.java))
                            }
                        }).create()
                }
                buyVipDialog?.show()
                FirebaseEventUtil.logOpenLastChapterVip(this)
            } else {
                // VIP users with no recommendations loaded get a toast instead of an empty dialog.
                if (youMayLikeBooks.isEmpty()) {
                    Toast.makeText(this, R.string.content_no_next, Toast.LENGTH_SHORT).show()
                    return
                }
                // 会员用户
                if (youMayLikeDialog == null) {
                    youMayLikeDialog = AlertDialog.Builder(this)
                        .setView(View.inflate(this, R.layout.view_elite_book, null).apply {
                            findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                                youMayLikeDialog?.cancel()
                            }
                            findViewById<RecyclerView>(R.id.rv_elite_book).apply {
                                layoutManager = LinearLayoutManager(this@ActivityRead, RecyclerView.HORIZONTAL, false)
                                // Choosing a book closes the dialog, returns RESULT_OK, saves the
                                // position and finishes this screen before opening that book's
                                // detail page.
                                adapter = AdpEliteBook(youMayLikeBooks, object : AdpEliteBook.OnEliteBookClickListener {
                                    override fun onEliteBookClick(bookInfo: BookInfo) {
                                        FirebaseEventUtil.logEliteBookClick(
                                            this@ActivityRead,
                                            "Android_LOG_推荐书点击_在阅读页点击")
                                        youMayLikeDialog?.dismiss()
                                        setResult(Activity.RESULT_OK)
                                        finishRead()
                                        val intent = Intent(this@ActivityRead, BookInfoActivity::class.java)
                                        intent.putExtra("book_id", bookInfo.id)
                                        startActivity(intent)
                                    }
                                })
                            }
                        }).create()
                }
                youMayLikeDialog?.show()
            }
        } else {
            Toast.makeText(this, R.string.content_no_next, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A tap stops auto-scroll before toggling both toolbars and always closes the source list and
     * the more menu.
     */
    private fun controlTopAndBottomToolbar() {
        if (autoScroll) {
            stopAutoScroll()
        }

        toolbar_top.visibility = if (toolbar_top.visibility == View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }

        toolbar_bottom.visibility = if (toolbar_bottom.visibility == View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }

        source_list.visibility = View.GONE
        popup_menu.visibility = View.GONE
    }

    /**
     * Restores the saved page only when it lies between 1 and the last index; page 0 is already
     * showing and any index at or past totalPageSize is ignored.
     */
    private fun showHistoryDialog() {
        val history = DBUtils.getInstance().getLatestReadPosition(bookId, chapterId)
        if (history in 1 until totalPageSize) {
            setPagePosition(history)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        pageSeekBarIsTracking = true
    }

    /**
     * The speed and brightness seek bars save their value on every change; moving the brightness
     * bar also turns off following the system.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (seekBar?.id) {
            R.id.sb_scroll_speed -> {
                CaiDaoSharedPreferences.get(this).put("key_auto_scroll_speed", progress)
            }
            R.id.seek_bar_brightness -> {
                CaiDaoSharedPreferences.get(this).put("key_of_screen_brightness", progress)
                CaiDaoSharedPreferences.get(this).put("key_of_screen_brightness_follow_system", false)
                setBrightness()
                // Unchecking this switch, when it was checked, fires onCheckedChanged, which
                // stores the same false value and applies brightness once more.
                follow_system_brightness.isChecked = false
            }
            R.id.sb_select_page -> {
                // Only drags by the user move the reader; setPageText changes to this bar's
                // progress are ignored here.
                if (pageSeekBarIsTracking) {
                    setPagePosition(progress)
                }
            }
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        pageSeekBarIsTracking = false
    }

    /**
     * Each switch persists its new value and then reapplies its setting right away.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.follow_system_brightness -> {
                CaiDaoSharedPreferences.get(this).put("key_of_screen_brightness_follow_system", isChecked)
                setBrightness()
            }
            R.id.show_status_bar_switch -> {
                CaiDaoSharedPreferences.get(this).put("key_of_show_status_bar", isChecked)
                controlInfoBar()
            }
            R.id.keep_screen_on_switch -> {
                CaiDaoSharedPreferences.get(this).put("key_of_keep_screen_on", isChecked)
                keepScreenOn()
            }
        }
    }

    override fun onSingleTap(x: Float, y: Float) {
        controlTopAndBottomToolbar()
    }

    /**
     * Stops auto-scroll once the last item is fully visible, and records the first visible item as
     * the current page whenever scrolling settles.
     */
    private inner class ListScroll : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (recyclerView.layoutManager is LinearLayoutManager && autoScroll) {
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() ==
                    adapterForRecyclerView.getItemCount() - 1
                ) {
                    stopAutoScroll()
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                setPageText((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
            }
        }
    }

    /**
     * In right-to-left mode pager positions are mirrored back to reading order: with 12 items,
     * pager position 11 is page 0.
     */
    private inner class ViewPager2Scroll : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (readOrientation == 2) {
                setPageText(position)
            }
            if (readOrientation == 3) {
                setPageText(adapterForViewPager2.getItemCount() - 1 - position)
            }
        }
    }

    override fun onLongPress(x: Float, y: Float) {

    }

    /**
     * The chapter list returns the chosen chapter id, which replaces the current one and is loaded
     * as usual; a RESULT_OK without that extra throws on !!.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == reqCodeChapterList && resultCode == Activity.RESULT_OK && data != null) {
            chapterId = data.getStringExtra("chapter_id")!!
            requestServerData()
        }
    }

    /**
     * Only results for reqCodePermission are handled; on success the download screen opens, and
     * refusals are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == reqCodePermission) {
            CaiDaoPermission.onPermissionResultInActivity(this, permissions,
                grantResults, object : CaiDaoPermission.OnPermissionResultListener {
                    override fun onSuccess() {
                        jumpToDownload()
                    }

                    override fun onFailed() {

                    }

                    override fun onShouldShow(shouldShowPermission: List<String>) {

                    }
                })
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_read
    }

    /**
     * Stops the timer and unregisters the status bar receiver so neither outlives the activity;
     * nulling the field stops a second unregister.
     */
    override fun onDestroy() {
        stopAutoScroll()
        infoBarBroadcastReceiver?.let {
            unregisterReceiver(it)
        }
        infoBarBroadcastReceiver = null
        super.onDestroy()
    }
}
