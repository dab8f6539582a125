package com.alrebex.rcommonlib.freeza

// Base of the @Database classes; Freeza.Builder attaches the DatabaseManager that opens it.
abstract class BaseDatabase {

    internal lateinit var handler: DatabaseHandler

    fun getDatabaseHelper(): DatabaseHandler = handler
}

typealias FreezaDatabase = BaseDatabase
typealias Database = BaseDatabase
typealias DatabaseHelper = BaseDatabase
