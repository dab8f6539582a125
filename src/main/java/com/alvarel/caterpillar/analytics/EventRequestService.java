package com.alvarel.caterpillar.analytics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface EventRequestService {
    Object fetchConfig(String appId, ConfigRequest request, Continuation<? super JobResult> continuation);

    Object upload(String appId, String body, UploadRequest request, Continuation<? super Unit> continuation);
}
