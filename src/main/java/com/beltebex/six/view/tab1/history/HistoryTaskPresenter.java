/*
 * Sends three history requests (list one page, clear all, delete by chapter id) as JSON POSTs
 * through HttpUtils and reports each outcome to the bound view. A private helper builds each
 * request body by serializing an entity with Gson. Each anonymous listener maps its three
 * callbacks onto one view method with the arguments (parsed entity, message, noNetwork). The
 * parsed entity is present only on a response, and noNetwork is true only for the no-network
 * callback. The constructor registers the presenter on the view, and onDestroy clears the view so
 * late callbacks are dropped.
 */
package com.beltebex.six.view.tab1.history;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.history.HistoryDestroyRequestEntity;
import com.beltebex.six.entity.history.HistoryRequestEntity;
import com.beltebex.six.entity.history.HistoryResponseEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class HistoryTaskPresenter implements HistoryTaskContract.PresenterInterface {
    /**
     * Set in the constructor and nulled by onDestroy; every callback checks it for null because
     * responses can arrive after the view is gone.
     */
    private HistoryTaskContract.ViewInterface viewInterface;

    HistoryTaskPresenter(HistoryTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registration happens inside the constructor, so the view already holds this presenter
        // before the constructor returns and can call it right away.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getHistory(int page, int pageSize) {
        // The paging values go into the JSON body, not the URL, so getHistory(2, 20) posts page 2
        // with page_size 20 to history/show/.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("history/show/"), getHistoryListJson(page, pageSize), new HttpResponseListener() {
            @Override
            public void onResponse(String data) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetHistory(new Gson().fromJson(data, HistoryResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (viewInterface != null) {
                    // A plain failure passes noNetwork false, so the view can tell a server or
                    // request error apart from a missing connection.
                    viewInterface.resultOfGetHistory(null, message, false);
                }
            }

            @Override
            public void noNetwork(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetHistory(null, message, true);
                }
            }
        });
    }

    @Override
    public void clearAllHistory() {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("history/clear/"), getClearAllJson(), new HttpResponseListener() {
            @Override
            public void onResponse(String data) {
                if (viewInterface != null) {
                    // The clear-all reply is parsed as the same HistoryResponseEntity used for
                    // listing, so the view receives it in the same shape.
                    viewInterface.resultOfClearAllHistory(new Gson().fromJson(data, HistoryResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfClearAllHistory(null, message, false);
                }
            }

            @Override
            public void noNetwork(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfClearAllHistory(null, message, true);
                }
            }
        });
    }

    @Override
    public void historyDestroy(String chapterId) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("history/destroy/"), getHistoryDestroyJson(chapterId), new HttpResponseListener() {
            @Override
            public void onResponse(String data) {
                if (viewInterface != null) {
                    // A delete reply is parsed only as the base response entity, so only the
                    // common response fields reach the view.
                    viewInterface.resultOfHistoryDestroy(new Gson().fromJson(data, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfHistoryDestroy(null, message, false);
                }
            }

            @Override
            public void noNetwork(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfHistoryDestroy(null, message, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, any pending request still completes, but its result is silently discarded by
        // the null checks above.
        viewInterface = null;
    }

    /**
     * Builds the body for history/show/, with page and page_size as the only fields set
     * explicitly.
     */
    private String getHistoryListJson(int page, int pageSize) {
        HistoryRequestEntity requestEntity = new HistoryRequestEntity();
        requestEntity.setPage(page);
        requestEntity.setPage_size(pageSize);
        return new Gson().toJson(requestEntity);
    }

    private String getClearAllJson() {
        // The body carries only whatever the base request entity holds, because clearing all
        // history needs no extra parameters.
        BaseHttpRequestEntity requestEntity = new BaseHttpRequestEntity();
        return new Gson().toJson(requestEntity);
    }

    private String getHistoryDestroyJson(String chapterId) {
        HistoryDestroyRequestEntity requestEntity = new HistoryDestroyRequestEntity();
        // The chapter id string is stored as given in chapter_ids, with no splitting or validation
        // on this side.
        requestEntity.setChapter_ids(chapterId);
        return new Gson().toJson(requestEntity);
    }
}
