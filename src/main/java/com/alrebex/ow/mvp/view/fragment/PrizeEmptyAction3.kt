/*
 * A shared no-argument function object; invoking it has no effect.
 */
package com.alrebex.ow.mvp.view.fragment

internal object PrizeEmptyAction3 : () -> Unit {

    override fun invoke() {
    }

}
