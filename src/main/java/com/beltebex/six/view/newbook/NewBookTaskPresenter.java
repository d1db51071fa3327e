/*
 * Fetches pages of new books for the view. getEliteNewBook serializes page and limit to JSON with
 * Gson, posts it to the elite/new_book/ endpoint, and hands the outcome back through
 * resultOfGetEliteNewBook. A parsed body goes back with noNetwork set to false. A failure or a
 * missing network goes back with a null result, the message and noNetwork set to true. After
 * onDestroy detaches the view, late callbacks are dropped.
 */
package com.beltebex.six.view.newbook;

import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.entity.popular.EliteHotRequestEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class NewBookTaskPresenter implements NewBookTaskContract.PresenterInterface {

    private NewBookTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view straight away, so creating it is enough to connect both
     * sides.
     */
    NewBookTaskPresenter(NewBookTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getEliteNewBook(int page, int limit) {
        String serverUrl = ServerInterface.getServerApi2("elite/new_book/");
        String paramJson = getEliteHotJson(page, limit);
        HttpUtils.getInstance().doPost(serverUrl, paramJson, new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    // The activity checks the parsed error_code, so a body that reports an error
                    // still arrives as a non-null result.
                    BookListEntity bookList = new Gson().fromJson(response, BookListEntity.class);
                    viewInterface.resultOfGetEliteNewBook(bookList, null, false);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (viewInterface != null) {
                    // Failure and no-network take the same path, so the view shows the no-network
                    // placeholder for both.
                    viewInterface.resultOfGetEliteNewBook(null, msg, true);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetEliteNewBook(null, msg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    private String getEliteHotJson(int page, int limit) {
        EliteHotRequestEntity params = new EliteHotRequestEntity(page, limit);
        Gson gson = new Gson();
        return gson.toJson(params);
    }
}
