package com.alrebex.ow.flowicon.manager.internal

import android.app.Activity
import android.view.View
import com.alrebex.flowicon.manager.FlowIconDragLayout
import com.alrebex.out.ow.flowicon.OWFlowConfig
import java.lang.ref.WeakReference

/** State of one offer-wall floating icon: the activity it is attached to and its drag layer. */
class FlowIconInternal(val unitId: String, val strategy: FlowIconTouchListener) {

    internal var activity: WeakReference<Activity>? = null
    internal var layer: FlowIconDragLayout? = null
    internal var config: OWFlowConfig? = null

    val isAdded: Boolean
        get() = layer != null

    val isVisible: Boolean
        get() = layer?.visibility == View.VISIBLE
}
