/*
 * Defers handing a book list result to Tab0Fragment: the fragment and entity are stored now, and
 * run passes both to _lambda$resultOfCategoryLoveBook$4 whenever the Runnable executes.
 */
package com.beltebex.six.view.tab0;

import com.beltebex.six.entity.common.BookListEntity;

public final class CategoryLoveBookRunnable implements Runnable {
    private final Tab0Fragment fragment;
    private final BookListEntity bookList;

    public CategoryLoveBookRunnable(Tab0Fragment tab0Fragment, BookListEntity bookListEntity) {
        this.fragment = tab0Fragment;
        this.bookList = bookListEntity;
    }

    @Override
    public final void run() {
        Tab0Fragment._lambda$resultOfCategoryLoveBook$4(this.fragment, this.bookList);
    }
}
