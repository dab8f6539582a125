package com.alrebex.rcommonlib.freeza

import android.content.ContentValues
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.manager.CursorMapper
import com.alrebex.rcommonlib.freeza.manager.WhereClauseBuilder

// The where columns are the @Parameter(columnName) parameters of the DAO method that creates the whereArguments lambda.
open class BaseDao(private val database: BaseDatabase) {

    private val helper get() = database.getDatabaseHelper()

    fun insert(entity: Any): Long {
        val tableName = helper.getTableName(entity.javaClass)
        return helper.getOperator().insert(tableName, null, toValues(entity, tableName))
    }

    fun update(entity: Any, whereArguments: () -> Array<Any?>, where: (() -> Array<String?>)?): Int {
        val tableName = helper.getTableName(entity.javaClass)
        return helper.getOperator().update(
            tableName, toValues(entity, tableName), whereClause(whereArguments, where), whereArgs(whereArguments)
        )
    }

    fun delete(clazz: Class<*>, whereArguments: () -> Array<Any?>, where: (() -> Array<String?>)?): Int {
        return helper.getOperator().delete(
            helper.getTableName(clazz), whereClause(whereArguments, where), whereArgs(whereArguments)
        )
    }

    fun <T> select(
        clazz: Class<T>,
        whereArguments: (() -> Array<Any?>)?,
        where: (() -> Array<String?>)? = null,
        orderBy: String? = null,
        limit: Int? = null
    ): List<T> {
        val cursor = helper.getOperator().query(
            helper.getTableName(clazz),
            whereArguments?.let { whereClause(it, where) },
            whereArguments?.let { whereArgs(it) },
            orderBy,
            limit?.toString()
        )
        return CursorMapper<T>(database).readList(cursor, clazz)
    }

    private fun whereClause(whereArguments: () -> Array<Any?>, where: (() -> Array<String?>)?): String {
        val columnNames = whereArguments.javaClass.enclosingMethod.parameterAnnotations
            .mapNotNull { annotations -> annotations.filterIsInstance<Parameter>().firstOrNull()?.columnName }
        return WhereClauseBuilder(database)
            .buildWhereClause(columnNames.toTypedArray(), where?.invoke()?.requireNoNulls())
    }

    private fun whereArgs(whereArguments: () -> Array<Any?>): Array<String> =
        WhereClauseBuilder(database).convertArgs(whereArguments().requireNoNulls())

    private fun toValues(entity: Any, tableName: String): ContentValues {
        val values = ContentValues()
        helper.getColumns(tableName).filter { !(it.isPrimaryKey && it.isAutoGenerate) }.forEach { column ->
            column.columnField.isAccessible = true
            when (val value = column.columnField.get(entity)) {
                is String -> values.put(column.columnName, value)
                is Int -> values.put(column.columnName, value)
                is Long -> values.put(column.columnName, value)
                is Double -> values.put(column.columnName, value)
                is Boolean -> values.put(column.columnName, value)
                is Float -> values.put(column.columnName, value)
                is Short -> values.put(column.columnName, value)
                is ByteArray -> values.put(column.columnName, value)
                else -> values.putNull(column.columnName)
            }
        }
        return values
    }
}

typealias FreezaDao = BaseDao
