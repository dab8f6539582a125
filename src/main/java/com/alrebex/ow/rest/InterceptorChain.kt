package com.alrebex.ow.rest

interface InterceptorChain {

    fun proceed()
}
