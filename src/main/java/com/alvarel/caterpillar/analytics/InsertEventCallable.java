package com.alvarel.caterpillar.analytics;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertEventCallable implements Callable {
    public final BatchedEventDaoImpl dao;
    public final BatchedEventRecord event;

    @Override
    public final Object call() {
        BatchedEventDaoImpl.getDatabase(this.dao).beginTransaction();
        try {
            BatchedEventDaoImpl.getInsertionAdapter(this.dao).insert(this.event);
            BatchedEventDaoImpl.getDatabase(this.dao).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            BatchedEventDaoImpl.getDatabase(this.dao).endTransaction();
        }
    }

    public InsertEventCallable(BatchedEventDaoImpl batchedEventDaoImpl, BatchedEventRecord batchedEventRecord) {
        this.dao = batchedEventDaoImpl;
        this.event = batchedEventRecord;
    }
}
