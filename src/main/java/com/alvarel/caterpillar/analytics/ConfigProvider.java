package com.alvarel.caterpillar.analytics;

import kotlin.coroutines.Continuation;

public interface ConfigProvider {
    Object load(Continuation<? super JobResult> continuation);
}
