/*
 * Sends the popular-comment, like and unlike requests as JSON POSTs and hands each outcome back to
 * the view. On success the view gets the response parsed with Gson and a null error. On failure it
 * gets a null entity, the message and false. With no network it gets a null entity, the message
 * and true. The view reference is the only state. The constructor sets it and registers the
 * presenter with the view, and onDestroy clears it. Every callback checks it for null, so replies
 * after onDestroy are dropped.
 */
package com.beltebex.six.view.hot_comment_list;

import com.beltebex.six.entity.article.EntityRequestComment;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.CommentLikeRequestEntity;
import com.beltebex.six.entity.common.CommentListEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

class HotCommentTaskPresenter implements HotCommentTaskContract.PresenterInterface {

    private HotCommentTaskContract.ViewInterface viewInterface;

    /**
     * Creating the presenter is enough to connect both sides, because the constructor calls
     * setPresenter on the view.
     */
    HotCommentTaskPresenter(HotCommentTaskContract.ViewInterface viewInterface){
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void requestPopularComments(int page, int pageSize, int sort_type) {

        // The body is the Gson JSON of an EntityRequestComment built from page, pageSize and
        // sort_type, posted to "comments/hot/".
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comments/hot/"), new Gson().toJson(new EntityRequestComment(page, pageSize, sort_type)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if(viewInterface != null){
                    // Malformed JSON makes Gson throw here instead of reaching the view.
                    viewInterface.resultPopularCommentsList( new Gson().fromJson(response, CommentListEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if(viewInterface != null){
                    // The view receives a null list with the message, and the activity shows a
                    // reload row for it.
                    viewInterface.resultPopularCommentsList(null, errorMsg, false);
                }
            }

            @Override
            public void noNetwork(String errorMsg) {
                if(viewInterface != null){
                    viewInterface.resultPopularCommentsList(null, errorMsg, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeCreate(String bookId, String cmtId) {
        // Like and unlike send the same body from getCmtLikeJson and differ only in the endpoint
        // and the view callback they report to.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_like/create/"), getCmtLikeJson(bookId, cmtId), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if(viewInterface != null){
                    viewInterface.resultOfCmtLikeCreate(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if(viewInterface != null){
                    viewInterface.resultOfCmtLikeCreate(null, errorMsg, false);
                }
            }

            @Override
            public void noNetwork(String errorMsg) {
                if(viewInterface != null){
                    viewInterface.resultOfCmtLikeCreate(null, errorMsg, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeDestroy(String bookId, String cmtId) {
        // Mirrors getCmtLikeCreate and reports to resultOfCmtLikeDestroy instead.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_like/destroy/"), getCmtLikeJson(bookId, cmtId), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if(viewInterface != null){
                    viewInterface.resultOfCmtLikeDestroy(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if(viewInterface != null){
                    viewInterface.resultOfCmtLikeDestroy(null, errorMsg, false);
                }
            }

            @Override
            public void noNetwork(String errorMsg) {
                if(viewInterface != null){
                    viewInterface.resultOfCmtLikeDestroy(null, errorMsg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, pending requests still finish, but their callbacks skip the view.
        viewInterface = null;
    }

    /**
     * Serializes a CommentLikeRequestEntity holding the book id and the comment id, used as the
     * body for both like endpoints.
     */
    private String getCmtLikeJson(String bookId, String cmtId){
        CommentLikeRequestEntity entity = new CommentLikeRequestEntity();
        entity.setBook_id(bookId);
        entity.setCmt_id(cmtId);
        return new Gson().toJson(entity);
    }
}
