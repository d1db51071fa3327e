package com.beltebex.six.base.mvp

import com.beltebex.six.network.ApiErrorModel

/**
 * Base of the Kotlin models' result receivers: a failed request ends here.
 */
interface IBaseMResult {

    fun showError(apiErrorModel: ApiErrorModel)
}
