package com.alrebex.ow.mvp.model.impl.interceptor.discovery

import android.content.Context
import com.alrebex.ow.core.cache.repository.FilterUsageStatsRepository
import com.alrebex.ow.rest.Interceptor
import com.alrebex.ow.rest.InterceptorChain
import com.alrebex.ow.utils.UsagePermissionChecker

internal class UsageStatsFilter(private val context: Context):Interceptor {

    override fun intercept(chain: InterceptorChain) {
        chain as DiscoveryChain
        val systemApps = chain.filterDataList
        if (systemApps.isEmpty()){
            chain.proceed()
            return
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q){
            chain.proceed()
            return
        }

        if (!UsagePermissionChecker.hasPermission(context)){
            chain.proceed()
            return
        }

        FilterUsageStatsRepository.getUsageStats().takeIf {
            it.isNotEmpty()
        }?.let { list ->
            chain.filterDataList.filter { filter ->
                list.none { it.packageName == filter.packageName }
            }.apply {
                if (this.size != chain.filterDataList.size){
                    chain.filterDataList.clear()
                    chain.filterDataList.addAll(this)
                }
            }
        }

        chain.proceed()
    }
}
