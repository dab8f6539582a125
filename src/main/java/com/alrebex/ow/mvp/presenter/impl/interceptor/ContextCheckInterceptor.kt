package com.alrebex.ow.mvp.presenter.impl.interceptor

import android.content.Context
import com.alrebex.ow.rest.InterceptorBase
import com.alrebex.ow.rest.InterceptorChain
import com.alrebex.ow.utils.UsagePermissionChecker

class ContextCheckInterceptor(private val context: Context): InterceptorBase() {
    override fun intercept(chain: InterceptorChain) {
        if (canHandle()){
            handler?.invoke()
        }else{
            chain.proceed()
        }
    }

    override fun canHandle(): Boolean {
        return !UsagePermissionChecker.hasPermission(context)
    }
}
