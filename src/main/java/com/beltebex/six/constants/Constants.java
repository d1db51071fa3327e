/*
 * Collects the app's shared constants: letter orders for alphabetical lists in several languages,
 * string keys, and small integer or string codes for modes, states and providers. The class has no
 * methods, so its public static fields are its whole interface. Final strings and primitives are
 * compile-time constants, which Java copies into each class that uses them, so changing one means
 * rebuilding those classes. Fields without final are ordinary static variables that are read at
 * run time. Values repeat across groups ("0", "1", 0x01, 3), so a value only has meaning within
 * the group it came from.
 */
package com.beltebex.six.constants;

/**
 * 常量类
 */

public class Constants {

    //字母排序集合
    public static final String[] ENBeginStr = {

            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"

    };

    /**
     * Position in the array is the letter order: Ä sits at index 1, after A at 0 and before B at
     * 2, which gives 30 entries against the 26 of the plain list.
     */
    public static final String[] DEBeginStr = {

            "A", "Ä", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "Ö", "P", "Q", "R", "S", "ß", "T", "U", "Ü", "V", "W", "X", "Y", "Z"
    };
    /**
     * The 33 entries put each accented letter after its base letter (Ñ after N, Ú and Ü after U);
     * the comma after Z is legal in a Java array initializer and adds no element.
     */
    public static final String[] ESBeginStr = {

            "A", "Á", "B", "C", "D", "E", "É", "F", "G", "H", "I", "Í", "J", "K", "L", "M", "N", "Ñ", "O", "Ó", "P", "Q", "R", "S", "T", "U", "Ú", "Ü", "V", "W", "X", "Y", "Z",
    };
    public static final String[] ITBeginStr = {
            "A", "À", "B", "C", "D", "E", "È", "É", "F", "G", "H", "I", "Ì", "Í", "Î", "J", "K", "L", "M", "N", "O", "Ò", "Ó", "P", "Q", "R", "S", "T", "U", "Ù", "Ú", "V", "W", "X", "Y", "Z"
    };
    /**
     * The same 26 letters in the same order as ENBeginStr, but in a separate array object, so
     * editing one list leaves the other as it was.
     */
    public static final String[] PTBeginStr = {

            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };
    /**
     * The entries are Unicode escapes, which Java resolves before parsing, so they read the same
     * under any source encoding; the seventh entry is the only one out of ascending code order.
     */
    public static final String[] RUBeginStr = {

            "\u0410", "\u0411", "\u0412", "\u0413", "\u0414", "\u0415", "\u0401", "\u0416", "\u0417", "\u0418", "\u0419", "\u041A", "\u041B", "\u041C", "\u041D", "\u041E", "\u041F", "\u0420", "\u0421", "\u0422", "\u0423", "\u0424", "\u0425", "\u0426", "\u0427", "\u0428", "\u0429", "\u042A", "\u042B", "\u042C", "\u042D", "\u042E", "\u042F"
    };
    /**
     * Ten digits in order, so each index equals the digit stored at it, for example index 7 holds
     * "7".
     */
    public static final String[] NUMBERBeginStr = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};


    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_GOLD_NUM = "key_gold_num";
    public static final String KEY_USER_TYPE = "key_user_type";
    public static final String MD_P = "md_p";
    public static final String KEY_SHOW_BIND_EMAIL = "key_show_bind_email";
    public static final String KEY_REWARD_AD_INTERVALS = "key_reward_ad_intervals";
    public static final String KEY_USER_HEAD_PIC = "key_user_head_pic";
    public static final String KEY_USER_NAME = "key_user_name";
    public static final String KEY_USER_PIC_TIME = "key_user_pic_time";
    /**
     * Like KEY_OF_LANGUAGE further down, these two values drop the key_ prefix, so a search for
     * that prefix misses them.
     */
    public static final String KEY_OF_NOTIFY_SHOCK = "notice_shock";
    public static final String KEY_OF_NOTIFY_VOICE = "notice_voice";

    /**
     * This field is not final, so it is an ordinary static variable: it is not inlined into other
     * classes, it cannot serve as a switch case label, and any code can reassign it; several
     * fields below are the same.
     */
    public static String INAPP = "inapp";
    public static String REMOVE_AD_YEAR = "remove_ad_year";
    public static final String KEY_OF_KEY = "sign_code";
    public static final String KEY_OF_KEY_TIME = "key_of_key_time";
    public static final String KEY_OF_SOURCE = "key_of_source";
    /**
     * Request codes 0 and 1 must stay distinct so that results tagged with them can be told apart.
     */
    public static final int IMAGE_SELECTOR_REQUEST_CODE = 0x00;
    public static final int LOCATION_REQUEST_CODE = 0x01;
    /**
     * 用户位置
     */
    public static final String KEY_OF_LOCATION_USER_CITY = "key_of_location_user_city";
    public static final String KEY_OF_LOCATION_USER_COUNTRY = "key_of_location_user_country";
    public static final String KEY_OF_LOCATION_USER_LATITUDE = "key_of_location_user_latitude";
    public static final String KEY_OF_LOCATION_USER_LONGITUDE = "key_of_location_user_longitude";
    /**
     * The value is the lowercase word "success"; Java string equality is case-sensitive, so
     * "Success" would not match it.
     */
    public static final String REQUEST_SUCCESS = "success";

    /**
     * 阅读模式
     */
    public static final String KEY_OF_READ_MODE = "key_of_read_mode";
    /**
     * 屏幕朝向
     */
    public static final String KEY_OF_SCREEN_ORIENTATION = "key_of_screen_orientation";
    /**
     * 屏幕朝向--竖
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;//竖向
    /**
     * 屏幕朝向--横
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;//横向
    /**
     * 屏幕常亮
     */
    public static final String KEY_OF_KEEP_SCREEN_ON = "key_of_keep_screen_on";
    /**
     * 显示状态栏
     */
    public static final String KEY_OF_SHOW_STATUS_BAR = "key_of_show_status_bar";
    /**
     * 章节列表排序规则
     */
    public static final String KEY_OF_CHAPTER_LIST_SORT = "key_of_chapter_list_sort";
    /**
     * 云书架排序规则
     */
    public static final String KEY_OF_BOOKSHELF_SORT = "key_of_bookshelf_sort";
    /**
     * 离线缓存下载列表排序规则
     */
    public static final String KEY_DOWNLOAD_CHAPTER_SORT = "key_download_chapter_sort";
    /**
     * 上下翻页
     */
    public static final int READ_MODE_T_TO_B = 0x01;
    /**
     * 左右翻页
     */
    public static final int READ_MODE_L_TO_R = 0x02;
    /**
     * 右左翻页
     */
    public static final int READ_MODE_R_TO_L = 0x03;
    /**
     * 云书架列表
     */
    public static final int BOOKSHELF_SORT_TYPE_1 = 0x01;//最近浏览
    /**
     * Together with TYPE_1 on the line above, the bookshelf sort types cover 1 to 3 and leave 0
     * unused, so a value of 0 matches none of them.
     */
    public static final int BOOKSHELF_SORT_TYPE_2 = 0x02;//更新时间
    public static final int BOOKSHELF_SORT_TYPE_3 = 0x03;//最新上架
    /**
     * 是否随机更新
     */
    public static final String KEY_OF_RANDOM_TOTAL = "key_of_random_total";
    /**
     * 结束观看广告弹出
     */
    public static final String KEY_OF_CHECK_RESULT = "key_of_check_result";
    /**
     * 阅读结束弹随机promotion生效
     */
    public static final String KEY_OF_READ_RANDOM_TOTAL = "key_of_read_random_total";
    /**
     * 点击不弹出alert框
     */
    public static final String KEY_OF_SHOW_RANDOM_ALERT = "key_of_show_random_alert";
    public static String KEY_OF_IN_APP_STATUS = "key_of_in_app_status";
    /**
     * 自动滚动模式显示消息框
     */
    public static final String KEY_AUTO_SCROLL_SHOW_MSG = "key_auto_scroll_show_msg";
    /**
     * 自动滚动模式速度
     */
    public static final String KEY_AUTO_SCROLL_SPEED = "key_auto_scroll_speed";
    /**
     * 自动滚动默认速度
     */
    public static final int DEFAULT_SPEED = 3;
    /**
     * 自动滚动总速度
     */
    public static final int TOTAL_SPEED = 30;
    /**
     * 默认的数据库名
     */
    public static final String DEFAULT_REALM_DB_NAME = "DefaultRealmDb.realm";
    /**
     * The value is the bare word "language", without the prefix most keys here carry.
     */
    public static final String KEY_OF_LANGUAGE = "language";
    public static String KEY_OF_HTTP_HEADER = "key_of_http_header";
    public static String KEY_OF_MIN_PIC_SIZE_WIDTH = "key_of_min_pic_size_width";
    public static String KEY_OF_MIN_PIC_SIZE_HEIGHT = "key_of_min_pic_size_height";
    public static String KEY_OF_LANG_ARR = "lang_arr";
    /**
     * Despite the LENGTH in their names, both fields hold key text, not numeric limits.
     */
    public static final String USER_NAME_LENGTH_MIN = "user_name_length_min";
    public static final String USER_NAME_LENGTH_MAX = "user_name_length_max";

    public static final String KEY_OF_SCREEN_BRIGHTNESS = "key_of_screen_brightness";//亮度
    /**
     * The two brightness keys share a trailing comment but are separate strings, one of them
     * ending in follow_system.
     */
    public static final String KEY_OF_SCREEN_BRIGHTNESS_FOLLOW_SYSTEM = "key_of_screen_brightness_follow_system";//亮度
    public static final String KEY_NEW_HELP = "key_new_help";//新手帮助
    public static final String KEY_LOCAL_VIP_END_NOTIFY = "key_local_vip_end_notify";//VIP结束通知
    public static final String KEY_NIGHT_MODE = "key_night_mode";//夜间模式
    public static final String KEY_FULL_BLOCK = "full_block";//全文屏蔽词
    /**
     * Next is 2 and previous is 1, which are separate bits, so OR-ing them gives 3 without either
     * one masking the other.
     */
    public static int IS_B_HAS_NEXT = 0x02;//是否下一章
    public static int IS_T_HAS_PRE = 0x01;//是否有上一章
    /**
     * 购买VIP
     */
    public static final String KEY_OF_BUY_VIP = "buy_vip";

    /**
     * 文章排序状态
     */
    public static final int ARTICLE_TYPE_NEW = 0x00;//最新
    /**
     * Article types 0 and 1 use the same numbers as the screen orientations and other groups, so
     * they only mean something compared with each other.
     */
    public static final int ARTICLE_TYPE_HOT = 0x01;//热门

    /**
     * 是否置顶
     */
    public static final String NOT_TOP = "0";
    /**
     * TOP and NOT_TOP are strings, so they are compared with equals(); by content they equal
     * VALUE_OF_1 and VALUE_OF_0.
     */
    public static final String TOP = "1";

    /**
     * 应用分享
     */
    public static final String APP_SHARE_TITLE = "app_share_title";
    public static final String APP_SHARE_INTRO = "app_share_intro";
    public static final String APP_SHARE_URL = "app_share_url";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    //登陆种类
    public static final String LOGIN_TYPE_EMAIL = "mangaonline";
    /**
     * The email login type above has a value that does not repeat its field name, while these two
     * values are the lowercase names of the providers.
     */
    public static final String LOGIN_TYPE_GOOGLE = "google";
    public static final String LOGIN_TYPE_FACEBOOK = "facebook";
    /**
     * Firebase token 状态
     */
    public static final int FIREBASE_TOKEN_STATUS_CREATE = 0x01;
    /**
     * Token statuses run from 1 to 3; NOTHING at 3 also equals NO_STATUS further down, which is a
     * separate, non-final int.
     */
    public static final int FIREBASE_TOKEN_STATUS_REFRESH = 0x02;
    public static final int FIREBASE_TOKEN_STATUS_NOTHING = 0x03;
    /**
     * 反馈风格
     */
    public static final int FEEDBACK_STYLE_0 = 0x00;
    /**
     * 0x15 and 0x16 are 21 and 22 in decimal, so the three feedback styles are 0, 21 and 22, not
     * 0, 1 and 2.
     */
    public static final int FEEDBACK_STYLE_1 = 0x15;
    public static final int FEEDBACK_STYLE_2 = 0x16;
    /**
     * 下载状态
     */
    public static final int DOWNLOAD_STATUS_WAITING = 0x00;//等待
    /**
     * Download statuses form the unbroken run 0 to 4, from waiting to error; a value outside that
     * run matches no status.
     */
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 0x01;//下载中
    public static final int DOWNLOAD_STATUS_PAUSE = 0x02;//暂停
    public static final int DOWNLOAD_STATUS_COMPLETE = 0x03;//完成
    public static final int DOWNLOAD_STATUS_ERROR = 0x04;//失败
    /**
     * 拓展数据
     */
    public static final String ANDROID_VERSION = "android_version";
    /**
     * "android_version" is a prefix of "android_version_apk", so a startsWith test against the
     * shorter key also matches the longer one.
     */
    public static final String ANDROID_VERSION_APK = "android_version_apk";
    public static String GOOGLE_PLAY_URL = "google_play_url";
    public static String GOOGLE_PLAY_PACKAGE = "google_play_package";
    public static String KEY_OF_ENABLE_IMAGE_KIND = "key_of_enable_image_kind";

    /**
     * 榜单时段
     */
    public static final int TYPE_ALL_TIME = 0x00;//全时段
    /**
     * With TYPE_ALL_TIME at 0, the ranking periods run 0 to 3 in the order all time, day, week,
     * month.
     */
    public static final int TYPE_DAY = 0x01;//日榜
    public static final int TYPE_WEEK = 0x02;//周榜
    public static final int TYPE_MONTH = 0x03;//月榜

    /**
     * 书籍状态
     */
    public static final int WANT = 0x02;//未读
    /**
     * The numbers do not follow the declaration order: READING is 1, WANT 2 and FINISHED 3, so
     * sorting by value puts READING first.
     */
    public static final int READING = 0x01;//在看
    public static final int FINISHED = 0x03;//已读

    /**
     * 云书架同步类型
     */
    public static final String KEY_OF_PUBLIC_BOOKSHELF = "key_of_public_bookshelf";

    /**
     * "1" is also the value of TOP, BANNER_TYPE_1 and USER_REPORT_REPLY, so equals() alone cannot
     * tell which group a "1" belongs to.
     */
    public static final String VALUE_OF_1 = "1";

    /**
     * 下载路径
     */
    public static final String KEY_OF_SHOW_DOWNLOAD_PATH = "key_of_show_download_path";
    public static final String KEY_OF_DOWNLOAD_PATH = "key_of_download_path";
    public static final String KEY_OF_APK_DOWNLOAD_ENQUEUE = "key_of_apk_download_enqueue";

    /**
     * 用户邮箱
     */
    public static final String KEY_OF_USER_EMAIL = "email";
    public static final String KEY_OF_EMAIL_CHECKED = "email_checked";

    /**
     * VALUE_DEFAULT_USER_ID is also "0", so a default user id equals this value too.
     */
    public static final String VALUE_OF_2 = "2";
    public static final String VALUE_OF_0 = "0";

    /**
     * The value 3 is shared with FIREBASE_TOKEN_STATUS_NOTHING, FINISHED,
     * DOWNLOAD_STATUS_COMPLETE, READ_MODE_R_TO_L, TYPE_MONTH and AD_MOPUB.
     */
    public static int NO_STATUS = 3;

    public static String SUBS = "subs";

    /**
     * 是否显示广告
     */
    public static String KEY_OF_SHOW_ADS = "key_of_show_ads";

    //FCM token
    public static final String KEY_OF_FIREBASE_TOKEN = "key_of_firebase_token";
    public static final String KEY_OF_FIREBASE_OLD_TOKEN = "key_of_firebase_old_token";
    public static final String KEY_OF_FIREBASE_TOKEN_STATUS = "key_of_firebase_token_status";
    //是否VIP
    public static String KEY_OF_IS_VIP = "key_of_is_vip";
    //签到金币
    public static final String KEY_COIN_PRE_VIP = "coins_per_day";
    //订阅定时器提醒 引导
    public static String KEY_OF_SUBS_NOTICE = "key_of_subs_notice";
    //消息类型
    public static final String KEY_OF_MSG_TYPE = "type";
    /**
     * The message types "book", "website", "url" and "msg" (further down) are distinct lowercase
     * words, and KEY_OF_MSG_TYPE is simply "type".
     */
    public static final String KEY_OF_MSG_TYPE_BOOK = "book";
    public static final String KEY_OF_MSG_TYPE_WEBSITE = "website";
    public static final String KEY_OF_MSG_TYPE_URL = "url";
    public static String KEY_OF_COIN = "key_of_coin";
    /**
     * Unlike the non-final KEY_OF_COIN pair around it, this field is final and holds the plain
     * field name "book_id".
     */
    public static final String KEY_OF_MSG_TYPE_BOOK_ID = "book_id";
    public static String KEY_OF_COIN_INS = "key_of_coin_ins";
    //订阅状态
    public static String KEY_OF_SUBSCRIPTION_STATUS = "key_of_subscription_status";
    //上一次广告失败时间
    public static String KEY_OF_LAST_AD_FAIL_TIME = "key_of_last_ad_fail_time";
    //漫画阅读来自列表
    public static String KEY_OF_MANGA_FROM_LIST = "manga_from_list";
    //是否本地VIP
    public static String KEY_OF_IS_LOCAL_VIP = "key_of_is_local_vip";
    //图片压缩宽度
    public static String KEY_OF_IMAGE_COMPRESS_WIDTH = "compress_width";
    /**
     * A three-letter uppercase prefix; matching against it is case-sensitive, so "gpa" would not
     * match.
     */
    public static String GOOGLE_ORDER_ID_BEGIN = "GPA";
    //图片压缩高度
    public static String KEY_OF_IMAGE_COMPRESS_HEIGHT = "compress_height";
    //18岁提示
    public static String KEY_OF_18 = "key_of_18";
    public static String KEY_OF_ORDER_ID = "order_id";
    /**
     * This is the only camelCase value among the keys, so anything matched against it must keep
     * the capital T.
     */
    public static String KEY_OF_PURCHASE_TOKEN = "purchaseToken";
    public static String REMOVE_AD_MONTH = "remove_ad_one_month";
    //订单生成返回的JSON
    public static String KEY_OF_RESPONSE_JSON = "key_of_response_json";
    //请求订单生成的JSON
    public static String KEY_OF_REQUEST_JSON = "key_of_request_json";
    public static String REMOVE_AD_FOREVER = "remove_ad_forever";

    /**
     * The banner types are declared in the order 0, 2, 3, 1, yet "0" to "3" each appear exactly
     * once.
     */
    public static final String BANNER_TYPE_0 = "0";//漫画
    public static final String BANNER_TYPE_2 = "2";//美文
    public static final String BANNER_TYPE_3 = "3";//其他
    public static final String BANNER_TYPE_1 = "1";//小说
    public static final String VALUE_DEFAULT_USER_ID = "0";
    public static final String GROUP_KEY_OF_NOTIFICATION = "group_key_of_notification";
    /**
     * Both event values begin with the same text as FIREBASE_EVENT_LOG but write it out in full,
     * so changing that prefix does not change them.
     */
    public static final String FIREBASE_EVENT_VALUE_ELITE_BOOK_CLICK_1 = "Android_LOG_推荐书点击_在书详情点击";
    public static final String FIREBASE_EVENT_VALUE_ELITE_BOOK_CLICK_2 = "Android_LOG_推荐书点击_在阅读页点击";
    /**
     * The user notice types are scattered among other keys, yet each string from "1" to "8"
     * appears exactly once among them.
     */
    public static final String USER_REPORT_REPLY = "1";
    public static final String USER_LIKE_CMT = "2";
    public static final String USER_CMT_MENTION = "3";
    public static final String KEY_OF_SET_SITE = "key_of_set_site";
    public static final String KEY_OF_WARING_NOTICE = "key_of_waring_notice";
    public static final String USER_CMT_REPLY = "4";
    /**
     * The TO field holds the end-hour key and FROM holds the start-hour key; KEY_OF_NOTIFY shares
     * their dnd prefix.
     */
    public static final String KEY_OF_TO_TIME = "dnd_end_hour";
    public static final String KEY_OF_FROM_TIME = "dnd_start_hour";
    public static final String KEY_OF_NOTIFY = "dnd_open";
    public static final String USER_CMT_CHAPTER_REPLY = "5";
    public static final String USER_CMT_ARTICLE_REPLY = "6";
    public static final String USER_LIKE_CHAPTER_CMT = "7";
    public static final String USER_LIKE_ARTICLE_CMT = "8";
    public static final String KEY_OF_MSG_TYPE_MSG = "msg";
    public static final String VALUE_OF_BUY_VIP_STORE = "store";
    public static final String VALUE_OF_BUY_VIP_PAYPAL = "paypal";

    /**
     * The view tags run from 1 to 5 without gaps, which leaves 0 unused.
     */
    public static final int TAG_VIEW_ME = 0x01;
    public static final int TAG_VIEW_BOOK = 0x02;
    public static final int TAG_VIEW_COMMENT_LIST = 0x03;
    public static final int TAG_VIEW_WARNING = 0x04;
    public static final int TAG_VIEW_CONTENT = 0x05;

    public static String AD_REFRESH = "ad_refresh";
    /**
     * At 20 items per page, 45 items make two full pages and 5 on a third.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * The ad provider codes are 0, 1, 3, 5 and 6, leaving 2 and 4 unused, so they cannot index a
     * dense array.
     */
    public static final int AD_UNABLE = 0x00;
    public static final int AD_GOOGLE = 0x01;
    public static final int AD_MOPUB = 0x03;
    public static final int AD_BRAVOTRA = 0x05;
    public static final int AD_FACEBOOK = 0x06;

    /**
     * Because this int is not final, readers see its current run-time value rather than a copy
     * fixed when they were compiled.
     */
    public static int API_VERSION = 3;
    public static final String VALUE_OF_KEY = "YOUR_SIGN_CODE";

    private static final String FIREBASE_EVENT_LOG = "Android_LOG_";//谷歌统计

    /**
     * RESULTS in BillingResponse()
     */
    //用户取消
    public static int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    //网络错误
    public static int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    //当前版本不支持
    public static int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    //没有货物
    public static int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    //app 错误
    public static int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    //服务器错误
    public static int BILLING_RESPONSE_RESULT_ERROR = 6;
    //已拥有该商品
    public static int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    //没有订阅
    public static int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    //成功
    public static int BILLING_RESPONSE_RESULT_OK = 0;

}
