/*
 * Interceptor that holds a replaceable callback and must report whether it can handle.
 */
package com.alrebex.ow.rest

abstract class InterceptorBase: Interceptor {

    protected var handler: (() -> Unit)? = null

    fun updateHandler(handler: () -> Unit) {
        this.handler = handler
    }

    abstract fun canHandle(): Boolean

}
