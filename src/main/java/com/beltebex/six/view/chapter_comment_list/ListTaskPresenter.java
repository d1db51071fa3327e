/*
 * Sends chapter comment requests (list, like, unlike, delete) as JSON POSTs and hands each outcome
 * back to the view. Each method serializes a request entity with Gson and posts it to a path under
 * ServerInterface.getServerApi2. Its listener then maps the three outcomes onto the view's
 * matching resultOf method: on a response, the parsed entity with a null message; on failure, a
 * null entity with the message; with no network, a null entity, the tag and true. onDestroy clears
 * the view reference, and every callback checks it first, so results that arrive after teardown
 * are dropped.
 */
package com.beltebex.six.view.chapter_comment_list;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.chapter_comment_list.ChapterCommentDeleteRequestJson;
import com.beltebex.six.entity.chapter_comment_list.ChapterCommentLikeRequestEntity;
import com.beltebex.six.entity.chapter_comment_list.ChapterCommentsRequestEntity;
import com.beltebex.six.entity.common.CommentListNoBookEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class ListTaskPresenter implements ListTaskContract.PresenterInterface{

    private ListTaskContract.ViewInterface viewInterface;

    /**
     * Wires both directions: the view receives this presenter through setPresenter, so a caller
     * can discard the new instance, as NewCommentFragment does.
     */
    public ListTaskPresenter(ListTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getCommentList(final String chapter_id, int page, int page_size, String order, int sub_num, int user_num) {
        // page and page_size go into the request unchanged; the fragment always asks for 20 and
        // treats a page of exactly 20 as a sign that more may follow.
        String jsonString = new Gson().toJson(new ChapterCommentsRequestEntity(chapter_id, page, page_size, order, sub_num, user_num));
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_chapter/first_show/"), jsonString, new HttpResponseListener() {
            @Override
            public void onResponse(String responseString) {
                // viewInterface is null once onDestroy has run; checking it before parsing means a
                // late response is neither parsed nor delivered.
                if (viewInterface != null){
                    CommentListNoBookEntity commentListEntity = new Gson().fromJson(responseString, CommentListNoBookEntity.class);
                    // The error code is not checked here; the view decides what counts as success.
                    viewInterface.resultOfGetCommentList(commentListEntity, null, false);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (viewInterface != null){
                    viewInterface.resultOfGetCommentList(null, msg, false);
                }
            }

            @Override
            public void noNetwork(String noNetworkTag) {
                if (viewInterface != null){
                    // True in the third argument separates "no network" from an ordinary failure,
                    // since both pass a null entity.
                    viewInterface.resultOfGetCommentList(null, noNetworkTag, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeCreate(String book_id, String chapter_id, String cmt_id) {
        // Like and unlike build the same request entity; only the endpoint path differs between
        // the two methods.
        String jsonString = new Gson().toJson(new ChapterCommentLikeRequestEntity(book_id, chapter_id, cmt_id));
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_chapter_like/create/"), jsonString, new HttpResponseListener() {
            @Override
            public void onResponse(String responseString) {
                if (viewInterface != null){
                    // Only the base response fields are parsed, because the view needs nothing
                    // beyond the status and message for a like.
                    BaseHttpResponseEntity baseHttpResponseEntity = new Gson().fromJson(responseString, BaseHttpResponseEntity.class);
                    viewInterface.resultOfCmtLikeCreate(baseHttpResponseEntity, null, false);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (viewInterface != null){
                    viewInterface.resultOfCmtLikeCreate(null, msg, false);
                }
            }

            @Override
            public void noNetwork(String noNetworkTag) {
                if (viewInterface != null){
                    viewInterface.resultOfCmtLikeCreate(null, noNetworkTag, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeDestroy(String book_id, String chapter_id, String cmt_id) {
        String jsonString = new Gson().toJson(new ChapterCommentLikeRequestEntity(book_id, chapter_id, cmt_id));
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_chapter_like/destroy/"), jsonString, new HttpResponseListener() {
            @Override
            public void onResponse(String responseString) {
                if (viewInterface != null){
                    BaseHttpResponseEntity baseHttpResponseEntity = new Gson().fromJson(responseString, BaseHttpResponseEntity.class);
                    viewInterface.resultOfCmtLikeDestroy(baseHttpResponseEntity, null, false);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (viewInterface != null){
                    viewInterface.resultOfCmtLikeDestroy(null, msg, false);
                }
            }

            @Override
            public void noNetwork(String noNetworkTag) {
                if (viewInterface != null){
                    viewInterface.resultOfCmtLikeDestroy(null, noNetworkTag, true);
                }
            }
        });
    }

    @Override
    public void deleteCmt(String chapterId, String cmt_id){
        // Delete sends only the chapter id and comment id, with no book id, unlike the like
        // requests.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_chapter/destroy/"),
                new Gson().toJson(new ChapterCommentDeleteRequestJson(chapterId, cmt_id)),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String responseString) {
                        if (viewInterface != null){
                            BaseHttpResponseEntity baseHttpResponseEntity = new Gson().fromJson(responseString, BaseHttpResponseEntity.class);
                            viewInterface.resultOfDeleteCmt(baseHttpResponseEntity, null, false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (viewInterface != null){
                            viewInterface.resultOfDeleteCmt(null, msg, false);
                        }
                    }

                    @Override
                    public void noNetwork(String noNetworkTag) {
                        if (viewInterface != null){
                            viewInterface.resultOfDeleteCmt(null, noNetworkTag, true);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // No request is cancelled; requests already in flight still finish, but their callbacks
        // become no-ops.
        viewInterface = null;
    }
}
