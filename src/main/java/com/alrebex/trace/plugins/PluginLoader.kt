package com.alrebex.trace.plugins

import android.content.Context
import com.alrebex.Const
import com.alrebex.rcommonlib.tools.NetworkTypeDetector
import com.alrebex.rcommonlib.utils.AppUtils
import com.alrebex.rcommonlib.utils.DeviceInfo
import com.alrebex.trace.ReportField
import com.alrebex.trace.collector.Collector
import com.alrebex.trace.config.CoreConfiguration
import com.alrebex.trace.data.CrashReportData
import com.alrebex.trace.scheduler.SenderSchedulerFactory
import com.alrebex.trace.sender.ReportSenderFactory
import com.alrebex.trace.startup.StartupProcessor

interface PluginLoader<T> {
    fun load(config: CoreConfiguration): List<T>
}

/** the configured collectors, then the one filling the device and app fields */
class DefaultCollectorPluginLoader : PluginLoader<Collector> {
    override fun load(config: CoreConfiguration): List<Collector> = config.collectors + DeviceCollector()

    private class DeviceCollector : Collector {
        override fun collect(context: Context, config: CoreConfiguration, data: CrashReportData) {
            data.put(ReportField.APP_VERSION_NAME, DeviceInfo.getAppVersionName(context))
            data.put(ReportField.APP_VERSION_CODE, DeviceInfo.getAppVersionCode(context))
            data.put(ReportField.APP_NAME, AppUtils.getAppName(context))
            data.put(ReportField.BRAND, DeviceInfo.getBrand())
            data.put(ReportField.PHONE_MODEL, DeviceInfo.getModel())
            data.put(ReportField.DIRECTION, DeviceInfo.getOrientation(context))
            data.put(ReportField.DISPLAY, DeviceInfo.getDisplay(context))
            data.put(ReportField.NETWORK, NetworkTypeDetector.getNetworkType(context))
            data.put(ReportField.LANGUAGE, DeviceInfo.getLanguage())
            data.put(ReportField.TIMEZONE, DeviceInfo.getTimeZone())
            data.put(ReportField.USER_AGENT, Const.Device.userAgent)
            data.put(ReportField.USER_ID, DeviceInfo.getGoogleAdId(context))
        }
    }
}

/** the report sender factories registered by class name */
class ReportSenderPluginLoader : PluginLoader<ReportSenderFactory> {
    override fun load(config: CoreConfiguration): List<ReportSenderFactory> =
        config.reportSenders.map { Class.forName(it).getDeclaredConstructor().newInstance() as ReportSenderFactory }
}

class SenderSchedulerPluginLoader : PluginLoader<SenderSchedulerFactory> {
    override fun load(config: CoreConfiguration): List<SenderSchedulerFactory> = config.senderSchedulers
}

class StartupProcessorPluginLoader : PluginLoader<StartupProcessor> {
    override fun load(config: CoreConfiguration): List<StartupProcessor> = emptyList()
}
