/*
 * A shared no-argument function object whose invocation does nothing.
 */
package com.alrebex.ow.mvp.view.fragment

internal object PrizeEmptyAction1 : () -> Unit {

    override fun invoke() {

    }

}
