/*
 * Declares what the history fragment can ask of its presenter and the callbacks it handles. The
 * fragment treats each result method as the answer to the matching request.
 */
package com.beltebex.six.view.tab1.history;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.history.HistoryResponseEntity;

class HistoryTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetHistory(HistoryResponseEntity response, String errorString, boolean isFailed);

        void resultOfClearAllHistory(BaseHttpResponseEntity response, String erroString, boolean noNetwork);

        void resultOfHistoryDestroy(BaseHttpResponseEntity response, String erroString, boolean noNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        /**
         * highLimit is the page size; the fragment always passes 20.
         */
        void getHistory(int page, int highLimit);

        void clearAllHistory();

        void historyDestroy(String chapter_id);

        void onDestroy();
    }
}
