package com.alrebex.event

import android.text.TextUtils

internal object EventReporter {

    @JvmField
    val TAG = "b"

    @JvmField
    var enabled = false

    fun setCommonProperty(commonProperty: (MutableMap<String, String>) -> Unit) {
    }

    fun sendEvent(eventName: String, eventProperty: ((MutableMap<String, String>) -> Unit)? = null) {
        if (TextUtils.isEmpty(eventName)) return
    }

}
