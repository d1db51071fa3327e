/*
 * Sends the notification-settings requests and routes each outcome back to the view. getSettings
 * posts to the info endpoint and save posts one key/value pair to the update endpoint. A response
 * body is parsed with Gson into the matching entity. A failure passes only its message, with the
 * no-network flag telling the two failure kinds apart. Every callback first checks the view
 * reference, which onDestroy clears, so results arriving after that are ignored.
 */
package com.beltebex.six.view.setting.notify;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;
import com.beltebex.six.entity.setting.ModifyNotifyRequestEntity;
import com.beltebex.six.entity.setting.ModifyNotifyResponseEntity;
import com.beltebex.six.entity.setting.NotifyResponseEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class NotifyTaskPresenter implements NotifyTaskContract.PresenterInterface{

    private NotifyTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view at construction time, so creating this object is enough to
     * wire both sides together.
     */
    NotifyTaskPresenter(NotifyTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void onDestroy() {
        this.viewInterface = null;
    }

    @Override
    public void getSettings() {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("user_setting/info/"), getSettingsRequestJson(), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    // A parsed body is passed with a null message and a false flag. The view then
                    // checks error_code to tell success from a server-side error.
                    viewInterface.resultOfGetSettings(new Gson().fromJson(response, NotifyResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetSettings(null, message, false);
                }
            }

            @Override
            public void noNetwork(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetSettings(null, message, true);
                }
            }
        });
    }

    @Override
    public void save(String key, String value) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("user_setting/update/"), getRequestJson(key, value), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfSave(new Gson().fromJson(response, ModifyNotifyResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfSave(null, message, false);
                }
            }

            @Override
            public void noNetwork(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfSave(null, message, true);
                }
            }
        });
    }

    /**
     * The fetch sends only the fields of a default BaseHttpRequestEntity, with no setting-specific
     * data.
     */
    private String getSettingsRequestJson() {
        BaseHttpRequestEntity entity = new BaseHttpRequestEntity();
        return new Gson().toJson(entity);
    }

    /**
     * Each save carries exactly one setting. For example, turning sound off sends key
     * "notice_voice" with value "0".
     */
    private String getRequestJson(String key, String value) {
        ModifyNotifyRequestEntity entity = new ModifyNotifyRequestEntity();
        entity.setKey(key);
        entity.setValue(value);
        return new Gson().toJson(entity);
    }
}
