package com.alvarel.caterpillar.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.alvarel.caterpillar.analytics.implementation.room.BatchedEventDatabase;
import com.alvarel.caterpillar.analytics.implementation.scheduled_reader.EventSyncWork;
import com.alvarel.caterpillar.analytics.stub.CollectorServer;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventSyncRulesTest {

    private CollectorServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new CollectorServer();
        System.setProperty("caterpillar.collector", server.url("v1/"));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void insert(String event, long createdAt, int status, long updatedAt, int retries) {
        Rows.exec(app, "INSERT INTO batched_events (app_key, payload, status, created_at, updated_at, retry_count) VALUES ('app-1', '[{\"event\":\""
                + event + "\",\"sid\":\"s\",\"params\":{},\"uid\":\"u\",\"client_timestamp\":1}]', " + status + ", " + createdAt + ", " + updatedAt + ", " + retries + ")");
    }

    /** One run of the worker, driven directly as WorkManager would (no scheduling). */
    private ListenableWorker.Result runWork() throws Exception {
        SessionInfo session = SessionInfo.SessionInfoFactory.create("m", new DeviceLog("", 0, 35f, "adv", "android", "dm", "15"),
                new GeoLog("UTC", ""), new AppInfo(1, "1.0", "pkg"));
        Data input = new Data.Builder().putString("session_details", new Gson().toJson(session)).build();
        Executor executor = Executors.newSingleThreadExecutor();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, List.of(), new WorkerParameters.RuntimeExtras(), 0, 0,
                executor, new WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(), null, null);
        return new EventSyncWork(app, params).startWork().get(30, TimeUnit.SECONDS);
    }

    private List<String> rows() throws Exception {
        List<String> out = new ArrayList<>();
        try (Cursor c = BatchedEventDatabase.Companion.get(app).getOpenHelper().getWritableDatabase()
                .query("SELECT payload, status, retry_count FROM batched_events ORDER BY id")) {
            while (c.moveToNext()) out.add(new JSONArray(c.getString(0)).getJSONObject(0).getString("event") + ":" + c.getInt(1) + ":" + c.getInt(2));
        }
        return out;
    }

    @Test
    public void staleRowsAreDroppedAFailedUploadIsMarkedForRetryAndEndsTheRunAndFreshClaimsWait() throws Exception {
        long now = System.currentTimeMillis();
        insert("stale", now - 8L * 24 * 3600 * 1000, 0, now, 0);
        insert("retried-too-often", now - 3000, 1, now, 11);
        insert("abandoned", now - 2000, 2, now - 60_000, 0);
        insert("fresh", now - 1000, 0, now, 0);
        insert("claimed", now - 4000, 2, 0, 0);
        server.refusing = true;

        Rows.exec(app, "UPDATE batched_events SET updated_at = " + System.currentTimeMillis() + " WHERE payload LIKE '%claimed%'");
        assertEquals(ListenableWorker.Result.retry(), runWork());
        assertEquals(List.of("abandoned:1:1", "fresh:0:0", "claimed:2:0"), rows());
        assertTrue(server.batches.isEmpty());

        Rows.exec(app, "DELETE FROM batched_events WHERE status = 2");
        server.refusing = false;
        assertEquals(ListenableWorker.Result.success(), runWork());
        assertEquals(List.of(), rows());
        assertEquals(2, server.batches.size());
        assertTrue(server.batches.get(0).toString().contains("\"abandoned\""));
    }
}
