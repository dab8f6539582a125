package com.alvarel.caterpillar.analytics;

public interface KeyValueStore {
    void clear();

    String getId();

    boolean hasId();

    void saveId(String id);
}
