/*
 * Hands the UserInfo tagged on a clicked view to the comment adapter's user click handler.
 */
package com.beltebex.six.view.book.comments;

import android.view.View;

import com.beltebex.six.entity.common.UserInfo;

class AdapterCommentUserClickListener4 implements View.OnClickListener {
    final AdapterComment adapter;

    AdapterCommentUserClickListener4(AdapterComment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A tag that is not a UserInfo throws ClassCastException before the handler runs.
        adapter.commentClickListener.onUserClickListener((UserInfo) v.getTag());
    }
}
