package com.alrebex.rcommonlib.freeza

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseOperator internal constructor(private val openHelper: SQLiteOpenHelper) {

    private lateinit var database: SQLiteDatabase

    fun openWritableDatabase(): SQLiteDatabase {
        database = openHelper.writableDatabase
        return database
    }

    fun beginTransaction() {
        database.beginTransaction()
    }

    fun endTransaction() {
        database.endTransaction()
    }

    fun insert(table: String, nullColumnHack: String?, values: ContentValues?): Long {
        if (!database.isOpen) {
            database = openWritableDatabase()
        }
        return database.insert(table, nullColumnHack, values)
    }

    fun update(
        table: String,
        values: ContentValues,
        whereClause: String,
        whereArgs: Array<String>
    ): Int {
        if (!database.isOpen) {
            database = openWritableDatabase()
        }
        return database.update(table, values, whereClause, whereArgs)
    }

    fun delete(table: String, whereClause: String, whereArgs: Array<String>): Int {
        if (!database.isOpen) {
            database = openWritableDatabase()
        }
        return database.delete(table, whereClause, whereArgs)
    }

    fun query(
        table: String,
        whereClause: String?,
        whereArgs: Array<String>?,
        orderBy: String?,
        limit: String?
    ): Cursor {
        if (!database.isOpen) {
            database = openWritableDatabase()
        }
        return database.query(
            table, null, whereClause, whereArgs,
            null, null, orderBy, limit
        )
    }

    fun execSQL(sql: String) {
        if (!database.isOpen) {
            database = openWritableDatabase()
        }
        database.execSQL(sql)
    }

    fun close() {
        database.close()
    }

    fun isOpen(): Boolean {
        return database.isOpen
    }

}
