/*
 * Groups the interfaces behind ActivityMain's FCM token upload and VIP status update. ActivityMain
 * implements IV, whose base IBaseV<IP> supplies setPresenter for an IP. IP's sendFCMToken takes no
 * arguments, IM's takes a FCMRefreshRequestEntity, and IMResult hands back the server response.
 */
package com.beltebex.six.view.main

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.base.BaseHttpResponseEntity
import com.beltebex.six.entity.buy.SendOrderToServiceEntity
import com.beltebex.six.entity.launcher.FCMRefreshRequestEntity

interface IC {

    interface IM {

        fun sendFCMToken(requestBody: FCMRefreshRequestEntity)

        fun updateVipStatus(sendOrderToServiceEntity: SendOrderToServiceEntity)
    }

    interface IP : IBaseP {
        fun sendFCMToken()

        fun updateVipStatus(sendOrderToServiceEntity: SendOrderToServiceEntity)
    }

    interface IMResult : IBaseMResult {
        fun resultOfSendFCMToken(data: BaseHttpResponseEntity)
    }

    interface IV : IBaseV<IP> {
        fun resultOfSendFCMToken()
    }
}
