package offers.sdk.core.storage.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import offerwall.sdk.core.internal.database.DatabaseManager;
import offers.wall.sdk.core.db.record.EventDataRecord;

public class EventDataSession {
    public static final String LOG_TAG = "ym_if.ym_if.ym_if.ym_if.ym_float.ym_double.ym_else";

    public void insert(EventDataRecord eventDataRecord) {
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("uid", eventDataRecord.uid);
            values.put("aid", eventDataRecord.aid);
            values.put("oid", eventDataRecord.oid);
            values.put("eventFrom", eventDataRecord.eventFrom);
            values.put("event", eventDataRecord.event);
            values.put("pkg", eventDataRecord.pkg);
            values.put("eventTime", eventDataRecord.eventTime);
            db.insert("youmi_event_data_record", null, values);

            Log.i("youmiOffersWall",
                    "EventDataSession insert :" + eventDataRecord.aid + ","
                            + eventDataRecord.uid + "," + eventDataRecord.oid + "," + eventDataRecord.eventFrom
                            + "," + eventDataRecord.event + "," + eventDataRecord.pkg + ","
                            + eventDataRecord.eventTime + " success");
        } catch (Exception e) {
            Log.e("youmiOffersWall", LOG_TAG, e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public ArrayList<EventDataRecord> queryByUid(String uid) {
        ArrayList<EventDataRecord> eventDataRecords = new ArrayList<EventDataRecord>();
        if (TextUtils.isEmpty(uid)) {
            return eventDataRecords;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().openReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("youmi_event_data_record", null, "uid=?", new String[] { uid }, null, null,
                    null);
            while (cursor.moveToNext()) {
                EventDataRecord eventDataRecord = new EventDataRecord();
                eventDataRecord.uid = uid;
                eventDataRecord.aid = cursor.getLong(cursor.getColumnIndex("aid"));
                eventDataRecord.oid = cursor.getLong(cursor.getColumnIndex("oid"));
                eventDataRecord.eventFrom = cursor.getInt(cursor.getColumnIndex("eventFrom"));
                eventDataRecord.event = cursor.getInt(cursor.getColumnIndex("event"));
                eventDataRecord.pkg = cursor.getString(cursor.getColumnIndex("pkg"));
                eventDataRecord.eventTime = cursor.getString(cursor.getColumnIndex("eventTime"));
                eventDataRecords.add(eventDataRecord);
            }
        } catch (Exception e) {
            Log.e("youmiOffersWall", LOG_TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return eventDataRecords;
    }

    public void deleteByUid(String uid) {
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        try {
            db.delete("youmi_event_data_record", "uid=?", new String[] { uid });
            Log.i("youmiOffersWall",
                    "EventDataSession delete :" + uid + " success");
        } catch (Exception e) {
            Log.e("youmiOffersWall", LOG_TAG, e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
