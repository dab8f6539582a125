package com.alvarel.caterpillar.analytics;

import kotlin.coroutines.Continuation;

public interface BatchedEventDao {
    Object insertEvent(BatchedEventRecord event, InsertContinuation $completion);

    Object getNextPendingEvent(long currentTime, Continuation<? super BatchedEventRecord> $completion);

    Object deleteEvent(BatchedEventRecord event, UploadContinuation $completion);

    Object markForRetry(int id, long updatedAt, UploadContinuation $completion);

    Object updateStatus(int id, long updatedAt, UpdateStatusContinuation $completion);

    Object deleteStaleEvents(long createdBefore, Continuation $completion);

    public static final class BatchedEventDaoDefaults {
        public static Object markForRetry$default(BatchedEventDao batchedEventDao, int id, UploadContinuation continuation) {
            return batchedEventDao.markForRetry(id, System.currentTimeMillis(), continuation);
        }

        public static Object updateStatus$default(BatchedEventDao batchedEventDao, int id, UpdateStatusContinuation continuation) {
            return batchedEventDao.updateStatus(id, System.currentTimeMillis(), continuation);
        }

        public static Object getNextPendingEvent$default(BatchedEventDao batchedEventDao, Continuation continuation) {
            return batchedEventDao.getNextPendingEvent(System.currentTimeMillis(), continuation);
        }
    }
}
