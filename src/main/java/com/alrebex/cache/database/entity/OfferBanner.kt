package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import org.json.JSONException
import org.json.JSONObject

/**
 * Represents an offer banner.
 *
 * @property adm        advertisement data.
 */
@Entity(tableName = "rx_offer_banner")
data class OfferBanner(
        @ColumnInfo(name = "adm")
        var adm: String = ""

) : OfferBase() {

    /**
     * check whether cache is valid.
     *
     * @param pCacheDuration    cache duration.
     * @return                  is not out of time.
     */
    fun isCacheValid(pCacheDuration: Long): Boolean {
        return System.currentTimeMillis() - this.cacheTime < pCacheDuration * 1000
    }

    fun isParamsValid(): Boolean {
        return adm.isNotEmpty() || offerId.isNotEmpty() && image.isNotEmpty() && clickUrl.isNotEmpty()
    }

    override fun parseJson(json: JSONObject) {
        try {
            adm = json.getString("adm")
        } catch (e: JSONException) {
        }
    }

}
