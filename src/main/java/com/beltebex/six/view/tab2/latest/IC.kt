/*
 * Groups the contracts for the latest-book list: IV, implemented by the fragment, receives
 * results, IP and IM take page requests, and IMResult carries IM's results back.
 */
package com.beltebex.six.view.tab2.latest

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.common.BookListEntity

interface IC {
    interface IV : IBaseV<IP> {
        fun resultLatestBooks(bookListEntity: BookListEntity)
    }

    interface IM {
        fun getLatestBooks(page: Int, pageSize: Int)
    }

    interface IMResult : IBaseMResult {
        fun resultLatestBooks(bookListEntity: BookListEntity)
    }

    interface IP : IBaseP {
        fun getLatestBooks(page: Int, pageSize: Int)
    }
}
