/*
 * Turns each view request into a JSON POST through HttpUtils and sends the reply to the matching
 * resultOf callback of the view. Request bodies are built with Gson from request entity objects,
 * and responses are parsed with Gson into CommentListNoBookEntity or BaseHttpResponseEntity. Each
 * request ends in one of three forms: a parsed body with a null error, null with the error text,
 * or null with the no-network message and the flag set to true. The view reference is checked
 * before every callback and cleared by onDestroy, so replies arriving after teardown are dropped.
 */
package com.beltebex.six.view.book.comments;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.comment.CommentDeleteRequestJson;
import com.beltebex.six.entity.common.BookCommentsRequestEntity;
import com.beltebex.six.entity.common.CommentLikeRequestEntity;
import com.beltebex.six.entity.common.CommentListNoBookEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class CommentListTaskPresenter implements CommentListTaskContract.PresenterInterface {
    /**
     * Null after onDestroy; each callback below checks it before use.
     */
    private CommentListTaskContract.ViewInterface viewInterface;

    /**
     * Package-private; registering with the view through setPresenter is how the fragment gets
     * hold of this presenter.
     */
    CommentListTaskPresenter(CommentListTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getCommentList(String book_id, int page, int page_size, String sort_key, int sub_comment_num, int like_user_num) {
        // The body carries all six paging and display parameters through
        // BookCommentsRequestEntity. The endpoint path is resolved by
        // ServerInterface.getServerApi2. A body that is not valid JSON makes Gson throw inside
        // onResponse.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comments/first_show/"), new Gson().toJson(new BookCommentsRequestEntity(book_id, page, page_size, sort_key, sub_comment_num, like_user_num)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCommentList(new Gson().fromJson(response, CommentListNoBookEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCommentList(null, error, false);
                }
            }

            @Override
            public void noNetwork(String noNetwork) {
                if (viewInterface != null) {
                    // The no-network message is passed in the error slot, with the flag set to
                    // true.
                    viewInterface.resultOfGetCommentList(null, noNetwork, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeCreate(String bookId, String commentId) {
        // Like and unlike send the same body from getCmtLikeJson; only the endpoint path differs.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_like/create/"), getCmtLikeJson(bookId, commentId), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, error, false);
                }
            }

            @Override
            public void noNetwork(String noNetwork) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, noNetwork, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeDestroy(String bookId, String commentId) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_like/destroy/"), getCmtLikeJson(bookId, commentId), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, error, false);
                }
            }

            @Override
            public void noNetwork(String noNetwork) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, noNetwork, true);
                }
            }
        });
    }

    @Override
    public void deleteCmt(String book_id, String cmt_id) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comments/destroy/"), getDeleteCmtJson(book_id, cmt_id), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(null, error, false);
                }
            }

            @Override
            public void noNetwork(String noNetwork) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(null, noNetwork, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only drops the view; no request is cancelled here, and callbacks that arrive later see a
        // null view and return.
        viewInterface = null;
    }

    /**
     * Builds the JSON body of book and comment ids shared by the like and unlike requests.
     */
    private String getCmtLikeJson(String bookId, String commentId) {
        CommentLikeRequestEntity commentLikeRequestEntity = new CommentLikeRequestEntity();
        commentLikeRequestEntity.setBook_id(bookId);
        commentLikeRequestEntity.setCmt_id(commentId);

        return new Gson().toJson(commentLikeRequestEntity);
    }

    /**
     * Builds the delete request body from the book id and comment id.
     */
    private String getDeleteCmtJson(String book_id, String cmt_id) {
        CommentDeleteRequestJson commentDeleteRequestJson = new CommentDeleteRequestJson();
        commentDeleteRequestJson.setBook_id(book_id);
        commentDeleteRequestJson.setCmt_id(cmt_id);

        return new Gson().toJson(commentDeleteRequestJson);
    }
}
