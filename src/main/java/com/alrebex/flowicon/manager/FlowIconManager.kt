package com.alrebex.flowicon.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alrebex.flowicon.manager.internal.FlowIconController
import com.alrebex.out.RXAdInfo
import com.alrebex.out.flowicon.FlowConfig
import java.lang.ref.WeakReference

/** Puts flow-icon templates on the activity's decor view as draggable layers and reports their events. */
object FlowIconManager {

    fun attach(activity: Activity, unitId: String, template: View, config: FlowConfig, controller: FlowIconController) {
        val layer = FlowIconDragLayout(
            activity, config.getDragEnable(), config.getImmersionStatusBar(),
            { view, event -> controller.callback.forwardEvent(view, event) },
            { view -> controller.callback.forwardView(view) }
        )
        layer.addView(template)
        layer.onFirstLayout = {
            val absolute = config.getAbsoluteLocation()
            val percent = config.getPercentLocation()
            if (config.getCustomAbsoluteLocation() && absolute != null) {
                layer.moveTo(absolute.first.toFloat(), absolute.second.toFloat())
            } else if (percent != null) {
                layer.moveToPercent(percent.first, percent.second)
            }
        }
        (activity.window.decorView as ViewGroup).addView(
            layer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        )
        controller.activity = WeakReference(activity)
        controller.layer = layer
        controller.config = config
        // reported once the caller has finished wiring the icon (its engines start on this event)
        layer.post { config.getFlowEventListener()?.onCreated(RXAdInfo(unitId)) }
    }

    fun detach(activity: Activity, controller: FlowIconController) {
        if (getActivity(controller) == activity) remove(controller)
    }

    fun show(controller: FlowIconController) {
        controller.layer?.visibility = View.VISIBLE
        controller.config?.getFlowEventListener()?.onShow(RXAdInfo(controller.unitId))
    }

    fun hide(controller: FlowIconController) {
        controller.layer?.visibility = View.GONE
        controller.config?.getFlowEventListener()?.onHide(RXAdInfo(controller.unitId))
    }

    fun dismiss(controller: FlowIconController) {
        val listener = controller.config?.getFlowEventListener()
        remove(controller)
        listener?.onDismiss(RXAdInfo(controller.unitId))
    }

    fun getActivity(controller: FlowIconController): Activity? = controller.activity?.get()

    private fun remove(controller: FlowIconController) {
        controller.layer?.let { (it.parent as? ViewGroup)?.removeView(it) }
        controller.layer = null
        controller.activity = null
        controller.config = null
    }
}
