package com.alvarel.sdkone.offerwall

import android.content.Context

/** Init configs: the host's context, its app key on the offer-wall service and its user id. */
class OfferWallConfig(val context: Context, val sdkAppKey: String?, val uniqueId: String?)
