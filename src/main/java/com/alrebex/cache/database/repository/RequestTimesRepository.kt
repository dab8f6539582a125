/*
 * Counts requests per unit ID for the current day, with an LRU map in front of the DAO.
 * incrementRequestTimes only computes the next count without saving it; refreshRequestTimes writes
 * the database and copies its result into the map.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.LruMap
import com.alrebex.cache.database.CacheDatabase
import java.util.Calendar

object RequestTimesRepository {

    private val requestTimesDao = CacheDatabase.instance.requestTimesDao()

    private val requestCache: LruMap<String, Int> = LruMap(7)
    private var resetTime = 0L

    /**
     * Today at 23:59:59 in the default time zone; the millisecond field keeps its current value.
     */
    private fun endOfDayMillis(): Long {
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }.timeInMillis
    }

    /**
     * 返回对应广告位当前请求次数加一后的值，跨天时清空内存缓存
     * @param unitId 广告位id
     * @return 递增后的请求次数
     */
    fun incrementRequestTimes(unitId: String): Int {
        // resetTime is 0 before the first call, so nothing is cleared then. A call at 00:05
        // following one the day before finds the time past 23:59:59, empties the map and forces
        // fresh DAO reads.
        if (resetTime != 0L && System.currentTimeMillis() > resetTime) {
            requestCache.clear()
        }
        val refreshTimes = getRequestTimes(unitId) + 1
        resetTime = endOfDayMillis()
        return refreshTimes
    }

    /**
     * 更新数据库中的请求次数，并同步到内存缓存
     * @param unitId 广告位id
     */
    fun refreshRequestTimes(unitId: String) {
        val updateRequestTimes = requestTimesDao.updateRequestTimes(unitId)
        // Stores the count returned by the DAO update, so later reads from the map match the
        // database.
        requestCache[unitId] = updateRequestTimes
    }


    /**
     * 获取广告位id今天的请求广告的数量
     * @param unitId 广告位id
     * @return 广告位id今天的请求广告的数量
     */
    fun getRequestTimes(unitId: String): Int {
        var times = requestCache[unitId]
        if (times == null) {
            times = requestTimesDao.getRequestTimes(unitId)
            requestCache[unitId] = times
        }
        return times
    }

}
