package com.alvarel.caterpillar.analytics

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class SessionInfo private constructor(
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("module") val module: String,
    @SerializedName("device") val deviceLog: DeviceLog,
    @SerializedName("geo") val geoLog: GeoLog,
    @SerializedName("app") val appInfo: AppInfo
) {
    companion object SessionInfoFactory {
        fun create(
            module: String,
            deviceLog: DeviceLog,
            geoLog: GeoLog,
            appInfo: AppInfo
        ): SessionInfo {
            val sessionId = UUID.randomUUID().toString()
            return SessionInfo(sessionId, module, deviceLog, geoLog, appInfo)
        }
    }
}
