package com.alrebex.click2.listener

import com.alrebex.click2.bean.ClickInfo

interface OnClickJumpListener {

    fun onJump2TargetSuccess(pClickableBeanInterface: ClickInfo?, jumpResult: ClickInfo.ClickResult?)

    fun onJump2TargetFailure(pClickableBeanInterface: ClickInfo?, jumpResult: ClickInfo.ClickResult?)

    fun onStart(pClickableBeanInterface: ClickInfo?)

    fun onClickJumpSuccess(pClickableBeanInterface: ClickInfo?, jumpResult: ClickInfo.ClickResult?)

    fun onClickJumpFailure(pClickableBeanInterface: ClickInfo?, jumpResult: ClickInfo.ClickResult?)
}
