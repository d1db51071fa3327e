/*
 * Declares the view and presenter pair for the uploaded-books list: the presenter fetches pages
 * and the view receives them in resultOfGetOgManga.
 */
package com.beltebex.six.view.person_page.manga;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.person_page.EntityResponsePersonUploadBookListEntity;

class OgMangaTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface>{
        void resultOfGetOgManga(EntityResponsePersonUploadBookListEntity bookListEntity, String error, boolean isNoNetwork);
    }
    interface PresenterInterface extends BasePresenterInterface{

        /**
         * page_num is the number of books per page; the fragment always passes 20.
         */
        void getOgManga(String userId,int page, int page_num);


        void onDestroy();
    }
}
