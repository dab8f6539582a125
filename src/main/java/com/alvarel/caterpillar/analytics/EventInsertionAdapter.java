package com.alvarel.caterpillar.analytics;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvarel.caterpillar.analytics.implementation.room.BatchedEventDatabase;

public final class EventInsertionAdapter extends EntityInsertionAdapter<BatchedEventRecord> {
    public final BatchedEventDaoImpl dao;

    public EventInsertionAdapter(BatchedEventDaoImpl batchedEventDaoImpl, BatchedEventDatabase __db) {
        super(__db);
        this.dao = batchedEventDaoImpl;
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `batched_events` (`app_key`,`payload`,`status`,`created_at`,`updated_at`,`retry_count`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, BatchedEventRecord entity) {
        if (entity.getAppKey() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getAppKey());
        }
        if (entity.getPayload() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getPayload());
        }
        statement.bindLong(3, (long) BatchedEventDaoImpl.getStatusConverter(this.dao).toOrdinal(entity.getStatus()));
        statement.bindLong(4, entity.getCreatedAt());
        statement.bindLong(5, entity.getUpdatedAt());
        statement.bindLong(6, (long) entity.getRetryCount());
        statement.bindLong(7, (long) entity.getId());
    }
}
