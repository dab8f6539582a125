package com.alrebex.click2.handler

import com.alrebex.click2.ClickJumpException
import com.alrebex.click2.ClickTargetException
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.click2.listener.OnJSInterfaceListener

class DefaultClickHandler(
    unitId: String,
    clickJumpListener: OnClickJumpListener?,
    jsInterfaceListener: OnJSInterfaceListener?
) : ClickHandler {

    private val handler = ClickHandlerFactory(unitId, clickJumpListener, jsInterfaceListener)
        .createHandler(4)

    @Throws(ClickJumpException::class)
    override fun doClick(clickInfo: ClickInfo, needToJump: Boolean) {
        this.handler.doClick(clickInfo, needToJump)
    }

    @Throws(ClickTargetException::class)
    override fun doClick(clickInfo: ClickInfo) {
        this.handler.doClick(clickInfo)
    }
}
