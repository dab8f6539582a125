package com.alrebex.ow.flowicon.manager.internal.rxdefault

import android.view.MotionEvent
import android.view.View
import com.alrebex.ow.flowicon.manager.internal.FlowIconTouchListener

internal class FlowIconDefaultStrategy(private val proxy: FlowIconTouchListener) : FlowIconTouchListener {
    override fun onTouchMove(view: View, event: MotionEvent) {
        proxy.onTouchMove(view, event)
    }

    override fun onTouchRelease(view: View) {
        proxy.onTouchRelease(view)
    }
}
