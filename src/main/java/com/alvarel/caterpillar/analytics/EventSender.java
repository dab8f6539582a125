package com.alvarel.caterpillar.analytics;

import kotlin.coroutines.Continuation;

public interface EventSender {
    Object send(String payload, HoneycombSignal honeycombSignal, Continuation continuation);
}
