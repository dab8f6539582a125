package com.alrebex.out.ow.flowicon

import android.app.Activity

interface RXOWFlowIconAd {
    fun show(activity: Activity)
    fun hide()
    fun dismiss()
    fun setOWFlowConfig(config: OWFlowConfig)
}
