package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.Entity
import org.json.JSONObject

@Entity(tableName = "rx_offer_interactive")
class OfferInteractive : OfferBase() {

    override fun parseJson(json: JSONObject) {

    }
}
