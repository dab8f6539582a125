package com.alvarel.caterpillar.analytics;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class MarkRetryCallable implements Callable {
    public final BatchedEventDaoImpl dao;
    public final long updatedAt;

    public final int id;

    @Override
    public final Object call() {
        SupportSQLiteStatement acquire = BatchedEventDaoImpl.getRetryUpdateStatement(this.dao).acquire();
        acquire.bindLong(1, this.updatedAt);
        acquire.bindLong(2, (long) this.id);
        BatchedEventDaoImpl.getDatabase(this.dao).beginTransaction();
        try {
            acquire.executeUpdateDelete();
            BatchedEventDaoImpl.getDatabase(this.dao).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            BatchedEventDaoImpl.getDatabase(this.dao).endTransaction();
            BatchedEventDaoImpl.getRetryUpdateStatement(this.dao).release(acquire);
        }
    }

    public MarkRetryCallable(BatchedEventDaoImpl dao, long updatedAt, int id) {
        this.dao = dao;
        this.updatedAt = updatedAt;
        this.id = id;
    }
}
