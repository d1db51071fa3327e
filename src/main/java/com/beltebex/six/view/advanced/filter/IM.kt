/*
 * Loads the advanced search filters from the API and reports the outcome to the IMResult given at
 * construction. ThirdApiResponse splits the response into success, which forwards the data, and
 * failure, which forwards the error model.
 */
package com.beltebex.six.view.advanced.filter

import android.content.Context
import com.beltebex.six.entity.advanced_search.EntityResponseFilters
import com.beltebex.six.entity.base.BaseHttpRequestEntity
import com.beltebex.six.network.ApiClient
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.network.NetworkScheduler
import com.beltebex.six.network.ThirdApiResponse

class IM(private val context: Context, private val mResult: IC.IMResult): IC.IM {

    override fun getBookSearchFilters() {
        // The request body is a default BaseHttpRequestEntity with no filter-specific fields;
        // NetworkScheduler.compose() applies the stream's scheduling before subscribing.
        ApiClient.getInstance().getService().getAdvancedSearchFilters(BaseHttpRequestEntity())
            .compose(NetworkScheduler.compose())
            .subscribe(object: ThirdApiResponse<EntityResponseFilters>(context) {
                override fun success(data: EntityResponseFilters) {
                    mResult.resultOfGetBookSearchFilters(data)
                }

                // statusCode is not used; only the ApiErrorModel reaches the presenter.
                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }
            })
    }
}
