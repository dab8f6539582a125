package com.alrebex.ow.mvp.model.impl.interceptor.discovery

import com.alrebex.ow.mvp.model.entity.DiscoveryItem
import com.alrebex.ow.rest.Interceptor
import com.alrebex.ow.rest.InterceptorChain
import com.alrebex.ow.rest.RealChain

internal class DiscoveryChain(
    var filterDataList:MutableList<DiscoveryItem>,
    private val interceptors:List<Interceptor>,
    private val index:Int = 0,
    private val chainCompleteCall: (()->Unit)? = null
):RealChain(interceptors,index, chainCompleteCall){

    override fun next(): InterceptorChain {
        return DiscoveryChain(filterDataList, interceptors,index+1,chainCompleteCall)
    }
}
