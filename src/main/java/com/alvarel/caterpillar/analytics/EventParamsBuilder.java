package com.alvarel.caterpillar.analytics;

import android.os.Bundle;

import java.util.LinkedHashMap;

public interface EventParamsBuilder {
    LinkedHashMap buildEventParams(Bundle fieldLevelBundle, Bundle triggerBundle, Bundle cocBundle);
}
