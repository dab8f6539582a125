/*
 * A callback object whose invocation does nothing, usable wherever a no-argument action is
 * expected.
 */
package com.alrebex.ow.mvp.view.fragment

internal object SecConfirmDialogCloseAction : () -> Unit {

    override fun invoke() {

    }

}
