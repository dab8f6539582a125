package com.alrebex.flowicon.manager.internal.rxdefault

import android.view.MotionEvent
import android.view.View
import com.alrebex.flowicon.manager.internal.FlowIconEventCallback

internal class FlowEventForwarder(private val proxy: FlowIconEventCallback) : FlowIconEventCallback {
    override fun forwardEvent(view: View, event: MotionEvent) {
        proxy.forwardEvent(view, event)
    }

    override fun forwardView(view: View) {
        proxy.forwardView(view)
    }
}
