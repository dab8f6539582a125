package com.alvarel.caterpillar.analytics;

import kotlin.coroutines.Continuation;

public final class ConfigLoaderKt {
    public static Object load(ConfigProvider configProvider, Continuation continuation) {
        return configProvider.load(continuation);
    }

    public Object loadConfig(ConfigProvider configProvider, Continuation<? super JobResult> continuation) {
        return load(configProvider, continuation);
    }
}
