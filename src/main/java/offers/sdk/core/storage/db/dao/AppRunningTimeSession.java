package offers.sdk.core.storage.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import offerwall.sdk.core.internal.database.DatabaseManager;
import offers.wall.sdk.core.db.record.AppRunningTimeRecord;
import app.db.schema.OfferWallUtils;

public class AppRunningTimeSession {
    public static final String LOG_TAG = "ym_if.ym_if.ym_if.ym_if.ym_float.ym_double.ym_if";

    public void update(AppRunningTimeRecord appRunningTimeRecord) {
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("ranTime", appRunningTimeRecord.ranTime);
            values.put("targetTime", appRunningTimeRecord.targetTime);
            values.put("reportId", appRunningTimeRecord.reportId);
            values.put("taskId", appRunningTimeRecord.taskId);
            values.put("adId", appRunningTimeRecord.adId);
            values.put("stepId", appRunningTimeRecord.stepId);
            values.put("step", appRunningTimeRecord.step);
            db.update("youmi_app_running_time", values, "userId=? and packageName=?",
                    new String[] { appRunningTimeRecord.userId, appRunningTimeRecord.packageName });
        } catch (Exception e) {
            OfferWallUtils.logError(LOG_TAG, e.getMessage());
            Log.e("youmiOffersWall", LOG_TAG, e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public AppRunningTimeRecord findByUserAndPackage(String userId, String packageName) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(packageName)) {
            return null;
        }
        AppRunningTimeRecord appRunningTimeRecord = null;
        SQLiteDatabase db = DatabaseManager.getInstance().openReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("youmi_app_running_time", null, "userId=? and packageName=?",
                    new String[] { userId, packageName }, null, null, null);
            if (cursor.moveToFirst()) {
                appRunningTimeRecord = new AppRunningTimeRecord();
                appRunningTimeRecord.userId = userId;
                appRunningTimeRecord.packageName = packageName;
                appRunningTimeRecord.ranTime = cursor.getLong(cursor.getColumnIndex("ranTime"));
                appRunningTimeRecord.targetTime = cursor.getLong(cursor.getColumnIndex("targetTime"));
                appRunningTimeRecord.reportId = cursor.getString(cursor.getColumnIndex("reportId"));
                appRunningTimeRecord.taskId = cursor.getLong(cursor.getColumnIndex("taskId"));
                appRunningTimeRecord.adId = cursor.getLong(cursor.getColumnIndex("adId"));
                appRunningTimeRecord.stepId = cursor.getLong(cursor.getColumnIndex("stepId"));
                appRunningTimeRecord.step = cursor.getInt(cursor.getColumnIndex("step"));
            }
        } catch (Exception e) {
            Log.e("youmiOffersWall", LOG_TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return appRunningTimeRecord;
    }

    public ArrayList<AppRunningTimeRecord> findByUserId(String userId) {
        ArrayList<AppRunningTimeRecord> appRunningTimeRecords = new ArrayList<AppRunningTimeRecord>();
        if (TextUtils.isEmpty(userId)) {
            return appRunningTimeRecords;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().openReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("youmi_app_running_time", null, "userId=?", new String[] { userId }, null,
                    null, null);
            while (cursor.moveToNext()) {
                AppRunningTimeRecord appRunningTimeRecord = new AppRunningTimeRecord();
                appRunningTimeRecord.userId = userId;
                appRunningTimeRecord.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                appRunningTimeRecords.add(appRunningTimeRecord);
            }
        } catch (Exception e) {
            Log.e("youmiOffersWall", LOG_TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return appRunningTimeRecords;
    }

    public int countByUserId(String userId) {
        int count = 0;
        if (TextUtils.isEmpty(userId)) {
            return count;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().openReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("youmi_app_running_time", new String[] { "count(*)" }, "userId=?",
                    new String[] { userId }, null, null, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e("youmiOffersWall", LOG_TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return count;
    }

    public ArrayList<AppRunningTimeRecord> loadAll() {
        ArrayList<AppRunningTimeRecord> appRunningTimeRecords = new ArrayList<AppRunningTimeRecord>();
        SQLiteDatabase db = DatabaseManager.getInstance().openReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("youmi_app_running_time", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                AppRunningTimeRecord appRunningTimeRecord = new AppRunningTimeRecord();
                appRunningTimeRecord.userId = cursor.getString(cursor.getColumnIndex("userId"));
                appRunningTimeRecord.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                appRunningTimeRecord.ranTime = cursor.getLong(cursor.getColumnIndex("ranTime"));
                appRunningTimeRecord.targetTime = cursor.getLong(cursor.getColumnIndex("targetTime"));
                appRunningTimeRecord.reportId = cursor.getString(cursor.getColumnIndex("reportId"));
                appRunningTimeRecord.taskId = cursor.getLong(cursor.getColumnIndex("taskId"));
                appRunningTimeRecord.adId = cursor.getLong(cursor.getColumnIndex("adId"));
                appRunningTimeRecord.stepId = cursor.getLong(cursor.getColumnIndex("stepId"));
                appRunningTimeRecord.step = cursor.getInt(cursor.getColumnIndex("step"));
                appRunningTimeRecords.add(appRunningTimeRecord);
            }
        } catch (Exception e) {
            Log.e("youmiOffersWall", LOG_TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return appRunningTimeRecords;
    }
}
