/*
 * Declares the contracts for fetching one chapter's info: the presenter forwards requests to the
 * model, the model answers through IMResult, and the presenter relays the answer to the view.
 */
package com.beltebex.six.download.kotlin

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.content.NewContentResponseEntity

interface IC {

    interface IM {
        fun getChapterInfo(chapterId: String)
    }

    interface IV : IBaseV<IP> {
        fun resultChapterInfo(chapterInfo: NewContentResponseEntity)
    }

    interface IP : IBaseP {
        fun getChapterInfo(chapterId: String)
    }

    interface IMResult : IBaseMResult {
        fun resultChapterInfo(chapterInfo: NewContentResponseEntity)
    }
}
