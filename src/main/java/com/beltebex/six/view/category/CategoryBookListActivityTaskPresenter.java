/*
 * Runs the two network calls for the category book screen and hands the results to the view. Each
 * call serialises a request object to JSON with Gson and posts it through HttpUtils. On success
 * the listener parses the body into a response entity; on failure it passes null together with the
 * raw response text, and sets the last argument to true for the no-network case. The constructor
 * registers the presenter with its view, and onDestroy clears that view so later callbacks are
 * dropped.
 */
package com.beltebex.six.view.category;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;
import com.beltebex.six.entity.category.EntityRequestFilterBook;
import com.beltebex.six.entity.category.EntityResponseFilter;
import com.beltebex.six.entity.category.EntityResponseFilterBook;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class CategoryBookListActivityTaskPresenter implements CategoryBookListActivityTaskContract.PresenterInterface{
    private CategoryBookListActivityTaskContract.ViewInterface viewInterface;


    /**
     * Registering here gives the view its presenter as soon as it is constructed, before the view
     * makes any request.
     */
    CategoryBookListActivityTaskPresenter(CategoryBookListActivityTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getBookFilters() {
        String url = ServerInterface.getServerApi2("book/filters_new/");
        String body = getBookFiltersJson();

        HttpUtils.getInstance().doPost(url, body, new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    // The no-network flag is false here and on plain failure; only noNetwork
                    // passes true.
                    viewInterface.resultOfGetBookFilters(new Gson().fromJson(response, EntityResponseFilter.class), null, false);
                }
            }

            @Override
            public void onFailure(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetBookFilters(null, response, false);
                }
            }

            @Override
            public void noNetwork(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetBookFilters(null, response, true);
                }
            }
        });
    }

    /**
     * The filter request carries only what a bare BaseHttpRequestEntity serialises to.
     */
    private String getBookFiltersJson() {
        BaseHttpRequestEntity baseHttpRequestEntity = new BaseHttpRequestEntity();
        return new Gson().toJson(baseHttpRequestEntity);
    }

    @Override
    public void getCategoryBooks(String category_id, String category_name, String alphabetic, String year,
                                 String status, String sort, int page, int page_size) {
        String url = ServerInterface.getServerApi2("book/category_books/");
        String body = getCategoryBooksJson(category_id, category_name, alphabetic, year, status ,sort , page, page_size);

        HttpUtils.getInstance().doPost(url, body, new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCategoryBooks(new Gson().fromJson(response, EntityResponseFilterBook.class), null, false);
                }
            }

            @Override
            public void onFailure(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCategoryBooks(null, response, false);
                }
            }

            @Override
            public void noNetwork(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCategoryBooks(null, response, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Every callback checks this field, so results arriving after destroy are ignored.
        viewInterface = null;
    }

    /**
     * Copies each argument into the request entity unchanged, including null filter keys and the
     * page and page size the view chose.
     */
    private String getCategoryBooksJson(String category_id, String category_name, String alphabetic,
                                        String year, String status, String sort, int page, int page_size) {
        EntityRequestFilterBook entityRequestFilterBook = new EntityRequestFilterBook();
        entityRequestFilterBook.setCategory_id(category_id);
        entityRequestFilterBook.setCategory_name(category_name);
        entityRequestFilterBook.setAlphabetic(alphabetic);
        entityRequestFilterBook.setYear(year);
        entityRequestFilterBook.setStatus(status);
        entityRequestFilterBook.setSort(sort);
        entityRequestFilterBook.setPage(page);
        entityRequestFilterBook.setPage_size(page_size);
        return new Gson().toJson(entityRequestFilterBook);
    }
}
