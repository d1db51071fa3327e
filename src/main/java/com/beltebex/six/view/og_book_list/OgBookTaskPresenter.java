/*
 * Sends each page request as a JSON POST built from sort, page and page size, then hands the reply
 * back to the view. A response is delivered as a parsed BookListEntity; a failure or no network is
 * delivered as null with a message. onDestroy drops the view reference, after which late replies
 * are discarded.
 */
package com.beltebex.six.view.og_book_list;

import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.entity.og_book_list.OgBooksRequestEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class OgBookTaskPresenter implements OgBookTaskContract.PresenterInterface {
    private OgBookTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view, which is how the activity gets its presenter; the activity
     * only calls this constructor.
     */
    OgBookTaskPresenter(OgBookTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getOgBook(String sort, int page, int page_size) {
        // The callback runs whenever the HTTP layer answers, which can be after the screen has
        // been closed.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("book/original/"),
                new Gson().toJson(new OgBooksRequestEntity(sort, page, page_size)), new HttpResponseListener() {
                    @Override
                    public void onResponse(String json) {
                        // The view is null after onDestroy, so replies that arrive after the
                        // activity is destroyed are ignored.
                        if (viewInterface != null) {
                            viewInterface.resultOfOgBook(new Gson().fromJson(json, BookListEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (viewInterface != null) {
                            // Failure and no network both report null with the message, and the
                            // view handles them the same way.
                            viewInterface.resultOfOgBook(null, message, true);
                        }
                    }

                    @Override
                    public void noNetwork(String message) {
                        if (viewInterface != null) {
                            viewInterface.resultOfOgBook(null, message, true);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }
}
