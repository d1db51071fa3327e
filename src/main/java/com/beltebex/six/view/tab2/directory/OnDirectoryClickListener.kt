/*
 * Callbacks raised by the directory for a genre click and for a reload.
 */
package com.beltebex.six.view.tab2.directory

import com.beltebex.six.view.tab2.directory.entity.EventGenreClick

interface OnDirectoryClickListener {
    fun genreClick(data: EventGenreClick)
    fun reloadGenre()
}
