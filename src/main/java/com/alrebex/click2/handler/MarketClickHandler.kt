/*
 * Handles clicks that lead to an app store page. The redirect check fetches the ad's click-jump
 * URL, with the click's User-Agent when one is set. Opening the target builds a market details URI
 * from the ad's package name. Both steps report their outcome through the doComplete callback
 * passed in. The redirect listener counts 3xx redirects and successful responses as success, and
 * stores a successful body on the click result.
 */
package com.alrebex.click2.handler

import android.text.TextUtils
import com.alrebex.SdkContextHolder
import com.alrebex.click2.ClickTargetException
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.click2.listener.OnJSInterfaceListener
import com.alrebex.rcommonlib.nohttp.NoHttp
import com.alrebex.rcommonlib.nohttp.RequestMethod
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import com.alrebex.rcommonlib.nohttp.rest.StringRequest
import com.alrebex.tools.JumpUtils
import java.net.HttpURLConnection

class MarketClickHandler(
    private val unitId: String,
    private val clickJumpListener: OnClickJumpListener?,
    private val jsInterfaceListener: OnJSInterfaceListener?
) : AbstractClickHandler(unitId, clickJumpListener, jsInterfaceListener) {

    companion object {
        const val MARKET_DETAILS_PREFIX = "market://details?id="
    }

    override fun checkRedirect(
        clickInfo: ClickInfo,
        clickResult: ClickInfo.ClickResult,
        needToJump: Boolean,
        doComplete: (Boolean) -> Unit
    ) {
        val adInfo = clickInfo.getAdInfo()
        val clickJumpUrl = adInfo?.clickJumpUrl
        // An empty or null URL fails at once, without sending any request. The jump listener is
        // notified with null as its second argument.
        if (TextUtils.isEmpty(clickJumpUrl)) {
            clickJumpListener?.onClickJumpFailure(clickInfo, null)
            doComplete(false)
            return
        }
        val request = StringRequest(clickJumpUrl, RequestMethod.GET)
        if (!TextUtils.isEmpty(clickInfo.getUa())) {
            request.setHeader("User-Agent", clickInfo.getUa())
        }
        // The URL's hash code is the request's what value, so identical URLs share the same
        // identifier.
        NoHttp.getRequestQueueInstance().add(clickJumpUrl.hashCode(), request, RedirectCheckListener(clickResult, doComplete))
    }

    @Throws(ClickTargetException::class)
    override fun openTarget(clickInfo: ClickInfo, clickResult: ClickInfo.ClickResult, doComplete: (Boolean) -> Unit) {
        val context = SdkContextHolder.getAppEnv().getContext()
        val adInfo = clickInfo.getAdInfo()!!
        val packageName = adInfo.packageName
        // An empty package name throws instead of calling doComplete, so the caller's exception
        // handling decides the outcome.
        if (TextUtils.isEmpty(packageName)) {
            throw ClickTargetException("Failed to click jump due to irregular package name")
        }
        val isSuccess: Boolean = JumpUtils.openMarket(context, MARKET_DETAILS_PREFIX + packageName)
        if (!isSuccess) {
            throw ClickTargetException("Jump GooglyPlay failed for unknown reasons")
        }

        doComplete(true)
    }

    class RedirectCheckListener(
        private val clickResult: ClickInfo.ClickResult,
        private val doComplete: (Boolean) -> Unit
    ) : RCustomResponseListener<String>() {

        override fun onCodeError(what: Int, response: Response<String>?) {
            if (response != null) {
                // Codes 301, 302, 303 and 307 count as success. Any other error code, or a null
                // response, reports false.
                when (response.responseCode()) {
                    HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_MOVED_TEMP, HttpURLConnection.HTTP_SEE_OTHER -> {
                        doComplete(true)
                    }
                    307 -> {
                        doComplete(true)
                    }
                    else -> {
                        doComplete(false)
                    }
                }
            } else {
                doComplete(false)
            }
        }

        override fun onRequestFailed(what: Int, response: Response<String>?) {
            doComplete(false)
        }

        override fun onRequestSucceed(what: Int, response: Response<String>?) {
            // A null response or null body stores an empty string as the HTML content before
            // reporting success.
            clickResult.htmlContent = response?.get()?:""
            doComplete(true)
        }

    }

}
