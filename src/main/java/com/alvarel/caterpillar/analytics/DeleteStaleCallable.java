package com.alvarel.caterpillar.analytics;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteStaleCallable implements Callable {
    public final BatchedEventDaoImpl dao;
    public final long createdBefore;
    public final int maxRetryCount;

    @Override
    public final Object call() {
        SupportSQLiteStatement acquire = BatchedEventDaoImpl.getDeleteStaleStatement(this.dao).acquire();
        acquire.bindLong(1, this.createdBefore);
        acquire.bindLong(2, (long) this.maxRetryCount);
        BatchedEventDaoImpl.getDatabase(this.dao).beginTransaction();
        try {
            acquire.executeUpdateDelete();
            BatchedEventDaoImpl.getDatabase(this.dao).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            BatchedEventDaoImpl.getDatabase(this.dao).endTransaction();
            BatchedEventDaoImpl.getDeleteStaleStatement(this.dao).release(acquire);
        }
    }

    public DeleteStaleCallable(BatchedEventDaoImpl batchedEventDaoImpl, long createdBefore) {
        this.dao = batchedEventDaoImpl;
        this.createdBefore = createdBefore;
        this.maxRetryCount = 10;
    }
}
