/*
 * Callback for a tapped book, carrying the book's start event.
 */
package com.beltebex.six.view.category;

import com.beltebex.six.entity.category.EventStartBookInfoFromList;

public interface OnListBookClickListener {
    void onBookClick(EventStartBookInfoFromList event);
}
