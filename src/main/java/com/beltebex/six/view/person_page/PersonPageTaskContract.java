/*
 * Declares the two sides of the person page exchange: the view receives the user info result, and
 * the presenter fetches it and can be detached from the view.
 */
package com.beltebex.six.view.person_page;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.person_page.EntityResponsePersonInfo;

class PersonPageTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void responseUserInfo(EntityResponsePersonInfo result, String response, boolean isNetworkError);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getUserInfo(String user_id);
        void onDestroy();
    }
}
