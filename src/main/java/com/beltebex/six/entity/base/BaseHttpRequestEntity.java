/*
 * Collects the shared fields that the request classes shown here extend. These are app
 * identifiers, language and time zone, the stored user id and token, saved location, age and VIP
 * flags, the app version and package name, VPN state and a hashed sign code. The no-argument
 * constructor reads them all once, from SystemInfoUtils, the CustomSharedPreferences singleton,
 * FirstLauncher, NetworkStatusUtils and MD5Utils. Each object is therefore a snapshot taken at
 * construction time. Later preference changes do not reach an existing object; only the setters
 * change its fields afterwards.
 */
package com.beltebex.six.entity.base;

import com.beltebex.six.constants.Constants;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.FirstLauncher;
import com.beltebex.six.utils.MD5Utils;
import com.beltebex.six.utils.NetworkStatusUtils;
import com.beltebex.six.utils.SystemInfoUtils;

public class BaseHttpRequestEntity {

    /**
     * secret and appId come from field initializers that run before the constructor body; only
     * their setters can change them afterwards.
     */
    private String secret = "YOUR_SECRET";
    private String appId = "YOUR_APP_ID";
    private String lang;
    private String time_zone;
    // 用户id
    private String user_id;
    // 登录token
    private String token;
    // 纬度
    private String lc_lat;
    // 经度
    private String lc_long;
    // 国家
    private String country;
    // 城市
    private String city;
    // 是否is_18
    private String lc_eighteen;
    // APP版本
    private String lc_v;
    // 包名
    private String package_name;
    private String lc_hour;
    // 是否使用VPN
    private String lc_vpn;
    /**
     * is_vip
     */
    private int is_vip;
    private String sign_code;
    // 真实系统语言
    private String lc_phone_lang;

    /**
     * The constructor always sets this to an empty string, so it only holds another value after
     * setLc_dev is called.
     */
    private String lc_dev;


    /**
     * Each subclass constructor shown calls this one implicitly, so all of these reads happen
     * every time any request object is created.
     */
    public BaseHttpRequestEntity() {

        // 葡萄牙语按br上报
        String systemLang = SystemInfoUtils.getSystemLanguage();
        // Writing the literal first means a null system language does not throw. A null is simply
        // copied into lang. For example, "pt" becomes "br", while "en" or null passes through
        // unchanged.
        if("pt".equals(systemLang)) {
            lang = "br";
        } else {
            lang = systemLang;
        }
        time_zone = SystemInfoUtils.getCurrentTimeZone();
        // The session values are read once here, so a request object built before login or logout
        // keeps the earlier user_id and token.
        user_id = CustomSharedPreferences.getInstance().getStringValue("key_user_id");
        token = CustomSharedPreferences.getInstance().getStringValue("key_token");
        lc_lat = CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude");//纬度
        lc_long = CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude");//经度
        country = CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country");
        city = CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city");
        // The stored value is read twice. A null result becomes "0"; any other value, including an
        // empty string, is kept as stored.
        lc_eighteen = CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_18) == null ? "0" : CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_18);
        //APP版本
        lc_v = "7.2.9";
        package_name = "com.beltebex.six";

        lc_hour = FirstLauncher.getTime();

        lc_vpn = NetworkStatusUtils.getInstance().isVpnUsed();
        lc_dev = "";
        // is_vip is read with getIntValue, unlike the other preference fields, which are read as
        // strings.
        is_vip = CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP);
        // The stored sign code has a fixed suffix appended and is then MD5-hashed. If the stored
        // value is null, Java string concatenation hashes the text "null" followed by the suffix.
        sign_code = MD5Utils.Md5Encryption(CustomSharedPreferences.getInstance().getStringValue("sign_code") + "YOUR_SIGN_SALT");

        // Kept apart from lang, which has the pt-to-br mapping applied, so this field holds
        // whatever getRealSystemLanguage returns.
        lc_phone_lang = SystemInfoUtils.getRealSystemLanguage();
    }


    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLc_lat() {
        return lc_lat;
    }

    public void setLc_lat(String lc_lat) {
        this.lc_lat = lc_lat;
    }

    public String getLc_long() {
        return lc_long;
    }

    public void setLc_long(String lc_long) {
        this.lc_long = lc_long;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLc_dev() {
        return lc_dev;
    }

    public void setLc_dev(String lc_dev) {
        this.lc_dev = lc_dev;
    }

    public String getLc_eighteen() {
        return lc_eighteen;
    }

    public void setLc_eighteen(String lc_eighteen) {
        this.lc_eighteen = lc_eighteen;
    }

    public String getLc_v() {
        return lc_v;
    }

    public void setLc_v(String lc_v) {
        this.lc_v = lc_v;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }


    public String getLc_hour() {
        return lc_hour;
    }

    public void setLc_hour(String lc_hour) {
        this.lc_hour = lc_hour;
    }

    public String getLc_vpn() {
        return lc_vpn;
    }

    public void setLc_vpn(String lc_vpn) {
        this.lc_vpn = lc_vpn;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getSign_code() {
        return sign_code;
    }

    /**
     * Setting sign_code replaces the computed hash outright; nothing recomputes it from the stored
     * value afterwards.
     */
    public void setSign_code(String sign_code) {
        this.sign_code = sign_code;
    }

    public String getLc_phone_lang() {
        return lc_phone_lang;
    }

    public void setLc_phone_lang(String lc_phone_lang) {
        this.lc_phone_lang = lc_phone_lang;
    }
}
