package com.alrebex.tools.trace

import android.app.Application
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.trace.RXTrace
import com.alrebex.trace.config.CoreConfigurationBuilder

object TraceTool {

    fun init(context: Application) {
        try {
            RXTrace.init(
                context, CoreConfigurationBuilder()
                    .enable(true)
                    .addReportSender { CrashReportSender.CrashReportSenderFactory::class.java }
                    .build()
            )
        } catch (err: Throwable) {
            RXLogUtil.e("TraceTool#init RXTrace library of this ad type is missing")
        }
    }

    fun setCustomData(key: String, value: String) {
        try {
            RXTrace.setCustomData(key, value)
        } catch (err: Throwable) {
            RXLogUtil.e("TraceTool#setCustomData RXTrace library of this ad type is missing")
        }
    }
}
