package com.beltebex.six.view.content;

import android.text.TextUtils;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.book.BookEliteLoveRequestEntity;
import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.entity.content.ContentRequestEntity;
import com.beltebex.six.entity.content.NewContentResponseEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.MD5Utils;
import com.beltebex.six.utils.SystemInfoUtils;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter of ContentViewActivity. Results reach the view only while it is attached.
 */
public class ContentTaskPresenter implements ContentTaskContract.PresenterInterface {

    private ContentTaskContract.ViewInterface viewInterface;

    ContentTaskPresenter(ContentTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getChapterContent(String chapter_id) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("chapter/info/"), getChapterContentJson(chapter_id), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetChapterContent(new Gson().fromJson(response, NewContentResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetChapterContent(null, error, false);
                }
            }

            @Override
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetChapterContent(null, error, true);
                }
            }
        });
    }

    @Override
    public void publishComment(String book_id, String chapter_id, String content, File pic) {
        HttpUtils.getInstance().uploadFile(ServerInterface.getServerApiOG("comment_chapter/create/"), getPublishCommentJson(book_id, chapter_id, content, pic), new HttpResponseListener() {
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
    public void getEliteLove(String book_id, int num) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("elite/love/"), new Gson().toJson(new BookEliteLoveRequestEntity(book_id, num)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetEliteLove(new Gson().fromJson(response, BookListEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetEliteLove(null, error, false);
                }
            }

            @Override
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetEliteLove(null, error, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * chapter_code is the MD5 of the chapter id, the sign code and the key, in that order, as for
     * the download service.
     */
    private String getChapterContentJson(String chapter_id) {
        ContentRequestEntity contentRequestEntity = new ContentRequestEntity();
        contentRequestEntity.setChapter_id(chapter_id);
        contentRequestEntity.setChapter_code(MD5Utils.Md5Encryption(chapter_id + contentRequestEntity.getSign_code() + "YOUR_CHAPTER_SIGN_KEY"));
        return new Gson().toJson(contentRequestEntity);
    }

    private MultipartBody getPublishCommentJson(String book_id, String chapter_id, String content, File pic) {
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
        builder.addFormDataPart("book_id", TextUtils.isEmpty(book_id) ? "" : book_id);
        builder.addFormDataPart("chapter_id", TextUtils.isEmpty(chapter_id) ? "" : chapter_id);
        builder.addFormDataPart("content", TextUtils.isEmpty(content) ? "" : content);
        if (pic != null) {
            builder.addFormDataPart("cmt_pic", "cmt_pic.jpg", RequestBody.create(MediaType.parse("image/jpeg"), pic));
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
