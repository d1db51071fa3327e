package com.beltebex.six.view.article;

import com.beltebex.six.entity.article.ArticleCommentLikeRequestEntity;
import com.beltebex.six.entity.article.ArticleCommentsRequestEntity;
import com.beltebex.six.entity.article.EntityRequestArticleInfo;
import com.beltebex.six.entity.article.EntityRequestArticleList;
import com.beltebex.six.entity.article.EntityResponseArticleInfo;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.ArticleListEntity;
import com.beltebex.six.entity.common.CommentListNoBookEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

/**
 * Presenter of ArticleActivity: the article itself, its first comments, comment likes and the
 * latest articles shown below it. Each result carries either the parsed entity or a message; the
 * flag is true only on the no-network path.
 */
public class ArticleTaskPresenter implements ArticleTaskContract.PresenterInterface {

    private ArticleTaskContract.ViewInterface viewInterface;

    ArticleTaskPresenter(ArticleTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void requestArticleInfo(String id) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("article/show/"),
                new Gson().toJson(new EntityRequestArticleInfo(id)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.responseArticleInfo(new Gson().fromJson(response, EntityResponseArticleInfo.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.responseArticleInfo(null, error, false);
                }
            }

            @Override
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    viewInterface.responseArticleInfo(null, error, true);
                }
            }
        });
    }

    @Override
    public void requestCommentList(String articleId, String subject, int index, int pageSize, int subLength, int userSize) {
        ArticleCommentsRequestEntity entity = new ArticleCommentsRequestEntity(articleId, index, pageSize, subject, subLength, userSize);
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_article/first_show/"),
                new Gson().toJson(entity), new HttpResponseListener() {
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
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCommentList(null, error, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeCreate(String articleId, String commentId) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_article_like/create/"),
                new Gson().toJson(new ArticleCommentLikeRequestEntity(articleId, commentId)), new HttpResponseListener() {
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
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, error, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeDestroy(String articleId, String commentId) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_article_like/destroy/"),
                new Gson().toJson(new ArticleCommentLikeRequestEntity(articleId, commentId)), new HttpResponseListener() {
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
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, error, true);
                }
            }
        });
    }

    /**
     * The first page of the latest articles, size entries long.
     */
    @Override
    public void requestMoreArticle(int size) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("article/latest/"),
                new Gson().toJson(new EntityRequestArticleList(1, size)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultArticleLatestList(new Gson().fromJson(response, ArticleListEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultArticleLatestList(null, error, false);
                }
            }

            @Override
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    viewInterface.resultArticleLatestList(null, error, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }
}
