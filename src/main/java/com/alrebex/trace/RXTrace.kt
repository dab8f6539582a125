package com.alrebex.trace

import android.app.Application
import com.alrebex.trace.config.CoreConfiguration
import com.alrebex.trace.data.CrashReportData
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Crash reporter: on an uncaught exception builds a report and hands it to the configured senders,
 * then lets the previous handler run.
 */
object RXTrace {

    private val customData = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun init(app: Application, config: CoreConfiguration) {
        if (!config.enable) return
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                handleException(app, config, throwable)
            } catch (ignored: Throwable) {
            }
            previousHandler?.uncaughtException(thread, throwable)
        }
    }

    @JvmStatic
    fun setCustomData(key: String, value: String) {
        customData[key] = value
    }

    private fun handleException(app: Application, config: CoreConfiguration, throwable: Throwable) {
        val data = CrashReportData()
        data.put(ReportField.STACK_TRACE, throwable.stackTraceToString())
        data.put(ReportField.CUSTOM_DATA, JSONObject(customData as Map<*, *>).toString())
        config.collectorPluginLoader.load(config).forEach { it.collect(app, config, data) }
        config.reportSenderPluginLoader.load(config).forEach { it.create(app, config).send(app, data) }
    }
}
