package com.alvarel.caterpillar.analytics;

import androidx.room.SharedSQLiteStatement;

import com.alvarel.caterpillar.analytics.implementation.room.BatchedEventDatabase;

public final class DeleteStaleStatement extends SharedSQLiteStatement {
    public DeleteStaleStatement(BatchedEventDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM batched_events WHERE created_at < ? or retry_count > ?";
    }
}
