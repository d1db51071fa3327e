/*
 * Contract for loading advanced search filters. The view calls IP.getBookSearchFilters, the
 * presenter asks IM, IM reports back through IMResult, and the presenter passes the result to IV.
 */
package com.beltebex.six.view.advanced.filter

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.advanced_search.EntityResponseFilters

interface IC {

    interface IM {
        fun getBookSearchFilters()
    }

    interface IMResult: IBaseMResult {
        fun resultOfGetBookSearchFilters(entityResponseFilters: EntityResponseFilters)
    }

    interface IP: IBaseP {
        fun getBookSearchFilters(showWaitView: Boolean)
    }

    interface IV: IBaseV<IP> {
        fun resultOfGetBookSearchFilters(entityResponseFilters: EntityResponseFilters)
    }

}
