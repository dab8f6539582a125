package com.alvarel.caterpillar.analytics;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateStatusCallable implements Callable {
    public final BatchedEventDaoImpl dao;
    public final int id;
    public final int status;
    public final long updatedAt;

    @Override
    public final Object call() {
        SupportSQLiteStatement acquire = BatchedEventDaoImpl.getStatusUpdateStatement(this.dao).acquire();
        acquire.bindLong(1, (long) this.status);
        acquire.bindLong(2, this.updatedAt);
        acquire.bindLong(3, (long) this.id);
        BatchedEventDaoImpl.getDatabase(this.dao).beginTransaction();
        try {
            acquire.executeUpdateDelete();
            BatchedEventDaoImpl.getDatabase(this.dao).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            BatchedEventDaoImpl.getDatabase(this.dao).endTransaction();
            BatchedEventDaoImpl.getStatusUpdateStatement(this.dao).release(acquire);
        }
    }

    public UpdateStatusCallable(BatchedEventDaoImpl batchedEventDaoImpl, long updatedAt, int id) {
        this.dao = batchedEventDaoImpl;
        // events in status 2 are skipped by the pending query for 5000 ms
        this.status = 2;
        this.updatedAt = updatedAt;
        this.id = id;
    }
}
