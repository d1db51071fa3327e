/*
 * Fetches a book's chapter list with a JSON POST and reports the outcome to the view through one
 * callback. The request body holds only the book id. A parsed response, a failed request and a
 * missing network each map to a call of resultOfGetBookChapter with a different entity, message
 * and flag. onDestroy cuts the link to the view, so late responses are dropped.
 */
package com.beltebex.six.view.chapter;

import com.beltebex.six.entity.chapter.BookChapterRequestEntity;
import com.beltebex.six.entity.chapter.BookChapterResponseEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class BookChapterTaskPresenter implements BookChapterTaskContract.PresenterInterface {

    private BookChapterTaskContract.ViewInterface viewInterface;

    BookChapterTaskPresenter(BookChapterTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registers itself with the view, so the caller need not keep the presenter it constructs.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getBookChapter(String book_id) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("chapter/book_list/"), getBookChapterJson(book_id), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                // The view reference is null after onDestroy, which drops responses that arrive
                // after the screen closes.
                if (viewInterface != null) {
                    BookChapterResponseEntity entity;
                    try {
                        entity = new Gson().fromJson(result, BookChapterResponseEntity.class);
                    } catch (JsonParseException e) {
                        // A response that cannot be parsed is passed on as a null entity, which
                        // the view shows as no network.
                        entity = null;
                    }
                    viewInterface.resultOfGetBookChapter(entity, null, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (viewInterface != null) {
                    // The failure message is passed with the flag false; the view still shows the
                    // no-network placeholder because the entity is null.
                    viewInterface.resultOfGetBookChapter(null, message, false);
                }
            }

            @Override
            public void noNetwork(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetBookChapter(null, message, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        this.viewInterface = null;
    }

    private String getBookChapterJson(String book_id) {
        BookChapterRequestEntity bookChapterRequestEntity = new BookChapterRequestEntity();
        bookChapterRequestEntity.setBook_id(book_id);

        // The body is the request entity as JSON, carrying only book_id.
        return new Gson().toJson(bookChapterRequestEntity);
    }
}
