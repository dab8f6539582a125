/*
 * Fills one CoreConfiguration in place through chained calls. Each add method invokes its lambda
 * at once, appends the result only if no equal entry is already in the list, and returns the same
 * builder.
 */
package com.alrebex.trace.config

import com.alrebex.trace.collector.Collector
import com.alrebex.trace.scheduler.SenderSchedulerFactory
import com.alrebex.trace.sender.ReportSenderFactory

class CoreConfigurationBuilder {

    /**
     * build returns this same instance, not a copy, so builder calls made after build still change
     * the returned configuration.
     */
    private val coreConfiguration: CoreConfiguration = CoreConfiguration()

    fun addCollector(collect: () -> Collector): CoreConfigurationBuilder {
        collect.invoke().let {
            if (!coreConfiguration.collectors.contains(it)) {
                coreConfiguration.collectors.add(it)
            }
        }
        return this
    }

    /**
     * Only Class.name is stored, so adding the same factory class twice leaves one entry.
     */
    fun <T : ReportSenderFactory> addReportSender(reportSenderFactoryClazz: () -> Class<T>): CoreConfigurationBuilder {
        val clazz = reportSenderFactoryClazz.invoke()
        if (!coreConfiguration.reportSenders.contains(clazz.name)) {
            coreConfiguration.reportSenders.add(clazz.name)
        }
        return this
    }

    fun addSenderScheduler(senderScheduler: () -> SenderSchedulerFactory): CoreConfigurationBuilder {
        senderScheduler.invoke().let {
            if (!coreConfiguration.senderSchedulers.contains(it)) {
                coreConfiguration.senderSchedulers.add(it)
            }
        }
        return this
    }

    fun build(): CoreConfiguration {
        return coreConfiguration
    }

    fun enable(enable: Boolean = true) : CoreConfigurationBuilder{
        this.coreConfiguration.enable = enable
        return this
    }
}
