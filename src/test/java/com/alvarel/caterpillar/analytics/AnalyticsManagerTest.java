package com.alvarel.caterpillar.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alvarel.caterpillar.analytics.client.main.IAnalytics;
import com.alvarel.caterpillar.analytics.stub.CollectorServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    private CollectorServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new CollectorServer();
        server.refusing = true;
        System.setProperty("caterpillar.collector", server.url("v1/"));
        app = RuntimeEnvironment.getApplication();
        Rows.initWorkManager(app);
        AnalyticsManager.Companion.setInstance(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private IAnalytics start() {
        AnalyticsManager.Initializer.INSTANCE.start(app, "app-1");
        IAnalytics analytics = AnalyticsManager.Companion.getInstance();
        Idle.until(analytics::isInitialized);
        return analytics;
    }

    private List<String> eventsOnceStored(String event) throws Exception {
        Idle.until(() -> {
            try {
                return Rows.events(app).contains(event);
            } catch (Exception e) {
                return false;
            }
        });
        return Rows.events(app);
    }

    private List<JSONArray> taps() {
        List<JSONArray> out = new ArrayList<>();
        try {
            for (JSONArray batch : Rows.batches(app)) {
                if (batch.getJSONObject(0).getString("event").equals("tap")) out.add(batch);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    @Test
    public void startRecordsTheSessionTheScreensAndFirstOpenOnlyOnce() throws Exception {
        start();
        Robolectric.buildActivity(Activity.class).setup();

        List<String> events = eventsOnceStored("activity_resumed");
        assertTrue(events.containsAll(List.of("session_start", "first_open", "activity_created", "activity_started")));
        assertFalse(app.getSharedPreferences("hcmb_pref", 0).getBoolean("FIRST_OPEN", true));

        AnalyticsManager.Companion.setInstance(null);
        Rows.exec(app, "DELETE FROM batched_events");
        start();
        events = eventsOnceStored("session_start");
        assertEquals(List.of("session_start"), events);
    }

    @Test
    public void loggedEventsAreStoredTenToABatchOrAfterThreeSecondsWithTheirParameters() throws Exception {
        IAnalytics analytics = start();
        eventsOnceStored("session_start");
        Rows.exec(app, "DELETE FROM batched_events");
        analytics.setUserId("u-7");
        analytics.setUserProperty("tier", "gold");
        analytics.removeUserProperty("tier");
        Bundle defaults = new Bundle();
        defaults.putString("channel", "store");
        analytics.defaultParameters(defaults);

        long start = System.currentTimeMillis();
        for (int i = 0; i < 12; i++) {
            Bundle b = new Bundle();
            b.putInt("n", i);
            analytics.logEvent("tap", b);
        }
        Idle.until(() -> taps().size() == 1);
        assertTrue(System.currentTimeMillis() - start < 2500);
        assertEquals(10, taps().get(0).length());

        Idle.until(() -> taps().size() == 2);
        assertTrue(System.currentTimeMillis() - start >= 2500);
        assertEquals(2, taps().get(1).length());

        JSONObject params = taps().get(0).getJSONObject(0).getJSONObject("params");
        assertEquals("u-7", params.getJSONObject("up").getString("app_uid"));
        assertFalse(params.getJSONObject("up").has("tier"));
        assertEquals("store", params.getJSONObject("dp").getString("channel"));
        assertTrue(params.getJSONObject("ep").has("n"));
    }
}
