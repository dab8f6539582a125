package com.alvarel.caterpillar.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alvarel.caterpillar.analytics.client.main.IAnalytics;
import com.alvarel.caterpillar.analytics.stub.CollectorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
