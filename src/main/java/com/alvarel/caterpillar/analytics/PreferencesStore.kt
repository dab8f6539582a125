package com.alvarel.caterpillar.analytics

import android.content.Context
import android.content.SharedPreferences

private const val AD_ID_KEY = "ADV_ID"
private const val FIRST_OPEN_KEY = "FIRST_OPEN"

private const val SHARED_PREF_KEY = "hcmb_pref"

class PreferencesStore private constructor(context: Context) : KeyValueStore {
    private val preferences: SharedPreferences = context.getSharedPreferences(SHARED_PREF_KEY, 0)
    private val editor: SharedPreferences.Editor = preferences.edit()

    override fun clear() {
        editor.putBoolean(FIRST_OPEN_KEY, false).apply()
    }

    override fun saveId(value: String) {
        editor.putString(AD_ID_KEY, value).apply()
    }

    override fun getId(): String {
        return preferences.getString(AD_ID_KEY, "") ?: ""
    }

    override fun hasId(): Boolean {
        return preferences.getBoolean(FIRST_OPEN_KEY, true)
    }

    companion object PreferencesStoreFactory {
        fun create(context: Context): PreferencesStore {
            return PreferencesStore(context)
        }
    }
}
