/*
 * Holds one table column's name, its reflected field, and its primary-key, auto-generate and
 * nullable flags.
 */
package com.alrebex.rcommonlib.freeza.manager

import java.lang.reflect.Field

data class Column(
    val columnName: String,
    val columnField: Field,
    val isPrimaryKey: Boolean = false,
    val isAutoGenerate: Boolean = false,
    val canNull: Boolean = false
)
