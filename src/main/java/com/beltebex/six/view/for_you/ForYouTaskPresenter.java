/*
 * Posts the sort key, page and page size as JSON to the for-you endpoint, and passes either the
 * parsed BookListEntity or a message to the view's resultOfForYouBook. The view creates the
 * presenter, which registers itself through setPresenter. onDestroy clears the view reference, and
 * every callback checks it, so responses that arrive late are dropped.
 */
package com.beltebex.six.view.for_you;

import com.beltebex.six.entity.category_love.CategoryLoveBooksRequestEntity;
import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class ForYouTaskPresenter implements ForYouTaskContract.PresenterInterface {
    private ForYouTaskContract.ViewInterface viewInterface;

    ForYouTaskPresenter(ForYouTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registering here means that creating the presenter is enough to connect both sides.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getForYouBook(String sort, int page, int page_size) {
        // The body is built from the three arguments with CategoryLoveBooksRequestEntity.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("book/for_you/"), new Gson().toJson(new CategoryLoveBooksRequestEntity(sort, page, page_size)), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                if (viewInterface != null) {
                    // On success the message is null and the flag is false. The view decides
                    // between success and error from the entity's error code.
                    viewInterface.resultOfForYouBook(new Gson().fromJson(result, BookListEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error_message) {
                if (viewInterface != null) {
                    // Both failure and no-network pass true here. The view only checks whether the
                    // entity is null, so it treats the two cases the same way.
                    viewInterface.resultOfForYouBook(null, error_message, true);
                }
            }

            @Override
            public void noNetwork(String no_network_message) {
                if (viewInterface != null) {
                    viewInterface.resultOfForYouBook(null, no_network_message, true);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        this.viewInterface = null;
    }
}
