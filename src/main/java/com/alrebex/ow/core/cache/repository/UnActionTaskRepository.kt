package com.alrebex.ow.core.cache.repository

import com.alrebex.ow.core.bean.UnActionTask
import com.alrebex.ow.core.cache.OwCoreDatabase
import com.alrebex.ow.core.cache.dao.UnActionTaskDao

object UnActionTaskRepository {

    private val dao = OwCoreDatabase.getInstance().getUnActionTaskDao()

    fun getEffectiveUnActionTasks(): List<UnActionTask> {
        return dao.getEffectiveUnActionTask()
    }

    fun saveUnActionTask(unActionTask: UnActionTask) {
        dao.addOrUpdateUnActionTask(unActionTask)
    }
}
