/*
 * Routes clicks by timing: a click more than intervalMillis after the last single click goes to
 * onSingleClick, and a quicker one goes to onDoubleClick, which does nothing.
 */
package com.alrebex.ow.tools

import android.view.View

abstract class DebouncedClickListener(
    private val intervalMillis: Long = 500 // 默认间隔时间为500毫秒
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > intervalMillis) { // 如果距离上次点击超过设定的时间间隔，则视为单击事件
            // Only single clicks move this mark: with 500 ms, a single at 1000, a tap at 1300 is a
            // double, and a tap at 1600 is a single again.
            lastClickTime = currentTime
            onSingleClick(v)
        } else { // 否则视为双击事件
            onDoubleClick(v)
        }
    }

    abstract fun onSingleClick(v: View?)

    fun onDoubleClick(v: View?) { // 空实现
    }
}
