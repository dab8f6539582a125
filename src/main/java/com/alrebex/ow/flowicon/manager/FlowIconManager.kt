package com.alrebex.ow.flowicon.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alrebex.flowicon.manager.FlowIconDragLayout
import com.alrebex.out.RXAdInfo
import com.alrebex.out.ow.flowicon.OWFlowConfig
import com.alrebex.ow.flowicon.manager.internal.FlowIconInternal
import java.lang.ref.WeakReference

/** Puts offer-wall flow-icon templates on the activity's decor view as draggable layers and reports their events. */
internal object FlowIconManager {

    fun addView(activity: Activity, unitId: String, template: View, config: OWFlowConfig, internal: FlowIconInternal) {
        val layer = FlowIconDragLayout(
            activity, config.dragEnable, config.immersionStatusBar,
            { view, event -> internal.strategy.onTouchMove(view, event) },
            { view -> internal.strategy.onTouchRelease(view) }
        )
        layer.addView(template)
        layer.onFirstLayout = {
            val absolute = config.absoluteLocation
            val percent = config.percentLocation
            if (config.customAbsoluteLocation && absolute != null) {
                layer.moveTo(absolute.first.toFloat(), absolute.second.toFloat())
            } else if (percent != null) {
                layer.moveToPercent(percent.first, percent.second)
            }
        }
        (activity.window.decorView as ViewGroup).addView(
            layer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        )
        internal.activity = WeakReference(activity)
        internal.layer = layer
        internal.config = config
        // reported once the caller has finished wiring the icon (its engines start on this event)
        layer.post { config.flowEventListener?.onCreated(RXAdInfo(unitId)) }
    }

    fun removeActivity(activity: Activity, internal: FlowIconInternal) {
        if (getActivity(internal) == activity) remove(internal)
    }

    fun show(internal: FlowIconInternal) {
        internal.layer?.visibility = View.VISIBLE
        internal.config?.flowEventListener?.onShow(RXAdInfo(internal.unitId))
    }

    fun hide(internal: FlowIconInternal) {
        internal.layer?.visibility = View.GONE
        internal.config?.flowEventListener?.onHide(RXAdInfo(internal.unitId))
    }

    fun dismiss(internal: FlowIconInternal) {
        val listener = internal.config?.flowEventListener
        remove(internal)
        listener?.onDismiss(RXAdInfo(internal.unitId))
    }

    fun getActivity(internal: FlowIconInternal): Activity? = internal.activity?.get()

    private fun remove(internal: FlowIconInternal) {
        internal.layer?.let { (it.parent as? ViewGroup)?.removeView(it) }
        internal.layer = null
        internal.activity = null
        internal.config = null
    }
}
