/*
 * Sends the settings screen's two server requests as JSON posts through HttpUtils and reports each
 * outcome to the view. On success the body is parsed into BaseHttpResponseEntity and the error
 * text is null. On failure or no network the entity is null and the error message is passed, with
 * the flag set only for no network. Every callback checks the view first, so replies that arrive
 * after onDestroy clears it are dropped.
 */
package com.beltebex.six.view.setting;

import android.os.Build;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.setting.EntityRequestFollowingPrivacy;
import com.beltebex.six.entity.setting.FCMTokenDestroyRequestEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class SettingTaskPresenter implements SettingTaskContract.PresenterInterface {

    private SettingTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view at once; this is how the view gets its presenter reference.
     */
    SettingTaskPresenter(SettingTaskContract.ViewInterface iViewInterface) {
        viewInterface = iViewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void FCMTokeDestroy(final String iFcmToken) {
        // The body carries the given token together with the device model; see getRequestJson.
        String url = ServerInterface.getServerApi2("fcm_token/destroy/");
        HttpUtils.getInstance().doPost(url, getRequestJson(iFcmToken), new HttpResponseListener() {
            @Override
            public void onResponse(final String iResponse) {
                if (viewInterface != null) {
                    viewInterface.resultOfFCMTokeDestroy(new Gson().fromJson(iResponse, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String iErrorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfFCMTokeDestroy(null, iErrorMessage, false);
                }
            }

            @Override
            public void noNetwork(String iErrorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfFCMTokeDestroy(null, iErrorMessage, true);
                }
            }
        });
    }

    @Override
    public void setFollowingPrivacy(String iistatus) {

        // The status string is passed on as given; the settings screen sends "1" for public and
        // "2" for private.
        EntityRequestFollowingPrivacy requestEntity = new EntityRequestFollowingPrivacy(
                iistatus);
        String requestJson = new Gson().toJson(requestEntity);
        String url = ServerInterface.getServerApi2("users/following_privacy/");
        HttpUtils.getInstance().doPost(url, requestJson, new HttpResponseListener() {
            @Override
            public void onResponse(final String iResponse) {

                if (viewInterface != null) {
                    viewInterface.resultOfFollowingPrivacy(
                            new Gson().fromJson(iResponse, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String iErrorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfFollowingPrivacy(null, iErrorMessage, false);
                }
            }

            @Override
            public void noNetwork(String iErrorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfFollowingPrivacy(null, iErrorMessage, true);
                }
            }
        });
    }

    /**
     * Clearing the view turns every later HTTP callback into a no-op; nothing else is released
     * here.
     */
    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * Builds the body for the token-destroy call from the given token and Build.MODEL, serialised
     * with Gson.
     */
    private String getRequestJson(String iFcmToken) {
        FCMTokenDestroyRequestEntity requestEntity = new FCMTokenDestroyRequestEntity();
        requestEntity.setFcm_token(iFcmToken);
        requestEntity.setClient(Build.MODEL);
        return new Gson().toJson(requestEntity);
    }
}
