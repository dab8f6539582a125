package com.alrebex.click2.handler

import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.click2.listener.OnJSInterfaceListener

class ClickHandlerFactory(
    private val unitId: String,
    private val onClickJumpListener: OnClickJumpListener?,
    private val onJSInterfaceListener: OnJSInterfaceListener?
) {

    fun createHandler(openType: Int): ClickHandler {
        return when (openType) {
            0 -> createDefaultHandler()
            8 -> ApkDownloadClickHandler(unitId, onClickJumpListener, onJSInterfaceListener)
            2 -> MarketClickHandler(unitId, onClickJumpListener, onJSInterfaceListener)
            3 -> InteractiveClickHandler(unitId, onClickJumpListener, onJSInterfaceListener)
             else -> TargetUrlClickHandler(unitId, onClickJumpListener, onJSInterfaceListener)
        }
    }

    fun createDefaultHandler():ClickHandler{
        return DefaultClickHandler(unitId, onClickJumpListener, onJSInterfaceListener)
    }
}
