/*
 * Reads templates by unit id through an in-memory LruMap in front of the database DAO. Delivered
 * templates replace only entries already cached, and are saved to the DAO every time.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.LruMap
import com.alrebex.cache.ValueReceiver
import com.alrebex.cache.database.CacheDatabase
import com.alrebex.cache.database.entity.Template

object TemplateRepository : ValueReceiver<Template> {
    private val templateDao = CacheDatabase.instance.templateDao()

    private val templateCache = LruMap<String, Template>(7)

    fun getTemplate(unitId: String): Template {
        return if (templateCache.containsKey(unitId)) {
            templateCache[unitId]!!
        }else {
            // On a miss, the DAO row is cached only when it is non-null. A missing row returns a
            // new default Template that is not cached, so the next call queries the DAO again.
            templateDao.getTemplateByUnitId(unitId)?.also {
                templateCache[unitId] = it
            }?: Template()
        }
    }

    fun saveTemplate(template: Template) {
        templateDao.updateOrAddSetting(template)
    }

    override fun deliver(data: Template) {
        if (templateCache.containsKey(data.unitId)) {
            templateCache[data.unitId] = data
        }
        saveTemplate(data)
    }

}
