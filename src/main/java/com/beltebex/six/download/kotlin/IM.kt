/*
 * Fetches a chapter's info over the network for the download presenter. getChapterInfo builds a
 * signed request and subscribes through NetworkScheduler's transformer. It then reports either the
 * parsed response or an error model through mResult.
 */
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

class IM(private val context: Context, private val mResult: IC.IMResult) : IC.IM  {

    override fun getChapterInfo(chapterId: String) {
        ApiClient.instance.service.getChapterInfo(getChapterContentJson(chapterId)).compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<NewContentResponseEntity>(context) {
                    override fun success(data: NewContentResponseEntity) {
                        mResult.resultChapterInfo(data)
                    }

                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        // The failure message holds a freshly built request serialized as JSON,
                        // not the server's error; statusCode and apiErrorModel are dropped.
                        val msg = Gson().toJson(getChapterContentJson(chapterId))
                        mResult.showError(ApiErrorModel("Download request chapter info error", msg))
                    }
                })
    }

    private fun getChapterContentJson(chapter_id: String): ContentRequestEntity {
        val entity = ContentRequestEntity()
        entity.chapter_id = chapter_id
        // chapter_code is Md5Encryption applied to the chapter id, the entity's sign_code and a
        // fixed suffix, joined in that order.
        entity.chapter_code = MD5Utils.Md5Encryption (chapter_id + entity.sign_code + "YOUR_SIGN_SALT")
        return entity
    }

}
