package com.alrebex.ow.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alrebex.open.R

class CheatWarningDialog {
    private var rootView: View? = null

    fun show(activity: Activity, onOkBlock: () -> Unit) {
        rootView = LayoutInflater.from(activity)
            .inflate(R.layout.roulax_dialog_cheating, activity.window.decorView as ViewGroup, false)
        rootView!!.findViewById<View>(R.id.roulax_wall_cheat_ok).setOnClickListener {
            onOkBlock.invoke()
        }
        activity.addContentView(
            rootView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    fun dismiss() {
        rootView?.parent?.let {
            (it as ViewGroup).removeView(rootView)
        }
        rootView = null
    }
}
