package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import org.json.JSONObject

@Entity(tableName = "rx_offer_native")
class OfferNative(

    @ColumnInfo(name = "unique_id")
    val uniqueId: String

) : OfferBase() {


    fun isParamsValid(): Boolean {
        return image.isNotEmpty() && clickUrl.isNotEmpty()
    }

    /**
     * 判断缓存是否有效
     * @param pCacheDuration { Long } 缓存有效期，单位：秒
     */
    fun isCacheValid(pCacheDuration: Long): Boolean {
        return System.currentTimeMillis() - cacheTime < pCacheDuration * 1000
    }

    override fun parseJson(json: JSONObject) {

    }

}
