/*
 * Groups the login screen's four contracts: IV is the view the screen implements, IP holds the
 * actions it asks of its presenter, IM the network calls, and IMResult the callbacks those calls
 * report to.
 */
package com.beltebex.six.view.login

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.common.LoginResponseEntity

interface IC {

    interface IM {
        fun loginEmail(email: String, password: String)
        fun loginFacebook(access_token: String)
        fun loginGoogle(id_token: String)
        fun syncHistory()
    }

    interface IV : IBaseV<IP> {
        fun resultOfSyncHistory()
        fun modifyUserName()
    }

    interface IP : IBaseP {
        fun loginEmail(email: String, password: String)
        /**
         * Tokens are nullable here but non-null in IM.loginFacebook and IM.loginGoogle.
         */
        fun loginFacebook(access_token: String?)
        fun loginGoogle(id_token: String?)
    }

    interface IMResult : IBaseMResult {
        fun resultLogin(loginResponseEntity: LoginResponseEntity)
        fun resultSyncHistory(login_error_code: String)
    }

}
