/*
 * Sends the comment requests for one article (page of comments, like, unlike, delete) and hands
 * each outcome back to a view. Each method builds a request entity, turns it into JSON with Gson
 * and posts it through the shared HttpUtils instance. Every callback calls the view's matching
 * result method with either the parsed response or an error message, never both. The third
 * argument is true only when the failure came through noNetwork. Creating the presenter wires it
 * to the view, and onDestroy cuts the link so later responses are dropped.
 */
package com.beltebex.six.view.article_comment_list;

import com.beltebex.six.entity.article.ArticleCommentDeleteRequestJson;
import com.beltebex.six.entity.article.ArticleCommentLikeRequestEntity;
import com.beltebex.six.entity.article.ArticleCommentsRequestEntity;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.CommentListNoBookEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class ListTaskPresenter implements ListTaskContract.PresenterInterface {

    /**
     * The only view this presenter reports to. It is set once by the constructor and nulled by
     * onDestroy, which is why every callback checks it before use.
     */
    private ListTaskContract.ViewInterface viewInterface;

    /**
     * The constructor registers itself with the view through setPresenter, so callers only need to
     * construct it and can discard the reference.
     */
    ListTaskPresenter(ListTaskContract.ViewInterface iView) {
        this.viewInterface = iView;
        this.viewInterface.setPresenter(this);
    }

    /**
     * Posts the paging arguments unchanged. The whole response body is parsed as
     * CommentListNoBookEntity, and checking its error_code is left to the view.
     */
    @Override
    public void getCommentList(String comic_id, final int page, final int pageSize, String order, int sub_num, int user_num) {
        String url = ServerInterface.getServerApi2("comment_article/first_show/");
        ArticleCommentsRequestEntity entity = new ArticleCommentsRequestEntity(comic_id, page, pageSize, order, sub_num, user_num);
        HttpUtils.getInstance().doPost(url, new Gson().toJson(entity), new HttpResponseListener() {
            @Override
            public void onResponse(String data) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCommentList(new Gson().fromJson(data, CommentListNoBookEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCommentList(null, errorMsg, false);
                }
            }

            @Override
            public void noNetwork(String errorMsg) {
                if (viewInterface != null) {
                    // Only this path passes true for the no-network flag; onFailure passes false
                    // with the same null entity.
                    viewInterface.resultOfGetCommentList(null, errorMsg, true);
                }
            }
        });
    }

    /**
     * The like request body holds just the article and comment ids. The reply is parsed as a
     * generic BaseHttpResponseEntity.
     */
    @Override
    public void getCmtLikeCreate(String article_id, String comment_id) {
        String url = ServerInterface.getServerApi2("comment_article_like/create/");
        ArticleCommentLikeRequestEntity entity = new ArticleCommentLikeRequestEntity(article_id, comment_id);
        HttpUtils.getInstance().doPost(url, new Gson().toJson(entity), new HttpResponseListener() {
            @Override
            public void onResponse(String data) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(new Gson().fromJson(data, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, errorMsg, false);
                }
            }

            @Override
            public void noNetwork(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, errorMsg, true);
                }
            }
        });
    }

    /**
     * Has the same request shape as the like call and differs only in the endpoint and in which
     * view method receives the result.
     */
    @Override
    public void getCmtLikeDestroy(String article_id, String comment_id) {
        String url = ServerInterface.getServerApi2("comment_article_like/destroy/");
        ArticleCommentLikeRequestEntity entity = new ArticleCommentLikeRequestEntity(article_id, comment_id);
        HttpUtils.getInstance().doPost(url, new Gson().toJson(entity), new HttpResponseListener() {
            @Override
            public void onResponse(String data) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(new Gson().fromJson(data, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, errorMsg, false);
                }
            }

            @Override
            public void noNetwork(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, errorMsg, true);
                }
            }
        });
    }

    /**
     * Uses its own request type, ArticleCommentDeleteRequestJson, although it carries the same two
     * ids as the like requests.
     */
    @Override
    public void deleteCmt(String article_id, String comment_id) {
        String url = ServerInterface.getServerApi2("comment_article/destroy/");
        ArticleCommentDeleteRequestJson entity = new ArticleCommentDeleteRequestJson(article_id, comment_id);
        HttpUtils.getInstance().doPost(url, new Gson().toJson(entity), new HttpResponseListener() {
            @Override
            public void onResponse(String data) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(new Gson().fromJson(data, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(null, errorMsg, false);
                }
            }

            @Override
            public void noNetwork(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(null, errorMsg, true);
                }
            }
        });
    }

    /**
     * After this, responses still in flight reach their callbacks but find a null view and do
     * nothing.
     */
    @Override
    public void onDestroy() {
        viewInterface = null;
    }
}
