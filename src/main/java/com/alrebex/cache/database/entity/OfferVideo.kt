package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo

import org.json.JSONObject

open class OfferVideo : OfferBase() {
    @ColumnInfo(name = "end_card_id")
    var endCardId: Int = 0

    @ColumnInfo(name = "video_url")
    var videoUrl: String = ""

    @ColumnInfo(name = "ad_tracking")
    var adTracking: String = ""

    @ColumnInfo(name = "end_card")
    var endCard: String = ""

    @ColumnInfo(name = "end_card_cta")
    var endCardCta: String = ""

    override fun parseJson(json: JSONObject) {
        videoUrl = json.optString("video_url")
        json.optJSONObject("ad_tracking")?.let {
            adTracking = it.toString()
        }
        endCard = json.optString("endcard")
        endCardId = json.optInt("endcard_id")
        endCardCta = if (interactiveType == 1 || interactiveType == 2) {
            json.optString("endcard_cta")
        } else {
            json.optString("cta")
        }
    }
}
