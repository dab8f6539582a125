package com.alrebex.http

import com.alrebex.rcommonlib.nohttp.NoHttp
import com.alrebex.rcommonlib.nohttp.RequestMethod
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.OnResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import com.alrebex.rcommonlib.nohttp.rest.StringRequest
import com.alrebex.rcommonlib.utils.RXLogUtil

/**
 * SDK 网络请求入口：基于 NoHttp 请求队列，表单方式 POST 参数
 */
object HttpClient {

    private var config: HttpConfig? = null

    @JvmStatic
    fun init(config: HttpConfig) {
        this.config = config
        NoHttp.initialize(config.applicationContext)
    }

    @JvmStatic
    @JvmOverloads
    fun request(
        url: String?,
        params: Map<String, Any>?,
        callback: RCustomResponseListener<String>,
        autoReload: Boolean = false
    ) {
        request(url, params, null, callback, autoReload)
    }

    /**
     * @param headers 附加请求头（如签名）
     * @param autoReload 网络失败时自动重发一次
     */
    @JvmStatic
    @JvmOverloads
    fun request(
        url: String?,
        params: Map<String, Any>?,
        headers: Map<String, String>?,
        callback: RCustomResponseListener<String>,
        autoReload: Boolean = false
    ) {
        if (config?.isDebug == true) RXLogUtil.d("request: $url params: $params")
        val request = StringRequest(url, RequestMethod.POST)
        headers?.forEach { (key, value) -> request.setHeader(key, value) }
        request.add(params)
        val listener = if (!autoReload) callback else object : OnResponseListener<String> by callback {
            override fun onFailed(what: Int, response: Response<String>?) =
                HttpClient.request(url, params, headers, callback, false)
        }
        NoHttp.getRequestQueueInstance().add(url.hashCode(), request, listener)
    }

    @JvmStatic
    fun post(url: String?, params: Map<String, Any>?, callback: RCustomResponseListener<String>) {
        request(url, params, callback)
    }
}
