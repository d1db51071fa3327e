/*
 * Declares the two sides of the user-name change: the presenter sends the name and can be
 * detached, and the view gets back either the parsed reply or a message with a no-network flag.
 */
package com.beltebex.six.view.user.name;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;

class ModifyUsernameTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfModifyUserName(BaseHttpResponseEntity baseHttpResponseEntity, String message, boolean noNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void modifyUserName(String newName);

        void onDestroy();
    }

}
