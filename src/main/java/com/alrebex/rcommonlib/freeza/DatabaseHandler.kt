/*
 * Declares what a database manager must provide: callbacks for creating and upgrading a SQLite
 * database, creating and dropping tables, the name and version, an operator, and table names and
 * columns for each entity class.
 */
package com.alrebex.rcommonlib.freeza

import android.database.sqlite.SQLiteDatabase
import com.alrebex.rcommonlib.freeza.manager.Column

interface DatabaseHandler {

    fun createTables()

    fun onDatabaseCreate(db: SQLiteDatabase?)

    fun getVersion(): Int

    fun onDatabaseUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int)

    fun getOperator(): DatabaseOperator

    fun dropTables()

    fun getDatabaseName(): String

    fun getColumns(tableName: String): MutableList<Column>

    fun <T> getTableName(entityClazz: Class<T>): String
}
