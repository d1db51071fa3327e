/*
 * Fetches an author's book list with a JSON POST and hands either the parsed result or the failure
 * to the view. The constructor registers the presenter with the view, and getBooks serializes the
 * request body with Gson. Each callback checks viewInterface, so a response arriving after
 * onDestroy is dropped.
 */
package com.beltebex.six.view.author_books;

import com.beltebex.six.entity.author_books.AuthorBookListEntity;
import com.beltebex.six.entity.author_books.EntityRequestAuthorBooks;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class AuthorBooksTaskPresenter implements AuthorBooksTaskContract.PresenterInterface {

    private AuthorBooksTaskContract.ViewInterface viewInterface;

    AuthorBooksTaskPresenter(AuthorBooksTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registering here lets the view call getBooks, so the view must accept setPresenter while
        // the presenter is still being constructed.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getBooks(String author) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("book/author_books/"), new Gson().toJson(new EntityRequestAuthorBooks(author)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    // Gson parses the whole response body into AuthorBookListEntity, and a null
                    // msg with no_network false marks the result as a success.
                    viewInterface.resultOfGetBooks(new Gson().fromJson(response, AuthorBookListEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (viewInterface != null) {
                    // Both failure paths report no_network as true, so the view cannot tell a
                    // server failure from a missing connection.
                    viewInterface.resultOfGetBooks(null, message, true);
                }
            }

            @Override
            public void noNetwork(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetBooks(null, message, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the reference keeps late callbacks away from a destroyed view; it does not
        // cancel the request itself.
        viewInterface = null;
    }
}
