/*
 * Sends home-tab network requests and hands the parsed results back to a view. Each public request
 * method gets a URL from ServerInterface.getServerApi2 and builds a JSON body with Gson. It posts
 * both through the shared HttpUtils instance, and an anonymous HttpResponseListener parses the
 * reply into an entity class and calls the matching result method on the view. Each view callback
 * takes the entity, an error text and a boolean: success passes the entity with null and false,
 * and the error paths pass null with the message. The view reference is the only shared state; it
 * is set in the constructor and cleared by onDestroy, and every callback checks it first, so
 * replies that arrive after onDestroy are dropped.
 */
package com.beltebex.six.view.tab0;

import com.beltebex.six.entity.article.EntityRequestComment;
import com.beltebex.six.entity.article.EntityRequestHomeData;
import com.beltebex.six.entity.article.EntityResponseHomeData;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.category_love.CategoryLoveBooksRequestEntity;
import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.entity.common.CommentLikeRequestEntity;
import com.beltebex.six.entity.common.CommentListEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

class NewsTaskPresenter implements NewsTaskContract.PresenterInterface {
    /**
     * Set by the constructor and cleared only by onDestroy; the listeners read it when a reply
     * arrives, not when the request is sent, so they see a value cleared in the meantime.
     */
    private NewsTaskContract.ViewInterface viewInterface;

    NewsTaskPresenter(NewsTaskContract.ViewInterface viewInterface){
        this.viewInterface = viewInterface;
        // Hands this presenter to the view during construction, so the view must already be able
        // to accept the call when the presenter is created.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void requestHomeData(int selectTabId, int page) {
        String requestURL = ServerInterface.getServerApi2("article/multi/");
        EntityRequestHomeData entityRequestHomeData = new EntityRequestHomeData(selectTabId, page);
        String postBodyText = new Gson().toJson(entityRequestHomeData);
        HttpUtils.getInstance().doPost(requestURL, postBodyText, new HttpResponseListener() {
            @Override
            public void onResponse(String responseString) {
                if (viewInterface != null){
                    //json转model
                    EntityResponseHomeData entityResponseHomeData = new Gson().fromJson(responseString, EntityResponseHomeData.class);
                    // A reply that is not valid JSON for EntityResponseHomeData makes Gson throw
                    // on the line above, before the view is reached.
                    viewInterface.resultGetHomeData(entityResponseHomeData, null, false);
                }
            }

            @Override
            public void onFailure(String exception) {
                if (viewInterface != null){
                    viewInterface.resultGetHomeData(null, exception, true);
                }
            }

            @Override
            public void noNetwork(String cause) {
                if (viewInterface != null){
                    viewInterface.resultGetHomeData(null, cause, true);
                }
            }
        });
    }

    @Override
    public void requestPopularComments(int page, int size, int book_id) {
        String requestUrl = ServerInterface.getServerApi2("comments/hot/");
        EntityRequestComment entityRequestComment = new EntityRequestComment(page, size, book_id);
        HttpUtils.getInstance().doPost(requestUrl, new Gson().toJson(entityRequestComment), new HttpResponseListener() {
            @Override
            public void onResponse(String responseString) {
                if (viewInterface != null){
                    CommentListEntity commentListEntity = new Gson().fromJson(responseString, CommentListEntity.class);
                    viewInterface.resultPopularCommentsList(commentListEntity, null, false);
                }
            }

            @Override
            public void onFailure(String exception) {
                if (viewInterface != null){
                    viewInterface.resultPopularCommentsList(null, exception, false);
                }
            }

            @Override
            public void noNetwork(String cause) {
                if (viewInterface != null){
                    viewInterface.resultPopularCommentsList(null, cause, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeCreate(String book_id, String cmt_id) {
        String requestUrl = ServerInterface.getServerApi2("comment_like/create/");
        String json = getCmtLikeJson(book_id, cmt_id);
        HttpUtils.getInstance().doPost(requestUrl, json, new HttpResponseListener() {
            @Override
            public void onResponse(String responseString) {
                if (viewInterface != null){
                    BaseHttpResponseEntity baseHttpResponseEntity = new Gson().fromJson(responseString, BaseHttpResponseEntity.class);
                    viewInterface.resultOfCmtLikeCreate(baseHttpResponseEntity, null, false);
                }
            }

            @Override
            public void onFailure(String exception) {
                if (viewInterface != null){
                    viewInterface.resultOfCmtLikeCreate(null, exception, false);
                }
            }

            @Override
            public void noNetwork(String cause) {
                if (viewInterface != null){
                    viewInterface.resultOfCmtLikeCreate(null, cause, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeDestroy(String book_id, String cmt_id) {
        String requestUrl = ServerInterface.getServerApi2("comment_like/destroy/");
        String json = getCmtLikeJson(book_id, cmt_id);
        HttpUtils.getInstance().doPost(requestUrl, json, new HttpResponseListener() {
            @Override
            public void onResponse(String responseString) {
                if (viewInterface != null){
                    BaseHttpResponseEntity baseHttpResponseEntity = new Gson().fromJson(responseString, BaseHttpResponseEntity.class);
                    viewInterface.resultOfCmtLikeDestroy(baseHttpResponseEntity, null, false);
                }
            }

            @Override
            public void onFailure(String exception) {
                if (viewInterface != null){
                    viewInterface.resultOfCmtLikeDestroy(null, exception, false);
                }
            }

            @Override
            public void noNetwork(String cause) {
                if (viewInterface != null){
                    viewInterface.resultOfCmtLikeDestroy(null, cause, true);
                }
            }
        });
    }

    @Override
    public void getCategoryLoveBook(String category_id, int num, int size) {
        //分类喜爱的书
        String requestUrl = ServerInterface.getServerApi2("category/love/");
        // The category id, num and size go straight into the request entity; both failure paths
        // report null with the flag true.
        CategoryLoveBooksRequestEntity categoryLoveBooksRequestEntity = new CategoryLoveBooksRequestEntity(category_id, num, size);
        HttpUtils.getInstance().doPost(requestUrl, new Gson().toJson(categoryLoveBooksRequestEntity), new HttpResponseListener() {
            @Override
            public void onResponse(String responseString) {
                if (viewInterface != null){
                    BookListEntity bookListEntity = new Gson().fromJson(responseString, BookListEntity.class);
                    viewInterface.resultOfCategoryLoveBook(bookListEntity, null, false);
                }
            }

            @Override
            public void onFailure(String exception) {
                if (viewInterface != null){
                    viewInterface.resultOfCategoryLoveBook(null, exception, true);
                }
            }

            @Override
            public void noNetwork(String cause) {
                if (viewInterface != null){
                    viewInterface.resultOfCategoryLoveBook(null, cause, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, a reply still in flight is still parsed by no listener into a view call,
        // because every listener returns early once the reference is null.
        this.viewInterface = null;
    }

    //评论点赞请求体
    private String getCmtLikeJson(String book_id, String cmt_id) {
        // Builds the like body with setters and forwards both strings unchanged; Gson by default
        // leaves out null fields, so a null id is simply absent from the JSON.
        CommentLikeRequestEntity commentLikeRequestEntity = new CommentLikeRequestEntity();
        commentLikeRequestEntity.setBook_id(book_id);
        commentLikeRequestEntity.setCmt_id(cmt_id);
        return new Gson().toJson(commentLikeRequestEntity);
    }
}
