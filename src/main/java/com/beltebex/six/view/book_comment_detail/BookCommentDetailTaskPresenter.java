/*
 * Sends the network requests of the book comment detail screen and hands each outcome back to its
 * view. The constructor stores the view and registers itself on it through setPresenter. Each
 * public request builds a body and posts it through the shared HttpUtils instance. Replies, delete
 * and likes use a Gson JSON body, and publishing uses a multipart form. The listener then calls
 * the matching view result method with a parsed entity, an error text, or a no-network text plus a
 * flag. Once onDestroy clears the view, responses that arrive later are dropped.
 */
package com.beltebex.six.view.book_comment_detail;

import android.text.TextUtils;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.book.BookCommentDeleteRequestJson;
import com.beltebex.six.entity.comment_detail.EntityRequestBookCommentReply;
import com.beltebex.six.entity.comment_detail.EntityResponseCommentReply;
import com.beltebex.six.entity.common.CommentLikeRequestEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.SystemInfoUtils;
import com.google.gson.Gson;

import okhttp3.MultipartBody;

public class BookCommentDetailTaskPresenter implements BookCommentDetailTaskContract.PresenterInterface{
    /**
     * Becomes null after onDestroy. Every listener checks it before calling back, so late
     * responses are ignored instead of reaching a destroyed view.
     */
    private BookCommentDetailTaskContract.ViewInterface viewInterface;
    BookCommentDetailTaskPresenter(BookCommentDetailTaskContract.ViewInterface viewInterface){
        this.viewInterface = viewInterface;
        // Registers this presenter on the view at construction, so the view can issue requests as
        // soon as it holds the presenter.
        this.viewInterface.setPresenter(this);
    }
    @Override
    public void requestReply(String book_id, String cmt_id,final int page ,final int ips) {
        // Asks for one page of replies under comment cmt_id; book_id, cmt_id, page and ips go into
        // the JSON body as given. On success the whole body is parsed into
        // EntityResponseCommentReply.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comments/sub_show/"),new Gson().toJson(new EntityRequestBookCommentReply(book_id,cmt_id,page,ips)), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                if(viewInterface!=null){
                    viewInterface.resultOfReply(new Gson().fromJson(result, EntityResponseCommentReply.class),null,false);
                }
            }

            // Every callback in this class follows one pattern: (entity, null, false) on success,
            // (null, error, false) on failure and (null, info, true) with no network. The view
            // tells offline apart from other errors only by that flag.
            @Override
            public void onFailure(String error) {
                if(viewInterface!=null){
                    viewInterface.resultOfReply(null, error, false);
                }
            }

            @Override
            public void noNetwork(String info) {
                if(viewInterface!=null){
                    viewInterface.resultOfReply(null,info,true);
                }
            }
        });
    }

    @Override
    public void publishComment(String book_id, String content,String reply_id) {
        // Unlike the other requests, this one goes out as a multipart form through uploadFile, to
        // the getServerApiOG base instead of getServerApi2. reply_id is passed through unchanged
        // as its own form part.
        HttpUtils.getInstance().uploadFile(ServerInterface.getServerApiOG("comments/create/"),getPublishCommentJson(book_id,content,reply_id), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                if(viewInterface!=null){
                    viewInterface.resultOfPublishComment(new Gson().fromJson(result,BaseHttpResponseEntity.class),null,false);
                }
            }

            @Override
            public void onFailure(String error) {
                if(viewInterface!=null){
                    viewInterface.resultOfPublishComment(null,error,false);
                }
            }

            @Override
            public void noNetwork(String info) {
                if(viewInterface!=null){
                    viewInterface.resultOfPublishComment(null,info,true);
                }
            }
        });
    }

    @Override
    public void deleteCmt(String book_id, String cmt_id) {
        // Deletes comment cmt_id of book book_id. Only the base response envelope is parsed and
        // handed to the view.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comments/destroy/"),new Gson().toJson(new BookCommentDeleteRequestJson(book_id, cmt_id)), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                if(viewInterface!=null){
                    viewInterface.resultOfDeleteCmt(new Gson().fromJson(result,BaseHttpResponseEntity.class),null,false);
                }
            }

            @Override
            public void onFailure(String error) {
                if(viewInterface!=null){
                    viewInterface.resultOfDeleteCmt(null,error,false);
                }
            }

            @Override
            public void noNetwork(String info) {
                if(viewInterface!=null){
                    viewInterface.resultOfDeleteCmt(null,info,true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeCreate(String book_id, String cmt_id) {
        // Like and unlike share getCmtLikeJson for their body. They differ only by endpoint and by
        // which view callback receives the result.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_like/create/"),getCmtLikeJson(book_id,cmt_id), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                if(viewInterface!=null){
                    viewInterface.resultOfCmtLikeCreate(new Gson().fromJson(result,BaseHttpResponseEntity.class),null,false);
                }
            }

            @Override
            public void onFailure(String error) {
                if(viewInterface!=null){
                    viewInterface.resultOfCmtLikeCreate(null,error,false);
                }
            }

            @Override
            public void noNetwork(String info) {
                if(viewInterface!=null){
                    viewInterface.resultOfCmtLikeCreate(null,info,true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeDestroy(String book_id, String cmt_id) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_like/destroy/"),getCmtLikeJson(book_id,cmt_id), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                if(viewInterface!=null){
                    viewInterface.resultOfCmtLikeDestroy(new Gson().fromJson(result,BaseHttpResponseEntity.class),null,false);
                }
            }

            @Override
            public void onFailure(String error) {
                if(viewInterface!=null){
                    viewInterface.resultOfCmtLikeDestroy(null,error,false);
                }
            }

            @Override
            public void noNetwork(String info) {
                if(viewInterface!=null){
                    viewInterface.resultOfCmtLikeDestroy(null,info,true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Requests already in flight are not cancelled. Their callbacks still run, but they find
        // the view null and do nothing.
        viewInterface = null;
    }
    /**
     * Builds the publish form in a fixed order: app credentials, language, the stored user id and
     * token, four stored location fields, then book id, content and reply id.
     */
    private MultipartBody getPublishCommentJson(String book_id, String context,String reply_id) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("secret", "YOUR_SECRET");
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        // A Portuguese system language is sent as "br"; any other code is sent unchanged. For
        // example, "pt" becomes "br" and "en" stays "en".
        builder.addFormDataPart("lang", "pt".equals(SystemInfoUtils.getSystemLanguage()) ? "br" : SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
        builder.addFormDataPart("token", CustomSharedPreferences.getInstance().getStringValue("key_token"));
        // Each location part falls back to an empty string when the stored value is null or empty,
        // so the form always carries all four location fields. user_id and token above are sent as
        // stored, without this fallback.
        builder.addFormDataPart("lc_lat", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude"));
        builder.addFormDataPart("lc_long", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude"));
        builder.addFormDataPart("country", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country"));
        builder.addFormDataPart("city", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city"));
        builder.addFormDataPart("book_id", book_id);
        builder.addFormDataPart("content", context);
        builder.addFormDataPart("reply_id", reply_id);
        return builder.build();
    }
    /**
     * Serialises a CommentLikeRequestEntity that carries only book_id and cmt_id, for both the
     * like-create and like-destroy requests.
     */
    private String getCmtLikeJson(String book_id, String cmt_id) {
        CommentLikeRequestEntity commentLikeRequestEntity = new CommentLikeRequestEntity();
        commentLikeRequestEntity.setBook_id(book_id);
        commentLikeRequestEntity.setCmt_id(cmt_id);
        return new Gson().toJson(commentLikeRequestEntity);
    }
}
