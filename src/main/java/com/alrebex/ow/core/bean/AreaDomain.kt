package com.alrebex.ow.core.bean

import android.text.TextUtils
import android.webkit.URLUtil
import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey
import java.net.MalformedURLException
import java.net.URL

@Entity(tableName = "rx_ow_domain")
data class AreaDomain(

    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String = "",

    @ColumnInfo(name = "domain")
    var domain: String = "",

    @ColumnInfo(name = "update_time")
    var updateTime: Long = 0
) {
    /**
     * Replaces the host of [sourceUrl] with [domain], keeping the original url
     * when it cannot be parsed or the result would not be a valid url.
     */
    fun fixDomain(sourceUrl: String): String{
        if (TextUtils.isEmpty(sourceUrl)) {
            return sourceUrl
        }

        try {
            val trueUrl = URL(sourceUrl)
            if (TextUtils.isEmpty(domain)) {
                return sourceUrl
            }
            val trueHost = trueUrl.host
            val newUrl = sourceUrl.replace(trueHost, domain, false)
            if (URLUtil.isValidUrl(newUrl)) {
                return newUrl
            }
            return sourceUrl
        } catch (e: MalformedURLException) {
            return sourceUrl
        }
    }
}
