package com.alvarel.caterpillar.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.Bundle;


import com.alvarel.caterpillar.analytics.client.main.IAnalytics;
import com.alvarel.caterpillar.analytics.implementation.room.BatchedEventDatabase;
import com.alvarel.caterpillar.analytics.stub.CollectorServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class EventSyncWorkTest {

    private CollectorServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new CollectorServer();
        System.setProperty("caterpillar.collector", server.url("v1/"));
        app = RuntimeEnvironment.getApplication();
        Rows.initWorkManager(app);
        AnalyticsManager.Companion.setInstance(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean stored() {
        try {
            return !Rows.batches(app).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void aLoggedEventStartsTheUploadOfTheStoredBatches() throws Exception {
        AnalyticsManager.Initializer.INSTANCE.start(app, "app-1");
        IAnalytics analytics = AnalyticsManager.Companion.getInstance();
        Idle.until(analytics::isInitialized);
        Idle.until(this::stored);

        analytics.logEvent("purchase", new Bundle());

        Idle.until(() -> !server.batches.isEmpty());
        JSONObject batch = server.batches.get(0);
        assertTrue(batch.getJSONArray("events").toString().contains("\"session_start\""));
        assertEquals(app.getPackageName(), batch.getJSONObject("app").getString("pn"));
        assertTrue(batch.getJSONObject("device").getString("advid").length() > 0);
        Idle.until(() -> rows().equals(List.of("purchase:0:0")));
        assertEquals(List.of("purchase:0:0"), rows());
    }

    private List<String> rows() {
        List<String> out = new ArrayList<>();
        try (Cursor c = BatchedEventDatabase.Companion.get(app).getOpenHelper().getWritableDatabase()
                .query("SELECT payload, status, retry_count FROM batched_events ORDER BY id")) {
            while (c.moveToNext()) out.add(new org.json.JSONArray(c.getString(0)).optJSONObject(0).optString("event") + ":" + c.getInt(1) + ":" + c.getInt(2));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }
}
