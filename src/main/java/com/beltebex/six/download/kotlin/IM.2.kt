package com.beltebex.six.download.kotlin

import android.content.Context
import com.beltebex.six.entity.content.ContentRequestEntity
import com.beltebex.six.entity.content.NewContentResponseEntity
import com.beltebex.six.network.ApiClient
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.network.NetworkScheduler
import com.beltebex.six.network.ThirdApiResponse
import com.beltebex.six.utils.MD5Utils
import com.google.gson.Gson

class IM(private val context: Context, internal val mResult: IC.IMResult) : IC.IM {
    /**
     * MD5
     * 根据章节信息拼接字符串
     *
     * @param chapter_id
     * @return
     */
    internal fun getChapterContentJson(chapter_id: String): ContentRequestEntity {
        return ContentRequestEntity().apply {
            this.chapter_id = chapter_id
            // The hash input is chapter id, then sign_code, then the fixed salt. Changing this
            // order changes the chapter_code sent.
            this.chapter_code = MD5Utils.Md5Encryption(chapter_id + this.sign_code + "YOUR_SIGN_SALT")

        }
    }

    /**
     * 发起请求并且返回章节信息
     *
     * @param chapterId
     */
    override fun getChapterInfo(chapterId: String) {
        ApiClient.instance.service.getChapterInfo(getChapterContentJson(chapterId))
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<NewContentResponseEntity>(context) {
                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        // The server status and message are dropped. Instead this reports fixed
                        // text plus the request rebuilt as JSON, with its hash computed again.
                        mResult.showError(apiErrorModel = ApiErrorModel("Download request chapter info error", Gson().toJson(getChapterContentJson(chapterId))))
                    }

                    override fun success(data: NewContentResponseEntity) {
                        mResult.resultChapterInfo(data)
                    }
                })
    }

}
