package com.alvarel.caterpillar.analytics;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvarel.caterpillar.analytics.implementation.room.BatchedEventDatabase;

public final class EventDeletionAdapter extends EntityDeletionOrUpdateAdapter<BatchedEventRecord> {
    public EventDeletionAdapter(BatchedEventDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `batched_events` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, BatchedEventRecord entity) {
        statement.bindLong(1, (long) entity.getId());
    }
}
