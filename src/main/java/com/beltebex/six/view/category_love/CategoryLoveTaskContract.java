/*
 * Pairs the two sides of this list screen: the view asks for a page with getCategoryLoveBook and
 * gets the outcome through resultOfCategoryLoveBook.
 */
package com.beltebex.six.view.category_love;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.common.BookListEntity;

class CategoryLoveTaskContract {

    interface PresenterInterface extends BasePresenterInterface{
        void getCategoryLoveBook(String sort, int page, int page_size);
        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<CategoryLoveTaskContract.PresenterInterface>{
        void resultOfCategoryLoveBook(BookListEntity bookListEntity, String msg, boolean error);
    }
}
