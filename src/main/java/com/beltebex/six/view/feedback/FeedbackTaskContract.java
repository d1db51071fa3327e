/*
 * Pairs the feedback screen with its presenter: the presenter runs the upload and submit requests,
 * and the view gets each outcome as an entity, an error text and a no-network flag. On failure the
 * entity is null.
 */
package com.beltebex.six.view.feedback;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.feedback.FeedbackSavePicResponseEntity;

import java.io.File;
import java.util.ArrayList;

class FeedbackTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        //保存反馈图片结果
        void resultOfSaveFeedbackPic(FeedbackSavePicResponseEntity feedbackSavePicResponseEntity, String wrongInfo, boolean noNetwork);

        //发表反馈意见结果
        void resultOfSendFeedback(BaseHttpResponseEntity baseHttpResponseEntity, String wrongInfo, boolean noNetwork);
    }

    /**
     * saveFeedbackPic and sendFeedback report through the two matching ViewInterface callbacks.
     */
    interface PresenterInterface extends BasePresenterInterface {
        //保存反馈图片内容
        void saveFeedbackPic(ArrayList<File> files);

        //发送反馈信息
        void sendFeedback(int style, String book_id, String chapter_id, String cmt_id, String file_list, String content);

        /**
         * Called by the view when it is destroyed, so later responses are no longer delivered to
         * it.
         */
        void onDestroy();
    }
}
