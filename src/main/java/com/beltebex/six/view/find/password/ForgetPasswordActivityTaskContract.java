/*
 * Defines the interfaces through which the password-reset screen and its presenter talk: the view
 * sends an email through findPassword, the presenter answers with findPasswordResult, and
 * onDestroy detaches the view.
 */
package com.beltebex.six.view.find.password;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;

class ForgetPasswordActivityTaskContract {

    interface PresenterInterface extends BasePresenterInterface {
        void findPassword(String email);
        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void findPasswordResult(BaseHttpResponseEntity entity, String error_message, boolean no_network);
    }
}
