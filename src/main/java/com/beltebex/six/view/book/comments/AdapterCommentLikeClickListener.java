/*
 * Relays a click on a view to the comment adapter's like handler.
 */
package com.beltebex.six.view.book.comments;

import android.view.View;

class AdapterCommentLikeClickListener implements View.OnClickListener {
    final AdapterComment adapter;

    AdapterCommentLikeClickListener(AdapterComment adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, and the tag must be an Integer.
        adapter.commentClickListener.onLikeClickListener((Integer) v.getTag());
    }
}
