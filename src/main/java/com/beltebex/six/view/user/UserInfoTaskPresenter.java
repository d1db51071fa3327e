/*
 * Sends two user requests and forwards their outcomes to the view: a multipart avatar upload
 * through uploadFile to users/upload_head/, and a JSON POST to users/detail/. In each listener, a
 * response yields a parsed entity with a null message, a failure yields null plus the message, and
 * networkError is true only in the no-network callback. The constructor registers the presenter on
 * the view, and onDestroy clears the view so that responses arriving later are dropped.
 */
package com.beltebex.six.view.user;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;
import com.beltebex.six.entity.user.ModifyHeadPortraitResponseEntity;
import com.beltebex.six.entity.user.UserInfoResponseEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoTaskPresenter implements UserInfoTaskContract.PresenterInterface {
    private UserInfoTaskContract.ViewInterface viewInterface;

    UserInfoTaskPresenter(UserInfoTaskContract.ViewInterface view) {
        viewInterface = view;
        // The view's presenter field is set before this constructor returns, so the view can issue
        // requests immediately afterwards.
        viewInterface.setPresenter(this);
    }

    @Override
    public void modifyHeadPortrait(File file) {
        // The upload goes through uploadFile with a multipart body rather than doPost with JSON,
        // and it targets the getServerApiOG base instead of getServerApi2.
        HttpUtils.getInstance().uploadFile(ServerInterface.getServerApiOG("users/upload_head/"), getModifyHeadPortraitJson(file), new HttpResponseListener() {
            @Override
            public void onResponse(String data) {
                if (viewInterface != null) {
                    viewInterface.resultOfModifyHeadPortrait(new Gson().fromJson(data, ModifyHeadPortraitResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfModifyHeadPortrait(null, message, false);
                }
            }

            @Override
            public void noNetwork(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfModifyHeadPortrait(null, message, true);
                }
            }
        });
    }

    @Override
    public void getUserInfo(String userId) {
        // The detail request body is only the base request entity; the userId argument is not
        // added to it here.
        BaseHttpRequestEntity requestEntity = new BaseHttpRequestEntity();
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("users/detail/"), new Gson().toJson(requestEntity), new HttpResponseListener() {
            @Override
            public void onResponse(String data) {
                if (viewInterface != null) {
                    viewInterface.resultGetUserInfo(new Gson().fromJson(data, UserInfoResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (viewInterface != null) {
                    viewInterface.resultGetUserInfo(null, message, false);
                }
            }

            @Override
            public void noNetwork(String message) {
                if (viewInterface != null) {
                    viewInterface.resultGetUserInfo(null, message, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // In-flight requests still finish, but their results are dropped by the null checks in
        // each callback.
        viewInterface = null;
    }

    /**
     * Builds a multipart form with credential fields, the stored user id and token, and the image
     * part.
     */
    private MultipartBody getModifyHeadPortraitJson(File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("secret", "YOUR_SECRET");
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("user_id" ,CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
        builder.addFormDataPart("token" , CustomSharedPreferences.getInstance().getStringValue("key_token"));
        // The image part is named head_pic and sent with the filename head_pic.jpg and the
        // image/jpeg type, with its content read from the given file.
        builder.addFormDataPart("head_pic","head_pic.jpg", RequestBody.create(MediaType.parse("image/jpeg"), file));
        return builder.build();
    }
}
