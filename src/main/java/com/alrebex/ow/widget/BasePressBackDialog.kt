package com.alrebex.ow.widget

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity

open class BasePressBackDialog(private val activity: FragmentActivity) : FrameLayout(activity) {

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            dismiss()
        }
    }

    open fun show() {
        if (parent != null) return
        activity.onBackPressedDispatcher.addCallback(activity, backPressedCallback)
        activity.addContentView(
            this,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    open fun dismiss() {
        backPressedCallback.remove()
        (parent as ViewGroup?)?.removeView(this)
    }
}
