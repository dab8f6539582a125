/*
 * Follows an HTTP redirect chain one request at a time and reports the outcome through a callback,
 * and separately posts a fixed failure message to an analytics endpoint. resolveRedirect calls
 * itself on each Location header, carrying a hop count. It reports type 1 once a URL passes
 * JumpUtils.isMarketUrl or isDeepLinkUrl, and type 2 with the URL of the current hop on any
 * failure. Its network calls run on whichever thread calls it, while reportInitFailure hands its
 * POST to ThreadHelper.
 */
package com.alrebex.utils

import android.content.Context
import android.text.TextUtils
import android.webkit.URLUtil
import android.webkit.WebSettings
import com.alrebex.rcommonlib.tools.ThreadHelper
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.JumpUtils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

internal object RedirectResolver {

    private fun sendInitFailureReport(){
        val url = URL("http://stats.example/sdk_analytics")
        val conn = url.openConnection() as HttpURLConnection

        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
        conn.setRequestProperty("User-Agent", "Dalvik/2.1.0")

        val outputStream = conn.outputStream
        val writer = BufferedWriter(OutputStreamWriter(outputStream, "UTF-8"))

        // The body is a one-entry JSON array sent as the form field message, so the full body
        // reads message=[...].
        val params = "[{\"key\":\"rx_init_failure_no_auth\",\"value\":\"{}\"}]"

        val outdata = "message=$params"
        writer.write(outdata)
        // Closing the writer flushes the body before the response is requested.
        writer.close()

        conn.connect()
        // 获取输入流
        val inputStream = conn.inputStream
        val reader = BufferedReader(InputStreamReader(inputStream))
        val buffer = StringBuffer()
        var line = ""
        var returndata = reader.readLine()
        while (returndata != null) {
            line = returndata
            buffer.append(line)
            returndata = reader.readLine()
        }
        reader.close()
        conn.disconnect()
    }

    fun reportInitFailure() {
        ThreadHelper.execute { sendInitFailureReport() }
    }

    // 结果类型：1 表示无需请求的应用链接，2 表示解析失败
    fun resolveRedirect(context: Context, oldUrl: String?, resultListener: (type: Int, bundleUrl: String?) -> Unit, hops: Int = 0) {
        try {
            // Hops 0 through 20 may each open a connection, so at most 21 requests are made; at
            // hop 21 the chain ends with type 2.
            if (hops > 20) {
                resultListener(2, oldUrl)
                return
            }
            if (TextUtils.isEmpty(oldUrl)) {
                resultListener(2, oldUrl)
                return
            }

            // This check runs before any connection is opened, so a redirect target of this kind
            // is returned as type 1 without being requested.
            if (JumpUtils.isMarketUrl(oldUrl) || JumpUtils.isDeepLinkUrl(oldUrl)) {
                resultListener(1, oldUrl)
                return
            }

            // URL 对象
            val u = URL(oldUrl)
            // 打开连接
            val conn = u.openConnection() as HttpURLConnection
            // 设置方法
            conn.requestMethod = "GET"
            // 请求属性

            conn.setRequestProperty("accept", "*/*")
            conn.setRequestProperty("connection", "Keep-Alive")
            conn.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(context))

            // 不进行重定向
            conn.instanceFollowRedirects = false

            // 获取 Location 响应头
            val location: String? = conn.getHeaderField("Location")
            val code: Int = conn.responseCode

            // Any response without a Location, including a 200 page, ends with type 2, so type 1
            // comes only from the check above.
            if (location == null) {
                RXLogUtil.e("location error code: $code location is null")
                resultListener(2, oldUrl)
                return
            }

            when (code) {
                301, 302, 303, 307 -> {
                    if (URLUtil.isNetworkUrl(location) || JumpUtils.isMarketUrl(location) || JumpUtils.isDeepLinkUrl(location)) {
                        resolveRedirect(context, location, resultListener, hops + 1)
                        return
                    }else{
                        // 相对地址，拼接原地址的协议和主机
                        try{
                                val oldUrlEntity = URL(oldUrl)
                                resolveRedirect(context, "${oldUrlEntity.protocol}://${oldUrlEntity.host}${if (!location.startsWith("/")) ("/$location") else location}", resultListener, hops + 1)
                        }catch (e: MalformedURLException){
                            resultListener(2, oldUrl)
                        }
                    }
                }
                else -> {
                    // Other codes that carry a Location, such as 308, recurse on it as given; a
                    // relative value then fails in URL() and ends as type 2 in the catch below.
                    resolveRedirect(context, location, resultListener, hops + 1)
                    return
                }
            }
        } catch (e: Exception) {
            // Network errors and a malformed oldUrl both end here as type 2.
            e.printStackTrace()
            resultListener(2, oldUrl)
        }
    }
}
