package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.RequestTimes
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database
import java.util.Calendar

/**
 * Offer Requesting Times DAO.
 */
class RequestTimesDao(db: Database) : BaseDao(db) {

    /**
     * 缓存几点(day 23:59:59)
     */
    private fun getCacheTime(): Long {
        val expireTime = Calendar.getInstance()
        expireTime[Calendar.HOUR_OF_DAY] = 23
        expireTime[Calendar.MINUTE] = 59
        expireTime[Calendar.SECOND] = 59
        return expireTime.timeInMillis
    }

    fun getByUnitId(@Parameter(columnName = "unit_id") unitId: String): RequestTimes? {
        val list = this.select(RequestTimes::class.java,
            whereArguments = { arrayOf(unitId) },
            where = null,
            orderBy = null,
            limit = 1)

        return if (list.isNotEmpty()) list[0] as RequestTimes else null
    }

    fun getRequestTimes(unitId: String): Int {
        val times = getByUnitId(unitId)
        return if (times == null || System.currentTimeMillis() > times.timeStamp) {
            0
        } else {
            times.reqTimes
        }
    }

    fun innerUpdateRequestTimes(
        @Parameter(columnName = "unit_id") unitId: String,
        times: Int,
        update: Boolean
    ) {
        val requestTimes = RequestTimes(unitId, getCacheTime(), times)
        if (update) {
            this.update(requestTimes, { arrayOf(unitId) }, null)
        } else {
            this.insert(requestTimes)
        }
    }

    fun updateRequestTimes(unitId: String): Int {
        val rTimes = getByUnitId(unitId)
        val times = if (rTimes == null || System.currentTimeMillis() > rTimes.timeStamp) {
            1
        } else {
            rTimes.reqTimes + 1
        }
        innerUpdateRequestTimes(unitId, times, rTimes != null)
        return times
    }

}
