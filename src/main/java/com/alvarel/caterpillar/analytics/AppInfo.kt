package com.alvarel.caterpillar.analytics

import com.google.gson.annotations.SerializedName

data class AppInfo(
    @SerializedName("bn") val buildNumber: Int,
    @SerializedName("bv") val buildVersion: String,
    @SerializedName("pn") val packageName: String
) {
}
