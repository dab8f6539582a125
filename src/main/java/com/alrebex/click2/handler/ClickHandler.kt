package com.alrebex.click2.handler

import com.alrebex.click2.ClickJumpException
import com.alrebex.click2.ClickTargetException
import com.alrebex.click2.bean.ClickInfo

interface ClickHandler {

    @Throws(ClickTargetException::class)
    fun doClick(clickInfo: ClickInfo)
    @Throws(ClickJumpException::class)
    fun doClick(clickInfo: ClickInfo, needToJump:Boolean = true)
}
