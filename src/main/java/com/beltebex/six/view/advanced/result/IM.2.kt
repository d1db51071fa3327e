package com.beltebex.six.view.advanced.result

import android.content.Context
import com.beltebex.six.entity.advanced_search.EntityRequestAdvancedSearch
import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.network.ApiClient
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.network.NetworkScheduler
import com.beltebex.six.network.ThirdApiResponse

class IM(private val context: Context , private val mResult: IC.IMResult) : IC.IM {


    override fun getSearch(name: String, author: String, category_id: String, out_category_id: String, released: String, rate_star: String, completed: String, page: Int, page_size: Int) {
        val service = ApiClient.getInstance().service
        val entityRequestAdvancedSearch = EntityRequestAdvancedSearch(name, author, category_id, out_category_id, released, rate_star, completed, page, page_size)
        service.advancedSearch(entityRequestAdvancedSearch).compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<BookListEntity>(context) {
                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }

                    override fun success(data: BookListEntity) {
                        mResult.resultAdvancedSearch(data)
                    }
                })
    }
}
