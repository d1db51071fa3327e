/*
 * Fetches a book's chapter list by posting a JSON body with the book id, parsing a successful
 * reply with Gson and reporting every outcome through resultOfGetBookChapter. The constructor
 * registers itself with the view, and onDestroy drops the view reference so callbacks that arrive
 * later are ignored.
 */
package com.beltebex.six.view.download;

import com.beltebex.six.entity.download.DownloadChapterRequestEntity;
import com.beltebex.six.entity.download.DownloadChapterResponseEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class DownloadChapterTaskPresenter implements DownloadChapterTaskContract.PresenterInterface {

    private DownloadChapterTaskContract.ViewInterface viewInterface;

    DownloadChapterTaskPresenter(DownloadChapterTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Hands this presenter to the view so the view can call getBookChapter and onDestroy on
        // it.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getBookChapter(String bookId) {
        // Each of the three callbacks maps to one form of the result: parsed entity with no error,
        // error text, or error text with the no-network flag set.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("chapter/book_list/"), getBookChapterJson(bookId), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                // The null check drops replies that arrive after onDestroy cleared the view.
                if (viewInterface != null)
                    viewInterface.resultOfGetBookChapter(new Gson().fromJson(response, DownloadChapterResponseEntity.class), null, false);
            }

            @Override
            public void onFailure(String text) {
                if (viewInterface != null)
                    viewInterface.resultOfGetBookChapter(null, text, false);
            }

            @Override
            public void noNetwork(String text) {
                if (viewInterface != null)
                    viewInterface.resultOfGetBookChapter(null, text, true);
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * Builds a request entity holding only the book id and serializes it with Gson as the POST
     * body.
     */
    private String getBookChapterJson(String bookId) {
        DownloadChapterRequestEntity requestEntity = new DownloadChapterRequestEntity();
        requestEntity.setBook_id(bookId);

        Gson gson = new Gson();
        return gson.toJson(requestEntity);
    }
}
