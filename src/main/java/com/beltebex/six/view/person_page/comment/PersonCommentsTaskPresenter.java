/*
 * Sends JSON POST requests for a user's comments and for adding or removing a like on a comment,
 * parses each reply with Gson and passes the result back to the view. The constructor registers
 * this presenter with the view through setPresenter. Every callback first checks viewInterface,
 * which onDestroy clears, so replies that arrive after the view has gone are dropped. Each result
 * reaches the view as (entity, message, flag): on a parsed reply the entity is set, the message is
 * null and the flag is false.
 */
package com.beltebex.six.view.person_page.comment;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.CommentLikeRequestEntity;
import com.beltebex.six.entity.person_page.EntityRequestPersonComments;
import com.beltebex.six.entity.person_page.EntityResponsePersonComments;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

class PersonCommentsTaskPresenter implements PersonCommentTaskContract.PresenterInterface {

    private PersonCommentTaskContract.ViewInterface viewInterface;

    /**
     * The view must be non-null here because setPresenter is called on it straight away; that call
     * is how the view gets its presenter reference.
     */
    PersonCommentsTaskPresenter(PersonCommentTaskContract.ViewInterface viewInterface) {

        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void requestUserComments(String userId, int uid, int pageSize) {

        // The body is the request entity with userId, uid and pageSize serialized by Gson, and the
        // address comes from ServerInterface.getServerApi2.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comments/user/"),
                new Gson().toJson(new EntityRequestPersonComments(userId, uid, pageSize)),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {

                        if (viewInterface != null) {
                            viewInterface.responsePersonComments(new Gson().fromJson(result, EntityResponsePersonComments.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                        if (viewInterface != null) {
                            // On failure the entity is null, the error text becomes the message
                            // and the flag is true.
                            viewInterface.responsePersonComments(null, error, true);
                        }
                    }

                    @Override
                    public void noNetwork(String message) {

                        if (viewInterface != null) {
                            // A missing network is reported the same way as a failure: null
                            // entity, the message, and a true flag.
                            viewInterface.responsePersonComments(null, message, true);
                        }
                    }
                });
    }

    @Override
    public void getCmtLikeCreate(String bookId, String cmtId) {

        // The create and destroy requests send the same body built by getCmtLikeJson and differ
        // only in the endpoint path and the view method they call back.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_like/create/"),
                getCmtLikeJson(bookId, cmtId),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {

                        if (viewInterface != null) {
                            viewInterface.resultOfCmtLikeCreate(new Gson().fromJson(result, BaseHttpResponseEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                        if (viewInterface != null) {
                            // For like requests, a server failure passes false and only noNetwork
                            // passes true, so the flag separates these two cases here, unlike the
                            // comment list request.
                            viewInterface.resultOfCmtLikeCreate(null, error, false);
                        }
                    }

                    @Override
                    public void noNetwork(String message) {

                        if (viewInterface != null) {
                            viewInterface.resultOfCmtLikeCreate(null, message, true);
                        }
                    }
                });
    }

    @Override
    public void getCmtLikeDestroy(String bookId, String cmtId) {

        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_like/destroy/"),
                getCmtLikeJson(bookId, cmtId),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {

                        if (viewInterface != null) {
                            viewInterface.resultOfCmtLikeDestroy(new Gson().fromJson(result, BaseHttpResponseEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                        if (viewInterface != null) {
                            viewInterface.resultOfCmtLikeDestroy(null, error, false);
                        }
                    }

                    @Override
                    public void noNetwork(String message) {

                        if (viewInterface != null) {
                            viewInterface.resultOfCmtLikeDestroy(null, message, true);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {

        // After this call every pending callback finds viewInterface null and does nothing.
        viewInterface = null;
    }

    /**
     * Builds the shared like-request body by setting book_id and cmt_id on a
     * CommentLikeRequestEntity and serializing it with Gson.
     */
    private String getCmtLikeJson(String bookId, String cmtId) {

        CommentLikeRequestEntity likeRequestEntity = new CommentLikeRequestEntity();
        likeRequestEntity.setBook_id(bookId);
        likeRequestEntity.setCmt_id(cmtId);
        return new Gson().toJson(likeRequestEntity);
    }
}
