package com.alvarel.caterpillar.analytics;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.alvarel.caterpillar.analytics.implementation.room.BatchedEventDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BatchedEventDaoImpl implements BatchedEventDao {
    public final BatchedEventRecord.StatusConverter statusConverter = BatchedEventRecord.StatusConverter.INSTANCE;
    public final RoomDatabase database;
    public final EventDeletionAdapter deletionAdapter;
    public final EventInsertionAdapter insertionAdapter;
    public final DeleteStaleStatement deleteStaleStatement;
    public final RetryUpdateStatement retryUpdateStatement;
    public final UpdateStatusStatement statusUpdateStatement;

    public BatchedEventDaoImpl(BatchedEventDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EventInsertionAdapter(this, __db);
        this.deletionAdapter = new EventDeletionAdapter(__db);
        this.statusUpdateStatement = new UpdateStatusStatement(__db);
        this.deleteStaleStatement = new DeleteStaleStatement(__db);
        this.retryUpdateStatement = new RetryUpdateStatement(__db);
    }

    public static BatchedEventRecord.StatusConverter getStatusConverter(BatchedEventDaoImpl dao) {
        return dao.statusConverter;
    }

    public static RoomDatabase getDatabase(BatchedEventDaoImpl dao) {
        return dao.database;
    }

    public static EventInsertionAdapter getInsertionAdapter(BatchedEventDaoImpl dao) {
        return dao.insertionAdapter;
    }

    public static EventDeletionAdapter getDeletionAdapter(BatchedEventDaoImpl dao) {
        return dao.deletionAdapter;
    }

    public static UpdateStatusStatement getStatusUpdateStatement(BatchedEventDaoImpl dao) {
        return dao.statusUpdateStatement;
    }

    public static DeleteStaleStatement getDeleteStaleStatement(BatchedEventDaoImpl dao) {
        return dao.deleteStaleStatement;
    }

    public static RetryUpdateStatement getRetryUpdateStatement(BatchedEventDaoImpl dao) {
        return dao.retryUpdateStatement;
    }

    @Override
    public final Object insertEvent(BatchedEventRecord event, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new InsertEventCallable(this, event), $completion);
    }

    @Override
    public final Object getNextPendingEvent(long currentTime, Continuation<? super BatchedEventRecord> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from batched_events where ( status != 2 or (status == 2 AND (? - updated_at)>5000)) order by created_at ASC LIMIT 1", 1);
        _statement.bindLong(1, currentTime);
        CancellationSignal __cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, __cancellationSignal, new Callable<BatchedEventRecord>() {
            @Override
            public final BatchedEventRecord call() {
                BatchedEventRecord batchedEventRecord;
                Cursor _cursor = DBUtil.query(BatchedEventDaoImpl.this.database, _statement, false, (CancellationSignal) null);
                try {
                    int _cursorIndexOfAppKey = CursorUtil.getColumnIndexOrThrow(_cursor, "app_key");
                    int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
                    int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    if (_cursor.moveToFirst()) {
                        batchedEventRecord = new BatchedEventRecord(_cursor.isNull(_cursorIndexOfAppKey) ? null : _cursor.getString(_cursorIndexOfAppKey), _cursor.isNull(_cursorIndexOfPayload) ? null : _cursor.getString(_cursorIndexOfPayload), BatchedEventDaoImpl.this.statusConverter.fromOrdinal(_cursor.getInt(_cursorIndexOfStatus)), _cursor.getLong(_cursorIndexOfCreatedAt), _cursor.getLong(_cursorIndexOfUpdatedAt), _cursor.getInt(_cursorIndexOfRetryCount), _cursor.getInt(_cursorIndexOfId));
                    } else {
                        batchedEventRecord = null;
                    }
                    BatchedEventRecord result = batchedEventRecord;
                    return result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public final Object deleteEvent(BatchedEventRecord event, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new DeleteEventCallable(this, event), $completion);
    }

    @Override
    public final Object markForRetry(int id, long updatedAt, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new MarkRetryCallable(this, updatedAt, id), $completion);
    }

    @Override
    public final Object updateStatus(int id, long updatedAt, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new UpdateStatusCallable(this, updatedAt, id), $completion);
    }

    @Override
    public final Object deleteStaleEvents(long createdBefore, Continuation $completion) {
        return CoroutinesRoom.execute(this.database, true, new DeleteStaleCallable(this, createdBefore), $completion);
    }
}
