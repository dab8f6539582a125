package com.alvarel.caterpillar.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;

public class EventBatcherTest {

    private final List<Integer> batches = new CopyOnWriteArrayList<>();

    private EventBatcher batcher(long timeoutMs) {
        EventBatcher batcher = new EventBatcher(timeoutMs, 10);
        FlowKt.launchIn(FlowKt.onEach(batcher.getSharedFlow(), (batch, c) -> {
            batches.add(batch.size());
            return Unit.INSTANCE;
        }), CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()));
        return batcher;
    }

    private void send(EventBatcher batcher, int count, long gapMs) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            batcher.enqueue(new HoneycombSignal("e" + i, "s", Map.of(), "u", i));
            Thread.sleep(gapMs);
        }
    }

    private int total(int expected) throws InterruptedException {
        for (int i = 0; i < 500 && batches.stream().mapToInt(Integer::intValue).sum() < expected; i++) Thread.sleep(10);
        return batches.stream().mapToInt(Integer::intValue).sum();
    }

    @Test
    public void tenEventsMakeABatchAtOnceAndTheRestWaits() throws Exception {
        send(batcher(60_000), 12, 0);

        assertEquals(10, total(10));
        Thread.sleep(300);
        assertEquals(List.of(10), batches);
    }

    @Test
    public void pendingEventsAreWrittenEveryTimeoutEvenWhileEventsKeepComing() throws Exception {
        send(batcher(300), 9, 100);

        assertEquals(9, total(9));
        assertTrue(batches.toString(), batches.size() >= 2 && Collections.max(batches) < 9);
    }
}
