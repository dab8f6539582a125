package offers.sdk.core.storage.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import offerwall.sdk.core.internal.database.DatabaseManager;
import offers.wall.sdk.core.db.record.PackageIntentRecord;

public class PackageIntentSession {
    public static final String LOG_TAG = "ym_if.ym_if.ym_if.ym_if.ym_float.ym_double.ym_float";

    public void update(PackageIntentRecord packageIntentRecord) {
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("intent", packageIntentRecord.intent);
            values.put("reportId", packageIntentRecord.reportId);
            values.put("taskId", packageIntentRecord.taskId);
            values.put("adId", packageIntentRecord.adId);
            values.put("stepId", packageIntentRecord.stepId);
            values.put("step", packageIntentRecord.step);
            db.update("youmi_package_intent", values, "userId=? and packageName=?",
                    new String[] { packageIntentRecord.userId, packageIntentRecord.packageName });
        } catch (Exception e) {
            Log.e("youmiOffersWall", LOG_TAG, e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public PackageIntentRecord findByUserAndPackage(String userId, String packageName) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageIntentRecord packageIntentRecord = null;
        SQLiteDatabase db = DatabaseManager.getInstance().openReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("youmi_package_intent", null, "userId=? and packageName=?",
                    new String[] { userId, packageName }, null, null, null);
            if (cursor.moveToFirst()) {
                packageIntentRecord = new PackageIntentRecord();
                packageIntentRecord.userId = userId;
                packageIntentRecord.packageName = packageName;
                packageIntentRecord.intent = cursor.getString(cursor.getColumnIndex("intent"));
                packageIntentRecord.reportId = cursor.getString(cursor.getColumnIndex("reportId"));
                packageIntentRecord.taskId = cursor.getLong(cursor.getColumnIndex("taskId"));
                packageIntentRecord.adId = cursor.getLong(cursor.getColumnIndex("adId"));
                packageIntentRecord.stepId = cursor.getLong(cursor.getColumnIndex("stepId"));
                packageIntentRecord.step = cursor.getInt(cursor.getColumnIndex("step"));
            }
        } catch (Exception e) {
            Log.e("youmiOffersWall", LOG_TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return packageIntentRecord;
    }
}
