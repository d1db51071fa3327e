/*
 * Sends the comment-detail screen's network requests (loading a comment's replies, posting a reply
 * with an optional picture, deleting a comment, and adding or removing a like) and passes each
 * outcome back to the view. Each public method starts one asynchronous call through the HttpUtils
 * singleton. Most requests send a Gson-serialised request entity as JSON, while publishing sends a
 * multipart form built by getPublishCommentJson. Every listener reports to the matching resultOf
 * method as an (entity, error, noNetwork) triple. It skips that report once onDestroy has cleared
 * the view reference.
 */
package com.beltebex.six.view.chapter_comment_detail;

import android.text.TextUtils;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.chapter_comment_list.ChapterCommentDeleteRequestJson;
import com.beltebex.six.entity.chapter_comment_list.ChapterCommentLikeRequestEntity;
import com.beltebex.six.entity.comment_detail.EntityRequestCommentReply;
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

public class CommentDetailTaskPresenter implements CommentDetailTaskContract.PresenterInterface{

    /**
     * The only state the presenter holds: it is set in the constructor and nulled by onDestroy,
     * which is why every callback tests it before reporting.
     */
    private CommentDetailTaskContract.ViewInterface viewInterface;

    /**
     * Links both directions at once by keeping the view and handing itself to setPresenter, so
     * viewInterface must be non-null here or the constructor throws a NullPointerException.
     */
    CommentDetailTaskPresenter(CommentDetailTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void requestReply(String bookId, String chapterId, int chapterOrder, int commentId) {
        // Serialises the four identifiers into one JSON body and posts it to the sub_show path
        // built by getServerApi2; the result arrives later through the listener, not as a return
        // value.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_chapter/sub_show/"), new Gson().toJson(new EntityRequestCommentReply(bookId, chapterId, chapterOrder, commentId)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    // Success: the raw body is parsed into EntityResponseCommentReply and handed
                    // over with a null error and noNetwork false.
                    viewInterface.resultOfReply(new Gson().fromJson(response, EntityResponseCommentReply.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    // Server or transport failure: there is no entity, only the error text, and
                    // noNetwork stays false, which separates this case from the offline one below.
                    viewInterface.resultOfReply(null, error, false);
                }
            }

            @Override
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    // This is the only branch that sets noNetwork to true, so the view can tell
                    // being offline apart from other errors.
                    viewInterface.resultOfReply(null, error, true);
                }
            }
        });
    }

    @Override
    public void publishComment(String bookId, String chapterId, String commentContent, File picFile, String replyId) {
        // Unlike the other requests, this one uses uploadFile with a multipart body and a path
        // from getServerApiOG, so that the optional picture can travel with the text fields.
        HttpUtils.getInstance().uploadFile(ServerInterface.getServerApiOG("comment_chapter/create/"), getPublishCommentJson(bookId, chapterId, commentContent, picFile, replyId), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    // The body is parsed only as the generic BaseHttpResponseEntity, so the view
                    // learns the outcome but gets no comment object back.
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
    public void deleteCmt(String chapterId, String commentId) {
        // Delete sends just the chapter and comment ids as JSON and reports through the same
        // three-way callback pattern as requestReply.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_chapter/destroy/"), new Gson().toJson(new ChapterCommentDeleteRequestJson(chapterId, commentId)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(null, error, false);
                }
            }

            @Override
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(null, error, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeCreate(String bookId, String chapterId, String chapterOrder) {
        // Like create and like destroy build the same ChapterCommentLikeRequestEntity and differ
        // only in path and in the resultOf method they call; chapterOrder is a String here but an
        // int in requestReply.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_chapter_like/create/"), new Gson().toJson(new ChapterCommentLikeRequestEntity(bookId, chapterId, chapterOrder)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, error, false);
                }
            }

            @Override
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, error, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeDestroy(String bookId, String chapterId, String chapterOrder) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("comment_chapter_like/destroy/"), new Gson().toJson(new ChapterCommentLikeRequestEntity(bookId, chapterId, chapterOrder)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, error, false);
                }
            }

            @Override
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, error, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // No request is cancelled here: responses that arrive later still reach their listeners,
        // and the null checks drop them.
        viewInterface = null;
    }

    /**
     * Builds the publish form in this order: fixed secret and appId parts, the locale, the stored
     * session and location values, then the comment fields and the optional picture.
     */
    private MultipartBody getPublishCommentJson(String bookId, String chapterId, String commentContent, File picFile, String replyId) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("secret", "YOUR_SECRET");
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        // The system language is sent unchanged except for "pt", which becomes "br": a language of
        // "pt" gives lang=br, while "en" gives lang=en.
        builder.addFormDataPart("lang", ("pt".equals(SystemInfoUtils.getSystemLanguage()) ? "br" : SystemInfoUtils.getSystemLanguage()));
        // user_id and token are read from shared preferences and added with no empty check, unlike
        // the location parts below.
        builder.addFormDataPart("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
        builder.addFormDataPart("token", CustomSharedPreferences.getInstance().getStringValue("key_token"));
        // TextUtils.isEmpty is true for both null and "", so a missing stored latitude is sent as
        // an empty part; country, longitude and city follow the same rule.
        builder.addFormDataPart("lc_lat", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude"));
        builder.addFormDataPart("lc_long", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude"));
        builder.addFormDataPart("country", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country"));
        builder.addFormDataPart("city", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city"));
        // Book, content, chapter and reply ids go in exactly as passed, with none of the
        // null-to-empty substitution used for the location parts.
        builder.addFormDataPart("book_id", bookId);
        builder.addFormDataPart("content", commentContent);
        builder.addFormDataPart("chapter_id", chapterId);
        builder.addFormDataPart("reply_id", replyId);
        // With a null picFile the form carries only text parts. A picture, when present, is always
        // named cmt_pic.jpg with type image/jpeg, whatever the file's real format.
        if (picFile != null) {
            builder.addFormDataPart("cmt_pic", "cmt_pic.jpg", RequestBody.create(MediaType.parse("image/jpeg"), picFile));
        }
        return builder.build();
    }
}
