package com.alrebex.cache.database.entity

import android.content.Context
import com.alrebex.SdkContextHolder
import com.alrebex.bean.AdInfo
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import org.json.JSONException
import org.json.JSONObject

abstract class OfferBase : ClickInfo {

    @ColumnInfo(name = "rating")
    var rating = 0.0

    @ColumnInfo(name = "cache_time")
    var cacheTime = 0L

    @ColumnInfo(name = "open_type")
    var openType = 0

    @ColumnInfo(name = "interactive_type")
    var interactiveType = 0

    @ColumnInfo(name = "price")
    var price = 0.0

    @ColumnInfo(name = "unit_id")
    var unitId = ""
        set(value) {
            field = value
            appendReqTimes()
        }

    @ColumnInfo(name = "request_id")
    var requestId = ""

    @ColumnInfo(name = "offer_id")
    var offerId = ""

    @ColumnInfo(name = "title")
    var title = ""

    @ColumnInfo(name = "desc")
    var desc = ""

    @ColumnInfo(name = "icon")
    var icon = ""

    @ColumnInfo(name = "cta")
    var cta = ""

    @ColumnInfo(name = "package_name")
    var packageName = ""

    @ColumnInfo(name = "image")
    var image = ""

    @ColumnInfo(name = "click_url")
    var clickUrl = ""

    @ColumnInfo(name = "impression_url")
    var impressionUrl = ""

    @ColumnInfo(name = "notice_url")
    var noticeUrl = ""

    var templateId = ""

    @ColumnInfo(name = "rid")
    var rid = ""

    open val preloadImageUrl: String?
        get() = null

    private fun appendReqTimes() {
        if (openType in arrayOf(0, 4, 8)) {
            clickUrl = "$clickUrl&req_times=${RequestTimesRepository.getRequestTimes(unitId)}"
        }
    }

    fun fromJson(json: JSONObject) {
        try {
            cacheTime = System.currentTimeMillis()
            offerId = json.optString("id")
            icon = json.optString("icon")
            rating = json.optDouble("rating", 0.0)
            packageName = json.optString("package_name")
            clickUrl = json.optString("click_url")
            openType = json.optInt("open_type", 0x2)
            json.optJSONArray("impression_url")?.let {
                impressionUrl = it.toString()
            }
            json.optJSONArray("notice_url")?.let {
                noticeUrl = it.toString()
            }
            interactiveType = json.optInt("interactive_type")
            price = json.optDouble("price", 0.0)

            json.optJSONArray("image_list")?.let { imageList ->
                when (interactiveType) {
                    1, 2 -> {
                        var index = 0
                        if (imageList.length() > 1) {
                            // 选择展示次数最少的素材
                            val offerResource = OfferResourceRepository.getOfferResource(offerId)
                            if (offerResource != null) {
                                var minShowTimes = Int.MAX_VALUE
                                for (i in 0 until imageList.length()) {
                                    val obj = imageList.optJSONObject(i)
                                    val crid = obj.optString("crid", "")
                                    if (crid.isNotEmpty()) {
                                        val currShowTimes = offerResource.getShowTimes(crid)
                                        if (currShowTimes < minShowTimes) {
                                            minShowTimes = currShowTimes
                                            index = i
                                        }
                                    }
                                }
                            }
                            imageList.optJSONObject(index)?.let {
                                image = it.optString("url")
                                title = it.optString("image_title")
                                desc = it.optString("image_body")
                                cta = it.optString("image_cta")
                                rid = it.optString("crid")
                            }
                        } else {
                            // 取一条数据
                            imageList.optJSONObject(index)?.let {
                                image = it.optString("url")
                                title = it.optString("image_title")
                                desc = it.optString("image_body")
                                cta = it.optString("image_cta")
                            }
                        }
                    }
                    else -> {
                        imageList.optJSONObject(0)?.let {
                            it.optString("url")?.let { imageUrl ->
                                image = imageUrl
                            }
                        }
                        title = json.optString("title")
                        desc = json.optString("body")
                        cta = json.optString("cta")
                    }
                }
            }
            parseJson(json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    abstract fun parseJson(json: JSONObject)
    fun isCacheValid(setting: Setting) = System.currentTimeMillis() - cacheTime < setting.adCacheTime * 1000

    override fun getApplicationContext(): Context = SdkContextHolder.getInstance().context

    override fun getUa(): String {
        return ""
    }

    override fun getAdInfo(): AdInfo {
        return object: AdInfo {
            override fun getUniqueId(): String = "${this@OfferBase.unitId}_${System.currentTimeMillis()}"

            override fun getOfferId(): String = this@OfferBase.offerId

            override fun getClickJumpType(): Int = openType

            override fun getOfferType(): Int = interactiveType

            override fun isWebviewSpider(): Boolean = true

            override fun getClickJumpUrl(): String = clickUrl

            override fun getPackageName(): String = this@OfferBase.packageName
        }
    }

    override fun getOtherContent(): String {
        return ""
    }
}
