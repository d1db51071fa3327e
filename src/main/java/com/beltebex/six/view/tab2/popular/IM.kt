/*
 * Fetches one page of popular books from the API service and passes the outcome to the IMResult
 * given at construction. A parsed BookListEntity goes to resultPopularBooks, and a failure goes to
 * showError.
 */
package com.beltebex.six.view.tab2.popular

import android.content.Context

import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.entity.popular.EliteHotRequestEntity
import com.beltebex.six.network.ApiClient
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.network.NetworkScheduler
import com.beltebex.six.network.ThirdApiResponse

class IM(private val context: Context,
         private val mResult: IC.IMResult) : IC.IM {
    override fun getPopularBooks(page: Int, pageSize: Int) {
        ApiClient.getInstance().getService().getPopularBooks(EliteHotRequestEntity(page, pageSize))
            .compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<BookListEntity>(context) {
                override fun success(data: BookListEntity) {
                    mResult.resultPopularBooks(data)
                }

                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    // The status code is dropped here. Only the ApiErrorModel reaches the
                    // presenter.
                    mResult.showError(apiErrorModel)
                }
            })
    }

}
