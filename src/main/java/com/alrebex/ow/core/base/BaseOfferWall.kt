/*
 * Sends the offer request to the server and turns each reply into a single onSuccess or onError
 * call for subclasses. requestFromServer hands the body to handleResponse, which reads the status
 * and data fields. Transport failures and empty 204 replies go straight to onError. The what
 * string given to requestFromServer is passed unchanged to both callbacks. requestOffer logs a
 * render event and loads the unit's setting. A failed load is reported through onError, and a
 * loaded one through onSettingLoaded before its module colors are applied.
 */
package com.alrebex.ow.core.base

import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OWSetting
import com.alrebex.core.TemplateAdController
import com.alrebex.http.HttpClient
import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.core.OfferWall
import com.alrebex.ow.core.manager.ColorManager
import com.alrebex.ow.tools.ParamsBuilder
import com.alrebex.ow.track.EventTracker
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import com.alrebex.rcommonlib.nohttp.tools.Encryption
import org.json.JSONException
import org.json.JSONObject

abstract class BaseOfferWall(
    private val unitId: String
): TemplateAdController(unitId) {
    protected fun requestFromServer(
        what: String = ""
    ) {
        HttpClient.request(
            "https://owsdk-tracking.adnet.example/request",
            ParamsBuilder.buildAdParamsForUser(getAdType(), unitId, RXWallState.instance.getUserId()),
            object : RCustomResponseListener<String>(){
                override fun onRequestSucceed(code: Int, response: Response<String>?) {
                    // A null response returns here without calling either callback.
                    if (response == null) return

                    if (response.responseCode() == 204) {
                        onError(what, RXError.NOT_BID)
                    }
                    else handleResponse(what, response.get())
                }

                override fun onRequestFailed(code: Int, response: Response<String>?) {
                    onError(what, RXError(code, response?.get()))
                }

                override fun onCodeError(code: Int, response: Response<String>?) {
                    onError(what, RXError(code, response?.get()))
                }
            }
        )
    }

    @Throws(JSONException::class)
    abstract fun onSuccess(what: String, json: String)

    abstract fun onError(what: String, error: RXError)

    abstract fun onSettingLoaded()

    private fun handleResponse(
        what: String, ori: String
    ) {
        try {
            val jsonObj = JSONObject(ori)
            // A missing status reads as -9999 and falls through to the generic branch, for example
            // RXError("-9999", msg).
            val status = jsonObj.optInt("status", -9999)
            val mErrorMesage = jsonObj.optString("msg", "unknown")
            if (status == 1) {
                val respObj = jsonObj.optJSONObject("data")
                if (respObj != null) {
                    // An empty data object such as {} counts as no bid rather than success.
                    if (respObj.length() > 0)
                        onSuccess(what, respObj.toString())
                    else onError(what, RXError.NOT_BID)
                }
                else onError(what, RXError(status, mErrorMesage))
            }
            else if (status == 1006)
                onError(what, RXError.APP_ID_NOT_MATCH)
            else onError(what, RXError(status.toString(), mErrorMesage))
        } catch (e: JSONException) {
            onError(what, RXError.SERVE_ERROR)
        }
    }

    /**
     * MD5 of the SDK uid joined to the current millisecond, so two calls within the same
     * millisecond give the same id.
     */
    protected fun generateSessionId(): String =
        Encryption.getMD5ForString(RXSDK.getRXUid() + "_" + System.currentTimeMillis())

    open fun requestOffer() {
        EventTracker.logEvent("ow_unit_render", unitId)

        OfferWall.instance.loadSetting(
            getAdType(), unitId,
            object : OfferWall.OfferWallListener {
                override fun onLoadFailed() {
                    onError("", RXError.OW_REQUEST_FAILED)
                }

                override fun onLoadSuccess(setting: OWSetting) {
                    onSettingLoaded()
                    ColorManager.loadColors(setting.moduleColor)
                }
            }
        )
    }
}
