/*
 * Holds the settings the tracing core is configured with: an on/off flag, collector instances,
 * sender scheduler factories, and report senders, each paired with a plugin loader of the matching
 * type. The lists are mutable so that CoreConfigurationBuilder can fill one instance in place
 * through its add methods. The class is marked Serializable.
 */
package com.alrebex.trace.config

import com.alrebex.trace.collector.Collector
import com.alrebex.trace.plugins.DefaultCollectorPluginLoader
import com.alrebex.trace.plugins.PluginLoader
import com.alrebex.trace.plugins.ReportSenderPluginLoader
import com.alrebex.trace.plugins.SenderSchedulerPluginLoader
import com.alrebex.trace.plugins.StartupProcessorPluginLoader
import com.alrebex.trace.scheduler.SenderSchedulerFactory
import com.alrebex.trace.sender.ReportSenderFactory
import com.alrebex.trace.startup.StartupProcessor
import java.io.Serializable

/**
 * reportSenders keeps factory class names as strings, while collectors and senderSchedulers keep
 * the objects themselves.
 */
class CoreConfiguration(
    var enable: Boolean = true,
    val collectors: MutableList<Collector> = mutableListOf(),
    val collectorPluginLoader: PluginLoader<Collector> = DefaultCollectorPluginLoader(),
    val senderSchedulers: MutableList<SenderSchedulerFactory> = mutableListOf(),
    val senderSchedulerLoader: PluginLoader<SenderSchedulerFactory> = SenderSchedulerPluginLoader(),
    val reportSenders: MutableList<String> = mutableListOf<String>(),
    val reportSenderPluginLoader: PluginLoader<ReportSenderFactory>
        //插件加载器
        = ReportSenderPluginLoader(),
    val startupProcessorPluginLoader: PluginLoader<StartupProcessor>
        // StartupProcessor类加载加载器
        = StartupProcessorPluginLoader(),
) : Serializable
