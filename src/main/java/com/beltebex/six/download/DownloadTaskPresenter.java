/*
 * Fetches one chapter's content for the download view. getChapterContent posts a JSON request
 * carrying the chapter id and an MD5 check code, then hands the result back through the view
 * interface. The constructor registers itself as the view's presenter, so creating it wires both
 * sides.
 */
package com.beltebex.six.download;

import com.beltebex.six.entity.content.ContentRequestEntity;
import com.beltebex.six.entity.content.NewContentResponseEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.beltebex.six.utils.MD5Utils;
import com.google.gson.Gson;

public class DownloadTaskPresenter implements DownloadTaskContract.PresenterInterface{
    private DownloadTaskContract.ViewInterface viewInterface;

    DownloadTaskPresenter(DownloadTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getChapterContent(String chapterId) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("chapter/info/"), getChapterContentJson(chapterId), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                // A successful response is parsed with Gson into NewContentResponseEntity.
                // onFailure and noNetwork pass null with the message instead, and only noNetwork
                // sets isFailure to true.
                viewInterface.resultOfGetChapterContent(new Gson().fromJson(result, NewContentResponseEntity.class), null, false);
            }

            @Override
            public void onFailure(String result) {
                viewInterface.resultOfGetChapterContent(null, result, false);
            }

            @Override
            public void noNetwork(String message) {
                viewInterface.resultOfGetChapterContent(null, message, true);
            }
        });
    }

    private String getChapterContentJson(String chapterId) {
        ContentRequestEntity contentRequestEntity = new ContentRequestEntity();
        contentRequestEntity.setChapter_id(chapterId);
        // The check code is the MD5 of the chapter id, the entity's sign code and a fixed string,
        // joined in that order.
        contentRequestEntity.setChapter_code(MD5Utils.Md5Encryption(chapterId + contentRequestEntity.getSign_code() + "YOUR_CHAPTER_SIGN_KEY"));
        Gson gson = new Gson();
        return gson.toJson(contentRequestEntity);
    }
}
