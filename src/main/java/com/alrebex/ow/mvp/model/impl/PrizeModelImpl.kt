/*
 * Holds the prize screens' data layer: it logs one tracking event for each screen action, sends
 * prize, phone-credit and order requests through HttpClient, and keeps a cache of exchange
 * records. Most load and claim methods only read unitId2 and resourceId2 from the OWConfig and log
 * a fixed event name. The request methods build a URL with AreaDomainManager and parameters with
 * ParamsBuilder, then hand a listener to HttpClient; the listener parses the JSON reply and calls
 * the caller's success or error lambda. The two record lists are served from memory by
 * loadOrderHistory until clear() drops them. A successful exchange or any order status reply calls
 * clear(), so the next history load asks the server again.
 */
package com.alrebex.ow.mvp.model.impl

import android.content.Context
import com.alrebex.http.HttpClient
import com.alrebex.open.R
import com.alrebex.ow.core.manager.AreaDomainManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.RewardModel
import com.alrebex.ow.mvp.model.entity.InAppPrizeBean
import com.alrebex.ow.mvp.model.entity.MyPrizeRecordBean
import com.alrebex.ow.mvp.model.entity.PhonePrize
import com.alrebex.ow.mvp.model.entity.PhonePrizeRecord
import com.alrebex.ow.tools.ParamsBuilder
import com.alrebex.ow.track.EventTracker
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import org.json.JSONObject

/**
 * Each instance keeps its own cache, and the listeners below get this instance so they can clear
 * it.
 */
class PrizeModelImpl: RewardModel {


    /**
     * Cached phone-credit exchange records; null means not loaded or cleared, which makes
     * loadOrderHistory go to the network.
     */
    internal var phonePrizeList: MutableList<PhonePrizeRecord>? = null

    /**
     * Cached prize exchange records. loadOrderHistory uses the cache only when this list and
     * phonePrizeList are both non-null.
     */
    internal var experiencePrizeList: MutableList<MyPrizeRecordBean>? = null

    /**
     * toMutableList copies the list, so later changes to the caller's list do not reach the cache.
     */
    internal fun setPrizes(prizes: List<MyPrizeRecordBean>) {
        experiencePrizeList = prizes.toMutableList()
    }

    /**
     * Fills the phone-record half of the cache with a fresh copy; setPrizes must also have run
     * before loadOrderHistory will skip the request.
     */
    internal fun setCallLog(callLog: List<PhonePrizeRecord>) {
        phonePrizeList = callLog.toMutableList()
    }


    /**
     * Tracking only, like the other load methods below: no request is made and no state changes.
     * The extra map is sent empty.
     */
    override fun loadPrizes(owConfig: OWConfig) {
        val unitId = owConfig.unitId2
        val resourceId = owConfig.resourceId2
        val extra = mutableMapOf<String, String>()
        EventTracker.logEventWithParams("ow_prize_cp_window_colse_button_click", unitId, resourceId, extra)
    }

    override fun loadRewards(owConfig: OWConfig) {
        val unitId = owConfig.unitId2
        val resourceId = owConfig.resourceId2
        val extra = mutableMapOf<String, String>()
        EventTracker.logEventWithParams("ow_prize_impression",unitId, resourceId, extra)
    }

    override fun loadTasks(owConfig: OWConfig) {
        val unitId = owConfig.unitId2
        val resourceId = owConfig.resourceId2
        val extra = mutableMapOf<String, String>()
        EventTracker.logEventWithParams("ow_prize_cp_window_check_prize_click", unitId, resourceId, extra)
    }

    override fun loadSignIn(owConfig: OWConfig) {
        val unitId = owConfig.unitId2
        val resourceId = owConfig.resourceId2
        val extra = mutableMapOf<String, String>()
        EventTracker.logEventWithParams("ow_prize_click", unitId, resourceId, extra)
    }

    override fun loadInvites(owConfig: OWConfig) {
        val unitId = owConfig.unitId2
        val resourceId = owConfig.resourceId2
        val extra = mutableMapOf<String, String>()
        EventTracker.logEventWithParams("ow_prize_pr_click", unitId, resourceId, extra)
    }

    override fun loadNotices(owConfig: OWConfig) {
        val unitId = owConfig.unitId2
        val resourceId = owConfig.resourceId2
        val extra = mutableMapOf<String, String>()
        EventTracker.logEventWithParams("ow_prize_pr_window_close_button_click", unitId, resourceId, extra)
    }

    override fun loadBanners(owConfig: OWConfig) {
        val unitId = owConfig.unitId2
        val resourceId = owConfig.resourceId2
        val extra = mutableMapOf<String, String>()
        EventTracker.logEventWithParams("ow_prize_ex_window_impression", unitId, resourceId, extra)    }

    override fun loadRanking(owConfig: OWConfig) {
        val unitId = owConfig.unitId2
        val resourceId = owConfig.resourceId2
        val extra = mutableMapOf<String, String>()
        EventTracker.logEventWithParams("ow_prize_ex_window_exchange_click", unitId, resourceId, extra)
    }

    override fun loadExchangeRecords(owConfig: OWConfig) {
        val unitId = owConfig.unitId2
        val resourceId = owConfig.resourceId2
        val extra = mutableMapOf<String, String>()
        EventTracker.logEventWithParams("ow_prize_call_charges_prize_impression", unitId, resourceId, extra)
    }

    override fun loadAchievements(owConfig: OWConfig) {
        val unitId = owConfig.unitId2
        val resourceId = owConfig.resourceId2
        val extra = mutableMapOf<String, String>()
        EventTracker.logEventWithParams("ow_prize_ex_window_colse_button_click", unitId, resourceId, extra)
    }

    override fun loadCoupons(owConfig: OWConfig) {
        val unitId = owConfig.unitId2
        val resourceId = owConfig.resourceId2
        val extra = mutableMapOf<String, String>()
        EventTracker.logEventWithParams("ow_prize_pr_window_impression", unitId, resourceId, extra)
    }

    override fun loadFeedback(owConfig: OWConfig) {
        val unitId = owConfig.unitId2
        val resourceId = owConfig.resourceId2
        val extra = mutableMapOf<String, String>()
        EventTracker.logEventWithParams("ow_prize_phone_window_impression", unitId, resourceId, extra)
    }

    override fun loadSettings(owConfig: OWConfig) {
        val unitId = owConfig.unitId2
        val resourceId = owConfig.resourceId2
        val extra = mutableMapOf<String, String>()
        EventTracker.logEventWithParams("ow_prize_call_charges_prize_click", unitId, resourceId, extra)
    }

    /**
     * The only tracking call here that puts a value in extra: the phone number goes under the key
     * "phone_number".
     */
    override fun bindPhone(owConfig: OWConfig, phoneNumber: String) {
        val unitId = owConfig.unitId2
        val resourceId = owConfig.resourceId2
        val extra = mutableMapOf<String, String>()
        extra["phone_number"] = phoneNumber
        EventTracker.logEventWithParams("ow_prize_phone_window_click",unitId, resourceId, extra)
    }

    override fun claimPrize(owConfig: OWConfig, prizeId: String) {
        val unitId = owConfig.unitId2
        val resourceId = owConfig.resourceId2
        val extra = mutableMapOf<String, String>()
        EventTracker.logEventWithParams("ow_prize_in_app_prize_impression", unitId, resourceId, extra)
    }

    override fun loadBalance(owConfig: OWConfig) {
        val unitId = owConfig.unitId2
        val resourceId = owConfig.resourceId2
        val extra = mutableMapOf<String, String>()
        EventTracker.logEventWithParams("ow_prize_cp_window_impression", unitId, resourceId, extra)
    }

    /**
     * Fetches the user's balance and both prize catalogues in one request; PrizeInfoListener turns
     * the reply into the three success arguments.
     */
    override fun loadTaskProgress(
        userId: String,
        success: (Int, MutableList<InAppPrizeBean>, MutableList<PhonePrize>) -> Unit,
        error: () -> Unit
    ) {
        val url = AreaDomainManager.resolveUrl("https://api.example/prize/info")
        val param = ParamsBuilder.buildFpidParams(userId)
        val listener = PrizeInfoListener(error, success)
        // This is the only request in this model that passes autoReload = true; the others keep
        // HttpClient's default.
        HttpClient.request(url, param, listener, autoReload = true)
    }

    /**
     * Asks the server to exchange a prize. Passing this to the listener lets a successful exchange
     * drop the cached records, which have changed.
     */
    override fun redeemPrize(
        context: Context,
        userId: String,
        prizeId: String,
        cCode: String,
        success: (Int, String) -> Unit,
        error: (Int, String) -> Unit
    ) {
        val url = AreaDomainManager.resolveUrl("https://api.example/prize/exchange")
        val param = ParamsBuilder.buildPrizeParams(userId, prizeId, cCode)
        val listener = PrizeExchangeListener(error, context, this, success)
        HttpClient.request(url, param, listener)
    }

    /**
     * Phone-credit exchange: callId and phone are sent with cCode. On success,
     * CallExchangeListener clears the cache in the same way as a prize exchange.
     */
    override fun submitPhoneVerification(
        context: Context,
        userId: String,
        callId: Int,
        phone: String,
        cCode: String,
        success: (Int, String) -> Unit,
        error: (Int, String) -> Unit
    ) {
        val url = AreaDomainManager.resolveUrl("https://api.example/call/exchange")
        val param = ParamsBuilder.buildCallParams(userId, callId, phone, cCode)
        val listener = CallExchangeListener(error, context, this, success)
        HttpClient.request(url, param, listener)
    }


    /**
     * Hands back both record lists, from memory if they are cached, otherwise from a record
     * request whose listener gets this model and the callbacks.
     */
    override fun loadOrderHistory(
        userId: String,
        success: (MutableList<MyPrizeRecordBean>, MutableList<PhonePrizeRecord>?) -> Unit,
        error: () -> Unit
    ) {
        // The properties are read into locals so the null check and the success call use the same
        // references; a mutable property cannot be smart-cast.
        val cachedPhonePrizeList = phonePrizeList
        val cachedExperiencePrizeList = experiencePrizeList

        if (cachedPhonePrizeList != null && cachedExperiencePrizeList != null) {
            // The cached list objects themselves are passed, not copies, so a later clear() also
            // empties the lists the caller got.
            success(cachedExperiencePrizeList, cachedPhonePrizeList)
        } else {
            val recordUrl = AreaDomainManager.resolveUrl("https://api.example/prize/exchange/log")
            val requestParams = ParamsBuilder.buildFpidOnlyParams(userId)
            val responseListener = PrizeRecordListener(error, this, success)

            HttpClient.request(recordUrl, requestParams, responseListener)
        }
    }

    /**
     * Reports an order's status, then clears the cache whatever the outcome: code error, failed
     * request or success. The reply body is not read.
     */
    override fun updateOrderStatus(userId: String, orderId: String, status: Int) {
        val statusUrl = AreaDomainManager.resolveUrl("https://api.example/prize/exchange/result")
        val statusParams = ParamsBuilder.buildOrderParams(userId, orderId, status)

        val statusListener = object : RCustomResponseListener<String>() {
            override fun onCodeError(what: Int, response: Response<String>) {
                clear()
            }

            override fun onRequestFailed(what: Int, response: Response<String>) {
                clear()
            }

            override fun onRequestSucceed(what: Int, response: Response<String>?) {
                clear()
            }
        }

        HttpClient.request(url = statusUrl, params = statusParams, callback = statusListener)
    }

    /**
     * Each list is emptied before its reference is dropped, so any caller still holding a list
     * from loadOrderHistory will see it become empty.
     */
    internal fun clear() {
        phonePrizeList?.clear()
        phonePrizeList = null

        experiencePrizeList?.clear()
        experiencePrizeList = null
    }

    /**
     * Parses the prize info reply: balance, in-app prizes from gift_list and phone prizes from
     * call_list.
     */
    class PrizeInfoListener(
        private val onFailed: () -> Unit,
        private val onSuccess: (Int, MutableList<InAppPrizeBean>, MutableList<PhonePrize>) -> Unit
    ) : RCustomResponseListener<String>() {

        override fun onCodeError(what: Int, response: Response<String>) {
            onFailed.invoke()
        }

        override fun onRequestSucceed(what: Int, response: Response<String>?) {
            response?.let { res ->
                val data = res.get()
                val inAppPrizeList = mutableListOf<InAppPrizeBean>()
                val phonePrizeList = mutableListOf<PhonePrize>()
                try {
                    val json = JSONObject(data)
                    // A missing status defaults to 2, so it counts as a failure like any value
                    // other than 1.
                    val status = json.optInt("status", 2)
                    if (status == 1) {
                        val dataObj = json.optJSONObject("data")
                        if (dataObj == null) {
                            onFailed.invoke()
                            return
                        }
                        // user_gold is read as a double and defaults to 0.0 when it is absent.
                        val gold = dataObj.optDouble("user_gold", 0.0)
                        val giftList = dataObj.optJSONArray("gift_list")
                        // A missing gift_list leaves the in-app list empty and does not count as a
                        // failure; the same holds for call_list below.
                        giftList?.let {
                            // Each array entry becomes a new bean filled by updateFromJson, in the
                            // server's order.
                            for (i in 0 until it.length()) {
                                val jsonObject = it.optJSONObject(i)
                                val inAppPrize = InAppPrizeBean()
                                inAppPrize.updateFromJson(jsonObject)
                                inAppPrizeList.add(inAppPrize)
                            }
                        }
                        val callList = dataObj.optJSONArray("call_list")
                        callList?.let {
                            for (i in 0 until it.length()) {
                                val jsonObject = it.optJSONObject(i)
                                val phonePrize = PhonePrize()
                                phonePrize.fillFromJson(jsonObject)
                                phonePrizeList.add(phonePrize)
                            }
                        }
                        // toInt truncates toward zero: user_gold 1234.9 is reported as 1234.
                        onSuccess.invoke(gold.toInt(), inAppPrizeList, phonePrizeList)
                    } else {
                        onFailed.invoke()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    onFailed.invoke()
                }
            }
        }

        override fun onRequestFailed(what: Int, response: Response<String>) {
            onFailed.invoke()
        }
    }


    /**
     * Maps the prize exchange reply to success(balance, orderId) or to error(status, localized
     * message).
     */
    class PrizeExchangeListener(
        private val error: (Int, String) -> Unit,
        private val context: Context,
        private val mModel: PrizeModelImpl,
        private val success: (Int, String) -> Unit
    ) : RCustomResponseListener<String>() {
        /**
         * Server code errors and transport failures both give code 0 with the same fixed English
         * text, not a string resource.
         */
        override fun onCodeError(what: Int, response: Response<String>) {
            error.invoke(0, "Network error")
        }

        override fun onRequestFailed(what: Int, response: Response<String>) {
            error.invoke(0, "Network error")
        }

        override fun onRequestSucceed(what: Int, response: Response<String>?) {
            response?.let { res ->
                val data = res.get()
                try {
                    val json = JSONObject(data)
                    // A missing status defaults to 2, which falls through to the final branch and
                    // so gives the insufficient-RXP message.
                    val status = json.optInt("status", 2)
                    if (status == 1) {
                        val jsonData = json.optJSONObject("data")
                        if (jsonData == null) {
                            return
                        }
                        val userGold = jsonData.optDouble("user_gold", 0.0).toInt()
                        // optString returns an empty string when order_id is absent, so success
                        // may get an empty order id.
                        val orderId = jsonData.optString("order_id")
                        // The cache is cleared before success runs, so a history load started from
                        // the callback fetches fresh records.
                        mModel.clear()
                        success.invoke(userGold, orderId)
                    } else if (status == 2003) {
                        error.invoke(status, context.getString(R.string.roulax_prize_product_removed))
                    } else if (status == 2005) {
                        error.invoke(status, context.getString(R.string.roulax_prize_sold_out))
                    } else if (status == 2006) {
                        error.invoke(status, context.getString(R.string.roulax_unknown_error))
                    } else {
                        error.invoke(status, context.getString(R.string.roulax_insufficient_rxp))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    error.invoke(0, "Network error")
                }
            } ?: run {
                error.invoke(0, "Network error")
            }

        }

    }

    /**
     * Same reply shape as PrizeExchangeListener, but the status table differs: here 2004 means
     * insufficient RXP, while 2005 and 2006 have other meanings.
     */
    class CallExchangeListener(
        private val error: (Int, String) -> Unit,
        private val context: Context,
        private val mModel: PrizeModelImpl,
        private val success: (Int, String) -> Unit
    ) : RCustomResponseListener<String>() {
        override fun onCodeError(what: Int, response: Response<String>) {
            error.invoke(0, "Network error")
        }

        override fun onRequestFailed(what: Int, response: Response<String>) {
            error.invoke(0, "Network error")
        }

        override fun onRequestSucceed(what: Int, response: Response<String>?) {
            response?.let { res ->
                val data = res.get()
                try {
                    val json = JSONObject(data)
                    // As above, a missing status defaults to 2; here that reaches the final
                    // branch, which gives the unknown-error text.
                    val status = json.optInt("status", 2)
                    if (status == 1) {
                        val jsonData = json.optJSONObject("data")
                        if (jsonData == null) {
                            return
                        }
                        val userGold = jsonData.optDouble("user_gold", 0.0).toInt()
                        val orderId = jsonData.optString("order_id")
                        mModel.clear()
                        success.invoke(userGold, orderId)
                    } else if (status == 2003) {
                        error.invoke(status, context.getString(R.string.roulax_prize_product_removed))
                    } else if (status == 2004) {
                        error.invoke(status, context.getString(R.string.roulax_insufficient_rxp))
                    } else if (status == 9000) {
                        error.invoke(status, context.getString(R.string.roulax_prize_phone_limit))
                    } else if (status == 2005) {
                        error.invoke(status, context.getString(R.string.roulax_prize_redeemed_7days))
                    } else if (status == 2006) {
                        error.invoke(status, context.getString(R.string.roulax_prize_insufficient_capital))
                    } else if (status == 2007) {
                        error.invoke(status, context.getString(R.string.roulax_prize_phone_num_error))
                    } else {
                        error.invoke(status, context.getString(R.string.roulax_unknown_error))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    error.invoke(0, "Network error")
                }
            } ?: run {
                error.invoke(0, "Network error")
            }

        }

    }

}
