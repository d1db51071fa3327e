/*
 * Fetches one page of a user's published articles with a JSON POST, then passes the parsed reply
 * or a failure message to the view. The constructor registers itself with the view through
 * setPresenter, which is how the fragment gets its presenter. onDestroy clears the view so that
 * later callbacks do nothing.
 */
package com.beltebex.six.view.person_page.publish;

import com.beltebex.six.entity.article.EntityRequestPersonArticleList;
import com.beltebex.six.entity.article.EntityResponsePersonArticleList;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

class PersonPublishTaskPresenter implements PersonPublishTaskContract.PresenterInterface {

    private PersonPublishTaskContract.ViewInterface viewInterface;

    PersonPublishTaskPresenter(PersonPublishTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getArticleList(String userId, int page, int size) {
        // Gson serializes the user id, page and size as the request body. A successful reply is
        // parsed in full, and the view then checks its error code.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("article/user/"), new Gson().toJson(new EntityRequestPersonArticleList(userId, page, size)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetArticleList(new Gson().fromJson(response, EntityResponsePersonArticleList.class), null, false);
                }
            }

            @Override
            public void onFailure(String failureString) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetArticleList(null, failureString, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if (viewInterface != null) {
                    // The true flag marks a missing network as distinct from an ordinary failure,
                    // which passes false.
                    viewInterface.resultOfGetArticleList(null, msg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        this.viewInterface = null;
    }
}
