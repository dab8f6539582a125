package com.alvarel.caterpillar.analytics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface EventSender {
    Unit send(String payload, HoneycombSignal honeycombSignal, Continuation continuation);
}
