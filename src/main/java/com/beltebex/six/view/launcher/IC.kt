/*
 * Declares the launcher contract: IM fetches the public configuration and reports to an IMResult,
 * which IP implements, and IP then signals the IV view through resultPublic.
 */
package com.beltebex.six.view.launcher

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.launcher.PublicConfigResponseEntity

interface IC {
    interface IM {
        fun getPublicConfig()
    }

    interface IMResult : IBaseMResult {
        fun resultPublic(data: PublicConfigResponseEntity)
    }

    interface IV : IBaseV<IP> {
        fun resultPublic()
    }

    interface IP : IBaseP {
        fun getPublicConfig()
    }
}
