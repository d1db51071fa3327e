/*
 * Sends the batch screen's unfollow and move requests as JSON posts and passes each outcome back
 * to the view. A reply body is parsed into BaseHttpResponseEntity, a failure passes only its
 * message, and a no-network outcome passes the message with the flag set. Once onDestroy clears
 * the view reference, replies are dropped.
 */
package com.beltebex.six.view.tab1.bookshelf.batch;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.bookshelf.BookshelfUnFollowRequestEntity;
import com.beltebex.six.entity.bookshelf.EntityRequestBookMove;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class BatchManagementTaskPresenter implements BatchManagementTaskContract.PresenterInterface {

    private BatchManagementTaskContract.ViewInterface viewInterface;

    public BatchManagementTaskPresenter(BatchManagementTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registers itself on the view, so constructing the presenter is enough to wire both
        // sides.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void unFollow(String ids) {
        // The ids arrive already comma-joined by the caller and are sent as the book_ids field.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("follow/destroy/"), getUnFollowJson(ids), new HttpResponseListener() {
            @Override
            public void onResponse(String message) {
                if (viewInterface != null) {
                    // The message is null here; the view checks the body's error_code for success.
                    viewInterface.resultOfUnFollow(new Gson().fromJson(message, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfUnFollow(null, message, false);
                }
            }

            @Override
            public void noNetwork(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfUnFollow(null, message, true);
                }
            }
        });
    }

    @Override
    public void moveTo(String bookId, int moveTo) {
        // The move body carries the ids and the target shelf number.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("follow/move/"),
                new Gson().toJson(new EntityRequestBookMove(bookId, moveTo)), new HttpResponseListener() {
                    @Override
                    public void onResponse(String message) {
                        if (viewInterface != null) {
                            viewInterface.resultOfMoveTo(new Gson().fromJson(message, BaseHttpResponseEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (viewInterface != null) {
                            viewInterface.resultOfMoveTo(null, message, false);
                        }
                    }

                    @Override
                    public void noNetwork(String message) {
                        if (viewInterface != null) {
                            viewInterface.resultOfMoveTo(null, message, true);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Breaks the link to the view so callbacks arriving after the screen closes do nothing.
        viewInterface = null;
    }

    private String getUnFollowJson(String ids) {
        BookshelfUnFollowRequestEntity entity = new BookshelfUnFollowRequestEntity();
        entity.setBook_ids(ids);
        return new Gson().toJson(entity);
    }

}
