package com.alrebex.ow.core.manager.interceptor

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import com.alrebex.SdkContextHolder
import com.alrebex.ow.rest.Interceptor
import com.alrebex.ow.rest.InterceptorChain
import com.alrebex.ow.utils.UsagePermissionChecker

class UsageStatsInterceptor : Interceptor {

    override fun intercept(chain: InterceptorChain) {
        val currentChain = chain as PackageFilterChain
        val filterData = currentChain.filterDataResult
        val usageStatsManager = getUsageStatsManager()
        val now = System.currentTimeMillis()

        if (filterData.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && UsagePermissionChecker.hasPermission(
                SdkContextHolder.getInstance().context
            ) && usageStatsManager != null
        ) {
            // Packages from recent usage events that are not in the filter list; later events for them are skipped
            val sideEffectList = mutableListOf<String>()
            val queryEvents = usageStatsManager.queryEvents(now - 1000 * 60 * 10, now)
            val event = UsageEvents.Event()

            while (queryEvents.hasNextEvent()) {
                queryEvents.getNextEvent(event)
                if (!sideEffectList.contains(event.packageName)) {
                    val removePackage = mutableListOf<String>()
                    removePackage.apply {
                        filterData.forEach {
                            if (it == event.packageName) {
                                add(it)
                            }
                        }
                    }
                    if (removePackage.isEmpty()) sideEffectList.add(event.packageName)
                    chain.filterDataResult.removeAll(removePackage)
                }
            }
            chain.proceed()
        } else {
            chain.proceed()
        }
    }

    private fun getUsageStatsManager(): UsageStatsManager? {
        return SdkContextHolder.getInstance().context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?
    }
}
