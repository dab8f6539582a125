package com.alvarel.caterpillar.analytics;

import androidx.room.SharedSQLiteStatement;

import com.alvarel.caterpillar.analytics.implementation.room.BatchedEventDatabase;

public final class UpdateStatusStatement extends SharedSQLiteStatement {
    public UpdateStatusStatement(BatchedEventDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE batched_events SET status = ?, updated_at = ? WHERE id = ?";
    }
}
