package com.alrebex.ow.core.cache.dao

import com.alrebex.ow.core.bean.UnActionTask
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.BaseDatabase
import com.alrebex.rcommonlib.freeza.annotation.Parameter


internal class UnActionTaskDao(db: BaseDatabase) : BaseDao(db) {

    fun addOrUpdateUnActionTask(unActionTask: UnActionTask, @Parameter(columnName = "campaign_id") campaignId: String = unActionTask.campaignId) {
        findByCampaignId(campaignId).let {
            if (it.isEmpty()) {
                insert(unActionTask)
            } else {
                update(unActionTask, { arrayOf(campaignId) }, null)
            }
        }
    }


    private fun findByCampaignId(@Parameter(columnName = "campaign_id") campaignId: String): List<UnActionTask> {
        return select(UnActionTask::class.java, { arrayOf(campaignId) }, null, null, null)
    }

    // Tasks whose click time is later than the given time (by default, the last 10 minutes)
    fun getEffectiveUnActionTask(@Parameter(columnName = "click_time") clickTime: Long = System.currentTimeMillis() - 1000 * 60 * 10): List<UnActionTask> {
        return select(UnActionTask::class.java, { arrayOf(clickTime) }, { arrayOf(">") }, null, null)
    }
}
