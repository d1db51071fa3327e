/*
 * Implements search by turning the keyword and paging values into a JSON body, posting it to the
 * book/search/ endpoint through HttpUtils, and relaying each of the three outcomes to the view.
 * The constructor hands the presenter to the view. After onDestroy clears the view reference,
 * callbacks that arrive later are dropped.
 */
package com.beltebex.six.view.search;

import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.entity.search.SearchRequestEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class SearchTaskPresenter implements SearchTaskContract.PresenterInterface {

    private SearchTaskContract.ViewInterface viewInterface;

    SearchTaskPresenter(SearchTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registers with the view at construction, so the view holds its presenter before any
        // search can be requested.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getSearch(String keyword, int page, int page_size) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("book/search/"), getSearchJson(keyword, page, page_size),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        // The null check drops responses that arrive after onDestroy. On success
                        // the body is parsed with Gson into BookListEntity, and msg is null.
                        if (viewInterface != null)
                            viewInterface.resultOfGetSearch(new Gson().fromJson(result, BookListEntity.class), null, false);
                    }

                    @Override
                    public void onFailure(String result) {
                        // On failure no list is passed; the listener's message goes to the view
                        // with noNetwork false.
                        if (viewInterface != null)
                            viewInterface.resultOfGetSearch(null, result, false);
                    }

                    @Override
                    public void noNetwork(String result) {
                        // Same shape as onFailure but with true as the third argument, which is
                        // how the view tells the offline case apart.
                        if (viewInterface != null)
                            viewInterface.resultOfGetSearch(null, result, true);
                    }
                });
    }

    @Override
    public void onDestroy() {
        this.viewInterface = null;
    }

    /**
     * Builds the request body from SearchRequestEntity, so the JSON field names follow that class
     * as Gson serializes it.
     */
    private String getSearchJson(String keyword, int page, int page_size) {
        SearchRequestEntity entity = new SearchRequestEntity();
        entity.setKeyword(keyword);
        entity.setPage(page);
        entity.setPage_size(page_size);
        return new Gson().toJson(entity);
    }

}
