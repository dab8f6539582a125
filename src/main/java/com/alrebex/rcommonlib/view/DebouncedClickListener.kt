package com.alrebex.rcommonlib.view

import android.view.View

abstract class DebouncedClickListener(
    private val timeInterval: Long = 1000L
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > timeInterval) {
            onSingleClick(v)
            lastClickTime = now
        } else {
            onFastClick(v)
        }
    }

    /**
     * 单次点击
     */
    abstract fun onSingleClick(v: View?)

    /**
     * 防抖拦截
     */
    open fun onFastClick(v: View?) {}
}
