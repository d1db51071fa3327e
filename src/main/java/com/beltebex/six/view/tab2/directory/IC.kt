/*
 * Contracts for the directory screen. The model hands the raw genre response to its result
 * callback, and the view receives a flattened list of sections.
 */
package com.beltebex.six.view.tab2.directory

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.view.tab2.directory.entity.EntityResponseGenre

interface IC {

    interface IV : IBaseV<IP> {
        fun resultGetDirectory(data: ArrayList<Any>)
    }

    interface IP : IBaseP {
        fun getDirectory()
    }

    interface IM {
        fun getDirectory()
    }

    interface IMResult : IBaseMResult {
        fun resultGetDirectory(data: EntityResponseGenre)

    }

}
