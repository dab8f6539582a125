/*
 * A shared no-argument callback whose invoke body is empty, doing nothing.
 */
package com.alrebex.ow.mvp.view.fragment

internal object PrizeEmptyAction2 : () -> Unit {

    override fun invoke() {

    }

}
