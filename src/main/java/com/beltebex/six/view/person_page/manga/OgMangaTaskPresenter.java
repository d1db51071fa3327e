/*
 * Fetches one page of a user's uploaded books by posting a JSON request to the server, then passes
 * the parsed reply or a failure message to the view. The view is linked in the constructor and
 * unlinked by onDestroy. Each callback checks for that link, so a reply that arrives after
 * teardown is dropped.
 */
package com.beltebex.six.view.person_page.manga;

import com.beltebex.six.entity.person_page.EntityRequestPersonUploadList;
import com.beltebex.six.entity.person_page.EntityResponsePersonUploadBookListEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

class OgMangaTaskPresenter implements OgMangaTaskContract.PresenterInterface {

    private OgMangaTaskContract.ViewInterface viewInterface;

    OgMangaTaskPresenter(OgMangaTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getOgManga(String userId, int page, int size) {
        // The request body is the user id, page and size serialized by Gson. The reply comes back
        // through one of the listener's three callbacks.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("book/user_books/"), new Gson().toJson(new EntityRequestPersonUploadList(userId, page, size)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetOgManga(new Gson().fromJson(response, EntityResponsePersonUploadBookListEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String failureString) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetOgManga(null, failureString, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if (viewInterface != null) {
                    // Only this path sets the third argument to true, which lets the view tell a
                    // missing network apart from other failures.
                    viewInterface.resultOfGetOgManga(null, msg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        this.viewInterface = null;
    }
}
