/*
 * Relays a click on a view to the comment adapter's user handler, passing the UserInfo tag.
 */
package com.beltebex.six.view.book.comments;

import android.view.View;

import com.beltebex.six.entity.common.UserInfo;

class AdapterCommentUserClickListener implements View.OnClickListener {
    final AdapterComment adapter;

    AdapterCommentUserClickListener(AdapterComment adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A tag of any other type makes this cast throw ClassCastException.
        adapter.commentClickListener.onUserClickListener((UserInfo) v.getTag());
    }
}
