package com.alrebex.ow.core

object OfferStatus {
    const val DEFAULT_STATUS = 2

    object Status {
        const val PENDING = 1

        const val RETURNED = 2

        const val REJECT = 3
    }
}
