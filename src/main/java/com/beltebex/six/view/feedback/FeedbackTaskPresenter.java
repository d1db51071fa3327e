/*
 * Runs the two feedback requests: a multipart upload of images and a JSON post of the message.
 * Each listener parses a response with Gson into its entity and hands it to the view. Failure and
 * no-network cases pass a null entity with the error text, and they differ only in the flag.
 * viewInterface is cleared by onDestroy, and every callback checks it first, so results arriving
 * after the screen is gone are dropped. The presenter does no thread switching; the view moves
 * results to the UI thread.
 */
package com.beltebex.six.view.feedback;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.feedback.FeedbackRequestEntity;
import com.beltebex.six.entity.feedback.FeedbackSavePicResponseEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackTaskPresenter implements FeedbackTaskContract.PresenterInterface {

    private FeedbackTaskContract.ViewInterface viewInterface;

    FeedbackTaskPresenter(FeedbackTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registers itself with the view, which holds the reference; the creator does not keep the
        // instance.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    @Override
    public void sendFeedback(int style, String book_id, String chapter_id, String cmt_id, String file_list, String content) {
        // The two requests build their URLs with different ServerInterface helpers, so the
        // endpoints need not share a base.
        String url = ServerInterface.getServerApi2("user_report/create/");
        HttpUtils.getInstance().doPost(url, getFeedbackJson(style, book_id, chapter_id, cmt_id, file_list, content), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    BaseHttpResponseEntity baseHttpResponseEntity = new Gson().fromJson(response, BaseHttpResponseEntity.class);
                    viewInterface.resultOfSendFeedback(baseHttpResponseEntity, null, false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (viewInterface != null) {
                    // Transport failures reach the view as a null entity with noNetwork false,
                    // which the view shows as a toast of errorMsg.
                    viewInterface.resultOfSendFeedback(null, errorMsg, false);
                }
            }

            @Override
            public void noNetwork(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfSendFeedback(null, errorMsg, true);
                }
            }
        });
    }

    @Override
    public void saveFeedbackPic(ArrayList<File> files) {
        String url = ServerInterface.getServerApiOG("user_report/upload_pic/");
        HttpUtils.getInstance().uploadFile(url, getSaveFeedbackPicJson(files), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    FeedbackSavePicResponseEntity feedbackSavePicResponseEntity = new Gson().fromJson(response, FeedbackSavePicResponseEntity.class);
                    viewInterface.resultOfSaveFeedbackPic(feedbackSavePicResponseEntity, null, false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfSaveFeedbackPic(null, errorMsg, false);
                }
            }

            @Override
            public void noNetwork(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfSaveFeedbackPic(null, errorMsg, true);
                }
            }
        });
    }

    /**
     * When no images were uploaded file_list is null, and Gson's default of skipping null fields
     * leaves that key out of the JSON.
     */
    private String getFeedbackJson(int style, String book_id, String chapter_id, String cmt_id, String file_list, String content) {
        FeedbackRequestEntity feedbackRequestEntity = new FeedbackRequestEntity();
        feedbackRequestEntity.setStyle(style);
        feedbackRequestEntity.setBook_id(book_id);
        feedbackRequestEntity.setChapter_id(chapter_id);
        feedbackRequestEntity.setCmt_id(cmt_id);
        feedbackRequestEntity.setFile_list(file_list);
        feedbackRequestEntity.setContent(content);
        return new Gson().toJson(feedbackRequestEntity);
    }

    private MultipartBody getSaveFeedbackPicJson(ArrayList<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Besides the images, the form carries fixed app fields and the user id and token read
        // from shared preferences.
        builder.addFormDataPart("secret", "YOUR_SECRET");
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
        builder.addFormDataPart("token", CustomSharedPreferences.getInstance().getStringValue("key_token"));
        // Parts are numbered by list position, e.g. three files become report_pic[0] to
        // report_pic[2] named 0.jpg to 2.jpg, and every part is declared image/jpeg.
        for (int i = 0; i < files.size(); i++) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"),files.get(i));
            builder.addFormDataPart("report_pic[" + i + "]", i + ".jpg", requestBody);
        }
        return builder.build();
    }
}
