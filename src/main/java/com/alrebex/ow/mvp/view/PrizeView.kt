package com.alrebex.ow.mvp.view

import com.alrebex.ow.mvp.model.entity.InAppPrizeBean
import com.alrebex.ow.mvp.model.entity.MyPrizeRecordBean
import com.alrebex.ow.mvp.model.entity.PhonePrize
import com.alrebex.ow.mvp.model.entity.PhonePrizeRecord

interface PrizeView {

    fun showPhonePrizeExchangeDialog(bean: PhonePrize)

    fun showPhonePrizeNumberConfirmDialog(bean: PhonePrize)

    fun showPhonePrizeNumberSecConfirmDialog(bean: PhonePrize)

    fun phonePrizeEmpty()

    fun refreshRXP()

    fun setPhonePrizeDataList(data: MutableList<PhonePrize>)

    fun refreshRXPFinished(rxp: Int)

    fun refreshRXPIdling()

    fun setInAppDataList(data: MutableList<InAppPrizeBean>)

    fun showInAppPrizeExchangeDialog(bean: InAppPrizeBean)

    fun showInAppPrizeSubmittedDialog(bean: InAppPrizeBean)

    fun showPhonePrizeSubmittedDialog(bean: PhonePrize)

    fun goneInAppList()

    fun showMyPrizeRecordDialog(
        data: MutableList<MyPrizeRecordBean>?,
        phonePrizeRecordData: MutableList<PhonePrizeRecord>?
    )

    fun closePhonePrizeNumberConfirmDialog()

    fun closePhonePrizeNumberSecConfirmDialog()

    fun closeInAppPrizeExchangeDialog()

    fun showPhonePrizeVerifyError(msg: String?)

    fun toastExchangeFailed(msg: String?)

    fun showLoading()

    fun dismissLoading()

}
