/*
 * Pairs the category-setting screen with its presenter. The presenter fetches the directory and
 * posts updated settings, then hands each result back through one of the view's two callbacks,
 * together with a message and a network-failure flag.
 */
package com.beltebex.six.view.category_set;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;

class CategorySetTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        void resultOfGetDirectory(EntityResponseGenre response, String message, boolean isNetworkException);

        void resultOfCategorySet(BaseHttpResponseEntity response, String message, boolean isNetworkException);

    }

    interface PresenterInterface extends BasePresenterInterface {

        void getDirectory();

        void updateSetting(int have_novel, String category_love);

        void onDestroy();
    }
}
