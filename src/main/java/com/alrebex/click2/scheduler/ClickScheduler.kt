package com.alrebex.click2.scheduler

import com.alrebex.click2.ClickJumpException
import com.alrebex.click2.ClickTargetException
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.handler.ClickHandlerFactory
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.click2.listener.OnJSInterfaceListener
import com.alrebex.rcommonlib.utils.RXLogUtil

class ClickScheduler(private val unitId: String) {

    fun doJump(
        clickInfo: ClickInfo,
        onClickJumpListener: OnClickJumpListener?,
        onJSInterfaceListener: OnJSInterfaceListener?
    ) {
        schedule(true, clickInfo, onClickJumpListener, onJSInterfaceListener)
    }

    fun doClickOnly(
        clickInfo: ClickInfo,
        onClickJumpListener: OnClickJumpListener?,
        onJSInterfaceListener: OnJSInterfaceListener?
    ) {
        schedule(false, clickInfo, onClickJumpListener, onJSInterfaceListener)
    }

    private fun schedule(
        needToJump: Boolean = true,
        clickInfo: ClickInfo,
        onClickJumpListener: OnClickJumpListener?,
        onJSInterfaceListener: OnJSInterfaceListener?
    ) {
        val handlerFactory = ClickHandlerFactory(unitId, onClickJumpListener, onJSInterfaceListener)
        val handler = handlerFactory.createHandler(clickInfo.adInfo!!.clickJumpType)

        try {
            handler.doClick(clickInfo, needToJump)
        } catch (e: ClickTargetException) {
            RXLogUtil.e("RXClick scheduler handler error $e, use default handler to process jump.")
            handlerFactory.createDefaultHandler().doClick(clickInfo)
        } catch (e: ClickJumpException) {
            RXLogUtil.e("RXClick scheduler handler error $e, use default handler to process click.")
            handlerFactory.createDefaultHandler().doClick(clickInfo)
        }
    }
}
