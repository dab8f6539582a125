/*
 * Builds SQL WHERE fragments with ? placeholders and turns argument values into the matching
 * string array. Column names come either from the table's Column list, by matching reflected
 * fields, or straight from strings. The terms are joined with AND.
 */
package com.alrebex.rcommonlib.freeza.manager

import android.text.TextUtils
import com.alrebex.rcommonlib.freeza.Database
import java.lang.reflect.Field

internal class WhereClauseBuilder(private val database: Database) {

    fun buildWhereClause(
        whereClauseFields: Array<Field>, whereConditions: Array<String>?, tableName: String
    ): String {
        val columns = database.getDatabaseHelper().getColumns(tableName)
        // A non-null condition array must hold one operator per field, so an empty array with
        // non-empty fields fails here. Without conditions each term uses "=": fields a, b give
        // "a=? AND b=?", and [">", "<"] gives "a>? AND b<?".
        if (whereConditions != null && whereConditions.size != whereClauseFields.size) {
            throw IllegalArgumentException("Condition is not empty, but clause's size != condition's size.")
        }
        var whereClause = ""
        whereClauseFields.forEachIndexed { index, field ->
            val columnName = findColumnName(field, columns)
            whereClause += (if (TextUtils.isEmpty(whereClause)) "" else " AND ") +
                    columnName +
                    (if (whereConditions.isNullOrEmpty()) "=" else whereConditions[index]) +
                    "?"
        }

        return whereClause
    }

    fun buildWhereClause(
        whereClauseString: Array<String>, whereConditions: Array<String>?
    ): String {
        if (whereConditions != null && whereConditions.size != whereClauseString.size) {
            throw IllegalArgumentException("Condition is not empty, but clause's size != condition's size.")
        }
        var whereClause = ""
        whereClauseString.forEachIndexed { index, field ->
            whereClause += (if (TextUtils.isEmpty(whereClause)) "" else " AND ") +
                    field +
                    (if (whereConditions.isNullOrEmpty()) "=" else whereConditions[index]) +
                    "?"
        }

        return whereClause
    }

    /**
     * Order is kept so each string lines up with its ? placeholder, and unsupported types throw
     * IllegalArgumentException.
     */
    fun convertArgs(whereArgs: Array<Any>): Array<String> {
        return Array(whereArgs.size) { i ->
            toSqlArgument(whereArgs[i])
        }
    }

    private fun findColumnName(field: Field, columns: List<Column>): String {
        columns.forEach {
            if (field == it.columnField) {
                return it.columnName
            }
        }
        // A field that is not in the table gives an empty name, which leaves a bare term such as
        // "=?".
        return ""
    }
}
