package com.beltebex.six.view.login

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.common.LoginResponseEntity

/**
 * Contract for the login screen: view, presenter, model and model callbacks.
 */
interface IC {
    interface IM {
        fun loginEmail(email: String, password: String)
        fun loginFacebook(access_token: String)
        fun loginGoogle(id_token: String)
        fun syncHistory()
    }

    interface IP : IBaseP {
        fun loginEmail(email: String, password: String)
        /**
         * Tokens may be null here but IM requires non-null, so null has to be dealt with before
         * the model is called.
         */
        fun loginFacebook(access_token: String?)
        fun loginGoogle(id_token: String?)
    }

    interface IMResult : IBaseMResult {
        fun resultLogin(loginResponseEntity: LoginResponseEntity)
        /**
         * Receives the response's error_code for the caller to interpret.
         */
        fun resultSyncHistory(login_error_code: String)
    }

    interface IV : IBaseV<IP> {
        fun resultOfSyncHistory()
        fun modifyUserName()
    }
}
