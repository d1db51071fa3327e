package com.beltebex.six.view.register

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.common.LoginResponseEntity

/**
 * Contract for the register screen: view, presenter, model and the model's result callback.
 */
interface IC {

    interface IV : IBaseV<IP> {
        fun resultOfRegister()
    }

    /**
     * 协调 M V interactor
     */
    interface IP : IBaseP {
        fun doRegister(email: String, user_name: String, password: String, retry_password: String)
    }

    /**
     * M主要负责数据的获取
     */
    interface IM {
        fun checkEmail(email: String)
        fun checkUsername(username: String)
        /**
         * retry_password is sent to the server together with the other fields. The model does not
         * compare it with password.
         */
        fun doRegister(email: String, user_name: String, password: String, retry_password: String)
    }

    /**
     * M将结果反馈给P
     */
    interface IMResult : IBaseMResult {
        fun resultOfCheckEmail()
        fun resultOfCheckUsername()
        fun resultOfRegister(data: LoginResponseEntity)
    }
}
