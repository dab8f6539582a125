package com.alrebex.click2.handler

import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.click2.listener.OnJSInterfaceListener
import com.alrebex.tools.JumpUtils

class TargetUrlClickHandler(
    private val unitId: String,
    private val onClickJumpListener: OnClickJumpListener?,
    private val jsInterfaceListener: OnJSInterfaceListener?,
) : AbstractClickHandler(unitId, onClickJumpListener, jsInterfaceListener) {

    override fun checkRedirect(
        clickInfo: ClickInfo,
        clickResult: ClickInfo.ClickResult,
        needToJump: Boolean,
        doComplete: (Boolean) -> Unit
    ) {
        doComplete(true)
    }

    override fun openTarget(clickInfo: ClickInfo, clickResult: ClickInfo.ClickResult, doComplete: (Boolean) -> Unit) {
        JumpUtils.openUrl(clickInfo.getApplicationContext(), clickResult.targetUrl, JumpCallback())
        doComplete(true)
    }

    class JumpCallback : JumpUtils.JumpListener {

        override fun onStart() {

        }

        override fun onSucceed() {

        }

        override fun onFailed(error: String) {

        }
    }
}
