package com.alrebex.ow.mvp.model.impl.interceptor.discovery

import android.content.Context
import com.alrebex.ow.mvp.model.entity.DiscoveryItem
import com.alrebex.ow.rest.Interceptor
import com.alrebex.ow.rest.InterceptorChain
import com.alrebex.rcommonlib.utils.AppUtils

internal class UninstalledAppFilter(
    private val context:Context,
    private val originalData:List<DiscoveryItem>
):Interceptor{

    override fun intercept(chain: InterceptorChain) {
        val packageNames = arrayListOf<String>()
        originalData.forEach {
            packageNames.add(it.packageName)
        }
        val uninstalledApps = AppUtils.removeInstalled(context, packageNames)
        if (uninstalledApps.size > 0){
            uninstalledApps.forEach {
                packageName ->
                originalData.filter {
                    it.packageName == packageName
                }.getOrNull(0)?.let {
                    (chain as DiscoveryChain).filterDataList.add(it)
                }
            }
        }
        chain.proceed()

    }
}
