package com.alrebex.cache.database.entity

import android.content.Context
import com.alrebex.SdkContextHolder
import com.alrebex.rcommonlib.freeza.annotation.Entity
import org.json.JSONObject

@Entity(tableName = "rx_offer_native_icon")
class OfferNativeIcon : OfferBase() {

    override fun parseJson(json: JSONObject) {}

    override fun getApplicationContext(): Context = SdkContextHolder.getInstance().context

    fun isParamsValid(): Boolean {
        return offerId.isNotEmpty() && image.isNotEmpty() && clickUrl.isNotEmpty()
    }

    /**
     * 判断缓存是否有效
     * @param pCacheDuration { Long } 缓存有效期，单位：秒
     */
    fun isCacheValid(pCacheDuration: Long): Boolean {
        return System.currentTimeMillis() - cacheTime < pCacheDuration * 1000
    }

    override fun getUa(): String {
        return ""
    }

    override fun getOtherContent(): String {
        return ""
    }
}
