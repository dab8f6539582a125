/*
 * Stores a flow-icon offer as a row in rx_offer_flowicon, and builds one from a JSON array string
 * by using only its first element and rejecting any offer without an image.
 */
package com.alrebex.cache.database.entity

import android.text.TextUtils
import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Entity(tableName = "rx_offer_flowicon")
class OfferFlowIcon : OfferBase() {

    /** 广告累计点击次数 **/
    @ColumnInfo(name = "click_counts")
    var clickCounts = 0

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id = 0
        private set

    override fun parseJson(json: JSONObject) {

    }

    /**
     * Gives null instead of an empty string, so an offer without an image has no URL to preload.
     */
    override val preloadImageUrl: String?
        get() = if (!TextUtils.isEmpty(image)) image else null

    companion object {
        /**
         * Returns null for an empty array or when any step throws, an empty image included; "[]"
         * gives null.
         */
        fun build(pUnitId: String, json: String): OfferFlowIcon? {
            return try {
                JSONArray(json).let {
                    if (it.length() > 0) {
                        val obj = it.optJSONObject(0)
                        val offer = OfferFlowIcon()
                        offer.fromJson(obj)
                        // Set after fromJson, so the caller's unit id is the one kept.
                        offer.unitId = pUnitId
                        if (TextUtils.isEmpty(offer.image)) {
                            throw JSONException("Ad info app icon is empty.")
                        }
                        offer
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
