package com.alrebex.out.flowicon

import android.app.Activity

interface RXFlowIconAd {
    fun show(activity: Activity)
    fun hide()
    fun dismiss()
    fun setFlowConfig(config: FlowConfig)
}
