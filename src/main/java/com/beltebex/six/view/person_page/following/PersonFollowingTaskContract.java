/*
 * Defines the contract between the following page's presenter and view: the presenter fetches
 * pages of followed items or unfollows, and the view receives each result as (entity, message,
 * flag).
 */
package com.beltebex.six.view.person_page.following;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.person_page.EntityResponsePersonFollowing;

public class PersonFollowingTaskContract {

    interface PresenterInterface extends BasePresenterInterface {

        /**
         * type is passed as a string, and the fragment always sends "1".
         */
        void getFollowList(String userId, String type, int page, int pageSize);

        void unFollow(String userId);

        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        void resultOfGetFollowList(EntityResponsePersonFollowing entityResponsePersonFollowing, String s, boolean b);

        void resultOfUnFollow(BaseHttpResponseEntity baseHttpResponseEntity, String s, boolean b);
    }
}
