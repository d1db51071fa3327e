/*
 * Fetches one page of books by posting a JSON request holding sort, page and page size to the
 * category/love/ endpoint, then hands the outcome to the view. The constructor connects both sides
 * by registering itself with the view, and onDestroy drops the view so later responses are
 * ignored.
 */
package com.beltebex.six.view.category_love;

import com.beltebex.six.entity.category_love.CategoryLoveBooksRequestEntity;
import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class CategoryLoveTaskPresenter implements CategoryLoveTaskContract.PresenterInterface {

    private CategoryLoveTaskContract.ViewInterface viewInterface;

    CategoryLoveTaskPresenter(CategoryLoveTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registering here means that just constructing the presenter is enough for the view to
        // hold a working presenter.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getCategoryLoveBook(String sort, int page, int page_size) {
        // A response is parsed with Gson into a BookListEntity and passed with no message. A
        // failure and no network both pass a null entity with the error text, which the activity
        // shows as its no-data state.
        HttpUtils.getInstance().doPost(
                ServerInterface.getServerApi2("category/love/"),
                new Gson().toJson(new CategoryLoveBooksRequestEntity(sort, page, page_size)),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        if (null != viewInterface) {
                            viewInterface.resultOfCategoryLoveBook(
                                    new Gson().fromJson(result, BookListEntity.class),
                                    null,
                                    false
                            );
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (null != viewInterface) {
                            viewInterface.resultOfCategoryLoveBook(
                                    null,
                                    error,
                                    true
                            );
                        }
                    }

                    @Override
                    public void noNetwork(String error) {
                        if (null != viewInterface) {
                            viewInterface.resultOfCategoryLoveBook(
                                    null,
                                    error,
                                    true
                            );
                        }
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        // After this, every callback's null check skips the view, so responses still in flight do
        // not reach a destroyed screen.
        viewInterface = null;
    }
}
