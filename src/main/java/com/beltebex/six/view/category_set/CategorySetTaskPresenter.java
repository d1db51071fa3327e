/*
 * Carries out the screen's two network calls and hands each reply to the view. Both post JSON
 * through HttpUtils: the directory call sends a plain BaseHttpRequestEntity, and the update sends
 * the novel flag and the comma-separated genre ids. A successful body is parsed with Gson into the
 * matching response class. Failure and no-network both report a null response with the message and
 * true, which the view turns into a reload row or a toast.
 */
package com.beltebex.six.view.category_set;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.category_set.EntityRequestCategorySet;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class CategorySetTaskPresenter implements CategorySetTaskContract.PresenterInterface {

    private CategorySetTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself on the view right away, so the view holds this presenter as soon as the
     * presenter is constructed.
     */
    CategorySetTaskPresenter(CategorySetTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getDirectory() {

        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("category/setting/"), new Gson().toJson(new BaseHttpRequestEntity()), new HttpResponseListener() {
            @Override
            public void onResponse(String responseBody) {

                // The view reference is checked in every callback because onDestroy clears it;
                // replies that arrive after that are dropped.
                if (viewInterface != null)
                    viewInterface.resultOfGetDirectory(new Gson().fromJson(responseBody, EntityResponseGenre.class), null, false);
            }

            @Override
            public void onFailure(String message) {

                if (viewInterface != null) viewInterface.resultOfGetDirectory(null, message, true);
            }

            @Override
            public void noNetwork(String message) {

                if (viewInterface != null) viewInterface.resultOfGetDirectory(null, message, true);
            }
        });
    }

    @Override
    public void updateSetting(final int have_novel, String category_love) {

        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("category/update_setting/"), new Gson().toJson(new EntityRequestCategorySet(have_novel, category_love)), new HttpResponseListener() {
            @Override
            public void onResponse(String responseBody) {

                if (viewInterface != null)
                    viewInterface.resultOfCategorySet(new Gson().fromJson(responseBody, BaseHttpResponseEntity.class), null, false);
            }

            @Override
            public void onFailure(String message) {

                if (viewInterface != null) viewInterface.resultOfCategorySet(null, message, true);
            }

            @Override
            public void noNetwork(String message) {

                if (viewInterface != null) viewInterface.resultOfCategorySet(null, message, true);
            }
        });
    }

    @Override
    public void onDestroy() {

        viewInterface = null;
    }
}
