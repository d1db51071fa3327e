package com.beltebex.six.view.article_comment_list;

import android.text.TextUtils;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.SystemInfoUtils;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter for posting a top-level article comment, with an optional picture. Unlike the detail
 * screen, it sends no reply_id.
 */
public class ActivityTaskPresenter implements ActivityTaskContract.PresenterInterface {

    private ActivityTaskContract.ViewInterface viewInterface;

    ActivityTaskPresenter(ActivityTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void publishComment(String articleId, String commentContent, File picFile) {
        HttpUtils.getInstance().uploadFile(ServerInterface.getServerApiOG("comment_article/create/"), getPublishCommentJson(articleId, commentContent, picFile), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfPublishComment(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfPublishComment(null, error, false);
                }
            }

            @Override
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfPublishComment(null, error, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * The same account and location fields as the other comment forms, with "pt" sent as "br".
     */
    private MultipartBody getPublishCommentJson(String articleId, String commentContent, File picFile) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("secret", "YOUR_SECRET");
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("lang", ("pt".equals(SystemInfoUtils.getSystemLanguage()) ? "br" : SystemInfoUtils.getSystemLanguage()));
        builder.addFormDataPart("user_id", pref("key_user_id"));
        builder.addFormDataPart("token", pref("key_token"));
        builder.addFormDataPart("lc_lat", pref("key_of_location_user_latitude"));
        builder.addFormDataPart("lc_long", pref("key_of_location_user_longitude"));
        builder.addFormDataPart("country", pref("key_of_location_user_country"));
        builder.addFormDataPart("city", pref("key_of_location_user_city"));
        builder.addFormDataPart("article_id", TextUtils.isEmpty(articleId) ? "" : articleId);
        builder.addFormDataPart("content", TextUtils.isEmpty(commentContent) ? "" : commentContent);
        if (picFile != null) {
            builder.addFormDataPart("cmt_pic", "cmt_pic.jpg", RequestBody.create(MediaType.parse("image/jpeg"), picFile));
        }
        return builder.build();
    }

    /**
     * A stored string, or "" when it was never stored, since every form part needs a value.
     */
    private static String pref(String key) {
        String value = CustomSharedPreferences.getInstance().getStringValue(key);
        return value == null ? "" : value;
    }
}
