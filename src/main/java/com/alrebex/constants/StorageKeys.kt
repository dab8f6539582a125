package com.alrebex.constants

object StorageKeys {

    object SettingKeys {
        const val SETTING = "rx_setting"
    }

    object CacheKeys {
        const val CACHE_TIME = "cache_time"
    }
}
