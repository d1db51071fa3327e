package com.beltebex.six.view.tab2.latest

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.common.BookListEntity

/**
 * Contract for the latest-books screen: view, presenter, model, and the callbacks from the model
 * to the presenter.
 */
interface IC {
    interface IMResult : IBaseMResult {
        fun resultLatestBooks(bookListEntity: BookListEntity)
    }

    interface IV : IBaseV<IP> {
        fun resultLatestBooks(bookListEntity: BookListEntity)
    }

    interface IP : IBaseP {
        fun getLatestBooks(page: Int, pageSize: Int)
    }

    interface IM {
        fun getLatestBooks(page: Int, pageSize: Int)
    }
}
