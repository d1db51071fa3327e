/*
 * Declares the two sides of the publish list screen. The view receives each article-list reply
 * along with a failure message and a no-network flag. The presenter fetches pages and drops its
 * view in onDestroy.
 */
package com.beltebex.six.view.person_page.publish;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.article.EntityResponsePersonArticleList;

class PersonPublishTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        void resultOfGetArticleList(EntityResponsePersonArticleList article, String failureString, boolean noNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getArticleList(String userId, int page, int size);
        void onDestroy();
    }
}
