/*
 * Performs one auto-scroll tick on the UI thread, moving the vertical picture list by the task's
 * dy pixels.
 */
package com.beltebex.six.view.content.zoomable

import com.beltebex.six.R
import com.beltebex.six.widget.zoom_recycler_view.ScaleRecycleView

internal class AutoScrollStep(private val task: AutoScrollTask) : Runnable {
    override fun run() {
        task.activity.findViewById<ScaleRecycleView>(R.id.image_list_v).scrollBy(0, task.dy)
    }
}
