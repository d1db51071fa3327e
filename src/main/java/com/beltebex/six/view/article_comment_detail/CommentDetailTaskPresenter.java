/*
 * Sends comment-detail actions (loading reply pages, posting a comment with an optional picture,
 * deleting, liking and unliking) to the server and reports each outcome back to the view. Every
 * public method fires one asynchronous request through the shared HttpUtils instance and passes a
 * listener whose three callbacks all forward to the same view method as (parsed entity, null,
 * false) on success, (null, message, false) on failure, or (null, message, true) when there is no
 * network. The only shared state is the view reference, which onDestroy clears so that late
 * responses are dropped.
 */
package com.beltebex.six.view.article_comment_detail;

import android.text.TextUtils;

import com.beltebex.six.entity.article.ArticleCommentDeleteRequestJson;
import com.beltebex.six.entity.article.ArticleCommentLikeRequestEntity;
import com.beltebex.six.entity.article.EntityRequestArticleCommentReply;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.comment_detail.EntityResponseCommentReply;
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

public class CommentDetailTaskPresenter implements CommentDetailTaskContract.PresenterInterface {
    /**
     * Set in the constructor and nulled by onDestroy; each callback checks it for null before use,
     * so responses that arrive after teardown are ignored.
     */
    private CommentDetailTaskContract.ViewInterface viewInterface;

    /**
     * The view must be non-null here because it is dereferenced at once to receive this presenter,
     * which wires the two together in a single step.
     */
    CommentDetailTaskPresenter(CommentDetailTaskContract.ViewInterface viewInterface){
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    //取得回覆留言列表(子留言)
    @Override
    public void requestReply(String articleId, String articleCommentId, int currentPage, int numOfResult) {
        // Posts a JSON body built from the article id, parent comment id and paging values, and
        // returns the page of sub-comments parsed as EntityResponseCommentReply.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_article/sub_show/"),
                new Gson().toJson(new EntityRequestArticleCommentReply(articleId, articleCommentId, currentPage, numOfResult)),
                new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                // The success path parses the raw response string with a fresh Gson instance
                // before handing it over; the error argument is null here.
                if (viewInterface!=null)
                    viewInterface.resultOfReply(new Gson().fromJson(response, EntityResponseCommentReply.class), null, false);
            }
            @Override
            public void onFailure(String errorMsg) {
                if (viewInterface!=null)
                    viewInterface.resultOfReply(null, errorMsg, false);
            }
            @Override
            public void noNetwork(String errorMsg) {
                // The trailing true is the only thing that lets the view tell a missing connection
                // apart from an ordinary failure, since both carry an error message and a null
                // entity.
                if (viewInterface!=null)
                    viewInterface.resultOfReply(null, errorMsg, true);
            }
        });
    }

    //發表留言
    @Override
    public void publishComment(String articleId, String cmtDesc, File imgFile, String reply_id) {
        // Unlike the JSON calls, this one sends a multipart form built by getPublishCommentJson
        // through uploadFile, and it uses the getServerApiOG base rather than getServerApi2.
        HttpUtils.getInstance().uploadFile(
                ServerInterface.getServerApiOG("comment_article/create/"), 
                getPublishCommentJson(articleId, cmtDesc, imgFile, reply_id), 
                new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface!=null)
                    viewInterface.resultOfPublishComment(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
            }
            @Override
            public void onFailure(String errorMsg) {
                if (viewInterface!=null)
                    viewInterface.resultOfPublishComment(null, errorMsg, false);
            }
            @Override
            public void noNetwork(String errorMsg) {
                if (viewInterface!=null)
                    viewInterface.resultOfPublishComment(null, errorMsg, true);
            }
        });
    }

    //刪除留言
    @Override
    public void deleteCmt(String articleId, String commentId) {
        // Sends the article id and comment id as JSON; the view receives only the generic
        // BaseHttpResponseEntity status.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_article/destroy/"),
                new Gson().toJson(new ArticleCommentDeleteRequestJson(articleId, commentId)),
                new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface!=null)
                    viewInterface.resultOfDeleteCmt(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
            }
            @Override
            public void onFailure(String errorMsg) {
                if (viewInterface!=null)
                    viewInterface.resultOfDeleteCmt(null, errorMsg, false);
            }
            @Override
            public void noNetwork(String errorMsg) {
                if (viewInterface!=null)
                    viewInterface.resultOfDeleteCmt(null, errorMsg, true);
            }
        });
    }

    //讚好留言
    @Override
    public void getCmtLikeCreate(String articleId, String articleCommentId) {
        // Like and unlike send the same request entity and differ only in the endpoint path and
        // the view callback they report to.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_article_like/create/"),
                new Gson().toJson(new ArticleCommentLikeRequestEntity(articleId, articleCommentId)),
                new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface!=null)
                    viewInterface.resultOfCmtLikeCreate(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
            }
            @Override
            public void onFailure(String errorMsg) {
                if (viewInterface!=null)
                    viewInterface.resultOfCmtLikeCreate(null, errorMsg, false);
            }
            @Override
            public void noNetwork(String errorMsg) {
                if (viewInterface!=null)
                    viewInterface.resultOfCmtLikeCreate(null, errorMsg, true);
            }
        });
    }

    //解除讚好留言
    @Override
    public void getCmtLikeDestroy(String articleId, String articleCommentId) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_article_like/destroy/"), 
                new Gson().toJson(new ArticleCommentLikeRequestEntity(articleId, articleCommentId)),
                new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface!=null)
                    viewInterface.resultOfCmtLikeDestroy(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
            }
            @Override
            public void onFailure(String errorMsg) {
                if (viewInterface!=null)
                    viewInterface.resultOfCmtLikeDestroy(null, errorMsg, false);
            }
            @Override
            public void noNetwork(String errorMsg) {
                if (viewInterface!=null)
                    viewInterface.resultOfCmtLikeDestroy(null, errorMsg, true);
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this call every pending callback finds a null view and does nothing, so no result
        // is delivered to a destroyed screen.
        viewInterface = null;
    }



    /**
     * Builds the form fields that the upload expects; the builder must be set to FORM so the parts
     * are sent as multipart/form-data.
     */
    private MultipartBody getPublishCommentJson(String articleId, String cmtDesc, File imgFile, String reply_id){
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("secret", "YOUR_API_SECRET");
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        // Portuguese is sent as "br" and any other system language is passed through unchanged,
        // e.g. "pt" becomes "br" while "en" stays "en".
        builder.addFormDataPart("lang", "pt".equals(SystemInfoUtils.getSystemLanguage()) ? "br" : SystemInfoUtils.getSystemLanguage());
        // The user id and token are read from preferences and sent as read, without the
        // empty-string fallback used for the fields below.
        builder.addFormDataPart("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
        builder.addFormDataPart("token", CustomSharedPreferences.getInstance().getStringValue("key_token"));
        // Each location value falls back to an empty string when the stored value is null or
        // empty, so the field is still sent.
        builder.addFormDataPart("lc_lat", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude"));
        builder.addFormDataPart("lc_long", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude"));
        builder.addFormDataPart("country", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country"));
        builder.addFormDataPart("city", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city"));
        // The article id, text and reply id get the same empty-string fallback; an empty reply_id
        // is sent when the comment is not a reply.
        builder.addFormDataPart("article_id", TextUtils.isEmpty(articleId) ? "" : articleId);
        builder.addFormDataPart("content", TextUtils.isEmpty(cmtDesc) ? "" : cmtDesc);
        builder.addFormDataPart("reply_id", TextUtils.isEmpty(reply_id) ? "" : reply_id);

        // The picture part is added only when a file is given, and it is always named cmt_pic.jpg
        // and labelled image/jpeg whatever the file actually holds.
        if (imgFile!=null)
            builder.addFormDataPart("cmt_pic", "cmt_pic.jpg",  RequestBody.create(MediaType.parse("image/jpeg"), imgFile));

        return builder.build();
    }

}
