/*
 * Sends unfollow, pin-to-top and unpin requests as JSON POSTs through HttpUtils and reports each
 * outcome to the view. The constructor registers this presenter with the view. Each request builds
 * its body with Gson, and its listener maps a response to a parsed BaseHttpResponseEntity with a
 * null message, a failure to a null entity with the message, and no network to the same but with
 * the flag true. onDestroy drops the view reference, so callbacks that arrive afterwards are
 * ignored.
 */
package com.beltebex.six.view.want_and_finished;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.bookshelf.BookshelfUnFollowRequestEntity;
import com.beltebex.six.entity.bookshelf.TopRequestEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

class WantAndFinishedTaskPresenter implements WantAndFinishedTaskContract.PresenterInterface {

    private WantAndFinishedTaskContract.ViewInterface viewInterface;

    /**
     * The view receives this presenter through setPresenter during construction, so the view
     * passed in must not be null.
     */
    WantAndFinishedTaskPresenter(WantAndFinishedTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void unFollow(String bookIds) {
        // bookIds goes into the body as a single string, in whatever format the caller has built.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("follow/destroy/"),
                getUnFollowJson(bookIds), new HttpResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // This null check, repeated in every callback, skips delivery once
                        // onDestroy has cleared the view.
                        if (viewInterface != null) {
                            viewInterface.resultOfUnFollow(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (viewInterface != null) {
                            viewInterface.resultOfUnFollow(null, msg, false);
                        }
                    }

                    @Override
                    public void noNetwork(String msg) {
                        if (viewInterface != null) {
                            viewInterface.resultOfUnFollow(null, msg, true);
                        }
                    }
                });
    }

    @Override
    public void setTop(String bookId, String setTop) {
        // setTop is copied unchanged into the request body alongside the book id.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("follow/set_top/"),
                getTopJson(bookId, setTop), new HttpResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        if (viewInterface != null) {
                            viewInterface.resultOfSetTop(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (viewInterface != null) {
                            viewInterface.resultOfSetTop(null, msg, false);
                        }
                    }

                    @Override
                    public void noNetwork(String msg) {
                        if (viewInterface != null) {
                            viewInterface.resultOfSetTop(null, msg, true);
                        }
                    }
                });
    }

    @Override
    public void cancelTop(String bookId, String setTop) {
        // This uses the same body shape as setTop, including the caller-supplied setTop value;
        // only the endpoint differs.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("follow/cancel_top/"),
                getTopJson(bookId, setTop), new HttpResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCancelTop(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCancelTop(null, msg, false);
                        }
                    }

                    @Override
                    public void noNetwork(String msg) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCancelTop(null, msg, true);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Requests already in flight are not cancelled here; their listeners just find no view and
        // return.
        viewInterface = null;
    }

    private String getUnFollowJson(String bookIds) {
        BookshelfUnFollowRequestEntity entity = new BookshelfUnFollowRequestEntity();
        entity.setBook_ids(bookIds);
        return new Gson().toJson(entity);
    }

    /**
     * Shared by setTop and cancelTop, so changing the body format changes both requests.
     */
    private String getTopJson(String bookId, String setTop) {
        TopRequestEntity entity = new TopRequestEntity();
        entity.setBook_id(bookId);
        entity.setSet_top(setTop);
        return new Gson().toJson(entity);
    }
}
