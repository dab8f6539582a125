package com.alvarel.caterpillar.analytics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface BatchedEventDao {
    Object insertEvent(BatchedEventRecord event, Continuation<? super Unit> $completion);

    Object getNextPendingEvent(long currentTime, Continuation<? super BatchedEventRecord> $completion);

    Object deleteEvent(BatchedEventRecord event, Continuation<? super Unit> $completion);

    Object markForRetry(int id, long updatedAt, Continuation<? super Unit> $completion);

    Object updateStatus(int id, long updatedAt, Continuation<? super Unit> $completion);

    Object deleteStaleEvents(long createdBefore, Continuation $completion);

    public static final class BatchedEventDaoDefaults {
        public static Object markForRetry$default(BatchedEventDao batchedEventDao, int id, Continuation<? super Unit> continuation) {
            return batchedEventDao.markForRetry(id, System.currentTimeMillis(), continuation);
        }

        public static Object updateStatus$default(BatchedEventDao batchedEventDao, int id, Continuation<? super Unit> continuation) {
            return batchedEventDao.updateStatus(id, System.currentTimeMillis(), continuation);
        }

        public static Object getNextPendingEvent$default(BatchedEventDao batchedEventDao, Continuation continuation) {
            return batchedEventDao.getNextPendingEvent(System.currentTimeMillis(), continuation);
        }
    }
}
