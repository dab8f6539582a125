package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo

import org.json.JSONObject

abstract class OfferOWBase {

    @ColumnInfo(name = "cache_time")
    var cacheTime: Long = 0L

    @ColumnInfo(name = "unit_id")
    var unitId: String = ""

    @ColumnInfo(name = "request_id")
    var requestId: String = ""

    @ColumnInfo(name = "ow_offer_title")
    var offerTitle: String = ""

    @ColumnInfo(name = "ow_offer_body")
    var offerBody: String = ""

    @ColumnInfo(name = "ow_unit_impression_url")
    var unitImpressionUrl: String = ""

    @ColumnInfo(name = "ow_unit_notice_url")
    var unitNoticeUrl: String = ""

    @ColumnInfo(name = "ow_load_url")
    var offerWallImpressionUrl: String = ""

    @ColumnInfo(name = "ow_template")
    var offerWallTemplate: String = ""

    @ColumnInfo(name = "ow_icon")
    var icon: String = ""

    @ColumnInfo(name = "ow_image_url")
    var imageUrl: String = ""

    @ColumnInfo(name = "ow_image_resolution")
    var imageResolution: String = ""

    @ColumnInfo(name = "ow_image_crid")
    var imageCrid: String = ""

    @ColumnInfo(name = "image_title")
    var imageTitle: String = ""

    @ColumnInfo(name = "image_body")
    var imageBody: String = ""

    @ColumnInfo(name = "image_cta")
    var imageCta: String = ""

    @ColumnInfo(name = "append_params")
    var appendParams: String = ""

    fun getImagesArrayToList() {

    }

    fun parseJson(pUnitId: String, json: JSONObject) {
        unitId = pUnitId
        cacheTime = System.currentTimeMillis()
        offerTitle = json.optString("title")
        offerBody = json.optString("body")
        appendParams = json.optString("append_params")
        unitImpressionUrl = json.optString("unit_impression_url").replace("{append_params}", appendParams)
        unitNoticeUrl = json.optString("unit_notice_url").replace("{append_params}", appendParams)
        offerWallImpressionUrl = json.optString("load_url").replace("{append_params}", appendParams)
        offerWallTemplate = json.optString("tpl")
        icon = json.optString("icon")

        // only the first entry of the image list is used
        val images = json.optJSONArray("image_list")
        if (images != null && images.length() > 0) {
            val image = images.optJSONObject(0)
            imageUrl = image.optString("url")
            imageResolution = image.optString("resolution")
            imageCrid = image.optString("crid")
            imageTitle = image.optString("image_title")
            imageBody = image.optString("image_body")
            imageCta = image.optString("image_cta")
        }
    }
}
