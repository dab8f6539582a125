package com.alrebex.rcommonlib.freeza

import android.content.Context

class Freeza {

    class Builder(private val context: Context) {

        fun <T : BaseDatabase> build(clazz: Class<T>): T {
            val database = clazz.getDeclaredConstructor().newInstance()
            database.handler = DatabaseManager(context, database)
            return database
        }
    }
}
