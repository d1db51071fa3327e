/*
 * Holds string constants for the HTTP layer: content types, two server base URLs, a storage key
 * and relative endpoint paths. REQUEST_DATA_TYPE is the media type doPost parses for every JSON
 * body. Every endpoint path has no leading slash and ends with one, and both base URLs end with a
 * slash, so base plus path joins with a single separator; for example SERVER_URL_NI + BOOK_INFO
 * ends in book/info/ with no doubled slash.
 */
package com.beltebex.six.http;

public class APIConstants {

    /**
     * request data type definition
     */
    public static final String REQUEST_DATA_TYPE = "application/json; charset=UTF-8";

    /**
     * request data type of image definition
     */
    public static final String REQUEST_IMAGE_TYPE = "image/jpeg";

    /**
     * server url start
     */
    public  static final String SERVER_URL_NI = "https://api.mangaapp.example/";

    /**
     * Same trailing-slash form as SERVER_URL_NI, so any endpoint path can be appended to either
     * base unchanged.
     */
    public  static final String SERVER_URL_NI_2 = "https://api2.mangaapp.example/";


    /**
     * 存储数据的键值
     */
    public static final String KEY_OF_SERVER_URL = "key_of_server_url";

    /**
     * Endpoint paths are grouped by their first segment, such as users/, book/ or follow/; the
     * constant name mostly mirrors the path with slashes turned into underscores.
     */
    public static final String USERS_SHOW = "users/show/";

    /**
     * public/config/ is the only path under public/.
     */
    public static final String PUBLIC_CONFIG = "public/config/";

    /**
     * 获取“我的消息”页面下的信息
     */
    public static final String NOTICE_MY_LIST = "notice/my_list/";

    /**
     * 获取分类
     */
    public static final String CATEGORY_SETTING = "category/setting/";

    /**
     * 修改分类
     */
    public static final String CATEGORY_UPDATE_SETTING = "category/update_setting/";

    /**
     * 通过关键字搜索书籍
     */
    public static final String BOOK_SEARCH = "book/search/";


    public static final String BOOK_FOR_YOU = "book/for_you/";

    /**
     * Exception to the naming pattern: the constant is BOOK_FILTERS but the path segment is
     * filters_new.
     */
    public static final String BOOK_FILTERS = "book/filters_new/";

    public static final String CATEGORY_LOVE = "category/love/";

    public static final String ELITE_LOVE = "elite/love/";

    /**
     * 随机获取书籍
     */
    public static final String ELITE_RANDOM = "elite/random/";

    public static final String ELITE_NEW_BOOK = "elite/new_book/";

    public static final String REGISTER_FORGOTTEN = "register/forgotten/";

    public static final String FOLLOW_OPEN = "follow/open/";

    public static final String BOOK_USER_BOOKS = "book/user_books/";
    public static final String BOOK_AUTHOR_BOOKS = "book/author_books/";

    /**
     * 加载评论列表
     */
    public static final String COMMENTS_FIRST_SHOW = "comments/first_show/";

    /**
     * comments/, comment_article/ and comment_chapter/ each define a first_show and a sub_show
     * path, plus create and destroy.
     */
    public static final String COMMENTS_SUB_SHOW = "comments/sub_show/";

    public static final String USERS_DETAIL = "users/detail/";

    public static final String CHAPTER_INFO = "chapter/info/";

    public static final String CHAPTER_BOOK_LIST = "chapter/book_list/";

    public static final String BOOK_INFO = "book/info/";

    public static final String BOOK_ORIGINAL = "book/original/";

    public static final String BOOK_CATEGORY_BOOKS = "book/category_books/";

    public static final String HISTORY_SHOW = "history/show/";

    public static final String HISTORY_DESTROY = "history/destroy/";

    
    /**
     * The follow/ family has seven paths in all: open, show, create, destroy, set_top, cancel_top
     * and move.
     */
    public static final String FOLLOW_SHOW = "follow/show/";

    public static final String FOLLOW_CREATE = "follow/create/";

    public static final String FOLLOW_DESTROY = "follow/destroy/";

    public static final String USER_REPORT_CREATE = "user_report/create/";

    public static final String USER_REPORT_UPLOAD_PIC = "user_report/upload_pic/";

    public static final String COMMENTS_USER = "comments/user/";

    public static final String USERS_UPDATE_NAME = "users/update_name/";

    public static final String COMMENTS_CREATE = "comments/create/";

    public static final String USERS_UPDATE_PASSWORD = "users/update_password/";

    public static final String COMMENTS_HOT = "comments/hot/";

    public static final String USERS_PAID = "users/paid/";

    /**
     * Exception to the prefix rule: the name lacks USERS_ but the path is under users/.
     */
    public static final String UPDATE_EMAIL = "users/update_email/";

    public static final String USER_SETTING_INFO = "user_setting/info/";

    public static final String USER_SETTING_UPDATE = "user_setting/update/";

    public static final String COMMENTS_DESTROY = "comments/destroy/";

    /**
     * Like paths come as create/destroy pairs that differ only in the last segment; the same
     * pairing appears for comment_like/ and comment_chapter_like/.
     */
    public static final String COMMENT_ARTICLE_LIKE_CREATE = "comment_article_like/create/";

    public static final String COMMENT_ARTICLE_LIKE_DESTROY = "comment_article_like/destroy/";

    public static final String COMMENT_ARTICLE_FIRST_SHOW = "comment_article/first_show/";

    public static final String COMMENT_ARTICLE_SUB_SHOW = "comment_article/sub_show/";

    public static final String COMMENT_ARTICLE_CREATE = "comment_article/create/";

    public static final String COMMENT_ARTICLE_DESTROY = "comment_article/destroy/";

    public static final String ARTICLE_HOT = "article/hot/";

    public static final String ARTICLE_LATEST = "article/latest/";

    public static final String ARTICLE_ELITE = "article/elite/";

    public static final String ARTICLE_USER = "article/user/";

    public static final String ARTICLE_SHOW = "article/show/";

    public static final String FCM_TOKEN_DESTROY = "fcm_token/destroy/";

    public static final String USERS_UPLOAD_HEAD = "users/upload_head/";

    public static final String FOLLOW_SET_TOP = "follow/set_top/";

    public static final String FOLLOW_CANCEL_TOP = "follow/cancel_top/";

    public static final String HISTORY_CLEAR = "history/clear/";

    public static final String USERS_FOLLOWING_PRIVACY = "users/following_privacy/";

    public static final String COMMENT_LIKE_CREATE = "comment_like/create/";

    public static final String COMMENT_LIKE_DESTROY = "comment_like/destroy/";

    /**
     * article/ has six paths: hot, latest, elite, user, show and multi.
     */
    public static final String ARTICLE_MULTI = "article/multi/";

    public static final String FOLLOW_MOVE = "follow/move/";

    /**
     * Chapter comment paths mirror comment_article/: first_show, sub_show, destroy and create,
     * declared here in that order.
     */
    public static final String COMMENT_CHAPTER_FIRST_SHOW = "comment_chapter/first_show/";

    public static final String COMMENT_CHAPTER_SUB_SHOW = "comment_chapter/sub_show/";

    public static final String COMMENT_CHAPTER_DESTROY = "comment_chapter/destroy/";

    public static final String COMMENT_CHAPTER_CREATE = "comment_chapter/create/";

    public static final String COMMENT_CHAPTER_LIKE_CREATE = "comment_chapter_like/create/";

    public static final String COMMENT_CHAPTER_LIKE_DESTROY = "comment_chapter_like/destroy/";



}
