/*
 * Adapters report genre or type taps and reload-button presses here.
 */
package com.beltebex.six.view.category_set;

public interface GenreClickListener {

    void onGenreClick(EventGenreClick event);

    void reloadGenre();

}
