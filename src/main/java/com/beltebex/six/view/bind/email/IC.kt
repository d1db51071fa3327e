/*
 * Contract for the bind email screen, linking the view, presenter, model and model callbacks. The
 * model works in two steps, checkEmail and then bindEmail, and IMResult reports each step back.
 */
package com.beltebex.six.view.bind.email

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV

interface IC {

    interface IV : IBaseV<IP> {
        fun resultOfBindEmail()
    }

    interface IP : IBaseP {
        fun checkEmail(email: String, password: String)
    }

    interface IM {
        fun checkEmail(email: String, password: String)
        fun bindEmail(email: String, password: String)
    }

    interface IMResult : IBaseMResult {
        fun resultOfCheckEmail(email: String, password: String)
        fun resultOfBindEmail(email: String)
    }

}
