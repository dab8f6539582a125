package com.alrebex.ow.mvp.model.impl

import com.alrebex.ow.mvp.model.entity.MyPrizeRecordBean
import com.alrebex.ow.mvp.model.entity.PhonePrizeRecord
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import com.alrebex.rcommonlib.utils.AppUtils
import org.json.JSONObject

class PrizeRecordListener(
    private val onFailure: () -> Unit,
    private val model: PrizeModelImpl,
    private val onSuccess: (
        prizes:MutableList<MyPrizeRecordBean>,
        callLog:MutableList<PhonePrizeRecord>?,
    ) -> Unit
):RCustomResponseListener<String>(){
    override fun onCodeError(
        what: Int,
        response: Response<String?>?
    ) {
        onFailure()
    }

    override fun onRequestFailed(
        what: Int,
        response: Response<String?>?
    ) {
        onFailure()
    }

    override fun onRequestSucceed(
        what: Int,
        response: Response<String?>?
    ) {
        response?.let {
            val prizeList = ArrayList<MyPrizeRecordBean>()
            val callList = ArrayList<PhonePrizeRecord>()
            try {
                val jsonObject = JSONObject(it.get())
                if (jsonObject.optInt("status",2) != 1){
                    onFailure()
                    return
                }
                val data = jsonObject.optJSONObject("data")
                if (data == null){
                    onFailure()
                    return
                }
                data.optJSONArray("gift_list")?.let {
                    for (index in 0 until it.length()) {
                        val myPrizeRecordJson = it.optJSONObject(index)
                        val bean = MyPrizeRecordBean()
                        bean.updateFromJson(myPrizeRecordJson)
                        prizeList.add(bean)
                    }
                }
                data.optJSONArray("call_list")?.let {
                    for (index in 0 until it.length()) {
                        val phonePrizeRecordJson = it.optJSONObject(index)
                        val bean = PhonePrizeRecord()
                        bean.populateFromJson(phonePrizeRecordJson)
                        callList.add(bean)
                    }
                }
                model.setPrizes(AppUtils.filterNonNull(prizeList))
                model.setCallLog(AppUtils.filterNonNull(callList))
                onSuccess(prizeList,callList)
            }catch (e:Exception){
                e.printStackTrace()
                onFailure()
            }
        }
    }
}
