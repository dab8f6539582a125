package com.alrebex.ow.mvp.presenter.impl.interceptor

import android.content.Context
import com.alrebex.ow.mvp.model.EventTracker
import com.alrebex.ow.rest.InterceptorBase
import com.alrebex.ow.rest.InterceptorChain

class ModelCheckInterceptor(private val context: Context, private val model: EventTracker) : InterceptorBase() {
    override fun intercept(chain: InterceptorChain) {
        if (canHandle()){
            handler?.invoke()
        }else{
            chain.proceed()
        }
    }

    override fun canHandle(): Boolean {
        return !model.isTermsAccepted( context)
    }
}
