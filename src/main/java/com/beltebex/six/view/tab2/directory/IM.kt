/*
 * Fetches the directory from the API service with an empty base request and routes it through the
 * shared network scheduler. The parsed response or the error model goes to the IMResult callback
 * given at construction.
 */
package com.beltebex.six.view.tab2.directory

import android.content.Context
import com.beltebex.six.entity.base.BaseHttpRequestEntity
import com.beltebex.six.network.ApiClient
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.network.NetworkScheduler
import com.beltebex.six.network.ThirdApiResponse
import com.beltebex.six.view.tab2.directory.entity.EntityResponseGenre

class IM(private val context: Context, private val mResult: IC.IMResult) : IC.IM {

    override fun getDirectory() {
        ApiClient.getInstance()
                .getService()
                .getDirectory(BaseHttpRequestEntity())
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<EntityResponseGenre>(context) {
                    override fun success(data: EntityResponseGenre) {
                        mResult.resultGetDirectory(data)
                    }

                    // statusCode is ignored, and only the error model reaches the callback.
                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }
                })
    }


}
