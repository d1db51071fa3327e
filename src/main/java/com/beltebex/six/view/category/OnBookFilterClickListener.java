/*
 * Callback for filter taps, given the row type and chosen key.
 */
package com.beltebex.six.view.category;

public interface OnBookFilterClickListener {
    void onFilterClick(String type, String key);
}
