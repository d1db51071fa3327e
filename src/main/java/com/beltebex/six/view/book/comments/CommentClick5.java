/*
 * Routes a view click to AdapterComment's static handler numbered 5, handing over the adapter kept
 * from construction.
 */
package com.beltebex.six.view.book.comments;

import android.view.View;

public final class CommentClick5 implements View.OnClickListener {
    private final AdapterComment comment;

    public CommentClick5(AdapterComment comment) {
        this.comment = comment;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed along unchanged next to the stored adapter.
        AdapterComment._lambda$onBindViewHolder$5(comment, view);
    }
}
