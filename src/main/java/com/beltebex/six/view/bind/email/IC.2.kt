package com.beltebex.six.view.bind.email

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV

interface IC {
    interface IP : IBaseP {
        // 检查邮箱
        fun checkEmail(email: String, password: String)
    }

    interface IV : IBaseV<IP> {
        // 邮箱绑定成功
        fun resultOfBindEmail()
    }

    interface IM {
        // 绑定邮箱
        fun bindEmail(email: String, password: String)

        // 检查邮箱
        fun checkEmail(email: String, password: String)
    }

    interface IMResult : IBaseMResult {
        // 绑定邮箱成功
        fun resultOfBindEmail(email: String)

        // 邮箱检查通过
        fun resultOfCheckEmail(email: String, password: String)
    }
}
