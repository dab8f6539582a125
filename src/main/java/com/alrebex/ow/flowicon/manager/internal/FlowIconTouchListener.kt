package com.alrebex.ow.flowicon.manager.internal

import android.view.MotionEvent
import android.view.View

/** Touch events of the offer-wall floating icon, reported by [com.alrebex.ow.flowicon.manager.FlowIconManager]. */
interface FlowIconTouchListener {

    /** The icon is being dragged. */
    fun onTouchMove(view: View, event: MotionEvent)

    /** The icon was let go after a drag. */
    fun onTouchRelease(view: View)
}
