/*
 * Runs interceptors in list order by handing each one a new chain whose index is one higher; when
 * the index passes the end, completeCall runs instead.
 */
package com.alrebex.ow.rest

open class RealChain(
    private val interceptors: List<Interceptor>,
    private val index: Int = 0,
    private val completeCall: (() -> Unit)? = null,
) : InterceptorChain {

    override fun proceed() {
        if (index>= interceptors.size) {
            completeCall?.invoke()
            return
        }
        val nextChain = next()
        val interceptor = interceptors[index]
        // The chain moves on only if this interceptor calls proceed on nextChain.
        interceptor.intercept(nextChain)
    }

    public open fun next(): InterceptorChain {
        return RealChain(interceptors, index+1, completeCall)
    }

}
