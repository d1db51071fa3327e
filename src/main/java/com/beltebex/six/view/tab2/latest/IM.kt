/*
 * Fetches one page of latest books by sending the page and page size in a NewestRequestEntity,
 * applying NetworkScheduler's transformer and subscribing with a ThirdApiResponse. A success
 * passes the BookListEntity to mResult.resultLatestBooks, and a failure passes the error model to
 * mResult.showError.
 */
package com.beltebex.six.view.tab2.latest

import android.content.Context

import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.entity.newest.NewestRequestEntity
import com.beltebex.six.network.ApiClient
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.network.NetworkScheduler
import com.beltebex.six.network.ThirdApiResponse

class IM(
    private val context: Context,
    private val mResult: IC.IMResult
) : IC.IM {
    override fun getLatestBooks(page: Int, pageSize: Int) {
        ApiClient.getInstance().service.getLatestBooks(NewestRequestEntity(page, pageSize))
            .compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<BookListEntity>(context) {
                override fun success(data: BookListEntity) {
                    mResult.resultLatestBooks(data)
                }

                // Only apiErrorModel reaches mResult; the status code is not passed on.
                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }
            })
    }
}
