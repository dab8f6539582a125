package com.fentavio.appsprize.data

import android.content.SharedPreferences

/** The app ids whose rewards the service already tracks, kept in the prefs. */
class RewardTrackManager(private val prefs: SharedPreferences) {

    fun trackApps(appIds: List<String>) {
        prefs.edit().putStringSet(KEY, appIds.toSet()).apply()
    }

    fun clear() {
        prefs.edit().remove(KEY).apply()
    }

    companion object {
        const val KEY = "tracked_apps"
    }
}
