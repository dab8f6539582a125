/*
 * Stores a splash offer as a row of the rx_offer_splash table and builds one from a JSON array
 * string, using only the first element, filling it through the inherited fromJson, tagging it with
 * the unit id and rejecting it when it has no image.
 */
package com.alrebex.cache.database.entity

import android.text.TextUtils

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Entity(tableName = "rx_offer_splash")
class OfferSplash : OfferBase() {

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
        private set

    /**
     * An empty image string is reported as null, the same as a missing one.
     */
    override val preloadImageUrl: String?
        get() = if (!TextUtils.isEmpty(image)) image else null

    override fun parseJson(json: JSONObject) {

    }

    companion object {

        fun build(pUnitId: String, json: String): OfferSplash? {
            return try {
                val adInfos = JSONArray(json)
                if (adInfos.length() <= 0) {
                    return null
                }
                val result = adInfos.optJSONObject(0)
                val offer = OfferSplash()
                offer.fromJson(result)
                offer.unitId = pUnitId
                // The throw is caught below, so an imageless offer returns null, like an empty
                // array or malformed JSON.
                if (TextUtils.isEmpty(offer.image)) {
                    throw JSONException("Ad info image list is empty.")
                }
                offer
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                null
            }
        }
    }

}
