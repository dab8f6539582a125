package com.alrebex.ow.mvp.presenter.impl.interceptor

import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.rest.InterceptorBase
import com.alrebex.ow.rest.InterceptorChain
import com.alrebex.ow.utils.RiskUtils

class RiskControlInterceptor(private val owConfig: OWConfig?) : InterceptorBase() {
    override fun intercept(chain: InterceptorChain) {
        if (canHandle()){
            handler?.invoke()
        }else{
            chain.proceed()
        }
    }

    override fun canHandle(): Boolean {
        // Risk control counts as enabled when no config or setting is available
        return (owConfig?.setting2?.riskControl ?: 1) == 1 && RiskUtils.checkRisk()
    }
}
