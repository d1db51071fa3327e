package com.beltebex.six.download.kotlin

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.content.NewContentResponseEntity

/**
 * One chapter fetch: the view asks the presenter, the presenter asks the model, and the model
 * answers through IMResult.
 */
interface IC {

    interface IV : IBaseV<IP> {
        fun resultChapterInfo(chapterInfo: NewContentResponseEntity)
    }

    interface IP : IBaseP {
        fun getChapterInfo(chapterId: String)
    }

    interface IM {
        fun getChapterInfo(chapterId: String)
    }

    interface IMResult : IBaseMResult {
        fun resultChapterInfo(chapterInfo: NewContentResponseEntity)
    }
}
