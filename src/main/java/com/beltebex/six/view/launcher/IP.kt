/*
 * Presents the launcher. It forwards the view's request to IM, stores every field of the returned
 * configuration in CaiDaoSharedPreferences, and only then calls the view's resultPublic. Errors
 * reach the view as a message string. Both view callbacks go through the nullable mIv, which
 * destroy clears, so replies that arrive after the activity is gone are dropped.
 */
package com.beltebex.six.view.launcher

import android.content.Context
import com.beltebex.six.constants.Constants
import com.beltebex.six.entity.launcher.PublicConfigResponseEntity
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences
import com.google.gson.Gson
import java.util.Calendar

class IP(private val context: Context,
         private var mIv: IC.IV?
) : IC.IP, IC.IMResult {
    /**
     * Built with this presenter as its result sink, so IM's success and failure callbacks land in
     * resultPublic and showError below.
     */
    private var mIm: IC.IM = IM(context, this)

    init {
        // Registering here is what gives ActivityLauncher its mIp; without it, the activity's
        // lateinit field stays unset.
        mIv?.setPresenter(this)
    }

    override fun getPublicConfig() {
        mIm.getPublicConfig()
    }

    override fun resultPublic(data: PublicConfigResponseEntity) {
        CaiDaoSharedPreferences.get(context).put("android_version", data.android_version)
        CaiDaoSharedPreferences.get(context).put("android_version_apk", data.android_version_apk)


        //分享
        CaiDaoSharedPreferences.get(context).put("app_share_title", data.app_share_title)
        CaiDaoSharedPreferences.get(context).put("app_share_intro", data.app_share_intro)
        CaiDaoSharedPreferences.get(context).put("app_share_url", data.app_share_url)
        //图片规则
        CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_IMAGE_COMPRESS_WIDTH, data.og_pic_size.w)
        CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_IMAGE_COMPRESS_HEIGHT, data.og_pic_size.h)
        CaiDaoSharedPreferences.get(context).put("user_name_length_min", data.user_name_length_min)
        CaiDaoSharedPreferences.get(context).put("user_name_length_max", data.user_name_length_max)
        CaiDaoSharedPreferences.get(context).put("user_name_length_max", data.user_name_length_max)
        CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_MIN_PIC_SIZE_WIDTH, data.min_pic_size.w)
        CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_MIN_PIC_SIZE_HEIGHT, data.min_pic_size.h)
        // The type list is copied into a HashSet, so duplicate types collapse to one entry.
        CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_ENABLE_IMAGE_KIND, HashSet(data.allow_pic_type))
        //判断线下充值的vip时间

        val key_locale_vip_end_time = CaiDaoSharedPreferences.get(context).getLong("sp_key_locale_vip_end_time",0L)
        // Example: an end time of 0, the default, is never after the current time, so the server's
        // is_vip and show_ads apply and the end time is reset to 0. An end time one day ahead
        // instead forces VIP on and ads off.
        if (System.currentTimeMillis() < key_locale_vip_end_time){
            CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_IS_VIP, 1)
            CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_IS_LOCAL_VIP, 1)
            CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_SHOW_ADS, 0)
        }else{
            CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_IS_VIP, data.is_vip)
            CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_SHOW_ADS, data.show_ads)
            CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_IS_LOCAL_VIP, 0)
            CaiDaoSharedPreferences.get(context).put("sp_key_locale_vip_end_time", 0L)
        }

        CaiDaoSharedPreferences.get(context).put(Constants.AD_REFRESH, data.ad_refresh)
        CaiDaoSharedPreferences.get(context).put(Constants.GOOGLE_PLAY_PACKAGE, data.google_play_package)
        CaiDaoSharedPreferences.get(context).put(Constants.GOOGLE_PLAY_URL, data.google_play_url)

        CaiDaoSharedPreferences.get(context).put("key_of_random_total", data.rand_refresh)
        CaiDaoSharedPreferences.get(context).put("key_of_read_random_total", data.rand_content)
        CaiDaoSharedPreferences.get(context).put("key_of_check_result", data.isCheck_result)//过审开关
        // Lists are stored as JSON strings made by Gson, so readers must parse them back.
        CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_LANG_ARR, Gson().toJson(data.lang_arr))
        CaiDaoSharedPreferences.get(context).put(Constants.KEY_OF_MANGA_FROM_LIST, Gson().toJson(data.manga_from_list))//源
        CaiDaoSharedPreferences.get(context).put("sign_code", data.sign_code)
        val c = Calendar.getInstance()
        // Records when this configuration was saved, in epoch millis.
        CaiDaoSharedPreferences.get(context).put("key_of_key_time",c.timeInMillis)//设置的时间
        CaiDaoSharedPreferences.get(context).put("buy_vip", data.buy_vip)
        CaiDaoSharedPreferences.get(context).put("coins_per_day", data.coins_per_day)
        CaiDaoSharedPreferences.get(context).put("full_block", data.isFull_block)
        // mIv is null after destroy, so a reply that arrives once the activity is gone still
        // stores its values but triggers no navigation.
        mIv?.resultPublic()
    }

    override fun destroy() {
        mIv = null
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        // Only the message text is passed on; the view decides whether to show it or to continue
        // on stored values.
        mIv?.showError(apiErrorModel.message)
    }

}
