/*
 * Contract for one step of a chain: it receives the chain for the steps after it.
 */
package com.alrebex.ow.rest

public interface Interceptor {

    fun intercept(chain: InterceptorChain)
}
