package com.alrebex.ow.core.offerreatin.interceptor

import com.alrebex.ow.core.offerreatin.manager.RetainTimeManager
import com.alrebex.ow.rest.InterceptorBase
import com.alrebex.ow.rest.InterceptorChain
import com.alrebex.rcommonlib.utils.RXLogUtil

class RetainedPacingInterceptor : InterceptorBase() {

    override fun intercept(chain: InterceptorChain) {
        if (canHandle()) {
            handler?.invoke()
        } else {
            chain.proceed()
        }
    }

    override fun canHandle(): Boolean {
        val time = RetainTimeManager.getRetainTime()
        RXLogUtil.d("refresh retained pacing: $time")
        return System.currentTimeMillis() < time
    }

}
