package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.Template
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database

class TemplateDao(db: Database) : BaseDao(db) {

    fun getTemplateByUnitId(@Parameter(columnName = "unit_id") unitId: String) = select(Template::class.java, whereArguments = { arrayOf(unitId) }).run {
        if (this.isNotEmpty()) {
            this[0]
        } else {
            null
        }
    }

    fun updateOrAddSetting(template: Template, @Parameter(columnName = "unit_id") unitId: String = template.unitId) {
        if (getTemplateByUnitId(unitId) == null) {
            insert(template)
        } else {
            update(template, { arrayOf(unitId) }, null)
        }
    }
}
