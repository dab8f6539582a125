package com.alrebex.ow.core.manager

import com.alrebex.SdkContextHolder
import com.alrebex.rcommonlib.utils.SharedPrefUtils

object ImageRefreshManager {

    private const val PREF_NAME = "ow_dis_ref_pref"

    private const val REF_TIME_KEY = "ow_dis_img_reft"

    private const val REF_INDEX_KEY = "ow_dis_img_refi"

    fun incrementRefIndex() {
        val newValue = getRefIndex() + 1
        SharedPrefUtils.putInt(SdkContextHolder.getInstance().getContext(), PREF_NAME, REF_INDEX_KEY, newValue)
    }

    private var refTime: Long = 0

    fun getRefTime(): Long {
        return SharedPrefUtils.getLong(SdkContextHolder.getInstance().getContext(), PREF_NAME, REF_TIME_KEY, 0L)
    }

    fun getRefIndex(): Int {
        return SharedPrefUtils.getInt(SdkContextHolder.getInstance().getContext(), PREF_NAME, REF_INDEX_KEY, -1)
    }

    fun isRefreshDue(): Boolean {
        return System.currentTimeMillis() - getRefTime() > 60_000L
    }

    fun updateRefTime() {
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().getContext(), PREF_NAME, REF_TIME_KEY, System.currentTimeMillis())
    }
}
