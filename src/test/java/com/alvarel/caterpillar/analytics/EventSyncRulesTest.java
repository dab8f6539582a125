package com.alvarel.caterpillar.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.alvarel.caterpillar.analytics.client.main.IAnalytics;
import com.alvarel.caterpillar.analytics.implementation.room.BatchedEventDatabase;
import com.alvarel.caterpillar.analytics.implementation.scheduled_reader.EventSyncWork;
import com.alvarel.caterpillar.analytics.stub.CollectorServer;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class EventSyncRulesTest {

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


    private void insert(String event, long createdAt, int status, long updatedAt, int retries) {
        Rows.exec(app, "INSERT INTO batched_events (app_key, payload, status, created_at, updated_at, retry_count) VALUES ('app-1', '[{\"event\":\""
                + event + "\",\"sid\":\"s\",\"params\":{},\"uid\":\"u\",\"client_timestamp\":1}]', " + status + ", " + createdAt + ", " + updatedAt + ", " + retries + ")");
    }

    private WorkInfo.State runWork() throws Exception {
        SessionInfo session = SessionInfo.SessionInfoFactory.create("m", new DeviceLog("", 0, 35f, "adv", "android", "dm", "15"),
                new GeoLog("UTC", ""), new AppInfo(1, "1.0", "pkg"));
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(EventSyncWork.class)
                .setInputData(new Data.Builder().putString("session_details", new Gson().toJson(session)).build()).build();
        WorkManager.getInstance(app).enqueue(request);
        UUID id = request.getId();
        Idle.until(() -> {
            try {
                WorkInfo.State s = WorkManager.getInstance(app).getWorkInfoById(id).get().getState();
                return s.isFinished() || (s == WorkInfo.State.ENQUEUED && WorkManager.getInstance(app).getWorkInfoById(id).get().getRunAttemptCount() > 0);
            } catch (Exception e) {
                return false;
            }
        });
        return WorkManager.getInstance(app).getWorkInfoById(id).get().getState();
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

    @Test
    public void failedUploadsAreKeptForRetryClaimedOnesWaitAndStaleOnesAreDropped() throws Exception {
        long now = System.currentTimeMillis();
        BatchedEventDatabase.Companion.get(app);
        insert("stale", now - 8L * 24 * 3600 * 1000, 0, now, 0);
        insert("retried-too-often", now, 1, now, 11);
        insert("claimed", now, 2, now, 0);
        insert("fresh", now, 0, now, 0);
        server.refusing = true;

        assertEquals(WorkInfo.State.ENQUEUED, runWork());
        assertEquals(List.of("claimed:2:0", "fresh:1:1"), rows());
        assertTrue(server.batches.isEmpty());

        server.refusing = false;
        assertEquals(WorkInfo.State.SUCCEEDED, runWork());
        assertTrue(rows().stream().noneMatch(r -> r.startsWith("fresh")));
        assertTrue(server.batches.toString().contains("\"fresh\""));
    }
}
