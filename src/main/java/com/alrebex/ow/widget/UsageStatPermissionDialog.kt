package com.alrebex.ow.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.alrebex.open.R

class UsageStatPermissionDialog(context: Context) : FrameLayout(context) {

    var rejectListener: (() -> Unit)? = null
    var acceptListener: (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.roulax_dialog_usagestats_permission, this)
        // Consumes clicks on the background so they don't reach the views below
        setOnClickListener { }
        findViewById<View>(R.id.roulax_usagestats_reject).setOnClickListener {
            rejectListener?.invoke()
        }
        findViewById<View>(R.id.roulax_usagestats_accept).setOnClickListener {
            acceptListener?.invoke()
        }
    }

    fun startDemoAnimation() {
        (findViewById<ImageView>(R.id.roulax_usagestats_demogif).drawable as? Animatable)?.start()
    }
}
