/*
 * Declares both sides of the settings screen: the presenter starts the push-token destroy and
 * following-privacy requests, and the view gets each result back as a parsed reply or an error
 * text with a no-network flag.
 */
package com.beltebex.six.view.setting;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;

public class SettingTaskContract {
    public interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        void resultOfFCMTokeDestroy(BaseHttpResponseEntity iEntity, String iErrorMsg, boolean iIsNoNetwork);

        void resultOfFollowingPrivacy(BaseHttpResponseEntity iEntity, String iErrorMsg, boolean iIsNoNetwork);

    }

    public interface PresenterInterface extends BasePresenterInterface {

        void FCMTokeDestroy(String iFcmToken);

        void setFollowingPrivacy(String iistatus);

        void onDestroy();
    }
}
