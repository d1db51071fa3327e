package com.beltebex.six.view.tab2.directory

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.view.tab2.directory.entity.EntityResponseGenre

interface IC {

    /**
     * The view receives a list already grouped into section wrappers, not the raw response.
     */
    interface IV: IBaseV<IP> {
        fun resultGetDirectory(data: ArrayList<Any>)
    }

    interface IMResult: IBaseMResult {
        fun resultGetDirectory(data: EntityResponseGenre)
    }

    interface IP: IBaseP {
        fun getDirectory()
    }

    interface IM {
        fun getDirectory()
    }

}
