package com.alrebex.ow.mvp.model

import android.content.Context

interface EventTracker {

    fun saveTermsAccepted(context: Context, isAccept: Boolean)

    fun isTermsAccepted(context: Context): Boolean

    fun trackIconClick(index: Int)

    fun trackTaskHomeImpression()

    fun trackHomePageImpression()

    fun trackProtocolImpression()

    fun trackProtocolIntImpression()

    fun trackProtocolIntNoClick()

    fun trackProtocolIntYesClick()

    fun trackAuthImpression()

    fun trackRiskPopupClick()

    fun trackAuthRejectClick()

    fun trackAuthAcceptClick()

    fun trackProtocolAcceptClick()

    fun trackProtocolRejectClick()
}
