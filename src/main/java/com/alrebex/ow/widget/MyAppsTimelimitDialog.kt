package com.alrebex.ow.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alrebex.open.R
import com.alrebex.rcommonlib.utils.ResourceHelper

class MyAppsTimelimitDialog {
    private var rootView: View? = null

    fun show(activity: Activity, onConfirmBlock: () -> Unit) {
        val layoutId = ResourceHelper.getLayoutId(activity, "roulax_dialog_myapps_timelimit")
        rootView = LayoutInflater.from(activity).inflate(layoutId, activity.window.decorView as ViewGroup, false)

        val confirmView = rootView!!.findViewById<View>(R.id.roulax_dialog_myapps_timelimit_confirm)
        confirmView.setOnClickListener {
            onConfirmBlock.invoke()
        }
        activity.addContentView(rootView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }

    fun dismiss() {
        rootView?.parent?.let {
            (it as ViewGroup).removeView(rootView)
        }
        rootView = null
    }

}
