package com.alvarel.caterpillar.analytics;

import android.content.Context;
import android.database.Cursor;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.alvarel.caterpillar.analytics.implementation.room.BatchedEventDatabase;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** Test helper: WorkManager set up as the app would, and the stored batches read back (one JSON array a row). */
final class Rows {

    static void initWorkManager(Context context) {
        try {
            WorkManager.initialize(context, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
        }
    }

    static List<JSONArray> batches(Context context) throws Exception {
        List<JSONArray> out = new ArrayList<>();
        try (Cursor c = BatchedEventDatabase.Companion.get(context).getOpenHelper().getWritableDatabase()
                .query("SELECT payload FROM batched_events ORDER BY id")) {
            while (c.moveToNext()) out.add(new JSONArray(c.getString(0)));
        }
        return out;
    }

    static List<String> events(Context context) throws Exception {
        List<String> out = new ArrayList<>();
        for (JSONArray batch : batches(context)) {
            for (int i = 0; i < batch.length(); i++) out.add(batch.getJSONObject(i).getString("event"));
        }
        return out;
    }

    static void exec(Context context, String sql) {
        BatchedEventDatabase.Companion.get(context).getOpenHelper().getWritableDatabase().execSQL(sql);
    }
}
