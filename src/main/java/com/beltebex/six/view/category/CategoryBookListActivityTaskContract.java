package com.beltebex.six.view.category;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.category.EntityResponseFilter;
import com.beltebex.six.entity.category.EntityResponseFilterBook;

/**
 * Contract between CategoryBookListActivity and its presenter: the filter lists and one page of
 * filtered books. A null filter value means that filter is not applied.
 */
class CategoryBookListActivityTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        void getBookFilters();
        void getCategoryBooks(String category_id, String category_name, String alphabetic, String year,
                              String status, String sort, int page, int page_size);
        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetBookFilters(EntityResponseFilter entityResponseFilter, String error_msg, boolean isNoNet);
        void resultOfGetCategoryBooks(EntityResponseFilterBook bookListEntity, String error_msg, boolean isNoNet);
    }
}
