package com.alrebex.flowicon.manager.internal

import android.view.MotionEvent
import android.view.View

/** Touch events of the floating icon, reported by [com.alrebex.flowicon.manager.FlowIconManager]. */
interface FlowIconEventCallback {

    /** The icon is being dragged. */
    fun forwardEvent(view: View, event: MotionEvent)

    /** The icon was let go after a drag. */
    fun forwardView(view: View)
}
