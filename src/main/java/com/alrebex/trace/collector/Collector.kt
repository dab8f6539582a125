package com.alrebex.trace.collector

import android.content.Context
import com.alrebex.trace.config.CoreConfiguration
import com.alrebex.trace.data.CrashReportData

interface Collector {
    fun collect(context: Context, config: CoreConfiguration, data: CrashReportData)
}
