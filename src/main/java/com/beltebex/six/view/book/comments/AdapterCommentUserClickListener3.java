/*
 * Passes the clicked view's UserInfo tag to the adapter's user click handler.
 */
package com.beltebex.six.view.book.comments;

import android.view.View;

import com.beltebex.six.entity.common.UserInfo;

class AdapterCommentUserClickListener3 implements View.OnClickListener {
    /**
     * Its commentClickListener is looked up on each click, so replacing it later takes effect.
     */
    final AdapterComment adapter;

    AdapterCommentUserClickListener3(AdapterComment adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.commentClickListener.onUserClickListener((UserInfo) v.getTag());
    }
}
