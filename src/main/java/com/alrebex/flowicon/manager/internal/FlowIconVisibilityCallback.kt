package com.alrebex.flowicon.manager.internal

/** Called by the flow-icon template when its content is (re)drawn or its window visibility changes. */
interface FlowIconVisibilityCallback {

    fun onRefresh(first: Boolean)

    fun onVisibilityChanged(visibility: Int)
}
