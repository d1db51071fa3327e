/*
 * Makes the network calls for chapter info and related book lists and reports each outcome to the
 * IMResult it was given. Each call builds a request body, applies NetworkScheduler's transformer
 * and subscribes with a ThirdApiResponse. That response's success or failure is then forwarded to
 * mResult.
 */
package com.beltebex.six.view.content.zoomable

import android.content.Context

import com.beltebex.six.entity.book.BookEliteLoveRequestEntity
import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.entity.content.ContentRequestEntity
import com.beltebex.six.entity.content.NewContentResponseEntity
import com.beltebex.six.network.ApiClient
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.network.NetworkScheduler
import com.beltebex.six.network.ThirdApiResponse
import com.beltebex.six.utils.MD5Utils

import com.google.gson.Gson

class IM(private val context: Context, internal val mResult: IC.IMResult): IC.IM {
    override fun getChapterInfo(chapterId: String) {
        ApiClient.getInstance().service.getChapterInfo(getChapterContentJson(chapterId))
            .compose<NewContentResponseEntity>(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<NewContentResponseEntity>(context) {

                override fun success(data: NewContentResponseEntity) {
                    mResult.resultChapterInfo(data)
                }

                // The server's status and error model are not passed on. The error instead carries
                // a fixed message plus the JSON of a freshly built request for the same chapter.
                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(ApiErrorModel("Download request chapter info error", Gson().toJson(getChapterContentJson(chapterId))))
                }
            })
    }

    override fun getEliteLove(book_id: String, num: Int) {
        ApiClient.getInstance().service.eliteLove(BookEliteLoveRequestEntity(book_id, num))
            .compose<BookListEntity>(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<BookListEntity>(context) {

                override fun success(data: BookListEntity) {
                    mResult.resultOfGetEliteLove(data)
                }

                // This failure passes the server's error model through unchanged.
                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }
            })
    }

    /**
     * Builds the signed body for getChapterInfo. It is also called again on failure, so its output
     * depends only on chapter_id and ContentRequestEntity's defaults. The hash covers chapter_id,
     * sign_code and the fixed string in that order, and changing the order changes chapter_code.
     */
    internal fun getChapterContentJson(chapter_id: String): ContentRequestEntity {
        var content =  ContentRequestEntity()
        content.chapter_id = chapter_id
        // Signs the request with the chapter id, the sign code and a salt
        content.chapter_code = MD5Utils.Md5Encryption(chapter_id + content.sign_code + "YOUR_CHAPTER_SIGN_KEY")
        return content
    }

}
