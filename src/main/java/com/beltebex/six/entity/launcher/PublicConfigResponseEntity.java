/*
 * Holds configuration values read from an HTTP response: site and picture URLs, version strings,
 * user-name length limits, sharing texts, picture size and type rules, thumbnail sizes, language
 * and site lists, refresh and timeout numbers, and VIP and verification fields. Each field is only
 * stored and handed back by its getter and setter; nothing is computed or checked here. Unset
 * fields keep Java's defaults of 0, false and null. The two nested classes carry the width and
 * height pairs held by og_pic_size and min_pic_size.
 */
package com.beltebex.six.entity.launcher;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

public class PublicConfigResponseEntity extends BaseHttpResponseEntity {
    private String site_url;
    private String pic_url;
    /**
     * A version kept as a String, so comparing two versions here would be a text comparison, where
     * "10" sorts before "9".
     */
    private String android_version;
    private String android_version_apk;
    /**
     * Like the other int fields, this reads 0 until set, so a 0 cannot be told apart from a value
     * that never arrived.
     */
    private int feed_content_size;
    /**
     * The minimum and maximum user-name lengths are stored separately; nothing here checks that
     * min is at most max.
     */
    private int user_name_length_min;
    private int user_name_length_max;
    private int coins_per_day;
    private String google_play_url;
    private String google_play_package;

    private String app_share_title;
    private String app_share_intro;

    private String app_share_url;
    /**
     * Null until set, so code that reads getW or getH through this getter must first handle a
     * missing object.
     */
    private OgPicSizeBean og_pic_size;
    private MinPicSizeBean min_pic_size;

    /**
     * The getter returns this same list, so a caller that adds or removes entries changes the list
     * held in this object.
     */
    private ArrayList<String> allow_pic_type;
    /**
     * Thumbnail sizes are Strings, not ints, so they must be parsed before any arithmetic.
     */
    private String thumb_small_size;
    private String thumb_middle_size;
    /**
     * An int, like HistoryEntity's show_ads, rather than a boolean.
     */
    private int show_ads;

    /**
     * The element type is SupportLanguageEntity, a different class from the Realm-backed
     * SupportLangEntity in this package.
     */
    private ArrayList<SupportLanguageEntity> lang_arr;
    /**
     * Holds SupportSiteEntity items, a different class from the Realm-backed
     * SupportSiteRealmEntity in this package.
     */
    private ArrayList<SupportSiteEntity> manga_from_list;

    /**
     * These five timing and refresh values are plain ints with no unit recorded in the code;
     * nothing here limits their range.
     */
    private int status_time_out_load;
    private int check_update_frequency;
    private int ad_refresh;
    private int rand_refresh;
    private int rand_content;

    private boolean check_result;   //是否验证成功
    private String sign_code;   //验证码

    /**
     * is_vip is an int while full_block is a boolean, so their getters follow different patterns:
     * getIs_vip but isFull_block.
     */
    private int is_vip;
    /**
     * Kept as a String with no parsing.
     */
    private String buy_vip;
    private boolean full_block;


    public String getSite_url() {
        return site_url;
    }

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getAndroid_version_apk() {
        return android_version_apk;
    }

    public void setAndroid_version_apk(String android_version_apk) {
        this.android_version_apk = android_version_apk;
    }

    public int getFeed_content_size() {
        return feed_content_size;
    }

    public void setFeed_content_size(int feed_content_size) {
        this.feed_content_size = feed_content_size;
    }

    public int getUser_name_length_min() {
        return user_name_length_min;
    }

    public void setUser_name_length_min(int user_name_length_min) {
        this.user_name_length_min = user_name_length_min;
    }

    public int getUser_name_length_max() {
        return user_name_length_max;
    }

    public void setUser_name_length_max(int user_name_length_max) {
        this.user_name_length_max = user_name_length_max;
    }

    public String getApp_share_title() {
        return app_share_title;
    }

    public void setApp_share_title(String app_share_title) {
        this.app_share_title = app_share_title;
    }

    public String getApp_share_intro() {
        return app_share_intro;
    }

    public void setApp_share_intro(String app_share_intro) {
        this.app_share_intro = app_share_intro;
    }

    public String getApp_share_url() {
        return app_share_url;
    }

    public void setApp_share_url(String app_share_url) {
        this.app_share_url = app_share_url;
    }

    public OgPicSizeBean getOg_pic_size() {
        return og_pic_size;
    }

    public void setOg_pic_size(OgPicSizeBean og_pic_size) {
        this.og_pic_size = og_pic_size;
    }

    public MinPicSizeBean getMin_pic_size() {
        return min_pic_size;
    }

    public void setMin_pic_size(MinPicSizeBean min_pic_size) {
        this.min_pic_size = min_pic_size;
    }

    public ArrayList<String> getAllow_pic_type() {
        return allow_pic_type;
    }

    public void setAllow_pic_type(ArrayList<String> allow_pic_type) {
        this.allow_pic_type = allow_pic_type;
    }

    public String getThumb_small_size() {
        return thumb_small_size;
    }

    public void setThumb_small_size(String thumb_small_size) {
        this.thumb_small_size = thumb_small_size;
    }

    public String getThumb_middle_size() {
        return thumb_middle_size;
    }

    public void setThumb_middle_size(String thumb_middle_size) {
        this.thumb_middle_size = thumb_middle_size;
    }

    public int getShow_ads() {
        return show_ads;
    }

    public void setShow_ads(int show_ads) {
        this.show_ads = show_ads;
    }

    /**
     * Static nested class, so it can be created without an enclosing PublicConfigResponseEntity;
     * both sides are ints that default to 0.
     */
    public static class MinPicSizeBean {
        private int w;
        private int h;

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }

    /**
     * Has the same w and h shape as MinPicSizeBean but is a separate type, so one cannot be
     * assigned to a field declared as the other.
     */
    public static class OgPicSizeBean {
        private int w;
        private int h;

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }

    /**
     * The accessors below do not follow the field order, so look each one up by name.
     */
    public ArrayList<SupportLanguageEntity> getLang_arr() {
        return lang_arr;
    }

    public void setLang_arr(ArrayList<SupportLanguageEntity> lang_arr) {
        this.lang_arr = lang_arr;
    }

    public ArrayList<SupportSiteEntity> getManga_from_list() {
        return manga_from_list;
    }

    public void setManga_from_list(ArrayList<SupportSiteEntity> manga_from_list) {
        this.manga_from_list = manga_from_list;
    }

    public int getStatus_time_out_load() {
        return status_time_out_load;
    }

    public void setStatus_time_out_load(int status_time_out_load) {
        this.status_time_out_load = status_time_out_load;
    }

    public int getCheck_update_frequency() {
        return check_update_frequency;
    }

    public void setCheck_update_frequency(int check_update_frequency) {
        this.check_update_frequency = check_update_frequency;
    }

    public int getAd_refresh() {
        return ad_refresh;
    }

    public void setAd_refresh(int ad_refresh) {
        this.ad_refresh = ad_refresh;
    }

    public String getGoogle_play_package() {
        return google_play_package;
    }

    public void setGoogle_play_package(String google_play_package) {
        this.google_play_package = google_play_package;
    }

    public String getGoogle_play_url() {
        return google_play_url;
    }

    public void setGoogle_play_url(String google_play_url) {
        this.google_play_url = google_play_url;
    }

    public int getRand_refresh() {
        return rand_refresh;
    }

    public void setRand_refresh(int rand_refresh) {
        this.rand_refresh = rand_refresh;
    }

    public int getRand_content() {
        return rand_content;
    }

    public void setRand_content(int rand_content) {
        this.rand_content = rand_content;
    }

    /**
     * Boolean getters use the is prefix; check_result reads false until it is set.
     */
    public boolean isCheck_result() {
        return check_result;
    }

    public void setCheck_result(boolean check_result) {
        this.check_result = check_result;
    }

    public String getSign_code() {
        return sign_code;
    }

    public void setSign_code(String sign_code) {
        this.sign_code = sign_code;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getBuy_vip() {
        return buy_vip;
    }

    public void setBuy_vip(String buy_vip) {
        this.buy_vip = buy_vip;
    }

    public int getCoins_per_day() {
        return coins_per_day;
    }

    public void setCoins_per_day(int coins_per_day) {
        this.coins_per_day = coins_per_day;
    }

    /**
     * Reads false until setFull_block is called.
     */
    public boolean isFull_block() {
        return full_block;
    }

    public void setFull_block(boolean full_block) {
        this.full_block = full_block;
    }
}
