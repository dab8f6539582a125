/*
 * Turns cursor rows into objects of a mapped class by reflection. readList gets the class's table
 * and its Column list from the database helper, then builds one instance per row, first with
 * createInstance and, if that returns null, with createUnsafeInstance. It then copies each
 * column's value into its field, choosing the cursor getter by the field's type. Rows are read
 * from the cursor's current position to the end, and the cursor is closed afterwards.
 */
package com.alrebex.rcommonlib.freeza.manager

import android.database.Cursor
import com.alrebex.rcommonlib.freeza.Database
import com.alrebex.rcommonlib.freeza.internal.InstanceCreator
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException

internal class CursorMapper<T>(private val database: Database) {

    fun readList(cursor: Cursor, clazz: Class<T>): List<T> {
        val resultList = mutableListOf<T>()
        // The columns are looked up once per call, before the row loop, and are reused for every
        // row.
        val tableName = database.getDatabaseHelper().getTableName(clazz)
        val columns = database.getDatabaseHelper().getColumns(tableName)
        while (cursor.moveToNext()) {
            try {
                var instance = createInstance(clazz)
                // Fall back to an instance created without calling a constructor
                if (instance == null) {
                    instance = createUnsafeInstance(clazz)
                }
                columns.forEach { column ->
                    val columnIndex: Int = cursor.getColumnIndex(column.columnName)
                    val columnField: Field = column.columnField
                    val fieldType = columnField.type
                    // getColumnIndex gives -1 when the cursor has no such column, so that field
                    // keeps the value it had when the instance was created.
                    if (columnIndex == -1) {
                        return@forEach
                    }
                    columnField.isAccessible = true
                    // Only these five types are filled. A Kotlin Int? field has the type
                    // java.lang.Integer, not int, so it matches no branch and stays untouched,
                    // like Boolean or Float fields.
                    when (fieldType) {
                        String::class.java -> {
                            columnField[instance] = cursor.getString(columnIndex)
                        }
                        Double::class.java -> {
                            columnField[instance] = cursor.getDouble(columnIndex)
                        }
                        Int::class.java -> {
                            columnField[instance] = cursor.getInt(columnIndex)
                        }
                        Long::class.java -> {
                            columnField[instance] = cursor.getLong(columnIndex)
                        }
                        ByteArray::class.java -> {
                            columnField[instance] = cursor.getBlob(columnIndex)
                        }
                    }
                }
                // If both creators returned null, this throws NullPointerException, which the
                // catches below do not handle.
                resultList.add(instance!!)
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        cursor.close()
        return resultList
    }

    fun createUnsafeInstance(clazz: Class<T>): T? {
        return try {
            InstanceCreator.create().newInstance(clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns null for any Exception, including a missing no-arg constructor. The AssertionError
     * raised for IllegalAccessException is an Error, so it escapes the outer catch.
     */
    fun createInstance(clazz: Class<T>): T? {
        try {
            val constructor: Constructor<T> = clazz.getDeclaredConstructor()
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true)
            }
            try {
                return constructor.newInstance()
            } catch (e: InstantiationException) {
                throw RuntimeException("Failed to invoke $constructor with no args", e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException(
                    "Failed to invoke $constructor with no args",
                    e.targetException
                )
            } catch (e: IllegalAccessException) {
                throw AssertionError(e)
            }
        } catch (e: Exception) {
            return null
        }
    }


}
