/*
 * Declares the two sides of the notification-settings screen. The view receives fetch and save
 * results as a parsed entity or a message, plus a no-network flag. The presenter fetches, saves
 * single key/value pairs and releases the view.
 */
package com.beltebex.six.view.setting.notify;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.setting.ModifyNotifyResponseEntity;
import com.beltebex.six.entity.setting.NotifyResponseEntity;

class NotifyTaskContract {

    interface PresenterInterface extends BasePresenterInterface {
        void onDestroy();

        void getSettings();

        void save(String key, String value);
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetSettings(NotifyResponseEntity notifyResponseEntity, String message, boolean noNetwork);

        void resultOfSave(ModifyNotifyResponseEntity entity, String message, boolean noNetwork);
    }
}
