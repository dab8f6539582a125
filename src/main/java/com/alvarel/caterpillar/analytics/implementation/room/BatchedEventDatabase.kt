package com.alvarel.caterpillar.analytics.implementation.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.alvarel.caterpillar.analytics.BatchedEventDao

abstract class BatchedEventDatabase : RoomDatabase() {
    abstract fun dao(): BatchedEventDao

    companion object {
        @Volatile
        private var instance: BatchedEventDatabase? = null

        fun get(context: Context): BatchedEventDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, BatchedEventDatabase::class.java, "batched_events")
                .build().also { instance = it }
        }
    }
}
