/*
 * Builds a SQLite schema from annotations. At construction it reads the entity classes listed in
 * the helper's @Database annotation and stores each table's @ColumnInfo fields as Column objects
 * in tableColumns. It then opens the database through a SQLiteOpenHelper subclass that sends
 * create and upgrade events back to this manager. Those callbacks keep the database handle and run
 * CREATE TABLE or DROP TABLE statements built from the stored columns. tableColumns is filled
 * once, and after that it drives both schema generation and getColumns lookups by table name.
 */
package com.alrebex.rcommonlib.freeza

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils
import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Database
import com.alrebex.rcommonlib.freeza.annotation.Entity
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey
import com.alrebex.rcommonlib.freeza.manager.Column
import com.alrebex.rcommonlib.freeza.manager.getAllFields
import com.alrebex.rcommonlib.freeza.manager.getSqlType

class DatabaseManager(context: Context, private val helper: DatabaseHelper) : DatabaseHandler {


    /**
     * Maps each table name to its columns in field-scan order; its keys are exactly the tables
     * that get created and dropped.
     */
    private val tableColumns = mutableMapOf<String, MutableList<Column>>()
    private var openHelper: OpenHelperProxy
    /**
     * Set only by the create and upgrade callbacks, so dropTables and createTables must run after
     * one of them or the lateinit access throws.
     */
    private lateinit var sqliteDatabase: SQLiteDatabase
    private var sqlOperator: DatabaseOperator


    init {
        // Must run before the helper is built and the database is opened, because the create
        // callback builds tables from tableColumns.
        scanEntities()
        openHelper = OpenHelperProxy(this, context, getDatabaseName(), getVersion())
        sqlOperator = DatabaseOperator(openHelper)
        sqlOperator.openWritableDatabase()
    }

    /**
     * Forwards the SQLiteOpenHelper lifecycle to this manager's callbacks; the null cursor factory
     * means default cursors are used.
     */
    private class OpenHelperProxy(
        private val manager: DatabaseManager,
        context: Context,
        name: String,
        version: Int
    ) : SQLiteOpenHelper(context, name, null, version) {

        override fun onCreate(db: SQLiteDatabase) = manager.onDatabaseCreate(db)
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) =
            manager.onDatabaseUpgrade(db, oldVersion, newVersion)
    }

    private fun getDatabaseAnnotation(): Database? =
        if (helper::class.java.isAnnotationPresent(Database::class.java)) {
            helper::class.java.getAnnotation(Database::class.java)
        } else {
            null
        }

    private fun scanEntities() {
        val databaseAnnotation = getDatabaseAnnotation()
        // Without a @Database annotation, or with an empty entities list, no tables are
        // registered.
        val entityClass = databaseAnnotation?.entities ?: return
        if (entityClass.isNullOrEmpty()) return
        entityClass.forEach { myEntityClass ->
            val jClass = myEntityClass.java
            // Listed classes that lack @Entity are skipped without error.
            if (jClass.isAnnotationPresent(Entity::class.java)) {
                val clazzEntityAnnotation: Entity = jClass.getAnnotation(Entity::class.java)
                // An empty tableName falls back to the class's simple name, the same rule
                // getTableName uses.
                val tableName: String = if (TextUtils.isEmpty(clazzEntityAnnotation.tableName)) {
                    jClass.simpleName
                } else {
                    clazzEntityAnnotation.tableName
                }
                // Two entity classes with the same table name share one column list, so their
                // columns end up in a single table.
                if (!tableColumns.containsKey(tableName)) {
                    tableColumns[tableName] = ArrayList()
                }
                val fields = (jClass as Class<Any>).getAllFields()
                fields.forEach { field ->
                    field.isAccessible = true
                    // Only fields carrying @ColumnInfo become columns; all other fields are
                    // ignored.
                    if (field.isAnnotationPresent(ColumnInfo::class.java)) {
                        val columnInfo = field.getAnnotation(ColumnInfo::class.java)
                        val name =
                            if (columnInfo == null || TextUtils.isEmpty(columnInfo.name)) {
                                field.name
                            } else {
                                columnInfo.name
                            }
                        val primaryKey = field.isAnnotationPresent(PrimaryKey::class.java)
                        // autoGenerate is read only for @PrimaryKey fields and is false for every
                        // other column.
                        val autoGenerate = if (field.isAnnotationPresent(PrimaryKey::class.java)) {
                            val primaryKeyAnnotation: PrimaryKey =
                                field.getAnnotation(PrimaryKey::class.java)
                            primaryKeyAnnotation.autoGenerate
                        } else {
                            false
                        }
                        val column = Column(name, field, primaryKey, autoGenerate)
                        tableColumns[tableName]!!.add(column)
                    }
                }
            }
        }
    }

    override fun onDatabaseCreate(db: SQLiteDatabase?) {
        // Keeps the handle from the open helper for the createTables call that follows.
        sqliteDatabase = db!!
        createTables()
    }

    override fun getVersion(): Int = helper::class.java.getAnnotation(Database::class.java)?.version ?: 1

    override fun getOperator(): DatabaseOperator = sqlOperator

    override fun dropTables() {
        for ((key, _) in tableColumns) {
            val dropTableSql = "DROP TABLE IF EXISTS `$key`"
            sqliteDatabase.execSQL(dropTableSql)
        }
    }

    override fun getDatabaseName(): String = helper::class.java.getAnnotation(Database::class.java)?.name ?: helper::class.java.simpleName

    // Upgrading drops every table and creates it again.
    override fun onDatabaseUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        sqliteDatabase = db!!
        dropTables()
        createTables()
    }

    override fun createTables() {
        tableColumns.forEach { (tableName, columns) ->
            var createSql = "CREATE TABLE IF NOT EXISTS `$tableName` ("
            // A table with no columns throws, which aborts the create or upgrade callback that
            // called this.
            if (columns.isEmpty()) {
                throw IllegalArgumentException("Can not create has no column table($tableName)")
            }
            columns.forEach { column ->
                createSql += " `" + column.columnName + "` " + getSqlType(column.columnField)
                if (column.isPrimaryKey) {
                    createSql += if (column.isAutoGenerate) {
                        " PRIMARY KEY AUTOINCREMENT"
                    } else {
                        " PRIMARY KEY"
                    }
                }
                if (!column.canNull) {
                    createSql += " NOT NULL"
                }
                createSql += ","
            }
            // Drops the comma after the last column and closes the column list.
            createSql = createSql.take(createSql.length - 1) + " )"
            sqliteDatabase.execSQL(createSql)
        }
    }

    /**
     * Returns the stored list itself, so a caller's changes alter the manager's columns; an
     * unknown table gets a new empty list that is not stored.
     */
    override fun getColumns(tableName: String): MutableList<Column> = if (tableColumns.containsKey(tableName)) {
        tableColumns[tableName]!!
    } else {
        ArrayList()
    }

    override fun <T> getTableName(entityClazz: Class<T>): String {
        if (!entityClazz.isAnnotationPresent(Entity::class.java)) {
            // A class without @Entity is rejected with a NullPointerException instead of getting a
            // default name.
            throw NullPointerException("Error transaction with no @Entity in arguments")
        }
        val clazzEntityAnnotation: Entity = entityClazz.getAnnotation(Entity::class.java)
        // Uses the same naming rule as scanEntities, so for a registered entity the result matches
        // a key in tableColumns.
        val tableName: String = if (!TextUtils.isEmpty(clazzEntityAnnotation.tableName)) {
            val annotation: Entity = entityClazz.getAnnotation(Entity::class.java)
            annotation.tableName
        } else {
            entityClazz.simpleName
        }
        return tableName
    }

}
