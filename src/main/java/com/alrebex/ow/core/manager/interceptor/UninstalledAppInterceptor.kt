package com.alrebex.ow.core.manager.interceptor

import com.alrebex.SdkContextHolder
import com.alrebex.ow.core.bean.UnActionTask
import com.alrebex.ow.rest.Interceptor
import com.alrebex.ow.rest.InterceptorChain
import com.alrebex.rcommonlib.utils.AppUtils

class UninstalledAppInterceptor(private val originalData: List<UnActionTask>) : Interceptor {

    override fun intercept(chain: InterceptorChain) {
        val uninstalledList = mutableListOf<String>()
        originalData.forEach {
            uninstalledList.add(it.packageName)
        }

        val unInstalledPackageList =
            AppUtils.removeInstalled(SdkContextHolder.getInstance().context, uninstalledList)

        (chain as PackageFilterChain).filterDataResult.apply {
            addAll(unInstalledPackageList)
        }

        chain.proceed()
    }
}
