/*
 * Holds a comment list result with its fragment for later delivery; run forwards both to
 * Tab0Fragment._lambda$resultPopularCommentsList$3 on whatever thread executes the Runnable.
 */
package com.beltebex.six.view.tab0;

import com.beltebex.six.entity.common.CommentListEntity;

public final class PopularCommentsRunnable implements Runnable {
    private final Tab0Fragment fragment;
    private final CommentListEntity commentList;

    public PopularCommentsRunnable(Tab0Fragment tab0Fragment, CommentListEntity commentListEntity) {
        this.fragment = tab0Fragment;
        this.commentList = commentListEntity;
    }

    @Override
    public final void run() {
        Tab0Fragment._lambda$resultPopularCommentsList$3(this.fragment, this.commentList);
    }
}
