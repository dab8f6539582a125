package com.alrebex.out.ow.flowicon

import android.content.res.Resources

/**
 * Display options of an offer-wall flow icon: size, position, drag, status bar and the listener.
 */
class OWFlowConfig {

    var dragEnable: Boolean = true
    var immersionStatusBar: Boolean = false
    var flowEventListener: RXOWFlowIconEventListener? = null
    var width: Int = (60 * Resources.getSystem().displayMetrics.density).toInt()
    var height: Int = width
    var customAbsoluteLocation: Boolean = false
    var absoluteLocation: Pair<Int, Int>? = null
    var customPercentLocation: Boolean = false
    var percentLocation: Pair<Int, Int>? = null

    class Builder {

        private val config = OWFlowConfig()

        fun setDragEnable(dragEnable: Boolean) = apply { config.dragEnable = dragEnable }

        fun setImmersionStatusBar(immersionStatusBar: Boolean) = apply { config.immersionStatusBar = immersionStatusBar }

        fun setOWFlowEventListener(listener: RXOWFlowIconEventListener?) = apply { config.flowEventListener = listener }

        fun setSize(width: Int, height: Int) = apply {
            config.width = width
            config.height = height
        }

        fun setLocation(x: Int, y: Int) = apply {
            config.absoluteLocation = Pair(x, y)
            config.customAbsoluteLocation = true
        }

        fun setPercentLocation(x: Int, y: Int) = apply {
            config.percentLocation = Pair(x, y)
            config.customPercentLocation = true
        }

        fun build(): OWFlowConfig = config
    }
}
