package com.beltebex.six.view.advanced.result

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.common.BookListEntity

/**
 * Contract tying together the view, presenter and model of the advanced search result screen.
 */
interface IC {

    interface IV : IBaseV<IP> {
        fun resultAdvancedSearch(bookListEntity: BookListEntity)
    }

    interface IP : IBaseP {
        /**
         * page counts from 1. page_size is the number of books per page; the activity always
         * passes 20.
         */
        fun getSearch(name: String, author: String, category_id: String,
                      out_category_id: String, released: String, rate_star: String,
                      completed: String, page: Int, page_size: Int)
    }

    interface IM {
        fun getSearch(name: String, author: String, category_id: String,
                      out_category_id: String, released: String, rate_star: String,
                      completed: String, page: Int, page_size: Int)
    }

    /**
     * Callback through which a search result is delivered.
     */
    interface IMResult : IBaseMResult {
        fun resultAdvancedSearch(bookListEntity: BookListEntity)
    }

}
