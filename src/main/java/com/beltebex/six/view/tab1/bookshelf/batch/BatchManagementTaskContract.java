/*
 * Pairs the batch screen with its presenter: the presenter sends unfollow and move requests for
 * comma-joined book ids, and the view receives each result as a parsed body, a message or a
 * no-network flag.
 */
package com.beltebex.six.view.tab1.bookshelf.batch;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;

class BatchManagementTaskContract {

    interface PresenterInterface extends BasePresenterInterface {

        void unFollow(String ids);

        void moveTo(String bookId, int moveTo);

        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        void resultOfUnFollow(BaseHttpResponseEntity baseHttpResponseEntity, String message, boolean noNetWork);

        void resultOfMoveTo(BaseHttpResponseEntity baseHttpResponseEntity, String message, boolean noNetWork);
    }
}
