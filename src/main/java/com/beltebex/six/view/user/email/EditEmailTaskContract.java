/*
 * Declares the two sides of the email-edit screen: the presenter sends the new address and can be
 * detached, and the view receives either the parsed server reply or a failure message with a
 * no-network flag.
 */
package com.beltebex.six.view.user.email;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;

class EditEmailTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfEditEmail(BaseHttpResponseEntity baseHttpResponseEntity, String message, boolean noNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void editEmail(String email);

        void onDestroy();

    }

}
