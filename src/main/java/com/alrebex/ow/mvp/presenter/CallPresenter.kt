package com.alrebex.ow.mvp.presenter

import com.alrebex.ow.mvp.model.entity.InAppPrizeBean
import com.alrebex.ow.mvp.model.entity.PhonePrize

interface CallPresenter<VIEW: Any> : BasePresenter<VIEW> {
    fun onPrepare()
    fun onRefresh()
    fun onReset()
    fun onCancel()
    fun onConfirm()
    fun onHide()
    fun onShow()
    fun onLoad()
    fun onFinish()
    fun onBeanStart(bean: InAppPrizeBean)
    fun onBeanEnd(bean: InAppPrizeBean)
    fun onCallStart(bean: PhonePrize)
    fun onCallRing(bean: PhonePrize)
    fun onCallDial(bean: PhonePrize, phoneNumber: String)
    fun onCallMissed(bean: PhonePrize)
    fun onCallEnd(bean: PhonePrize)
}
