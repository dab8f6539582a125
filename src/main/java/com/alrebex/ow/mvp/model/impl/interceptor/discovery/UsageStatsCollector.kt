package com.alrebex.ow.mvp.model.impl.interceptor.discovery

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import com.alrebex.SdkContextHolder
import com.alrebex.ow.core.bean.FilterUsageStats
import com.alrebex.ow.core.cache.repository.FilterUsageStatsRepository
import com.alrebex.ow.rest.Interceptor
import com.alrebex.ow.rest.InterceptorChain
import com.alrebex.ow.utils.UsagePermissionChecker

internal class UsageStatsCollector(private val context: Context) : Interceptor {


    override fun intercept(chain: InterceptorChain) {
        chain as DiscoveryChain
        val systemApps = chain.filterDataList
        val usageStatsManager = getUsageStatsManager()
        if (systemApps.isEmpty()|| Build.VERSION.SDK_INT < 29 ||
            !UsagePermissionChecker.hasPermission(context)||
            usageStatsManager == null
            ){
            chain.proceed()
            return
        }
        // 获取当前时间戳
        val currentTime = System.currentTimeMillis()
        // 设置查询的时间范围，例如最近24小时
        val startTime = currentTime - (24 * 60 * 60 * 1000)
        val systemAppsMap = mutableMapOf<String, FilterUsageStats>()
        val notFoundAppPackages = arrayListOf<String>()
        // 获取应用的使用时间统计信息
        val usageEvents = usageStatsManager.queryEvents(startTime, currentTime)
        val event = UsageEvents.Event()
        while (usageEvents!!.hasNextEvent()) {
            usageEvents.getNextEvent(event)
            if (!notFoundAppPackages.contains(event.packageName)){
                val discoveryApp = chain.filterDataList.filter {
                    it.packageName.equals(event.packageName)
                }.getOrNull(0)
                if (discoveryApp != null){
                    if (!systemAppsMap.containsKey(event.packageName)){
                        systemAppsMap[event.packageName] = FilterUsageStats().apply {
                            parseFromDiscovery(discoveryApp, event.timeStamp)
                        }
                    }
                    systemAppsMap[event.packageName]!!.usageTime = event.timeStamp
                }else{
                    notFoundAppPackages.add(event.packageName)
                }
                chain.filterDataList.removeAll(
                    chain.filterDataList.filter {
                        it.packageName.equals(event.packageName)
                    }
                )
            }
        }
        systemAppsMap.values.forEach {
            FilterUsageStatsRepository.saveUsageStats(it)
        }
        chain.proceed()

    }

    private fun getUsageStatsManager():UsageStatsManager?{
        return SdkContextHolder.getInstance().getContext()
            .getSystemService("usagestats") as UsageStatsManager?
    }
}
