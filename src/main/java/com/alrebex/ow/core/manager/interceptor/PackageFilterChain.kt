package com.alrebex.ow.core.manager.interceptor

import com.alrebex.ow.rest.Interceptor
import com.alrebex.ow.rest.InterceptorChain
import com.alrebex.ow.rest.RealChain

class PackageFilterChain(
    var filterDataResult: MutableList<String>,
    private val interceptors: List<Interceptor>,
    private val index: Int = 0,
    private val chainCompleteCall: (() -> Unit)? = null
) : RealChain(interceptors, index, chainCompleteCall) {

    override fun next(): InterceptorChain {
        return PackageFilterChain(filterDataResult, interceptors, index + 1, chainCompleteCall)
    }
}
