package com.alvarel.caterpillar.analytics;

import java.util.UUID;

public final class EventIdProvider {
    public static final UUID appUuid = UUID.fromString("483eec74-29f4-11ee-be56-0242ac120002");

    public static final UUID getAppUuid$caterpillar_release() {
        return appUuid;
    }
}
