/*
 * Defines the presenter and view pair for the user info screen. The presenter exposes avatar
 * upload, user info fetch and detach. The view receives each result as (entity, message,
 * networkError), where the entity is null and the message is set whenever the request did not
 * produce a response.
 */
package com.beltebex.six.view.user;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.user.ModifyHeadPortraitResponseEntity;
import com.beltebex.six.entity.user.UserInfoResponseEntity;

import java.io.File;

class UserInfoTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        void modifyHeadPortrait(File file);
        void getUserInfo(String userId);
        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfModifyHeadPortrait(ModifyHeadPortraitResponseEntity modifyHeadPortraitResponseEntity, String message, boolean networkError);
        void resultGetUserInfo(UserInfoResponseEntity userInfo, String message, boolean networkError);
    }
}
