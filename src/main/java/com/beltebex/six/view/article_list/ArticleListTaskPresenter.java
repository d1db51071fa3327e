/*
 * Fetches pages of latest or hot articles by POSTing a Gson-serialized EntityRequestArticleList
 * through HttpUtils, then hands the result to the view. The constructor registers the presenter
 * with its view through setPresenter, so constructing it is all the activity has to do. Each
 * listener callback reports one result: the parsed ArticleListEntity on a parsable response, or
 * null with a message on a parse error, a failure or no network.
 */
package com.beltebex.six.view.article_list;

import com.beltebex.six.entity.article.EntityRequestArticleList;
import com.beltebex.six.entity.common.ArticleListEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * class name：ArticleListTaskPresenter <br>
 * class description：ArticleListActivity's presenter <br>
 */
class ArticleListTaskPresenter implements ArticleListTaskContract.PresenterInterface {

    /**
     * Kept for the presenter's lifetime, and every listener callback reports to it.
     */
    private ArticleListTaskContract.ViewInterface viewInterface;

    ArticleListTaskPresenter(ArticleListTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void requestArticleLatest(int page, int page_size) {
        // The request body is the JSON form of page and page_size, and the endpoint address is
        // resolved by ServerInterface.getServerApi2.
        HttpUtils.getInstance().doPost(
                ServerInterface.getServerApi2("article/latest/"),
                new Gson().toJson(new EntityRequestArticleList(page, page_size)),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String message) {
                        Gson gson = new Gson();
                        ArticleListEntity entity;
                        try {
                            // Gson's syntax errors extend JsonParseException, so malformed JSON
                            // lands in the catch and is reported like a failed request, with the
                            // parser's message.
                            entity = gson.fromJson(message, ArticleListEntity.class);
                        } catch (JsonParseException e) {
                            viewInterface.resultArticleLatestList(null, e.getMessage(), true);
                            return;
                        }
                        // error_code is not checked here; the view decides success by comparing it
                        // with "success".
                        viewInterface.resultArticleLatestList(entity, null, false);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // Failure and no network are both reported as a null entity, so the view
                        // shows its reload row in either case.
                        viewInterface.resultArticleLatestList(null, errorMessage, true);
                    }

                    @Override
                    public void noNetwork(String errorMessage) {
                        viewInterface.resultArticleLatestList(null, errorMessage, true);
                    }
                });
    }

    @Override
    public void requestArticleHot(int page, int page_size, int create_at) {
        // Same flow as requestArticleLatest, but against article/hot/ and with create_at added to
        // the request body; the activity always passes 0 for it.
        HttpUtils.getInstance().doPost(
                ServerInterface.getServerApi2("article/hot/"),
                new Gson().toJson(new EntityRequestArticleList(page, page_size, create_at)),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String message) {
                        Gson gson = new Gson();
                        ArticleListEntity entity;
                        try {
                            entity = gson.fromJson(message, ArticleListEntity.class);
                        } catch (JsonParseException e) {
                            viewInterface.resultArticleHotList(null, e.getMessage(), true);
                            return;
                        }
                        viewInterface.resultArticleHotList(entity, null, false);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        viewInterface.resultArticleHotList(null, errorMessage, true);
                    }

                    @Override
                    public void noNetwork(String errorMessage) {
                        viewInterface.resultArticleHotList(null, errorMessage, true);
                    }
                });
    }
}
