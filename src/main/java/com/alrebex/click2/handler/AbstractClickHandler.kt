package com.alrebex.click2.handler

import com.alrebex.click2.ClickJumpException
import com.alrebex.click2.ClickTargetException
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.click2.listener.OnJSInterfaceListener

abstract class AbstractClickHandler(
    private val unitId: String,
    private val clickJumpListener: OnClickJumpListener?,
    private val jsInterfaceListener: OnJSInterfaceListener?
) : ClickHandler {

    private var clickResult: ClickInfo.ClickResult? = null

    @Throws(ClickJumpException::class)
    abstract fun checkRedirect(
        clickInfo: ClickInfo,
        clickResult: ClickInfo.ClickResult,
        needToJump:Boolean,
        doComplete: (Boolean) -> Unit
    )

   @Throws(ClickTargetException::class)
   abstract fun openTarget(clickInfo: ClickInfo, clickResult: ClickInfo.ClickResult, doComplete: (Boolean) -> Unit)

    open fun isJumpAllowed(): Boolean {
        return true
    }

    @Throws(ClickJumpException::class)
    override fun doClick(clickInfo: ClickInfo, needToJump: Boolean) {
        if (clickResult == null) {
            clickResult = ClickInfo.ClickResult(clickInfo.getAdInfo()!!.clickJumpUrl)
        }
        clickJumpListener?.onStart(clickInfo)
        checkRedirect(clickInfo, clickResult!!, needToJump) { isSuccess ->
            if (isSuccess){
                clickJumpListener?.onClickJumpSuccess(clickInfo, clickResult)
            }else{
                clickJumpListener?.onClickJumpFailure(clickInfo, clickResult)
            }
            if (needToJump && isJumpAllowed()) {
                try {
                    doClick(clickInfo)
                } catch (e: ClickTargetException) {
                    // called back from an async check: the scheduler's fallback can't catch it here
                    ClickHandlerFactory(unitId, clickJumpListener, jsInterfaceListener).createDefaultHandler().doClick(clickInfo)
                }
            }
        }
    }

    @Throws(ClickTargetException::class)
    override fun doClick(clickInfo: ClickInfo) {
        if (clickResult == null) {
            clickResult = ClickInfo.ClickResult(clickInfo.getAdInfo()!!.clickJumpUrl)
        }
        openTarget(clickInfo, clickResult!!) { isSuccess ->
            if (isSuccess){
                clickJumpListener?.onJump2TargetSuccess(clickInfo, clickResult)
            }else{
                clickJumpListener?.onJump2TargetFailure(clickInfo, clickResult)
            }
        }
    }
}
