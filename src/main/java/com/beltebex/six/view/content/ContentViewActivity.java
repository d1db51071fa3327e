/*
 * Shows one comic chapter at a time, either as a vertical image strip in a WebView (read mode 1)
 * or as swipeable pages in a ViewPager, in natural order (mode 2) or reversed (mode 3). getData
 * picks the source for the current chapter_id. A fully downloaded chapter is read from the local
 * database by processDownloadData. Any other chapter is requested from the presenter and arrives
 * in resultOfGetChapterContent, then processData. Both paths fill tempPicEntityArrayList and the
 * previous/next chapter ids, then call buildHtml or buildDownloadHtml to render in the active
 * mode. Reader settings persist in preferences, and the JavaScript bridge keeps latestReadPosition
 * current so it can be saved when the screen closes.
 */
package com.beltebex.six.view.content;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.six.R;
import com.beltebex.six.ad.AdUtil;
import com.beltebex.six.ad.BannerItem;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.base.BaseApplication;
import com.beltebex.six.base.UIBus;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.BookInfo;
import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.entity.content.EventBusControlToolBar;
import com.beltebex.six.entity.content.EventBusScrollControlToolBar;
import com.beltebex.six.entity.content.NewContentResponseEntity;
import com.beltebex.six.entity.content.PicEntity;
import com.beltebex.six.entity.content.PicShowEntity;
import com.beltebex.six.entity.content.ReadedRealmEntity;
import com.beltebex.six.entity.download.ChapterInfoRealmEntity;
import com.beltebex.six.entity.download.DownloadPicUrlEntity;
import com.beltebex.six.entity.history.HistoryEntity;
import com.beltebex.six.utils.CustomImageUtils;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.DateUtils;
import com.beltebex.six.utils.FileUtils;
import com.beltebex.six.utils.FirebaseEventUtil;
import com.beltebex.six.utils.ShareUtils;
import com.beltebex.six.utils.SystemInfoUtils;
import com.beltebex.six.utils.SystemPermissionsUtils;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.utils.UtilArithmetic;
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.chapter.BookChapterActivity;
import com.beltebex.six.view.chapter_comment_list.ChapterCommentListActivity;
import com.beltebex.six.view.download.DownloadChapterListActivity;
import com.beltebex.six.view.feedback.FeedbackActivity;
import com.beltebex.six.view.gold_vip.ActivityGoldVip;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.widget.CustomBatteryView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view side of ContentTaskContract, with presenterInterface arriving through
 * setPresenter. It is also the click listener for almost every control and the change listener for
 * the auto-scroll speed bar.
 */
@SuppressLint("NonConstantResourceId")
public class ContentViewActivity extends BaseActivity
        implements ContentTaskContract.ViewInterface, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    // 广告
    private BannerItem bannerItem = null;
    /**
     * Holds the banner. initAd shows it on every resume for non-VIP users, and onPause hides it
     * and destroys the banner. controlStatusBar checks whether it is GONE to decide whether to pin
     * the status bar to the bottom.
     */
    private RelativeLayout ad_root;
    // 上章
    private String preID;
    /**
     * Filled by processData or processDownloadData for the chapter on screen. A null preID hides
     * both "previous" text buttons and drops the previous-chapter button from the generated HTML.
     * Downloaded chapters always set preIsNew to false.
     */
    private boolean preIsNew;
    // 下章
    private String nextID;
    /**
     * A null nextID makes processData prefetch recommendations through getEliteLove. Moving
     * forward with a null nextID sets chapter_id to null, and getData then opens the end-of-book
     * dialog instead of loading content.
     */
    private boolean nextIsNew;
    // 章节名称
    private String no = null;

    /**
     * webView is visible only in mode 1 and viewPager only in modes 2 and 3; controlReadMode swaps
     * their visibility.
     */
    private WebView webView;
    private ViewPager viewPager;
    /**
     * These overlay buttons appear only on the first or last pager page.
     * controlHScrollChapterButton sets their visibility on each page change.
     */
    private ImageView left_chapter_button, right_chapter_button;
    private LinearLayout actionBar;
    private TextView title;
    private LinearLayout popupSource, popupMenu;

    private LinearLayout bottomBar;
    /**
     * This same list instance is handed to ContentViewPagerAdapter and rebuilt in place by
     * buildHtml, so its order is the page order. In mode 3 it holds the chapter's images reversed.
     */
    private ArrayList<String> imageViewPagerPaths = new ArrayList<>();
    private ContentViewPagerAdapter contentViewPagerAdapter;

    /**
     * Shown while a network chapter loads, while a comment is sent and while a picked image is
     * scaled. Each matching callback dismisses it, and onDestroy dismisses it if it is still
     * showing.
     */
    private ProgressDialog progressDialog;

    /**
     * Read from the launch intent in onCreate. chapter_id then changes with every navigation and
     * is overwritten by the id that the server or the database reports. A copy_limit of "1" blocks
     * the download entry point.
     */
    private String book_id, book_name, cover, author, bookUrl, chapter_id, copy_limit;
    private boolean chapter_is_new;
    private RelativeLayout view_root;
    private RelativeLayout lightRoot;
    /**
     * resultOfGetEliteLove replaces the contents of this list in place. showYouMayLike builds its
     * adapter over this same instance, and an empty list means a toast is shown instead of the
     * dialog.
     */
    private ArrayList<BookInfo> youMayLikeBooks = new ArrayList<>();
    /**
     * Both dialogs are built lazily on their first use and then reused for later shows.
     */
    private AlertDialog youMayLikeDialog = null;
    private AlertDialog buyVipDialog = null;

    private ContentTaskContract.PresenterInterface presenterInterface;

    /**
     * Request code for the chapter list screen. The image selector uses request code 0, and
     * onActivityResult tells the two apart by these codes.
     */
    private int REQUEST_CODE_CHAPTER_LIST = 999;

    /**
     * Auto-scroll speed, taken from preferences with 3 as the fallback when the key reads -1.
     * startScroll turns it into a timer interval of 30 - (period + 1) * 3 ms, so the default 3
     * gives 18 ms per one-pixel step.
     */
    private int period = CustomSharedPreferences.getInstance().getIntValue("key_auto_scroll_speed", -1) == -1 ? 3
            : CustomSharedPreferences.getInstance().getIntValue("key_auto_scroll_speed");
    /**
     * autoScroll is the running flag that every timer tick checks. timer is created lazily by
     * startScroll and is cancelled and nulled by stopScroll, so each start gets a new Timer.
     */
    private boolean autoScroll;
    private Timer timer;

    /**
     * Icons for the three read modes; controlReadMode gives the active one an orange stroke
     * background and a light icon.
     */
    private ImageView read_mode_ltor, read_mode_rtol, read_mode_ttob;

    /**
     * When isToolbarShow is true, controlToolbar shows the bars and clears the flag, so true means
     * the bars are currently hidden. isLightRootShow tracks whether the brightness panel is open.
     */
    private boolean isLightRootShow = false;
    private boolean isToolbarShow = false;

    /**
     * showStatusBarSwitch is kept in step by controlStatusBar; keep_screen_on_switch is seeded in
     * initKeepScreenOn before its listener is attached.
     */
    private Switch showStatusBarSwitch;
    private Switch keep_screen_on_switch;

    /**
     * The in-reader status line. broadcastReceiver refreshes its clock, battery and network text,
     * and controlStatusBarChapter writes its chapter label.
     */
    private LinearLayout status_bar;
    private TextView status_bar_chapter;
    private TextView status_bar_net;
    private TextView status_bar_time;
    private CustomBatteryView status_bar_battery_view;
    /**
     * Only one of the two is used, based on the stored orientation preference, in both
     * controlToolbar and onConfigurationChanged.
     */
    private RelativeLayout progress_bar;
    private RelativeLayout progress_bar_land;
    private TextView read_previous, read_next, read_previous_land, read_next_land;

    /**
     * originImagePaths holds the selector result. pic is the scaled file that ScaleImage produces
     * and publishComment uploads; both are cleared after a successful post or a cancelled pick.
     */
    private ArrayList<String> originImagePaths = new ArrayList<>();
    private File pic = null;
    private RelativeLayout settingView;
    private ImageView ivAutoScroll;
    /**
     * Index of the current image in the chapter's natural order. It is loaded from the database in
     * onCreate, reset to 0 on every chapter change, updated by the page script in mode 1, and
     * converted from the pager index in modes 2 and 3 when saved.
     */
    private int latestReadPosition = 0;
    /**
     * show_ads comes from the intent only for non-VIP users and is passed on to history records
     * and the download list. show_ads_view_pager is set to 0 in both branches of onCreate, so
     * every comparison against 3 passes.
     */
    private int show_ads;
    private int show_ads_view_pager;
    private FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplication.getInstance());
    // 点击 ToolBar 切换章节
    private final String EVENT_CHANGE_CHAPTER_TOP = "点击工具栏切换";
    // 点击 WebView 切换章节
    private final String EVENT_CHANGE_CHAPTER_WEB = "点击WebView切换";
    // 是否加载的网络数据
    private boolean isNetworkData = false;

    /**
     * Thumbnail of the image picked for a comment; it is reset to the ic_picture drawable when the
     * pick is cancelled or the comment posts.
     */
    private SimpleDraweeView select_pic;
    private EditText comment_content;

    /**
     * The VIP check here reads CaiDaoSharedPreferences, while onCreate reads
     * CustomSharedPreferences. A banner is attached only when that value is 0 and AdUtil reports
     * one is available. The method runs on every resume because onPause destroys the previous
     * banner.
     */
    private void initAd() {
        if (CaiDaoSharedPreferences.Companion.get(this).getInt(Constants.KEY_OF_IS_VIP) == 0 && AdUtil.INSTANCE.isBannerExist()) {
            ad_root.setVisibility(View.VISIBLE);
            bannerItem = AdUtil.INSTANCE.getBannerView();
            AdUtil.INSTANCE.showBannerView(bannerItem, ad_root);
        }
    }

    /**
     * Order matters here. The window flags, orientation and intent extras are set before init, and
     * the saved read position and the progress dialog exist before init, because init ends with
     * getData, which shows the dialog and renders at latestReadPosition.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Immersive-sticky together with fullscreen and hide-navigation lets reading fill the
        // screen, and a swipe only reveals the system bars briefly. The flags are applied only on
        // KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(params);
        }
        // Shows the remove-ads prompt at most once, because showAlert sets its preference flag
        // before building the dialog.
        showAlert();
        // Preference value 0 means portrait and any other value means landscape; bottom_rotate
        // writes 0 or 1 here.
        if (CustomSharedPreferences.getInstance().getIntValue("key_of_screen_orientation") == 0) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        this.book_id = getIntent().getStringExtra("book_id");
        this.author = getIntent().getStringExtra("author");
        this.book_name = getIntent().getStringExtra("book_name");
        this.cover = getIntent().getStringExtra("cover");
        this.bookUrl = getIntent().getStringExtra("bookUrl");
        this.chapter_id = getIntent().getStringExtra("chapter_id");
        this.copy_limit = getIntent().getStringExtra("copy_limit");
        this.chapter_is_new = false;
        // Must run before init, because the first buildHtml positions the pager or the page script
        // at this index.
        latestReadPosition = DBUtils.getInstance().getLatestReadPosition(book_id, chapter_id);
        // Non-VIP users take show_ads from the intent with 0 as the default; VIP users always get
        // 0.
        if (CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP) == 0) {
            this.show_ads = getIntent().getIntExtra("show_ads", 0);
            this.show_ads_view_pager = 0;
        } else {
            this.show_ads = 0;
            this.show_ads_view_pager = 0;
        }


        // Created before init because getData may call show on it right away.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));

        init();
    }

    /**
     * The receiver is registered here and unregistered in onDestroy. The isRegistered check is
     * needed because EventBus throws when the same subscriber registers twice, which would happen
     * on a second onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerTimeTick();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reapplies keep-screen-on from preferences each time the reader comes to the front, pairing
     * with onPause, which always clears the flag. It also rebuilds the banner.
     */
    @Override
    protected void onResume() {
        super.onResume();
        controlKeepScreenOn(CustomSharedPreferences.getInstance().getBooleanValue("key_of_keep_screen_on"));
        initAd();
    }

    /**
     * Clears the keep-screen-on flag and hides and destroys the banner, so neither outlives the
     * visible period.
     */
    @Override
    protected void onPause() {
        super.onPause();
        controlKeepScreenOn(false);
        ad_root.setVisibility(View.GONE);
        AdUtil.INSTANCE.destroyBanner(bannerItem);
    }

    /**
     * The dialog is dismissed before the window goes away. The WebView is detached from view_root
     * before destroy so it is no longer in the view tree when its resources are released.
     */
    @Override
    protected void onDestroy() {
        if (presenterInterface != null)
            presenterInterface.onDestroy();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        this.unregisterReceiver(broadcastReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (webView != null) {
            view_root.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        view_root = findViewById(R.id.view_root);

        webView = findViewById(R.id.web_view);
        viewPager = findViewById(R.id.view_pager);
        left_chapter_button = findViewById(R.id.left_chapter_button);
        right_chapter_button = findViewById(R.id.right_chapter_button);
        actionBar = findViewById(R.id.action_bar);
        RelativeLayout navigationBar = findViewById(R.id.navigation_bar);
        ImageView backButton = findViewById(R.id.back_button);
        title = findViewById(R.id.title);
        ImageView showMenuButton = findViewById(R.id.show_menu);
        ImageView showSourceButton = findViewById(R.id.show_source);
        progress_bar_land = findViewById(R.id.progress_bar_land);
        progress_bar = findViewById(R.id.progress_bar);
        popupSource = findViewById(R.id.popup_source);
        popupMenu = findViewById(R.id.popup_menu);
        TextView showBookDetailButton = findViewById(R.id.show_book_detail);
        TextView shareButton = findViewById(R.id.share);
        TextView feedbackButton = findViewById(R.id.feedback);
        bottomBar = findViewById(R.id.bottom_bar);
        RelativeLayout bottomChapter = findViewById(R.id.bottom_chapter);
        RelativeLayout bottomRotate = findViewById(R.id.bottom_rotate);
        RelativeLayout bottomAutoScroll = findViewById(R.id.bottom_auto_scroll);
        ivAutoScroll = findViewById(R.id.iv_auto_scroll);
        RelativeLayout bottomBrightness = findViewById(R.id.bottom_brightness);
        RelativeLayout bottomSetting = findViewById(R.id.bottom_setting);
        lightRoot = findViewById(R.id.light_root);
        seekBarLight = findViewById(R.id.seek_bar_light);
        settingView = findViewById(R.id.setting_view);
        ImageView closeSettingView = findViewById(R.id.close_setting_view);
        showStatusBarSwitch = findViewById(R.id.show_status_bar_switch);
        keep_screen_on_switch = findViewById(R.id.keep_screen_on_switch);
        status_bar = findViewById(R.id.status_bar);
        LinearLayout settingBottomView = findViewById(R.id.setting_bottom_view);
        status_bar_chapter = findViewById(R.id.status_bar_chapter);
        status_bar_net = findViewById(R.id.status_bar_net);
        status_bar_time = findViewById(R.id.status_bar_time);
        TextView statusBarBatteryPercent = findViewById(R.id.status_bar_battery_percent);
        status_bar_battery_view = findViewById(R.id.status_bar_battery_view);
        AppCompatSeekBar autoScrollSpeedBar = findViewById(R.id.auto_scroll_speed_bar);
        // Set before the listener is attached further down, so seeding the bar from the stored
        // speed does not call onProgressChanged.
        autoScrollSpeedBar.setProgress(period);
        read_mode_ltor = findViewById(R.id.read_mode_ltor);
        read_mode_rtol = findViewById(R.id.read_mode_rtol);
        read_mode_ttob = findViewById(R.id.read_mode_ttob);
        ad_root = findViewById(R.id.ad_root);
        read_previous = findViewById(R.id.read_previous);
        read_next = findViewById(R.id.read_next);
        read_previous_land = findViewById(R.id.read_previous_land);
        read_next_land = findViewById(R.id.read_next_land);
        ImageView chapterComment = findViewById(R.id.chapter_comment);
        select_pic = findViewById(R.id.select_pic);
        ImageView sendComment = findViewById(R.id.send_comment);
        comment_content = findViewById(R.id.comment_content);
        ImageView chapterDownload = findViewById(R.id.chapter_download);

        navigationBar.setOnClickListener(this);
        backButton.setOnClickListener(this);
        showSourceButton.setOnClickListener(this);
        showMenuButton.setOnClickListener(this);
        bottomChapter.setOnClickListener(this);
        bottomRotate.setOnClickListener(this);
        bottomAutoScroll.setOnClickListener(this);
        bottomBrightness.setOnClickListener(this);
        bottomSetting.setOnClickListener(this);
        settingView.setOnClickListener(this);
        closeSettingView.setOnClickListener(this);
        settingBottomView.setOnClickListener(this);
        showBookDetailButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        this.read_previous.setOnClickListener(this);
        this.read_next.setOnClickListener(this);
        this.read_previous_land.setOnClickListener(this);
        this.read_next_land.setOnClickListener(this);
        autoScrollSpeedBar.setOnSeekBarChangeListener(this);
        this.read_mode_ltor.setOnClickListener(this);
        this.read_mode_rtol.setOnClickListener(this);
        this.read_mode_ttob.setOnClickListener(this);
        this.left_chapter_button.setOnClickListener(this);
        this.right_chapter_button.setOnClickListener(this);
        this.lightRoot.setOnClickListener(this);
        this.select_pic.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        chapterComment.setOnClickListener(this);
        chapterDownload.setOnClickListener(this);

        // 使mPresenter和View建立联系
        new ContentTaskPresenter(this);
        // The bridge name "Android" must match the calls in getHtml's script
        // (Android.getPreChapter, getNextChapter, showMenu, hideMenu, latestReadPosition).
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowUniversalAccessFromFileURLs(true);
        // MyWebViewClient blocks every navigation, so the page can leave only through the
        // JavaScript bridge.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // adapter
        if (3 != this.show_ads_view_pager) {
            // The adapter receives the same imageViewPagerPaths list that buildHtml later
            // rebuilds.
            contentViewPagerAdapter = new ContentViewPagerAdapter(this.getSupportFragmentManager(), imageViewPagerPaths);
            viewPager.setAdapter(contentViewPagerAdapter);
        }
        // Keeps two pages on each side of the current one alive, so nearby images are already in
        // place when the user swipes.
        viewPager.setOffscreenPageLimit(2);
        // onPageSelected updates the end-of-chapter overlay buttons for the new page. Any
        // scroll-state change hides the bars when they are showing, because a false isToolbarShow
        // means they are visible.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                controlHScrollChapterButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (!isToolbarShow)
                    controlToolbar();
            }
        });

        // Runs before the read mode is applied; it has no dependency on content and restores or
        // samples the brightness slider.
        initScreenBrightness();
        // 阅读方式
        if (CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode") == 0)
            CustomSharedPreferences.getInstance().putIntValue("key_of_read_mode", 1);
        // A stored mode of 0 means unset and is rewritten to 1 just above, so the switch in
        // controlReadMode always hits a case. isInit true only sets icons and visibility, because
        // no chapter is loaded yet.
        controlReadMode(true, CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode"));
        controlButtonOfChapter();
        initStatusSwitch();
        controlStatusBar();
        initKeepScreenOn();
        // Fills the clock right away, because ACTION_TIME_TICK arrives only when the minute
        // changes.
        updateTime();
        // 默认加载
        getData();
    }

    /**
     * A stored brightness of 0 counts as never set, so the slider shows the system brightness and
     * the window is left alone. Any other value is applied to the window. The listener is attached
     * last, so this seeding does not write the preference back.
     */
    private void initScreenBrightness() {
        if (CustomSharedPreferences.getInstance().getIntValue("key_of_screen_brightness") == 0) {
            seekBarLight.setProgress(SystemInfoUtils.getScreenBrightness());
        } else {
            seekBarLight.setProgress(CustomSharedPreferences.getInstance().getIntValue("key_of_screen_brightness"));
            setScreenBrightness(CustomSharedPreferences.getInstance().getIntValue("key_of_screen_brightness"));
        }
        // Every progress change after this point, whether from the user or from code, updates the
        // window brightness and stores the value.
        seekBarLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setScreenBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * With isInit false, picking the current mode returns early. Otherwise the new mode is stored
     * and read back, and the current chapter is rebuilt from tempPicEntityArrayList through the
     * renderer that matches isNetworkData, so no refetch happens. Mode 1 is the vertical WebView,
     * 2 the left-to-right pager and 3 the right-to-left pager.
     */
    private void controlReadMode(boolean isInit, int readMode) {
        int preReadMode = CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode");
        if (!isInit) {
            if (readMode == preReadMode)
                return;
            CustomSharedPreferences.getInstance().putIntValue("key_of_read_mode", readMode);
            preReadMode = CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode");
        }
        // Switches on the stored mode rather than the readMode argument, so the init call and the
        // change call share one path.
        switch (preReadMode) {
            case 2:
                read_mode_ltor.setBackgroundResource(R.drawable.btn_bg_orange_stroke);
                read_mode_ltor.setImageResource(R.drawable.ic_read_ltor_light);
                read_mode_rtol.setBackgroundResource(0);
                read_mode_rtol.setImageResource(R.drawable.ic_read_rtol);
                read_mode_ttob.setBackgroundResource(0);
                read_mode_ttob.setImageResource(R.drawable.ic_read_ttob);
                webView.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                if (!isInit) {
                    if (isNetworkData) {
                        buildHtml();
                    } else {
                        buildDownloadHtml();
                    }
                }
                break;
            case 1:
                read_mode_ltor.setBackgroundResource(0);
                read_mode_ltor.setImageResource(R.drawable.ic_read_ltor);
                read_mode_rtol.setBackgroundResource(0);
                read_mode_rtol.setImageResource(R.drawable.ic_read_rtol);
                read_mode_ttob.setBackgroundResource(R.drawable.btn_bg_orange_stroke);
                read_mode_ttob.setImageResource(R.drawable.ic_read_ttob_light);
                webView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                if (!isInit) {
                    if (isNetworkData) {
                        buildHtml();
                    } else {
                        buildDownloadHtml();
                    }
                }
                break;
            case 3:
                read_mode_ltor.setBackgroundResource(0);
                read_mode_ltor.setImageResource(R.drawable.ic_read_ltor);
                read_mode_rtol.setBackgroundResource(R.drawable.btn_bg_orange_stroke);
                read_mode_rtol.setImageResource(R.drawable.ic_read_rtol_light);
                read_mode_ttob.setBackgroundResource(0);
                read_mode_ttob.setImageResource(R.drawable.ic_read_ttob);
                webView.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                if (!isInit) {
                    if (isNetworkData) {
                        buildHtml();
                    } else {
                        buildDownloadHtml();
                    }
                }
                break;
        }
        // Runs for every mode change so the text chapter buttons swap labels when mode 3 is
        // entered or left.
        controlButtonOfChapter();
    }

    /**
     * No initial setChecked here; controlStatusBar, called later in init, sets the checked state,
     * which fires this listener and stores the same value again.
     */
    private void initStatusSwitch() {
        showStatusBarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CustomSharedPreferences.getInstance().setBooleanValue("key_of_show_status_bar", isChecked);
                controlStatusBar();
            }
        });
    }

    /**
     * The switch is seeded before the listener is attached, so the initial state is not written
     * back or applied twice; onResume applies it.
     */
    private void initKeepScreenOn() {
        keep_screen_on_switch.setChecked(CustomSharedPreferences.getInstance().getBooleanValue("key_of_keep_screen_on"));
        keep_screen_on_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CustomSharedPreferences.getInstance().setBooleanValue("key_of_keep_screen_on", isChecked);
                controlKeepScreenOn(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_bar:
                break;
            case R.id.back_button:
                // The top-left back button closes at once through finishActivity(true), unlike the
                // system back key, which steps through open panels first.
                finishActivity(true);
                break;
            case R.id.show_source:
                controlSource();
                break;
            case R.id.show_menu:
                controlMenu();
                break;
            case R.id.show_book_detail:
                Intent intent = new Intent(this, BookInfoActivity.class);
                intent.putExtra("book_id", book_id);
                startActivity(intent);
                break;
            case R.id.share:
                ShareUtils.getInstance().shareMsg(this, this.getString(R.string.app_name), this.book_name, this.bookUrl);
                break;
            // Without a stored token the user is sent to login first; otherwise feedback opens
            // with the current book and chapter ids.
            case R.id.feedback: {
                if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
                    Intent ii = new Intent(this, ActivityLogin.class);
                    startActivity(ii);
                } else {
                    Intent i = new Intent(this, FeedbackActivity.class);
                    i.putExtra("book_id", book_id);
                    i.putExtra("chapter_id", this.chapter_id);
                    startActivity(i);
                }
            }
            break;
            // Hides or shows the bars first, then opens the chapter list for a result; the chosen
            // chapter comes back through onActivityResult under REQUEST_CODE_CHAPTER_LIST.
            case R.id.bottom_chapter: {
                controlToolbar();
                Intent i = new Intent(this, BookChapterActivity.class);
                i.putExtra("book_id", book_id);
                i.putExtra("author", this.author);
                i.putExtra("book_name", book_name);
                i.putExtra("cover", this.cover);
                i.putExtra("bookUrl", bookUrl);
                i.putExtra("reading_id", this.chapter_id);
                this.startActivityForResult(i, REQUEST_CODE_CHAPTER_LIST);
            }
            break;
            // Flips between portrait and landscape using the current requested orientation, and
            // stores 1 for landscape or 0 for portrait, the same key onCreate and controlToolbar
            // read.
            case R.id.bottom_rotate:
                if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    CustomSharedPreferences.getInstance().putIntValue("key_of_screen_orientation", 1);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    CustomSharedPreferences.getInstance().putIntValue("key_of_screen_orientation", 0);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            // Auto-scroll moves only the WebView, so it is allowed only in mode 1; other modes
            // show a toast.
            case R.id.bottom_auto_scroll:
                if (1 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                    if (autoScroll)
                        stopScroll();
                    else
                        startScroll();
                } else {
                    ToastUtils.getInstance().showShortMessage(R.string.new_content_auto_scroll_msg);
                }
                break;
            case R.id.bottom_brightness:
                controlLightRoot();
                break;
            case R.id.light_root:
                break;
            // Opening and closing the settings panel each toggle the bars, and so does tapping the
            // panel's background.
            case R.id.bottom_setting:
                settingView.setVisibility(View.VISIBLE);
                controlToolbar();
                break;
            case R.id.close_setting_view:
                settingView.setVisibility(View.GONE);
                controlToolbar();
                break;
            case R.id.setting_view:
                settingView.setVisibility(View.GONE);
                controlToolbar();
                break;
            case R.id.setting_bottom_view:
                break;
            // In mode 3, controlButtonOfChapter labels this button as "next chapter", so it loads
            // nextID and the label matches the action. Only the portrait buttons log the toolbar
            // chapter-change event. latestReadPosition is reset so the new chapter opens at its
            // first image.
            case R.id.read_previous:
                FirebaseEventUtil.INSTANCE.logChangeChapter(this, EVENT_CHANGE_CHAPTER_TOP);
                latestReadPosition = 0;
                if (3 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                    this.chapter_id = nextID;
                    this.chapter_is_new = nextIsNew;
                } else {
                    this.chapter_id = preID;
                    this.chapter_is_new = preIsNew;
                }
                getData();
                break;
            // Landscape twin of read_previous with the same mode-3 swap, but it logs no analytics
            // event.
            case R.id.read_previous_land:
                latestReadPosition = 0;
                if (3 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                    this.chapter_id = nextID;
                    this.chapter_is_new = nextIsNew;
                } else {
                    this.chapter_id = preID;
                    this.chapter_is_new = preIsNew;
                }
                getData();
                break;
            // Mirror of read_previous: in mode 3 this button is labelled "previous chapter" and
            // loads preID, otherwise it loads nextID.
            case R.id.read_next:
                FirebaseEventUtil.INSTANCE.logChangeChapter(this, EVENT_CHANGE_CHAPTER_TOP);
                latestReadPosition = 0;
                if (3 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                    this.chapter_id = preID;
                    this.chapter_is_new = preIsNew;
                } else {
                    this.chapter_id = nextID;
                    this.chapter_is_new = nextIsNew;
                }
                getData();
                break;
            case R.id.read_next_land:
                latestReadPosition = 0;
                if (3 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                    this.chapter_id = preID;
                    this.chapter_is_new = preIsNew;
                } else {
                    this.chapter_id = nextID;
                    this.chapter_is_new = nextIsNew;
                }
                getData();
                break;
            // Maps the three mode buttons to stored codes: left-to-right is 2, right-to-left is 3
            // and top-to-bottom is 1.
            case R.id.read_mode_ltor:
                controlReadMode(false, 2);
                break;
            case R.id.read_mode_rtol:
                controlReadMode(false, 3);
                break;
            case R.id.read_mode_ttob:
                controlReadMode(false, 1);
                break;
            // In mode 2 the first page is at the left, so the left button goes to the previous
            // chapter. In mode 3 the pages are reversed, so the leftmost page is the chapter's
            // last image and the left button goes to the next chapter.
            case R.id.left_chapter_button:
                latestReadPosition = 0;
                if (2 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                    this.chapter_id = preID;
                    this.chapter_is_new = preIsNew;
                } else {
                    this.chapter_id = nextID;
                    this.chapter_is_new = nextIsNew;
                }
                getData();
                break;
            // Mirror of the left button: next chapter in mode 2, previous chapter in mode 3.
            case R.id.right_chapter_button:
                latestReadPosition = 0;
                if (2 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                    this.chapter_id = nextID;
                    this.chapter_is_new = nextIsNew;
                } else {
                    this.chapter_id = preID;
                    this.chapter_is_new = preIsNew;
                }
                getData();
                break;
            case R.id.select_pic:
                selectImage();
                break;
            // Posting needs a login token, and login is opened with from_activity_tag 5. Empty
            // text is ignored. pic is sent as is, so it is null when no image was picked.
            case R.id.send_comment:
                if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
                    Intent i = new Intent(this, ActivityLogin.class);
                    i.putExtra("from_activity_tag", 5);
                    startActivity(i);
                } else {
                    if (!TextUtils.isEmpty(this.comment_content.getText().toString())) {
                        this.progressDialog.show();
                        presenterInterface.publishComment(book_id, chapter_id, comment_content.getText().toString(), pic);
                    }
                }
                break;
            case R.id.chapter_comment: {
                Intent intentComment = new Intent(this, ChapterCommentListActivity.class);
                intentComment.putExtra("bookId", book_id);
                intentComment.putExtra("chapterId", chapter_id);
                startActivity(intentComment);
            }
            break;
            // A copy_limit of "1" blocks downloads with a message naming the book; otherwise
            // storage permission is checked before the download list opens.
            case R.id.chapter_download:
                if ("1".equals(copy_limit)) {
                    ToastUtils.getInstance().showLongMessage(this.getString(R.string.download_copy_limit, book_name));
                } else {
                    checkPermission();
                }
                break;
        }
    }

    /**
     * Stores the presenter that getData, publishComment and getEliteLove calls go through.
     */
    @Override
    public void setPresenter(ContentTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    /**
     * A null chapter_id means there is no chapter to go to, so the end-of-book dialog is shown. A
     * downloaded chapter with status 3 is rendered from local files; a missing record or any other
     * status is fetched from the network. isNetworkData records the choice for later re-renders
     * and for getHtml.
     */
    private void getData() {
        if (chapter_id == null) {
            showYouMayLike();
        } else {
            if (DBUtils.getInstance().getDownloadChapterInfo(book_id, chapter_id) == null) {
                if (null != progressDialog && !progressDialog.isShowing())
                    progressDialog.show();
                isNetworkData = true;
                presenterInterface.getChapterContent(chapter_id);
            } else {
                if (DBUtils.getInstance().getDownloadChapterInfo(book_id, chapter_id).getStatus() == 3) {
                    isNetworkData = false;
                    processDownloadData();
                } else {
                    if (null != progressDialog && !progressDialog.isShowing())
                        progressDialog.show();
                    isNetworkData = true;
                    presenterInterface.getChapterContent(chapter_id);
                }
            }
        }
    }

    /**
     * Posted through runOnUiThread, so the presenter may deliver it from any thread. Only an
     * error_code of "success" reaches processData, whose buildHtml dismisses the dialog. Other
     * outcomes just dismiss it, and a null entity without the no-network flag also shows a toast.
     */
    @Override
    public void resultOfGetChapterContent(final NewContentResponseEntity newContentResponseEntity, String msg, final boolean isNoNetwork) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isNoNetwork) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    if (null != newContentResponseEntity) {
                        if ("success".equals(newContentResponseEntity.getError_code())) {
                            processData(newContentResponseEntity);
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.getInstance().showShortMessage(R.string.no_network_place_holder_msg);
                    }
                }
            }
        });
    }

    /**
     * Runs on the UI thread. The dialog is always dismissed first. On "success" the picked image,
     * the thumbnail and the text box are cleared and the server's message is shown; any other
     * result shows the generic failure toast.
     */
    @Override
    public void resultOfPublishComment(final BaseHttpResponseEntity baseHttpResponseEntity, String msg, boolean isNoNetwork) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (null != baseHttpResponseEntity) {
                    if ("success".equals(baseHttpResponseEntity.getError_code())) {
                        originImagePaths.clear();
                        pic = null;
                        select_pic.setImageResource(R.drawable.ic_picture);
                        comment_content.setText("");
                        ToastUtils.getInstance().showLongMessage(baseHttpResponseEntity.getError_msg());
                    } else {
                        ToastUtils.getInstance().showLongMessage(R.string.new_content_comment_fail);
                    }
                } else {
                    ToastUtils.getInstance().showLongMessage(R.string.new_content_comment_fail);
                }
            }
        });
    }

    /**
     * Fills youMayLikeBooks in place on "success" so showYouMayLike can use it later. Failures
     * show the message from the entity, or the passed msg when there is no entity or no network.
     */
    @Override
    public void resultOfGetEliteLove(final BookListEntity eliteLoveBookListEntity, final String msg, final boolean isNoNetwork) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isNoNetwork) {
                    ToastUtils.getInstance().showShortMessage(msg);
                } else {
                    if (null != eliteLoveBookListEntity) {
                        if ("success".equals(eliteLoveBookListEntity.getError_code())) {
                            youMayLikeBooks.clear();
                            youMayLikeBooks.addAll(eliteLoveBookListEntity.getList());
                        } else {
                            ToastUtils.getInstance().showShortMessage(eliteLoveBookListEntity.getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance().showShortMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Adopts the server's chapter id and neighbour ids, records the chapter as read, and stores a
     * history entry only for logged-out users. It then flattens the image list and renders.
     * read_next stays visible even with no next chapter, because that action leads to the
     * end-of-book dialog.
     */
    private void processData(NewContentResponseEntity newContentResponseEntity) {
        this.chapter_id = newContentResponseEntity.getInfo().getId();
        if (null != newContentResponseEntity.getInfo().getPrev()) {
            this.preID = newContentResponseEntity.getInfo().getPrev().getId();
            this.preIsNew = newContentResponseEntity.getInfo().getPrev().is_new();
        } else {
            this.preID = null;
            this.preIsNew = false;
        }
        if (null != newContentResponseEntity.getInfo().getNext()) {
            this.nextID = newContentResponseEntity.getInfo().getNext().getId();
            this.nextIsNew = newContentResponseEntity.getInfo().getNext().is_new();
        } else {
            this.nextID = null;
            this.nextIsNew = false;
        }
        this.no = newContentResponseEntity.getInfo().getNo();

        if (this.preID == null) {
            this.read_previous_land.setVisibility(View.GONE);
            this.read_previous.setVisibility(View.GONE);
        } else {
            this.read_previous_land.setVisibility(View.VISIBLE);
            this.read_previous.setVisibility(View.VISIBLE);
        }
        this.read_next_land.setVisibility(View.VISIBLE);
        this.read_next.setVisibility(View.VISIBLE);

        // 保存进度
        ReadedRealmEntity readedRealmEntity = new ReadedRealmEntity();
        readedRealmEntity.setBookId(this.book_id);
        readedRealmEntity.setChapterId(this.chapter_id);
        readedRealmEntity.setTimestamp(DateUtils.getInstance().getCalendar().getTimeInMillis());
        DBUtils.getInstance().saveReadedChapter(readedRealmEntity);

        // 本地缓存
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            // historyEntity is a single reused instance, and its id is the book id rather than the
            // chapter id.
            historyEntity.setId(newContentResponseEntity.getInfo().getBook_id());
            historyEntity.setBook_id(newContentResponseEntity.getInfo().getBook_id());
            historyEntity.setChapter_id(newContentResponseEntity.getInfo().getId());
            historyEntity.setAdd_time(newContentResponseEntity.getDate_time());
            historyEntity.setTitle(newContentResponseEntity.getInfo().getTitle());
            historyEntity.setAuthor(this.author);
            historyEntity.setName(this.book_name);
            historyEntity.setCover(this.cover);
            historyEntity.setUrl(newContentResponseEntity.getInfo().getUrl());
            historyEntity.setBook_url(this.bookUrl);
            historyEntity.setLang(CustomSharedPreferences.getInstance().getStringValue("language"));
            historyEntity.setShow_ads(this.show_ads);
            historyEntity.setCopy_limit(this.copy_limit);
            DBUtils.getInstance().saveReadHistory(historyEntity);
        }

        // position is a running counter shared with processDownloadData; it numbers the images
        // across all three path fields of every entry.
        position = 0;
        tempPicEntityArrayList.clear();
        // Each PicEntity can give up to three images, from pic_path, pic_path_1 and pic_path_2, in
        // that order, and empty fields are skipped. Two entries where the first has pic_path and
        // pic_path_1 and the second only pic_path_2 give orders 0, 1 and 2.
        for (int i = 0; i < newContentResponseEntity.getInfo().getPic_list().size(); i++) {
            PicEntity tempPicEntity = newContentResponseEntity.getInfo().getPic_list().get(i);

            if (!TextUtils.isEmpty(tempPicEntity.getPic_path())) {
                PicShowEntity picShowEntity = new PicShowEntity();
                picShowEntity.setId(newContentResponseEntity.getInfo().getId());
                picShowEntity.setNo(newContentResponseEntity.getInfo().getNo());
                if (null != newContentResponseEntity.getInfo().getPrev())
                    picShowEntity.setPreId(newContentResponseEntity.getInfo().getPrev().getId());
                if (null != newContentResponseEntity.getInfo().getNext())
                    picShowEntity.setNextId(newContentResponseEntity.getInfo().getNext().getId());
                picShowEntity.setOrder(position);
                picShowEntity.setPic_path(tempPicEntity.getPic_path());
                tempPicEntityArrayList.add(picShowEntity);
                position++;
            }
            if (!TextUtils.isEmpty(tempPicEntity.getPic_path_1())) {
                PicShowEntity picShowEntity = new PicShowEntity();
                picShowEntity.setId(newContentResponseEntity.getInfo().getId());
                picShowEntity.setNo(newContentResponseEntity.getInfo().getNo());
                if (null != newContentResponseEntity.getInfo().getPrev())
                    picShowEntity.setPreId(newContentResponseEntity.getInfo().getPrev().getId());
                if (null != newContentResponseEntity.getInfo().getNext())
                    picShowEntity.setNextId(newContentResponseEntity.getInfo().getNext().getId());
                picShowEntity.setOrder(position);
                picShowEntity.setPic_path(tempPicEntity.getPic_path_1());
                tempPicEntityArrayList.add(picShowEntity);
                position++;
            }
            if (!TextUtils.isEmpty(tempPicEntity.getPic_path_2())) {
                PicShowEntity picShowEntity = new PicShowEntity();
                picShowEntity.setId(newContentResponseEntity.getInfo().getId());
                picShowEntity.setNo(newContentResponseEntity.getInfo().getNo());
                if (null != newContentResponseEntity.getInfo().getPrev())
                    picShowEntity.setPreId(newContentResponseEntity.getInfo().getPrev().getId());
                if (null != newContentResponseEntity.getInfo().getNext())
                    picShowEntity.setNextId(newContentResponseEntity.getInfo().getNext().getId());
                picShowEntity.setOrder(position);
                picShowEntity.setPic_path(tempPicEntity.getPic_path_2());
                tempPicEntityArrayList.add(picShowEntity);
                position++;
            }
        }
        // 设置每一张图片统一的 总数
        for (PicShowEntity picShowEntity : tempPicEntityArrayList) {
            // The total is known only after the loop, so the count is written to every entry
            // afterwards; the example above gives each entry a count of 3.
            picShowEntity.setCount(position);
        }

        // The source popup is rebuilt with one inflated row for each manga_from entry; a null list
        // leaves it empty.
        popupSource.removeAllViews();
        if (null != newContentResponseEntity.getManga_from()) {
            for (int i = 0; i < newContentResponseEntity.getManga_from().size(); i++) {
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.content_menu_item, null);
                textView.setText(newContentResponseEntity.getManga_from().get(i));
                popupSource.addView(textView);
            }
        }
        buildHtml();

        // Reaching the last chapter prefetches six recommendations, so the list is ready if the
        // user moves past the end.
        if (this.nextID == null) {
            presenterInterface.getEliteLove(book_id, 6);
        }
    }

    /**
     * Counterpart of processData for downloaded chapters. Neighbour ids come from the stored
     * chapter row, and both isNew flags are false. The history entry has a null add time and uses
     * bookUrl for both URL fields. Each image's order is its index in the stored picture list, and
     * its count is the list size.
     */
    private void processDownloadData() {
        ChapterInfoRealmEntity chapterInfoRealmEntity = DBUtils.getInstance().getDownloadChapterInfo(this.book_id, this.chapter_id);
        RealmResults<DownloadPicUrlEntity> downloadPicUrlEntities = DBUtils.getInstance().getDownloadChapterAllPic(this.book_id, this.chapter_id);
        this.chapter_id = chapterInfoRealmEntity.getChapterId();

        this.preID = chapterInfoRealmEntity.getPreId();
        this.preIsNew = false;
        this.nextID = chapterInfoRealmEntity.getNextId();
        this.nextIsNew = false;

        this.no = chapterInfoRealmEntity.getNo();

        if (this.preID == null) {
            this.read_previous_land.setVisibility(View.GONE);
            this.read_previous.setVisibility(View.GONE);
        } else {
            this.read_previous_land.setVisibility(View.VISIBLE);
            this.read_previous.setVisibility(View.VISIBLE);
        }
        this.read_next_land.setVisibility(View.VISIBLE);
        this.read_next.setVisibility(View.VISIBLE);

        // 保存进度
        ReadedRealmEntity readedRealmEntity = new ReadedRealmEntity();
        readedRealmEntity.setBookId(this.book_id);
        readedRealmEntity.setChapterId(this.chapter_id);
        readedRealmEntity.setTimestamp(DateUtils.getInstance().getCalendar().getTimeInMillis());
        DBUtils.getInstance().saveReadedChapter(readedRealmEntity);

        // 本地缓存
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            historyEntity.setId(this.book_id);
            historyEntity.setBook_id(this.book_id);
            historyEntity.setChapter_id(chapterInfoRealmEntity.getChapterId());
            historyEntity.setAdd_time(null);
            historyEntity.setTitle(chapterInfoRealmEntity.getChapterName());
            historyEntity.setAuthor(this.author);
            historyEntity.setName(this.book_name);
            historyEntity.setCover(this.cover);
            historyEntity.setUrl(this.bookUrl);
            historyEntity.setBook_url(this.bookUrl);
            historyEntity.setLang(CustomSharedPreferences.getInstance().getStringValue("language"));
            historyEntity.setShow_ads(this.show_ads);
            historyEntity.setCopy_limit(this.copy_limit);
            DBUtils.getInstance().saveReadHistory(historyEntity);
        }

        position = 0;
        tempPicEntityArrayList.clear();
        for (int i = 0; i < downloadPicUrlEntities.size(); i++) {
            PicShowEntity picShowEntity = new PicShowEntity();
            picShowEntity.setId(chapterInfoRealmEntity.getChapterId());
            picShowEntity.setNo(chapterInfoRealmEntity.getNo());
            picShowEntity.setPreId(chapterInfoRealmEntity.getPreId());
            picShowEntity.setNextId(chapterInfoRealmEntity.getNextId());
            picShowEntity.setOrder(i);
            if (TextUtils.isEmpty(downloadPicUrlEntities.get(i).getPicLocalName())) {
                // With no stored local name, the file name is the URL's last segment including its
                // leading slash, so a URL ending in "/0007.jpg" maps to the chapter directory plus
                // "/0007.jpg".
                picShowEntity.setPic_path(FileUtils.getInstance().getChapterDir(book_id, chapter_id).getAbsolutePath() + downloadPicUrlEntities.get(i).getPicUrl().substring(downloadPicUrlEntities.get(i).getPicUrl().lastIndexOf("/")));
            } else {
                // With a local name, the path is the chapter directory, a slash, then that name.
                picShowEntity.setPic_path(FileUtils.getInstance().getChapterDir(book_id, chapter_id).getAbsolutePath() + "/" + downloadPicUrlEntities.get(i).getPicLocalName());
            }
            picShowEntity.setCount(downloadPicUrlEntities.size());
            tempPicEntityArrayList.add(picShowEntity);
        }

        popupSource.removeAllViews();
        if (null != chapterInfoRealmEntity.getManga_from()) {
            // Collections.singletonList wraps the single stored value, so the loop runs exactly
            // once and adds one row holding that value.
            for (int i = 0; i < Collections.singletonList(chapterInfoRealmEntity.getManga_from()).size(); i++) {
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.content_menu_item, null);
                textView.setText(Collections.singletonList(chapterInfoRealmEntity.getManga_from()).get(i));
                popupSource.addView(textView);
            }
        }
        buildDownloadHtml();

        if (this.nextID == null) {
            presenterInterface.getEliteLove(book_id, 6);
        }
    }

    /**
     * The current chapter's images in natural order. It is rebuilt by both loaders and read by the
     * renderers, by getHtml, by the title counter and by saveLatestReadPosition.
     */
    private ArrayList<PicShowEntity> tempPicEntityArrayList = new ArrayList<>();
    private HistoryEntity historyEntity = new HistoryEntity();

    /**
     * Network-content renderer. Mode 1 scrolls to the top, loads the generated page after 100 ms
     * and asks the page to jump to latestReadPosition after 500 ms. The jump needs the page's
     * jumpHistory function, so it has to run after the load. The pager modes rebuild
     * imageViewPagerPaths in place and move to the saved image.
     */
    private void buildHtml() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        controlStatusBarChapter();
        if (1 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
            webView.scrollTo(0, 0);
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadDataWithBaseURL(null, getHtml(), "text/html", "utf-8", null);
                }
            }, 100);

            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpToPosition();
                }
            }, 500);
            // In mode 1 controlHScrollChapterButton hides both overlay buttons whatever the index,
            // so -1 only acts as a placeholder.
            controlHScrollChapterButton(-1);
        } else {
            imageViewPagerPaths.clear();
            // The adapter is told about the empty list before it is refilled, so pages from the
            // previous chapter are dropped.
            if (3 != this.show_ads_view_pager) {
                contentViewPagerAdapter.notifyDataSetChanged();
            }
            if (2 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                for (PicShowEntity html : tempPicEntityArrayList) {
                    imageViewPagerPaths.add(html.getPic_path());
                }
                if (3 != this.show_ads_view_pager) {
                    contentViewPagerAdapter.updateData(imageViewPagerPaths);
                }
                // smoothScroll is false, so the pager jumps straight to the saved image without
                // animating past the earlier pages.
                viewPager.setCurrentItem(latestReadPosition, false);
                controlHScrollChapterButton(latestReadPosition);
            } else {
                // Mode 3 fills the list in reverse, so the chapter's first image is the last pager
                // page.
                for (int i = tempPicEntityArrayList.size() - 1; i >= 0; i--) {
                    imageViewPagerPaths.add(tempPicEntityArrayList.get(i).getPic_path());
                }
                if (3 != this.show_ads_view_pager) {
                    contentViewPagerAdapter.updateData(imageViewPagerPaths);
                }
                // Converts the natural index into the reversed page. With 10 images and
                // latestReadPosition 2 the pager opens at item 7; saveLatestReadPosition does the
                // reverse conversion.
                viewPager.setCurrentItem(imageViewPagerPaths.size() - 1 - latestReadPosition, false);
                controlHScrollChapterButton(imageViewPagerPaths.size() - 1 - latestReadPosition);
            }
        }
        // Non-VIP users get a loaded interstitial with a chance of 1 in N, where N is the stored
        // key_of_read_random_total; with N = 5, Random.nextInt returns 0 on about 20% of renders.
        if (CaiDaoSharedPreferences.Companion.get(this).getInt(Constants.KEY_OF_IS_VIP) == 0
                && new Random().nextInt(CaiDaoSharedPreferences.Companion.get(this).getInt("key_of_read_random_total")) == 0
                && AdUtil.INSTANCE.isInterstitialLoaded()) {
            AdUtil.INSTANCE.showInterstitial();
        }
    }

    private void buildDownloadHtml() {
        controlStatusBarChapter();
        if (1 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
            webView.scrollTo(0, 0);
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadDataWithBaseURL(null, getHtml(), "text/html", "utf-8", null);
                }
            }, 100);

            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpToPosition();
                }
            }, 500);
            controlHScrollChapterButton(-1);
        } else {
            imageViewPagerPaths.clear();
            if (3 != this.show_ads_view_pager) {
                contentViewPagerAdapter.notifyDataSetChanged();
            }
            if (2 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                for (PicShowEntity html : tempPicEntityArrayList) {
                    imageViewPagerPaths.add(html.getPic_path());
                }
                if (3 != this.show_ads_view_pager) {
                    contentViewPagerAdapter.updateData(imageViewPagerPaths);
                }
                viewPager.setCurrentItem(latestReadPosition, false);
                controlHScrollChapterButton(latestReadPosition);
            } else {
                for (int i = tempPicEntityArrayList.size() - 1; i >= 0; i--) {
                    imageViewPagerPaths.add(tempPicEntityArrayList.get(i).getPic_path());
                }
                if (3 != this.show_ads_view_pager) {
                    contentViewPagerAdapter.updateData(imageViewPagerPaths);
                }
                viewPager.setCurrentItem(imageViewPagerPaths.size() - 1 - latestReadPosition, false);
                controlHScrollChapterButton(imageViewPagerPaths.size() - 1 - latestReadPosition);
            }
        }
        if (CaiDaoSharedPreferences.Companion.get(this).getInt(Constants.KEY_OF_IS_VIP) == 0
                && new Random().nextInt(CaiDaoSharedPreferences.Companion.get(this).getInt("key_of_read_random_total")) == 0
                && AdUtil.INSTANCE.isInterstitialLoaded()) {
            AdUtil.INSTANCE.showInterstitial();
        }
    }

    /**
     * Toggles both bars with 200 ms slide animations measured from their current heights. Showing
     * also shows the progress bar for the stored orientation. Hiding also closes the brightness
     * panel and both popups.
     */
    private void controlToolbar() {
        if (isToolbarShow) {
            actionBar.setVisibility(View.VISIBLE);
            TranslateAnimation transAnimationDown = new TranslateAnimation(0, 0, -actionBar.getHeight(), 0);
            transAnimationDown.setDuration(200);
            actionBar.setAnimation(transAnimationDown);
            actionBar.startAnimation(transAnimationDown);

            if (CustomSharedPreferences.getInstance().getIntValue("key_of_screen_orientation") == 0) {
                progress_bar.setVisibility(View.VISIBLE);
            } else {
                progress_bar_land.setVisibility(View.VISIBLE);
            }

            bottomBar.setVisibility(View.VISIBLE);
            TranslateAnimation transAnimationUP = new TranslateAnimation(0, 0, bottomBar.getHeight(), 0);
            transAnimationUP.setDuration(200);
            bottomBar.setAnimation(transAnimationUP);
            bottomBar.startAnimation(transAnimationUP);

            isToolbarShow = false;
        } else {
            actionBar.setVisibility(View.GONE);
            TranslateAnimation transAnimationUp = new TranslateAnimation(0, 0, 0, -actionBar.getHeight());
            transAnimationUp.setDuration(200);
            actionBar.setAnimation(transAnimationUp);
            actionBar.startAnimation(transAnimationUp);

            if (CustomSharedPreferences.getInstance().getIntValue("key_of_screen_orientation") == 0) {
                progress_bar.setVisibility(View.GONE);
            } else {
                progress_bar_land.setVisibility(View.GONE);
            }

            bottomBar.setVisibility(View.GONE);
            TranslateAnimation transAnimationDOWN = new TranslateAnimation(0, 0, 0, bottomBar.getHeight());
            transAnimationDOWN.setDuration(200);
            bottomBar.setAnimation(transAnimationDOWN);
            bottomBar.startAnimation(transAnimationDOWN);

            isToolbarShow = true;

            // Setting the flag to true before the toggle makes controlLightRoot always hide the
            // panel, whatever its previous state.
            isLightRootShow = true;
            controlLightRoot();

            popupMenu.setVisibility(View.GONE);
            popupSource.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the menu popup and toggles the source popup, so at most one of the two is open.
     */
    private void controlSource() {
        if (popupMenu.getVisibility() == View.VISIBLE)
            popupMenu.setVisibility(View.GONE);
        if (popupSource.getVisibility() == View.VISIBLE)
            popupSource.setVisibility(View.GONE);
        else {
            popupSource.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of controlSource: closes the source popup and toggles the menu popup.
     */
    private void controlMenu() {
        if (popupSource.getVisibility() == View.VISIBLE)
            popupSource.setVisibility(View.GONE);
        if (popupMenu.getVisibility() == View.VISIBLE)
            popupMenu.setVisibility(View.GONE);
        else {
            popupMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After a rotation, shows the progress bar that matches the stored orientation and hides the
     * other one.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (1 == CustomSharedPreferences.getInstance().getIntValue("key_of_screen_orientation")) {
            progress_bar.setVisibility(View.GONE);
            progress_bar_land.setVisibility(View.VISIBLE);
        } else {
            progress_bar.setVisibility(View.VISIBLE);
            progress_bar_land.setVisibility(View.GONE);
        }
    }

    /**
     * 控制亮度条显示
     */
    private void controlLightRoot() {
        // Plain toggle of the brightness panel; controlToolbar uses it with the flag preset to
        // force the panel closed.
        if (isLightRootShow) {
            lightRoot.setVisibility(View.GONE);
            isLightRootShow = false;
        } else {
            lightRoot.setVisibility(View.VISIBLE);
            isLightRootShow = true;
        }
    }

    /**
     * Brightness slider whose progress is divided by 255 to get the window brightness, as
     * setScreenBrightness shows.
     */
    private SeekBar seekBarLight;

    /**
     * 设置屏幕亮度
     *
     * @param progress 进度值
     */
    private void setScreenBrightness(int progress) {
        //根据进度值赋值给屏幕亮度参数
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Maps slider progress onto the 0 to 1 window brightness scale; progress 51 gives 0.2 and
        // 255 gives full brightness.
        wl.screenBrightness = (float) progress / (float) 255;
        getWindow().setAttributes(wl);

        // Stored so the next open restores it. A stored 0 is read by initScreenBrightness as never
        // set, so that open shows the system brightness instead.
        CustomSharedPreferences.getInstance().putIntValue("key_of_screen_brightness", progress);
    }

    // 设置屏幕常亮
    private void controlKeepScreenOn(boolean isOpen) {
        // Keep-screen-on is a window flag, so it lasts only while this window is shown; onPause
        // clears it and onResume reapplies the preference.
        if (isOpen)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Also sets the switch's checked state from the preference. When the ad container is GONE, the
     * status bar gets ALIGN_PARENT_BOTTOM so it sits at the bottom of the screen.
     */
    private void controlStatusBar() {
        if (CustomSharedPreferences.getInstance().getBooleanValue("key_of_show_status_bar")) {
            showStatusBarSwitch.setChecked(true);
            status_bar.setVisibility(View.VISIBLE);
            if (null != ad_root && ad_root.getVisibility() == View.GONE) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) status_bar.getLayoutParams();
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                status_bar.setLayoutParams(relativeParams);
            }
        } else {
            showStatusBarSwitch.setChecked(false);
            status_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Writes "no(count)" to both the title and the status bar. Chapter "12" with 20 images shows
     * "12(20)", and a null no shows just "(20)".
     */
    private void controlStatusBarChapter() {
        title.setText((null == no ? "" : no) + "(" + String.valueOf(tempPicEntityArrayList.size()) + ")");
        status_bar_chapter.setText((null == no ? "" : no) + "(" + String.valueOf(tempPicEntityArrayList.size()) + ")");
    }

    /**
     * ACTION_TIME_TICK is delivered only to receivers registered in code, which is why the
     * receiver is registered here. Battery-changed is a sticky broadcast, so registering also
     * delivers the current battery state right away.
     */
    private void registerTimeTick() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Battery level as a fraction of scale, with fallbacks of 0 and 100 when the extras are
     * missing. A level of 45 out of 100 gives 0.45.
     */
    private void updateBattery(Intent batteryChangedIntent) {
        int level = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        status_bar_battery_view.setPercent((float) UtilArithmetic.div(level, scale, 2));
    }

    /**
     * Shows "WIFI" only for an available Wi-Fi connection; mobile data and no network both leave
     * the text blank. Exceptions are caught so a connectivity broadcast cannot crash the reader.
     */
    private void updateNet() {
        try {
            ConnectivityManager conn = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != conn) {
                NetworkInfo info = conn.getActiveNetworkInfo();
                if (null == info || !info.isAvailable()) {
                    status_bar_net.setText("");
                } else {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        status_bar_net.setText("WIFI");
                    } else {
                        status_bar_net.setText("");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The hour is not zero-padded but the minutes are: 9:05 shows as "9:05" and 14:30 as "14:30".
     */
    public void updateTime() {
        Calendar c = Calendar.getInstance();
        String currentTime = "";
        currentTime = currentTime + c.get(Calendar.HOUR_OF_DAY);
        currentTime = currentTime + ":";
        currentTime = currentTime + (c.get(Calendar.MINUTE) < 10 ? "0" + c.get(Calendar.MINUTE) : c.get(Calendar.MINUTE));
        status_bar_time.setText(currentTime);
    }

    /**
     * Registered in onStart and unregistered in onDestroy; it sends each of the three actions to
     * its matching status-bar update.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            // 处理分钟变动
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                updateTime();
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                updateBattery(intent);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                updateNet();
            }
        }
    };

    /**
     * The back key goes through the layered close in finishActivity(false) instead of finishing
     * straight away.
     */
    @Override
    public void onBackPressed() {
        finishActivity(false);
    }

    /**
     * A chapter-list result loads the chosen chapter from its first image. A selector result
     * (request code 0) is scaled in the background. A cancelled selector clears the picked image
     * and resets the thumbnail.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHAPTER_LIST && null != data) {
                latestReadPosition = 0;
                this.chapter_id = data.getStringExtra("chapter_id");
                this.chapter_is_new = data.getBooleanExtra("is_new", false);
                getData();
            }
            if (requestCode == 0 && null != data) {
                originImagePaths.clear();
                originImagePaths.addAll(data.getStringArrayListExtra("selector_results"));
                // A raw array is needed because AsyncTask.execute takes varargs of the generic
                // ArrayList type; doInBackground reads only its first element.
                new ScaleImage().execute(new ArrayList[]{originImagePaths});
            }
        } else {
            if (requestCode == 0) {
                originImagePaths.clear();
                pic = null;
                select_pic.setImageResource(R.drawable.ic_picture);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delivered on the main thread by EventBus; every EventBusControlToolBar toggles the bars.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusControlToolBar event) {
        controlToolbar();
    }

    /**
     * A scroll event only hides the bars and never shows them; the check skips the toggle when
     * they are already hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusScrollControlToolBar event) {
        // 滑动就隐藏顶部
        if (!isToolbarShow) {
            controlToolbar();
        }
    }

    /**
     * Mode 2: the left button appears on page 0 when a previous chapter exists, and the right
     * button on the last page. Mode 3 is reversed: the right button is on the last page only with
     * a previous chapter, and the left button is on page 0. Mode 1 hides both. With 10 pages in
     * mode 3, page 9 is the chapter's first image.
     */
    private void controlHScrollChapterButton(int i) {
        if (1 != CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
            if (2 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                if (preID != null && i == 0) {
                    left_chapter_button.setVisibility(View.VISIBLE);
                } else {
                    left_chapter_button.setVisibility(View.GONE);
                }
                if (i == imageViewPagerPaths.size() - 1) {
                    right_chapter_button.setVisibility(View.VISIBLE);
                } else {
                    right_chapter_button.setVisibility(View.GONE);
                }
            } else {
                if (preID != null && i == imageViewPagerPaths.size() - 1) {
                    right_chapter_button.setVisibility(View.VISIBLE);
                } else {
                    right_chapter_button.setVisibility(View.GONE);
                }
                if (i == 0) {
                    left_chapter_button.setVisibility(View.VISIBLE);
                } else {
                    left_chapter_button.setVisibility(View.GONE);
                }
            }
        } else {
            left_chapter_button.setVisibility(View.GONE);
            right_chapter_button.setVisibility(View.GONE);
        }
    }

    /**
     * Mode 3 reads right to left, so the two text buttons swap labels; onClick swaps their target
     * chapters the same way, keeping each label true to what the button does.
     */
    private void controlButtonOfChapter() {
        if (3 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
            read_previous.setText(R.string.new_content_next_chapter);
            read_next.setText(R.string.new_content_previous_chapter);
        } else {
            read_previous.setText(R.string.new_content_previous_chapter);
            read_next.setText(R.string.new_content_next_chapter);
        }
    }

    /**
     * Shown at most once, because the flag is stored before the dialog appears. OK goes to the VIP
     * purchase flow and Cancel just closes.
     */
    private void showAlert() {
        if (!CustomSharedPreferences.getInstance().getBooleanValue(Constants.KEY_OF_SUBS_NOTICE)) {
            CustomSharedPreferences.getInstance().setBooleanValue(Constants.KEY_OF_SUBS_NOTICE, true);
            new AlertDialog.Builder(this)
                    .setMessage(R.string.remove_ad_alert_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UIBus.INSTANCE.toBuyVip(ContentViewActivity.this);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
        }
    }

    /**
     * Opens the selector for at most one image of at least 51200 bytes, with a camera option. The
     * list is cleared before it is passed as the initial selection, so the selector starts empty;
     * the result returns under request code 0.
     */
    private void selectImage() {
        originImagePaths.clear();
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        intent.putExtra("selector_max_image_number", 1);
        intent.putExtra("selector_min_image_size", 50 * 1024);
        intent.putExtra("selector_show_camera", true);
        // pass current selected images as the initial value
        intent.putStringArrayListExtra("selector_initial_selected_list", originImagePaths);
        // start the selector
        startActivityForResult(intent, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Stores the new speed and, if auto-scroll is running, restarts it, because the interval is
     * fixed when the timer task is scheduled.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CustomSharedPreferences.getInstance().putIntValue("key_auto_scroll_speed", progress);
        period = progress;
        if (autoScroll) {
            stopScroll();
            startScroll();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The info dialog appears until it is confirmed or cancelled once, and scrolling starts either
     * way. The task waits 500 ms, then runs every 30 - (period + 1) * 3 ms; each run moves the
     * WebView down one pixel on the UI thread. Period 3 gives 18 ms, about 55 pixels per second.
     */
    private void startScroll() {
        if (!CustomSharedPreferences.getInstance().getBooleanValue("key_auto_scroll_show_msg")) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.new_content_auto_scroll_msg_1)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            CustomSharedPreferences.getInstance().setBooleanValue("key_auto_scroll_show_msg", true);
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CustomSharedPreferences.getInstance().setBooleanValue("key_auto_scroll_show_msg", true);
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
        if (autoScroll) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }
        autoScroll = true;
        ivAutoScroll.setImageResource(R.drawable.ic_auto_scroll_checked);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runnables already queued on the UI thread can run after stopScroll, so
                        // each one checks the flag before it scrolls.
                        if (!autoScroll) {
                            return;
                        }
                        webView.scrollTo(0, webView.getScrollY() + 1);
                        // getContentHeight is in page units, so it is multiplied by getScale to
                        // compare with the view's pixel height and scroll offset; scrolling stops
                        // once the bottom edge of the view reaches the end of the content.
                        if (webView.getContentHeight() * webView.getScale()
                                - (webView.getHeight() + webView.getScrollY()) <= 0) {
                            stopScroll();
                        }
                    }
                });
            }
        }, 500, 30 - (period + 1) * 3);
    }

    /**
     * Does nothing when not running. The timer is cancelled and dropped because a cancelled Timer
     * cannot schedule again, so the next startScroll makes a new one.
     */
    private void stopScroll() {
        if (autoScroll) {
            autoScroll = false;
            ivAutoScroll.setImageResource(R.drawable.ic_auto_scroll);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Returning true for every URL keeps the generated page in place; the page changes chapters
     * only through the bridge methods.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

    }


    /**
     * Progress callbacks are received and ignored.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    }

    /**
     * Methods exposed to the page under the name "Android". WebView runs them on a background
     * bridge thread, so each one posts its work to the WebView's UI thread before it touches
     * fields or views.
     */
    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Called by the page's previous button, which getHtml adds only when preID is set. It logs
         * the WebView chapter-change event and loads the previous chapter from its first image.
         */
        @JavascriptInterface
        public void getPreChapter() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    FirebaseEventUtil.INSTANCE.logChangeChapter(ContentViewActivity.this, EVENT_CHANGE_CHAPTER_WEB);
                    latestReadPosition = 0;
                    chapter_id = preID;
                    chapter_is_new = preIsNew;
                    getData();
                }
            });
        }

        /**
         * Called by the page's next button, which is always present. A null nextID leads getData
         * to the end-of-book dialog.
         */
        @JavascriptInterface
        public void getNextChapter() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    FirebaseEventUtil.INSTANCE.logChangeChapter(ContentViewActivity.this, EVENT_CHANGE_CHAPTER_WEB);
                    latestReadPosition = 0;
                    chapter_id = nextID;
                    chapter_is_new = nextIsNew;
                    getData();
                }
            });
        }

        /**
         * Called when the user taps any image, to toggle the bars.
         */
        @JavascriptInterface
        public void showMenu() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    controlToolbar();
                }
            });
        }

        /**
         * Receives the index of the image at the top of the view from the page's debounced scroll
         * handler, as a string; an empty value counts as 0. saveLatestReadPosition stores this
         * value unchanged in mode 1.
         */
        @JavascriptInterface
        public void latestReadPosition(String position) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(position))
                        latestReadPosition = 0;
                    else
                        latestReadPosition = Integer.valueOf(position);
                }
            });

        }

        /**
         * Bound to window.onscroll in the page and left as a no-op.
         */
        @JavascriptInterface
        public void hideMenu() {
        }

    }

    WebSettings settings;
    /**
     * Running image counter written by processData and reset by both loaders.
     */
    private int position = 0;

    private String getHtml() {
        StringBuilder sb = new StringBuilder();
        sb.delete(0, sb.length());
        sb.append("<html>\n");
        sb.append("<body>\n");
        // js
        sb.append("<script type=\"text/javascript\">\n")
                .append("    function getPreChapter() {\n")
                .append("        Android.getPreChapter();\n")
                .append("    }\n")
                .append("    function getNextChapter() {\n")
                .append("        Android.getNextChapter();\n")
                .append("    }\n")
                .append("    function showMenu() {\n")
                .append("        Android.showMenu();\n")
                .append("    }\n")
                .append("    window.onscroll = function(){ \n")
                .append("        Android.hideMenu() \n")
                .append("    }\n")
                .append("</script>\n");

        // css
        sb.append("<style>\n")
                .append("    html{background-color: #000000;}\n")
                .append("    img{width:100%;margin-bottom:5px;min-height: 300px;background: url(file:///android_asset/loading.gif) no-repeat center center transparent;}\n")
                .append("    input{width:100%;min-height:100px;font-size:50px;color:#CCCCCC;background-color:#212121;border:none;}\n")
                .append("</style>\n");

        // Included only when a previous chapter exists; the value text starts with the "|< "
        // marker.
        if (preID != null) {
            sb.append("<input type=\"button\" value=\"|< ").append(getString(R.string.new_content_previous_chapter)).append("\" onClick=\"getPreChapter()\" />\n");
        }
        // Network sources use the stored path. If it fails to load, onerror retries with every
        // "https" in the path changed to "http". The retry URL goes through jsStringContent first
        // and htmlAttr second, because the browser decodes the attribute's entities before it runs
        // the handler's JavaScript.
        if (isNetworkData) {
            for (PicShowEntity picShowEntity : tempPicEntityArrayList) {
                sb.append("<img ")
                        .append("src=\"")
                        .append(htmlAttr(picShowEntity.getPic_path()))
                        .append("\" ")
                        .append("onerror=\"this.src=")
                        .append("'")
                        .append(htmlAttr(jsStringContent(!TextUtils.isEmpty(picShowEntity.getPic_path()) && picShowEntity.getPic_path().contains("https") ? picShowEntity.getPic_path().replace("https", "http") : picShowEntity.getPic_path())))
                        .append("'")
                        .append("\" ")
                        .append("onClick=\"showMenu()\" />\n");
            }
        } else {
            for (PicShowEntity picShowEntity : tempPicEntityArrayList) {
                sb.append("<img ")
                        .append("src=\"")
                        .append("file://")
                        .append(htmlAttr(picShowEntity.getPic_path()))
                        .append("\" ")
                        .append("onerror=\"this.src=")
                        .append("'")
                        .append("file://")
                        .append(htmlAttr(jsStringContent(picShowEntity.getPic_path())))
                        .append("'")
                        .append("\" ")
                        .append("onClick=\"showMenu()\" />\n");
            }
        }

        // Always emitted, even with no next chapter, because getNextChapter with a null nextID
        // opens the end-of-book dialog.
        sb.append("<input type=\"button\" value=\"").append(getString(R.string.new_content_next_chapter)).append(" >|\" onClick=\"getNextChapter()\" />\n");

        // offset() sums offsetTop through positioned ancestors to get an image's document top.
        // jumpHistory scrolls to image p_idx every 10 ms, holding the position while earlier
        // images load, until the first touch. On load each image's top is recorded. Scrolling is
        // debounced by 300 ms, and then the last image whose top is at or above the scroll offset
        // is reported; with tops 0, 800 and 1600 and a scroll of 1000, index 1 is sent.
        sb.append("<script>\n")
                .append("    function offset(element) { // 获取元素距文档上左位置\n")
                .append("        var offest = { top: 0, left: 0 };\n")
                .append("        var _position;\n")
                .append("        getOffset(element, true);\n")
                .append("        return offest;\n")
                .append("        function getOffset(node, init) {\n")
                .append("            if (node.nodeType !== 1) { return; } // 非Element 终止递归\n")
                .append("            _position = window.getComputedStyle(node)['position'];\n")
                .append("            // position=static: 继续递归父节点\n")
                .append("            if (typeof(init) === 'undefined' && _position === 'static') { getOffset(node.parentNode); return; }\n")
                .append("            offest.top = node.offsetTop + offest.top - node.scrollTop;\n")
                .append("            offest.left = node.offsetLeft + offest.left - node.scrollLeft;\n")
                .append("            // position = fixed: 获取值后退出递归\n")
                .append("            if (_position === 'fixed') { return; }\n")
                .append("            getOffset(node.parentNode);\n")
                .append("        }\n")
                .append("    }\n")
                .append("    var is_touch = false;\n")
                .append("    function jumpHistory(p_idx) {\n")
                .append("        var ele = document.getElementsByTagName(\"img\"),\n")
                .append("            ele_target = ele[+p_idx],\n")
                .append("            jumpPos_settimeout;\n")
                .append("        function jumpPos(){\n")
                .append("            window.scrollTo(0, offset(ele_target).top);\n")
                .append("            jumpPos_settimeout = setTimeout(function () {\n")
                .append("                jumpPos();\n")
                .append("            }, 10);\n")
                .append("            if(is_touch){ // 如果有触摸 取消定位\n")
                .append("                clearTimeout(jumpPos_settimeout);\n")
                .append("            }\n")
                .append("        }\n")
                .append("        jumpPos();\n")
                .append("    }\n")
                .append("    function setHistory(p_idx) {\n")
                .append("        try { Android.latestReadPosition(p_idx);} catch(e){console.log(\"can't use function: Android.latestReadPosition\")}\n")
                .append("    }\n")
                .append("    (function () {\n")
                .append("        var ele = document.getElementsByTagName(\"img\"),\n")
                .append("            compare_top = 0,\n")
                .append("            ele_obj = [],\n")
                .append("            settimeout_id;\n")
                .append("            // winHeight = (window.innerHeight ? winHeight = window.innerHeight : ((document.body) && (document.body.clientHeight) ? winHeight = document.body.clientHeight: 0));\n")
                .append("        window.onload = function () {\n")
                .append("            for(var i = 0, ele_len = ele.length; i < ele_len; i++){\n")
                .append("                var temp_obj = { ori_pos: offset(ele[i]).top};\n")
                .append("                ele_obj.push(temp_obj);\n")
                .append("            }\n")
                .append("        };\n")
                .append("        function getScrollTop(){\n")
                .append("            var scrollTop = 0;\n")
                .append("            if(document.documentElement&&document.documentElement.scrollTop){\n")
                .append("                scrollTop=document.documentElement.scrollTop;\n")
                .append("            }else if(document.body){\n")
                .append("                scrollTop=document.body.scrollTop;\n")
                .append("            }\n")
                .append("            return scrollTop;\n")
                .append("        }\n")
                .append("        function recordPicIdx(){\n")
                .append("            var max_idx = 0;\n")
                .append("            for(var k = 0; k < ele_obj.length; k++){\n")
                .append("                if(compare_top >= ele_obj[k].ori_pos){ // 图片已显示，记录可见区域内第一张图片序号  compare_top+win_height*0.5 >= ele_obj[k].ori_pos\n")
                .append("                    max_idx = k;\n")
                .append("                }\n")
                .append("            }\n")
                .append("            setHistory(max_idx.toString());\n")
                .append("        }\n")
                .append("        document.onscroll = function(){\n")
                .append("            compare_top = getScrollTop();\n")
                .append("            clearTimeout(settimeout_id);\n")
                .append("            settimeout_id = setTimeout(function () {\n")
                .append("                recordPicIdx();\n")
                .append("            }, 300);\n")
                .append("        };\n")
                .append("        document.ontouchstart = function () {\n")
                .append("            is_touch = true;\n")
                .append("        };\n")
                .append("    })();\n")
                .append("</script>");
        sb.append("</body>\n");
        sb.append("</html>\n");
        return sb.toString();
    }

    /**
     * String.valueOf turns null into the text "null". TextUtils.htmlEncode escapes the characters
     * that could end or break a double-quoted attribute.
     */
    private static String htmlAttr(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private static String jsStringContent(String value) {
        String s = String.valueOf(value);
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c < 0x20 || c == '\u2028' || c == '\u2029') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    // Js调用html 跳转到上次阅读
    private void jumpToPosition() {
        // Runs jumpHistory inside the page already loaded. latestReadPosition is an int, so only a
        // number is added to the script text.
        webView.loadUrl("javascript:jumpHistory(" + latestReadPosition + ")");
    }

    /**
     * true, from the top-left button or a recommendation tap, saves the position and closes.
     * false, from the back key, closes the settings panel first, then shows the bars if they are
     * hidden, and only then saves and closes. With the bars hidden, the first back shows them and
     * the second one closes.
     */
    private void finishActivity(boolean isLeftTopClick) {
        if (isLeftTopClick) {
            saveLatestReadPosition();
            stopScroll();
            this.finish();
        } else {
            if (settingView.getVisibility() == View.VISIBLE) {
                settingView.setVisibility(View.GONE);
                controlToolbar();
            } else {
                if (!isToolbarShow) {
                    controlToolbar();
                } else {
                    saveLatestReadPosition();
                    stopScroll();
                    this.finish();
                }
            }
        }
    }

    /**
     * Mode 1 keeps the index the page script reported. Mode 2 uses the pager item directly, and
     * mode 3 converts back from the reversed order: with 10 images, item 7 is stored as 2. The
     * value is saved for the current book and chapter.
     */
    private void saveLatestReadPosition() {
        if (2 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
            latestReadPosition = viewPager.getCurrentItem();
        }
        if (3 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
            latestReadPosition = tempPicEntityArrayList.size() - 1 - viewPager.getCurrentItem();
        }
        DBUtils.getInstance().saveLatestReadPosition(this.book_id, this.chapter_id, latestReadPosition);
    }

    /**
     * For non-VIP users, reaching past the last chapter shows the buy-or-redeem dialog, built
     * once, and logs each opening. VIP users see a toast when no recommendations were loaded, or a
     * horizontal list of them otherwise.
     */
    private void showYouMayLike() {
        if (CaiDaoSharedPreferences.Companion.get(this).getInt(Constants.KEY_OF_IS_VIP, 0) == 0) {
            if (buyVipDialog == null) {
                View view = View.inflate(this, R.layout.pop_gold_redeem_last_chapter, null);
                TextView tvBuySubs = view.findViewById(R.id.tv_buy_subs);
                tvBuySubs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirebaseEventUtil.INSTANCE.logClickLastChapterVipBuy(ContentViewActivity.this);
                        UIBus.INSTANCE.toBuyVip(ContentViewActivity.this);
                    }
                });
                TextView tvGetGold = view.findViewById(R.id.tv_get_gold);
                tvGetGold.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirebaseEventUtil.INSTANCE.logClickLastChapterVipRedeem(ContentViewActivity.this);
                        startActivity(new Intent(ContentViewActivity.this, ActivityGoldVip.class));
                    }
                });
                buyVipDialog = new AlertDialog.Builder(this).setView(view).create();
            }
            buyVipDialog.show();
            FirebaseEventUtil.INSTANCE.logOpenLastChapterVip(ContentViewActivity.this);
        } else {
            if (youMayLikeBooks.isEmpty()) {
                Toast.makeText(this, R.string.content_no_next, Toast.LENGTH_SHORT).show();
            } else {
                if (youMayLikeDialog == null) {
                    View view = View.inflate(this, R.layout.view_elite_book, null);

                    ContentViewActivity activity = this;

                    ImageView close = view.findViewById(R.id.iv_close);
                    close.setOnClickListener(v -> {
                        if (youMayLikeDialog != null) {
                            youMayLikeDialog.cancel();
                        }
                    });
                    RecyclerView eliteBookList = view.findViewById(R.id.rv_elite_book);
                    eliteBookList.setLayoutManager(new LinearLayoutManager(ContentViewActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    // Tapping a recommended book logs the click, closes the dialog, sets
                    // RESULT_OK, closes this reader with its position saved, and opens that book's
                    // detail screen.
                    eliteBookList.setAdapter(new AdpEliteBook(youMayLikeBooks, info -> {
                        // 推荐书点击
                        FirebaseEventUtil.INSTANCE.logEliteBookClick(activity, "Android_LOG_推荐书点击_在阅读页点击");
                        if (youMayLikeDialog != null) {
                            youMayLikeDialog.dismiss();
                        }
                        setResult(RESULT_OK);
                        finishActivity(true);
                        Intent intent1 = new Intent(activity, BookInfoActivity.class);
                        intent1.putExtra("book_id", info.getId());
                        startActivity(intent1);
                    }));
                    youMayLikeDialog = new AlertDialog.Builder(ContentViewActivity.this).setView(view).create();
                }
                youMayLikeDialog.show();
            }
        }
    }

    /**
     * Scales the picked images off the UI thread. Each path replaces pic, so only the last one is
     * kept, and the selector allows just one. The dialog is shown before the work and dismissed
     * after it, and a non-null result becomes the thumbnail.
     */
    class ScaleImage extends AsyncTask<ArrayList<String>, Void, File> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected File doInBackground(ArrayList<String>... files) {
            pic = null;
            for (String path : files[0]) {
                pic = CustomImageUtils.getInstance().scale(path);
            }
            return pic;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            progressDialog.dismiss();
            if (null != file) {
                select_pic.setImageURI("file://" + file.getAbsolutePath());
            }
        }
    }

    /**
     * On Marshmallow and later, storage permissions still missing are requested with request code
     * 1, and the list opens from onRequestPermissionsResult; otherwise it opens right away.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // check
            String[] permissions = SystemPermissionsUtils.getInstance().checkPermission(this, locationPermissions);
            if (permissions != null && permissions.length > 0)
                SystemPermissionsUtils.getInstance().requestPermissions(this, permissions, 1);
            else
                this.jumpToDownloadChaptersList();
        } else {
            this.jumpToDownloadChaptersList();
        }
    }

    /**
     * Write and read external storage permissions, checked before the download list opens.
     */
    protected String[] locationPermissions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Opens the download list only for request code 1 and only when verifyPermissions accepts the
     * grant results; otherwise nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (SystemPermissionsUtils.getInstance().verifyPermissions(grantResults)) {
                jumpToDownloadChaptersList();
            }
        }
    }

    /**
     * Without a login token, login opens with from_activity_tag 2. Otherwise the cache directory
     * is created first and the download directory only when that succeeds. The list then receives
     * the book's details, show_ads and copy_limit; if the cache directory cannot be created, a
     * failure toast appears.
     */
    private void jumpToDownloadChaptersList() {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent ii = new Intent(this, ActivityLogin.class);
            ii.putExtra("from_activity_tag", 2);
            this.startActivity(ii);
        } else {
            boolean isMangaCacheDirExists = FileUtils.getInstance().createMangaCacheDir();
            if (isMangaCacheDirExists) {
                FileUtils.getInstance().createMangaDownloadDir();
                Intent ii = new Intent(this, DownloadChapterListActivity.class);
                ii.putExtra("bookId", this.book_id);
                ii.putExtra("bookName", this.book_name);
                ii.putExtra("bookCover", this.cover);
                ii.putExtra("url", this.bookUrl);
                ii.putExtra("author", this.author);
                ii.putExtra("fromBook", true);
                ii.putExtra("show_ads", this.show_ads);
                ii.putExtra("copy_limit", this.copy_limit);
                this.startActivity(ii);
            } else {
                ToastUtils.getInstance().showLongMessage(R.string.create_download_dir_fail);
            }
        }
    }
}
