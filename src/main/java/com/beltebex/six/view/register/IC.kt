/*
 * Contract for the registration screen's layers. The view calls the presenter, and the model
 * reports back through an IMResult that extends IBaseMResult. IV binds IBaseV to this contract's
 * IP, so setPresenter receives this presenter type.
 */
package com.beltebex.six.view.register

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.common.LoginResponseEntity

interface IC {

    interface IM{
        fun checkEmail(email: String)
        fun checkUsername(username: String)
        /**
         * The confirmation password travels separately as retry_password, in the same order that
         * RegisterRequestEntity takes it.
         */
        fun doRegister(email: String, user_name: String, password: String, retry_password: String)
    }

    interface IMResult: IBaseMResult{
        fun resultOfCheckEmail()
        fun resultOfCheckUsername()
        fun resultOfRegister(data: LoginResponseEntity)
    }

    interface IV: IBaseV<IP>{
        fun resultOfRegister()
    }

    interface IP: IBaseP{
        fun doRegister(email: String, user_name: String, password: String, retry_password: String)
    }


}
