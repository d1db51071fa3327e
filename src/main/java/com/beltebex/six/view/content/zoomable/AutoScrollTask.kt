/*
 * Timer job that hands each tick to the UI thread, since the list view may only be touched there.
 */
package com.beltebex.six.view.content.zoomable

import java.util.TimerTask

class AutoScrollTask(val activity: ActivityRead, val dy: Int) : TimerTask() {
    override fun run() {
        activity.runOnUiThread(AutoScrollStep(this))
    }
}
