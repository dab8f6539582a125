package com.alrebex.tools.trace

import android.content.Context
import android.os.Bundle
import com.alrebex.rcommonlib.nohttp.NoHttp
import com.alrebex.rcommonlib.nohttp.RequestMethod
import com.alrebex.rcommonlib.nohttp.rest.StringRequest
import com.alrebex.rcommonlib.nohttp.rest.SyncRequestExecutor
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.trace.config.CoreConfiguration
import com.alrebex.trace.data.CrashReportData
import com.alrebex.trace.sender.ReportSender
import com.alrebex.trace.sender.ReportSenderFactory
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CrashReportSender(
    private val context: Context,
    private val configuration: CoreConfiguration,
) :
    ReportSender {

    companion object {
        private const val crashKey = "RX_CRASH"
    }

    class CrashReportSenderFactory : ReportSenderFactory {
        override fun create(context: Context, config: CoreConfiguration): ReportSender {
            return CrashReportSender(context, config)
        }
    }

    override fun send(context: Context?, data: CrashReportData?, bundle: Bundle?) {
        super.send(context, data, bundle)
    }

    private fun buildReportArray(errData: CrashReportData): JSONArray {
        val array = JSONArray()
        try {
            val json = JSONObject(errData.toJSON())
            array.put(wrapMessage(json))
        } catch (e: JSONException) {
            RXLogUtil.e("RXTrace create buried report message error cause by $e")
        }
        return array
    }

    override fun send(context: Context, errorContent: CrashReportData) {
        super.send(context, errorContent)
        NoHttp.initialize(context)
        val request =
            StringRequest("https://sdk-stat.analytics.example/sdk_analytics", RequestMethod.POST)
        val array = buildReportArray(errorContent)
        val message = array.toString()
        val data = CrashParamsBuilder.buildMessageParams(context, errorContent, message)
        request.add(data)
        SyncRequestExecutor.execute(request)
    }

    private fun wrapMessage(message: JSONObject?): JSONObject {
        val newMsg = JSONObject()
        newMsg.put("key", crashKey)
        if (message != null) {
            val jo = JSONObject(message.toString())
            newMsg.put("value", jo.toString())
        }
        return newMsg
    }
}
