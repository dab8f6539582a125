package com.alrebex.tools

import android.content.Context
import android.text.TextUtils
import com.alrebex.rcommonlib.utils.DeviceInfo
import com.alrebex.track.TrackManager
import java.util.Timer
import java.util.TimerTask

class GaidChecker() {
    private val retryTimer = Timer()
    private var attemptCount: Int = 0

    // While the advertising id is still empty, retries up to 3 times, one second apart, before tracking.
    fun checkGaid(context: Context) {
        if (!TextUtils.isEmpty(DeviceInfo.getGoogleAdId(context)) || (attemptCount >= 3)) {
            TrackManager.getInstance().track("rx_gaid_not_empty")
        } else {
            attemptCount++
            val task = object : TimerTask() {
                override fun run() {
                    checkGaid(context)
                }
            }
            retryTimer.schedule(task, 1000)
        }
    }
}
