/*
 * Pairs the password screen with its presenter. The view receives one result call that carries
 * either a parsed response or an error message, plus a no-network flag. The presenter offers the
 * request and a detach call.
 */
package com.beltebex.six.view.setting.password;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.setting.ModifyPasswordResponseEntity;

class ModifyPasswordTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface>{
        void resultOfModifyPassword(ModifyPasswordResponseEntity modifyPasswordResponseEntity, String ERROR_MESSAGE, boolean NO_NETWORK);
    }

    interface PresenterInterface extends BasePresenterInterface{
        void modifyPassword(String OLD_PASSWORD, String NEW_PASSWORD);
        void onDestroy();
    }
}
