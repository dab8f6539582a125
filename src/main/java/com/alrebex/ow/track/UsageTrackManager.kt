package com.alrebex.ow.track

import android.net.Uri
import com.alrebex.utils.UrlTracker

/**
 * Tracking urls of the opened wall: the wall's own impression url (`load_url` of the unit that opened it)
 * and the offers' impression / click urls, which carry the unit's append params and the card position.
 */
class UsageTrackManager private constructor() {

    companion object {
        private val manager: UsageTrackManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UsageTrackManager()
        }

        fun getInstance(): UsageTrackManager = manager
    }

    private var impUrl: String? = null
    private var appendParams: String? = null

    fun init(impUrl: String?, appendParams: String?, unitId: String?, adType: Int) {
        this.impUrl = impUrl
        this.appendParams = appendParams
    }

    fun reportImpression(position: Int, impressionUrl: String) {
        if (impressionUrl.isEmpty()) return
        UrlTracker.track(fillUrl(position, impressionUrl))
    }

    fun buildClickUrl(position: Int, clickUrl: String): String = fillUrl(position, clickUrl)

    /** Fires the wall's impression url with the usage-permission and has-offers states (1 yes, 2 no). */
    fun reportImpressionStatus(permission: Boolean, hasData: Boolean) {
        val url = impUrl
        if (url.isNullOrEmpty()) return
        UrlTracker.track(
            Uri.parse(url).buildUpon()
                .appendQueryParameter("permission", if (permission) "1" else "2")
                .appendQueryParameter("task", if (hasData) "1" else "2")
                .build().toString()
        )
    }

    fun track(isNow: Boolean, isSystemStart: Boolean) {
        reportImpressionStatus(isNow, isSystemStart)
    }

    private fun fillUrl(position: Int, url: String): String =
        url.replace("{append_params}", appendParams ?: "")
            .replace("{card_id}", (position + 1).toString())
}
