package com.alrebex

/*
 * Error information with a code and a human-readable message.
 */
data class RXError(
    val code: String, val msg: String
) {
    constructor(code: Int, msg: String?) : this(code.toString(), msg ?: "")

    companion object {

        /**
         * The app id is empty.
         */
        private val EMPTY_APP_ID_ERROR = RXError("9001", "AppId Empty")
        val EMPTY_APP_ID: RXError
            get() = EMPTY_APP_ID_ERROR;
        /** The unit id is empty.
         */
        private val EMPTY_UNIT_ID_ERROR = RXError("9002", "UnitId Empty")
        val EMPTY_UNIT_ID: RXError
            get() = EMPTY_UNIT_ID_ERROR;
        /** The SDK was not initialized.
         */
        private val NOT_INITIALIZED_ERROR = RXError("9003", "SDK Not Initialized")
        val NOT_INITIALIZED: RXError
            get() = NOT_INITIALIZED_ERROR;
        /** The SDK is initializing
         * You should wait the request until the sdk finish initialization.
         */
        private val INITIALIZING_ERROR = RXError("9004", "SDK is Initializing")
        val INITIALIZING: RXError
            get() = INITIALIZING_ERROR;
        /** The init response could not be parsed.
         */
        private val BAD_INIT_RESPONSE_ERROR = RXError("9005", "Parse Response Error")
        val BAD_INIT_RESPONSE: RXError
            get() = BAD_INIT_RESPONSE_ERROR;
        /**
         * The app id does not match.
         */
        private val APP_ID_NOT_MATCH_ERROR = RXError("9006", "AppId Not Match")
        val APP_ID_NOT_MATCH: RXError
            get() = APP_ID_NOT_MATCH_ERROR;

        /**
         * No bid.
         */
        private val NOT_BID_ERROR = RXError("9007", "No Bid")
        val NOT_BID: RXError
            get() = NOT_BID_ERROR;

        /**
         * Serve error.
         */
        private val SERVE_ERROR_ERROR = RXError("9008", "Serve Error")
        val SERVE_ERROR: RXError
            get() = SERVE_ERROR_ERROR;

        /**
         * An ad request is already in progress.
         */
        private val AD_REQUESTING_ERROR = RXError("9009", "Ad Requesting")
        val AD_REQUESTING: RXError
            get() = AD_REQUESTING_ERROR;

        /**
         * The ad load timeout
         */
        private val AD_LOAD_TIMEOUT_ERROR = RXError("9010", "Ad Load Timeout")
        val AD_LOAD_TIMEOUT: RXError
            get() = AD_LOAD_TIMEOUT_ERROR;

        /**
         * Ad offer error.
         */
        private val AD_ERROR_OFFER_ERROR = RXError("9011", "Ad Offer Error")
        val AD_ERROR_OFFER: RXError
            get() = AD_ERROR_OFFER_ERROR;

        /**
         * Video load timeout.
         */
        private val VIDEO_LOAD_TIMEOUT_ERROR = RXError("9013", "Video Load Timeout")
        val VIDEO_LOAD_TIMEOUT: RXError
            get() = VIDEO_LOAD_TIMEOUT_ERROR;

        /**
         * Ad shows less than setting exposure required.
         */
        private val AD_LESS_SHOW_LOCATION_ERROR = RXError("9014", "Exposure Not Enough")
        val AD_LESS_SHOW_LOCATION: RXError
            get() = AD_LESS_SHOW_LOCATION_ERROR;

        /**
         * Cache is null.
         */
        private val CACHE_NULL_ERROR = RXError("9016", "Ad Cache Null")
        val CACHE_NULL: RXError
            get() = CACHE_NULL_ERROR;

        /**
         * InterstitialVideo http network request error
         */
        private val INTERSTITIAL_HTTP_ERROR_ERROR = RXError("9018", "Interstitial Http Error")
        val INTERSTITIAL_HTTP_ERROR: RXError
            get() = INTERSTITIAL_HTTP_ERROR_ERROR;

        /**
         * Provided ad library is missing
         */
        private val AD_MISSING_AD_LIBRARY_ERROR = RXError("9020", "The library of this ad type is missing, please check your implementations")
        val AD_MISSING_AD_LIBRARY: RXError
            get() = AD_MISSING_AD_LIBRARY_ERROR;

        private val OW_USER_ID_IS_NULL_ERROR = RXError("9100", "User Id is necessary for OfferWall, please set user id before requesting ad unit")
        val OW_USER_ID_IS_NULL: RXError
            get() = OW_USER_ID_IS_NULL_ERROR;

        /**
         * Offer wall ads request failed.
         */
        private val OW_REQUEST_FAILED_ERROR = RXError("9101", "Offer Wall ads request failed, please check your network, and try again later")
        val OW_REQUEST_FAILED: RXError
            get() = OW_REQUEST_FAILED_ERROR;

        private val NO_GDPR_AUTH_ERROR =
            RXError("9102", "No Authority for GDPR, init fail.")
        val NO_GDPR_AUTH: RXError
            get() = NO_GDPR_AUTH_ERROR;

        const val ERROR_CODE_EMPTY_APP_ID = "9001"
        const val ERROR_CODE_EMPTY_UNIT_ID = "9002"
        const val ERROR_CODE_NOT_INITIALIZED = "9003"
        const val ERROR_CODE_INITIALIZING = "9004"
        const val ERROR_CODE_BAD_INIT_RESPONSE = "9005"
        const val ERROR_CODE_APP_ID_NOT_MATCH = "9006"
        const val ERROR_CODE_NOT_BID = "9007"
        const val ERROR_CODE_SERVE_ERROR = "9008"
        const val ERROR_CODE_AD_REQUESTING = "9009"
        const val ERROR_CODE_AD_LOAD_TIMEOUT = "9010"
        const val ERROR_CODE_AD_ERROR_OFFER = "9011"
        const val ERROR_CODE_VIDEO_LOAD_TIMEOUT = "9013"
        const val ERROR_CODE_AD_LESS_SHOW_LOCATION = "9014"
        const val ERROR_CODE_AD_RENDER = "9015"
        const val ERROR_CODE_VIDEO_PLAY_FAIL = "9017"
        const val ERROR_CODE_INTERSTITIAL_UNKNOWN_ERROR = "9019"
        const val ERROR_CODE_MISSING_AD_LIBRARY = "9020"
        const val ERROR_CODE_AD_CREATE = "9012"
        const val ERROR_OW_USER_ID_IS_NULL = "9100"
        const val ERROR_OW_REQUEST_FAILED = "9101"
        const val ERROR_NO_GDPR_AUTH = "9102"
    }


}
