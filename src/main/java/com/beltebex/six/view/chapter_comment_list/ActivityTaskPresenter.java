/*
 * Sends the chapter comment list screen's only request, which publishes a comment with an optional
 * picture and no reply id, and reports the outcome to its view. publishComment builds a multipart
 * form with getPublishCommentJson and uploads it through the HttpUtils singleton. The listener
 * then forwards an (entity, error, noNetwork) triple to resultOfPublishComment. The view reference
 * is the only state, and onDestroy nulls it so that late responses are dropped.
 */
package com.beltebex.six.view.chapter_comment_list;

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

public class ActivityTaskPresenter implements ActivityTaskContract.PresenterInterface{

    /**
     * Nulled by onDestroy; each callback checks it, so results that arrive after teardown go
     * nowhere.
     */
    private ActivityTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself on the view straight away, so passing a null view throws here.
     */
    ActivityTaskPresenter(ActivityTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void publishComment(String bookId, String chapterId, String commentContent, File picFile) {
        HttpUtils.getInstance().uploadFile(ServerInterface.getServerApiOG("comment_chapter/create/"), getPublishCommentJson(bookId, chapterId, commentContent, picFile), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    // Success: the body is parsed into BaseHttpResponseEntity and passed with a
                    // null error and noNetwork false.
                    viewInterface.resultOfPublishComment(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                // Failure: no entity, the error text, and noNetwork false.
                if (viewInterface != null) {
                    viewInterface.resultOfPublishComment(null, error, false);
                }
            }

            @Override
            public void noNetwork(String error) {
                // Only the offline path passes noNetwork as true.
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
     * Builds the same form as the detail screen's builder, but without a reply_id part and with
     * every caller-supplied text field guarded against null.
     */
    private MultipartBody getPublishCommentJson(String bookId, String chapterId, String commentContent, File picFile) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("secret", "YOUR_SECRET");
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        // "pt" is sent as "br"; every other language passes through unchanged.
        builder.addFormDataPart("lang", ("pt".equals(SystemInfoUtils.getSystemLanguage()) ? "br" : SystemInfoUtils.getSystemLanguage()));
        builder.addFormDataPart("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
        builder.addFormDataPart("token", CustomSharedPreferences.getInstance().getStringValue("key_token"));
        // Stored location values that are null or empty are sent as "" instead of null.
        builder.addFormDataPart("lc_lat", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude"));
        builder.addFormDataPart("lc_long", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude"));
        builder.addFormDataPart("country", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country"));
        builder.addFormDataPart("city", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city"));
        // A null or empty bookId, content or chapterId becomes "", so all three parts are always
        // added with a value.
        builder.addFormDataPart("book_id", TextUtils.isEmpty(bookId) ? "" : bookId);
        builder.addFormDataPart("content", TextUtils.isEmpty(commentContent) ? "" : commentContent);
        builder.addFormDataPart("chapter_id", TextUtils.isEmpty(chapterId) ? "" : chapterId);
        if (picFile != null) {
            // If creating the picture part throws, the stack trace is printed and the form is
            // still built and sent with its text parts only.
            try {
                builder.addFormDataPart("cmt_pic", "cmt_pic.jpg", RequestBody.create(MediaType.parse("image/jpeg"), picFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.build();
    }
}
