/*
 * Runs SDK initialization at most once at a time per presenter, showing a loading dialog on the UI
 * thread until the callback dismisses it. On success it sets the user id and posts true on the
 * "pr" bus channel. On failure it clears the started flag so a later initConfig call can retry.
 */
package com.alrebex.ow.mvp.presenter.impl

import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.ow.api.RXWallApi
import com.alrebex.ow.bus.RXBus
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.presenter.ConfigPresenter
import com.alrebex.ow.mvp.view.OfferWallView
import com.alrebex.rcommonlib.tools.ThreadHelper
import java.lang.ref.WeakReference

internal class SdkInitPresenter(pView: OfferWallView) : ConfigPresenter<OfferWallView> {

    private var viewRef = WeakReference(pView)
    private var initStarted: Boolean = false
    private val lock = Any()

    private fun initSdk(pOWConfig: OWConfig?, pUserId: String) {
        ThreadHelper.runOnUiThread {
            viewRef.get()?.showLoadingDialog()
        }
        val appId = pOWConfig?.appId2 ?: ""
        RXSDK.init(appId, SdkInitCallback(pUserId, this))
    }

    override fun initConfig(pOWConfig: OWConfig?, pUserId: String) {
        // Unlocked fast path; the flag is checked again under the lock so two concurrent callers
        // start init only once.
        if (initStarted) {
            return
        }
        synchronized(lock) {
            if (!initStarted) {
                initStarted = true
                initSdk(pOWConfig, pUserId)
            }
        }
    }

    private class SdkInitCallback(
        private val userId: String,
        private val presenter: SdkInitPresenter
    ) : RXSDK.RXSDKInitListener {
        override fun onSDKInitFailure(error: RXError) {
            // Reset under the same lock that guards the start, so a later initConfig can run init
            // again.
            synchronized(presenter.lock) { presenter.initStarted = false }
            ThreadHelper.runOnUiThread {
                presenter.viewRef.get()?.dismissLoadingDialog()
            }
        }

        override fun onSDKInitSuccess() {
            RXWallApi.setUserId(userId)
            // Tells subscribers of the "pr" channel that init succeeded.
            RXBus.getObservable<Boolean>("pr").post(true)
            ThreadHelper.runOnUiThread {
                presenter.viewRef.get()?.dismissLoadingDialog()
            }
        }

    }

}
