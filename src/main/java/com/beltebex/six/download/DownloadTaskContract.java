/*
 * Pairs the download service, as the view, with its presenter: the presenter fetches a chapter's
 * content by id and reports back through resultOfGetChapterContent with the parsed response or a
 * message.
 */
package com.beltebex.six.download;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.content.NewContentResponseEntity;

public class DownloadTaskContract {
    public interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetChapterContent(NewContentResponseEntity info, String msg, boolean isFailure);
    }

    public interface PresenterInterface extends BasePresenterInterface {
        void getChapterContent(String chapterId);
    }
}
