package com.alrebex.click2

import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.click2.listener.OnJSInterfaceListener
import com.alrebex.click2.scheduler.ClickScheduler
import com.alrebex.rcommonlib.utils.RXLogUtil

class ClickManager(private val unitId:String) {

    private val scheduler = ClickScheduler(unitId)

    fun performClick(clickInfo :ClickInfo, clickListener: OnClickJumpListener?, jsInterfaceListener:OnJSInterfaceListener? = null) {
        val adInfo = clickInfo.getAdInfo()
        if (adInfo == null) {
            RXLogUtil.e( "RXClick ad info is null.This will invalidate click handling")
            return
        }

        scheduler.doJump(clickInfo, clickListener, jsInterfaceListener)
    }

    fun performJump(clickInfo :ClickInfo, clickListener: OnClickJumpListener?, jsInterfaceListener:OnJSInterfaceListener? = null) {
        val adInfo = clickInfo.getAdInfo()
        if (adInfo == null) {
            RXLogUtil.e( "RXClick ad info is null.This will invalidate click handling")
            return
        }

        scheduler.doClickOnly(clickInfo, clickListener, jsInterfaceListener)
    }
}
