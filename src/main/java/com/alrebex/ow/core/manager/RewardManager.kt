/*
 * Totals the reward and amount gained across a list of ongoing offers and stores them in the
 * "ow_pref" preferences under keys prefixed with the current user id, so each user keeps a
 * separate balance. When the summed reward differs from the stored balance, both totals are saved
 * and the wall's reward listener is told the new values. The amount is kept as a string and parsed
 * back on read.
 */
package com.alrebex.ow.core.manager

import com.alrebex.SdkContextHolder
import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.mvp.model.entity.OnGoingOffer
import com.alrebex.rcommonlib.utils.SharedPrefUtils

object RewardManager {

    fun updateRewards(params: List<OnGoingOffer>) {
        var tReward: Long = 0
        var tAmount = 0.0

        params.forEach {
            tReward += it.gainedReward
            tAmount += it.gainedAmount

        }

        // Only the reward total is compared, so a change in amount with an unchanged reward is
        // neither saved nor reported; for offers gaining 5 and 10 with a stored balance of 15,
        // nothing happens.
        if (tReward != getBalance()) {
            saveBalance(tReward)
            saveAmount(tAmount)

            RXWallState.getInstance().userId.also { userId ->
                RXWallState.getInstance().offerWallRewardListener?.onRewardChanged(userId, tReward, tAmount)
            }
        }
    }

    fun getBalance(): Long {
        val userId = RXWallState.getInstance().userId

        return SharedPrefUtils.getLong(
            SdkContextHolder.getInstance().context,
            "ow_pref",
            "${userId}_bl",
            0L
        )
    }

    private fun saveBalance(userBalance: Long) {
        val userId = RXWallState.getInstance().userId
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().context, "ow_pref", "${userId}_bl", userBalance)
    }

    fun getAmount(): Double {
        val userId = RXWallState.getInstance().userId

        // A stored value that does not parse as a number falls back to 0.0 rather than throwing.
        return try {
            SharedPrefUtils.getString(
                SdkContextHolder.getInstance().context,
                "ow_pref",
                "${userId}_am",
                "0.0"
            ).toDouble()
        } catch (e: Exception) {
            0.0
        }
    }

    private fun saveAmount(userAmount: Double) {
        val userId = RXWallState.getInstance().userId
        SharedPrefUtils.putString(SdkContextHolder.getInstance().context, "ow_pref", "${userId}_am", userAmount.toString())
    }
}
