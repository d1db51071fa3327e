/*
 * Defines the view, presenter, model and model-result contracts for loading chapter content and
 * related book lists. Calls go from IV to IP, then to IM. Results return through IMResult, which
 * the presenter implements, and the presenter forwards them to IV. IV and IMResult declare
 * matching result methods for this reason.
 */
package com.beltebex.six.view.content.zoomable

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.entity.content.NewContentResponseEntity

interface IC {

    interface IV: IBaseV<IP> {
        fun resultChapterInfo(chapterInfo: NewContentResponseEntity)

        fun resultOfGetEliteLove(eliteLoveBookListEntity: BookListEntity)

    }

    interface IP: IBaseP {

        fun getChapterInfo(chapterId: String)

        fun getEliteLove(book_id: String, num: Int)
    }

    interface IM {
        fun getChapterInfo(chapterId: String)

        fun getEliteLove(book_id: String, num: Int)
    }

    interface IMResult: IBaseMResult{
        fun resultChapterInfo(chapterInfo: NewContentResponseEntity)

        fun resultOfGetEliteLove(eliteLoveBookListEntity: BookListEntity)
    }
}
