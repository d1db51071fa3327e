package com.beltebex.six.view.tab2.latest

import android.content.Context

import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.entity.newest.NewestRequestEntity
import com.beltebex.six.network.ApiClient
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.network.NetworkScheduler
import com.beltebex.six.network.ThirdApiResponse

class IM(private val context: Context, private val mResult: IC.IMResult) : IC.IM {
    override fun getLatestBooks(page: Int, pageSize: Int) {
        // Page and page size are wrapped in one request entity.
        NewestRequestEntity(page, pageSize)
                .let {
                    ApiClient.getInstance().service.getLatestBooks(it)
                            .compose(NetworkScheduler.compose())
                            .subscribe(object : ThirdApiResponse<BookListEntity>(context) {
                                override fun success(data: BookListEntity) {
                                    mResult.resultLatestBooks(data)
                                }

                                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                                    // Only the error model is passed on. statusCode is not
                                    // forwarded to the presenter.
                                    mResult.showError(apiErrorModel)
                                }

                            })
                }
    }
}
