/*
 * Pairs the message-list view with its presenter: the view asks for a page of messages and gets
 * the parsed response or an error back.
 */
package com.beltebex.six.view.message;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.message.MessageResponseEntity;

class MessageTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        /**
         * Either the response or msg carries the result; noNetwork marks a failure caused by lost
         * connectivity.
         */
        void resultGetAllMessage(MessageResponseEntity messageResponseEntity, String msg, boolean noNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {

        void onDestroy();

        void getAllMessage(String pre_id, int page_size);
    }
}
