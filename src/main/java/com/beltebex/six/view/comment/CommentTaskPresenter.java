package com.beltebex.six.view.comment;

import android.text.TextUtils;

import com.beltebex.six.entity.comment.CommentCreateResponseEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.SystemInfoUtils;
import com.google.gson.Gson;

import okhttp3.MultipartBody;

/**
 * Posts a top-level book comment as the same form the comment detail screen sends for a reply,
 * with the star rating and an empty reply_id.
 */
public class CommentTaskPresenter implements CommentTaskContract.PresenterInterface {

    private CommentTaskContract.ViewInterface viewInterface;

    CommentTaskPresenter(CommentTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void publishComment(String book_id, String language, String stars, String content) {
        HttpUtils.getInstance().uploadFile(ServerInterface.getServerApiOG("comments/create/"), getPublishCommentJson(book_id, language, stars, content), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfPublishComment(new Gson().fromJson(response, CommentCreateResponseEntity.class), null, false);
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
     * The comment goes to the language of the list it was written from; without one, the system
     * language is sent ("pt" as "br").
     */
    private MultipartBody getPublishCommentJson(String book_id, String language, String stars, String content) {
        String systemLanguage = "pt".equals(SystemInfoUtils.getSystemLanguage()) ? "br" : SystemInfoUtils.getSystemLanguage();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("secret", "YOUR_SECRET");
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("lang", TextUtils.isEmpty(language) ? systemLanguage : language);
        builder.addFormDataPart("user_id", pref("key_user_id"));
        builder.addFormDataPart("token", pref("key_token"));
        builder.addFormDataPart("lc_lat", pref("key_of_location_user_latitude"));
        builder.addFormDataPart("lc_long", pref("key_of_location_user_longitude"));
        builder.addFormDataPart("country", pref("key_of_location_user_country"));
        builder.addFormDataPart("city", pref("key_of_location_user_city"));
        builder.addFormDataPart("book_id", book_id);
        builder.addFormDataPart("stars", stars);
        builder.addFormDataPart("content", content);
        builder.addFormDataPart("reply_id", "");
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
