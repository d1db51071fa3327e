/*
 * Fetches the public config and one book's chapter list by HTTP POST, parses each reply with Gson
 * and hands the outcome to the view. The constructor links both sides by passing itself to the
 * view's setPresenter, so the view can make requests right after creating it. Each request ends in
 * one call to the matching resultOf method: a parsed entity with a null message on success, or
 * null with a message on a parse error, failure or missing network. Only the noNetwork path sets
 * the flag to true.
 */
package com.beltebex.six.view.book.chapters;

import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.base.BaseHttpRequestEntity;
import com.beltebex.six.entity.chapter.BookChapterRequestEntity;
import com.beltebex.six.entity.chapter.BookChapterResponseEntity;
import com.beltebex.six.entity.launcher.PublicConfigResponseEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.google.gson.Gson;

public class ChapterListTaskPresenter implements ChapterListTaskContract.PresenterInterface {

    /**
     * Set once in the constructor and never reassigned here.
     */
    private ChapterListTaskContract.ViewInterface viewInterface;

    public ChapterListTaskPresenter(ChapterListTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getPublicConfig() {
        String url = ServerInterface.getServerApi2("public/config/");
        // The body is the JSON of a BaseHttpRequestEntity with its default field values.
        String params = new Gson().toJson(new BaseHttpRequestEntity());
        HttpUtils.getInstance().doPost(url, params, new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                // When no view is set the reply is ignored and nothing is reported.
                if (viewInterface != null) {
                    PublicConfigResponseEntity responseEntity;
                    try {
                        responseEntity = new Gson().fromJson(result, PublicConfigResponseEntity.class);
                    } catch (Exception ex) {
                        // The message joins a fixed prefix, the value stored under
                        // KEY_OF_HTTP_HEADER and the raw reply, so the text shown by the view
                        // carries what could not be parsed.
                        String errorMsg = "PublicConfig JSON exception please send screenshot to developer" + "\n" + CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_HTTP_HEADER) + result;
                        viewInterface.resultOfGetPublicConfig(null, errorMsg, false);
                        return;
                    }
                    viewInterface.resultOfGetPublicConfig(responseEntity, null, false);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetPublicConfig(null, errorMessage, false);
                }
            }

            @Override
            public void noNetwork(String errorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetPublicConfig(null, errorMessage, true);
                }
            }
        });
    }

    @Override
    public void getBookChapter(String book_id) {
        String url = ServerInterface.getServerApi2("chapter/book_list/");
        String params = getBookChapterJson(book_id);
        HttpUtils.getInstance().doPost(url, params, new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                BookChapterResponseEntity responseEntity;
                try {
                    responseEntity = new Gson().fromJson(response, BookChapterResponseEntity.class);
                } catch (Exception ex) {
                    viewInterface.resultOfGetBookChapter(null, "BookChapter JSON exception" + "\n" + response, false);
                    return;
                }
                viewInterface.resultOfGetBookChapter(responseEntity, null, false);
            }

            @Override
            public void onFailure(String errorMessage) {
                viewInterface.resultOfGetBookChapter(null, errorMessage, false);
            }

            @Override
            public void noNetwork(String errorMessage) {
                // isNoNetwork true tells the view to show its no-network state instead of only a
                // toast.
                viewInterface.resultOfGetBookChapter(null, errorMessage, true);
            }
        });
    }

    /**
     * Builds the request body from a request entity where only book_id is set, serialized with a
     * fresh Gson instance.
     */
    private String getBookChapterJson(String book_id) {
        BookChapterRequestEntity bookChapterRequestEntity = new BookChapterRequestEntity();
        bookChapterRequestEntity.setBook_id(book_id);
        return new Gson().toJson(bookChapterRequestEntity);
    }
}
