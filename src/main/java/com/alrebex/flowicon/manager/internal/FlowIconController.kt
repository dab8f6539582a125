package com.alrebex.flowicon.manager.internal

import android.app.Activity
import com.alrebex.flowicon.manager.FlowIconDragLayout
import com.alrebex.out.flowicon.FlowConfig
import java.lang.ref.WeakReference

/** State of one floating icon: the activity it is attached to and its drag layer. */
class FlowIconController(val unitId: String, val callback: FlowIconEventCallback) {

    internal var activity: WeakReference<Activity>? = null
    internal var layer: FlowIconDragLayout? = null
    internal var config: FlowConfig? = null

    fun isAdded(): Boolean = layer != null

    fun isShowing(): Boolean = layer?.visibility == android.view.View.VISIBLE
}
