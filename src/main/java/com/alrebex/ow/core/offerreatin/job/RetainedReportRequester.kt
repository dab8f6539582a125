package com.alrebex.ow.core.offerreatin.job

import com.alrebex.http.HttpClient
import com.alrebex.ow.core.bean.OfferRetained
import com.alrebex.ow.core.manager.AreaDomainManager
import com.alrebex.ow.tools.ParamsBuilder
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import org.json.JSONObject

class RetainedReportRequester() {

    fun requestReport(
        userId: String,
        offerIds: List<String>,
        onComplete: (List<OfferRetained>, Long) -> Unit
    ) {
        val params = ParamsBuilder.buildOffersParams(userId, joinOfferIds(offerIds))
        val signature =
            ParamsBuilder.signParams(params)
        HttpClient.request(
            AreaDomainManager.resolveUrl("https://sdk-api.example/event/retained_report"),
            params,
            signature,
            ReportResponseListener(onComplete)
        )
    }

    private fun joinOfferIds(offerIds: List<String>): String {
        return offerIds.joinToString(separator = ",")
    }

    class ReportResponseListener(private val onComplete: (List<OfferRetained>, Long) -> Unit) :
        RCustomResponseListener<String>() {

        override fun onRequestSucceed(what: Int, response: Response<String>?) {
            if (response != null) {
                val dataStr = response.get()
                try {
                    val dataBody = JSONObject(dataStr)
                    val status = dataBody.optInt("status", 2)
                    if (status == 1) {
                        val data = dataBody.optJSONObject("data")
                        if (data != null) {
                            val jsonObject = data.optJSONObject("list")
                            val time = data.optLong("time")
                            val report = mutableListOf<OfferRetained>()
                            if (jsonObject != null) {
                                val iterator = jsonObject.keys()
                                while (iterator.hasNext()) {
                                    val offerId = iterator.next()
                                    val total = jsonObject.optJSONObject(offerId)
                                    offerId.let {
                                        val retained =
                                            total?.optString("retained", "1")?.toInt() ?: 1
                                        val status = total?.optInt("status", 4) ?: 4
                                        report.add(OfferRetained(it, retained, status))
                                    }
                                }
                            }
                            onComplete.invoke(report, time)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onRequestFailed(what: Int, response: Response<String>?) {}

        override fun onCodeError(what: Int, response: Response<String>?) {
        }
    }
}
