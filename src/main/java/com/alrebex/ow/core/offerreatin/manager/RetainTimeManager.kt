/*
 * Stores one retain request time in the "ow_pref" shared preferences and converts the configured
 * retain interval from minutes to milliseconds.
 */
package com.alrebex.ow.core.offerreatin.manager

import com.alrebex.SdkContextHolder
import com.alrebex.ow.api.RXWallState
import com.alrebex.rcommonlib.utils.SharedPrefUtils

object RetainTimeManager {
    private const val RETAIN_REQ_KEY = "ow_retain_req"

    fun setRetainTime(time:Long) {
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().context, "ow_pref", RETAIN_REQ_KEY, time)
    }

    fun getRetainTime(): Long {
        // Returns 0 when no retain time has been stored yet.
        return SharedPrefUtils.getLong(SdkContextHolder.getInstance().context, "ow_pref", RETAIN_REQ_KEY, 0L)
    }

    /** Retain interval in milliseconds, 5 minutes when no setting is available. */
    fun getRetainInterval(): Long {
        val retainIntervalMinutes = RXWallState.instance.owSetting?.retainInterval?:5
        // For example, a retainInterval of 10 gives 10 * 60 * 1000 = 600000 ms.
        return (retainIntervalMinutes*60*1000).toLong()
    }
}
