package com.alrebex.trace

enum class ReportField {
    APP_VERSION_NAME,
    APP_VERSION_CODE,
    APP_NAME,
    BRAND,
    PHONE_MODEL,
    DIRECTION,
    DISPLAY,
    NETWORK,
    LANGUAGE,
    TIMEZONE,
    USER_AGENT,
    USER_ID,
    STACK_TRACE,
    CUSTOM_DATA
}
