/*
 * Dialog button listener that does nothing, for buttons that only need to close the dialog.
 */
package com.beltebex.six.view.content.zoomable

import android.content.DialogInterface

internal object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // no-op
    }
}
