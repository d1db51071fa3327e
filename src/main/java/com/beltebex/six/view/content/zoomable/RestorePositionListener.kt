/*
 * Dialog button listener that moves the reader back to the page position it was given when
 * created, through ActivityRead.setPagePosition.
 */
package com.beltebex.six.view.content.zoomable

import android.content.DialogInterface

internal class RestorePositionListener(
    private val read: ActivityRead,
    private val lastReadPosition: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        read.setPagePosition(lastReadPosition)
    }
}
