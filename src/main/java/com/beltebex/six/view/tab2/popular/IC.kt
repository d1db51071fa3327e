/*
 * Contract for popular books: the view asks the presenter for a page and page size, the presenter
 * has a matching model call, the model reports back through IMResult, and the view receives
 * resultPopularBooks.
 */
package com.beltebex.six.view.tab2.popular

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.common.BookListEntity

interface IC {

    interface IP : IBaseP {
        fun getPopularBooks(page: Int, pageSize: Int)
    }

    interface IV : IBaseV<IP> {
        fun resultPopularBooks(bookListEntity: BookListEntity)
    }

    interface IM {
        fun getPopularBooks(page: Int, pageSize: Int)
    }

    interface IMResult : IBaseMResult {
        fun resultPopularBooks(bookListEntity: BookListEntity)
    }

}
