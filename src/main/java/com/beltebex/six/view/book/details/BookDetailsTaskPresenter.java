/*
 * Sends a book id and a count to the "elite/love/" server endpoint and hands the result to the
 * view. The constructor links the presenter and view both ways. getEliteLove builds the JSON body
 * with Gson, posts it through HttpUtils, and answers in each callback through resultOfGetEliteLove
 * as (list or null, error text or null, no-network flag).
 */
package com.beltebex.six.view.book.details;

import com.beltebex.six.entity.book.BookEliteLoveRequestEntity;
import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class BookDetailsTaskPresenter implements BookDetailsTaskContract.PresenterInterface {
    private BookDetailsTaskContract.ViewInterface viewInterface;

    /**
     * The view must accept setPresenter while this constructor is still running, because the call
     * happens before the constructor returns.
     */
    BookDetailsTaskPresenter(BookDetailsTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getEliteLove(String book_id, int num) {
        // The callback parses the whole response as a BookListEntity. A successful reply passes
        // the list with a null error, a failure passes the error text, and only the no-network
        // path sets the third argument to true.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("elite/love/"), getEliteLoveJson(book_id, num), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                BookListEntity bookListEntity = new Gson().fromJson(response, BookListEntity.class);
                viewInterface.resultOfGetEliteLove(bookListEntity, null, false);
            }

            @Override
            public void onFailure(String strErrorInfo) {
                viewInterface.resultOfGetEliteLove(null, strErrorInfo, false);
            }

            @Override
            public void noNetwork(String strErrorInfo) {
                viewInterface.resultOfGetEliteLove(null, strErrorInfo, Boolean.TRUE);
            }
        });
    }

    /**
     * Wraps the two arguments in a BookEliteLoveRequestEntity, so the JSON keys follow that
     * entity's field names.
     */
    private String getEliteLoveJson(String book_id, int num){
        BookEliteLoveRequestEntity eliteLoveRequestEntity = new BookEliteLoveRequestEntity();
        eliteLoveRequestEntity.setBook_id(book_id);
        eliteLoveRequestEntity.setNum(num);
        return new Gson().toJson(eliteLoveRequestEntity);
    }
}
