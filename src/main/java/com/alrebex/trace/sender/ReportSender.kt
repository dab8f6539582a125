package com.alrebex.trace.sender

import android.content.Context
import android.os.Bundle
import com.alrebex.trace.config.CoreConfiguration
import com.alrebex.trace.data.CrashReportData

interface ReportSender {

    fun send(context: Context, errorContent: CrashReportData) {
    }

    fun send(context: Context?, data: CrashReportData?, bundle: Bundle?) {
        if (context != null && data != null) send(context, data)
    }
}

interface ReportSenderFactory {
    fun create(context: Context, config: CoreConfiguration): ReportSender
}
