package com.alrebex.core

import android.view.View

class ViewabilityTracker {

    fun trackViewability(view: View, minViewablePercent: Float = 0.66f) {
        // do nothing
    }
}
