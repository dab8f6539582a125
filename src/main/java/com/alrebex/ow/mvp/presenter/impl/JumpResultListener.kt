/*
 * Turns jump outcomes into an integer callback: success posts 1 and failure posts 2 through
 * ThreadHelper.post, while onStart does nothing.
 */
package com.alrebex.ow.mvp.presenter.impl

import com.alrebex.rcommonlib.tools.ThreadHelper
import com.alrebex.tools.JumpUtils

/**
 * 跳转结果监听器
 */
class JumpResultListener internal constructor(
    private val jumpResult: (Type: Int) -> Unit
) : JumpUtils.JumpListener {
    override fun onStart() {}
    override fun onSucceed() {
        ThreadHelper.post { reportSuccess(jumpResult) }
    }

    override fun onFailed(error: String) {
        // The error text is not passed on, so callers only receive the code 2.
        ThreadHelper.post { reportFailure(jumpResult) }
    }

    companion object {
        private fun reportSuccess(jumpResult: (Int) -> Unit) = jumpResult(1)
        private fun reportFailure(jumpResult: (Int) -> Unit) = jumpResult(2)
    }
}
