package offerwall.sdk.core.internal.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import offerwall.sdk.core.internal.database.DatabaseManager;
import offerwall.sdk.core.internal.database.model.TranslateRecord;
import app.db.schema.OfferWallUtils;

public class TranslateDao {
    public static final String TAG = "ym_if.ym_if.ym_if.ym_if.ym_float.ym_double.ym_boolean";

    public void update(TranslateRecord entity) {
        SQLiteDatabase database = DatabaseManager.getInstance().openWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("locale", entity.locale);
            cv.put("md5", entity.md5);
            cv.put("earn", entity.earn);
            cv.put("points", entity.points);
            cv.put("task", entity.task);
            cv.put("record", entity.record);
            cv.put("customerService", entity.customerService);
            cv.put("userAgreement", entity.userAgreement);
            cv.put("userId", entity.userId);
            cv.put("ongoing", entity.ongoing);
            cv.put("rewarded", entity.rewarded);
            cv.put("detail", entity.detail);
            cv.put("whatToDo", entity.whatToDo);
            cv.put("lastClick", entity.lastClick);
            cv.put("showRewardsWithin3Months", entity.showRewardsWithin3Months);
            cv.put("onlyTaskOpenedWithin7DaysWillBeDisplayed", entity.onlyTaskOpenedWithin7DaysWillBeDisplayed);
            cv.put("accessDenied", entity.accessDenied);
            cv.put("turnOffVpnProxy", entity.turnOffVpnProxy);
            cv.put("ok", entity.ok);
            cv.put("clickAnyTask", entity.clickAnyTask);
            cv.put("completeTheTaskAccordingToTheInstructions", entity.completeTheTaskAccordingToTheInstructions);
            cv.put("obtainTheRewards", entity.obtainTheRewards);
            cv.put("clickHereToQuicklyOpenATask", entity.clickHereToQuicklyOpenATask);
            cv.put("continueTasks", entity.continueTasks);
            cv.put("pleaseClickToContinue", entity.pleaseClickToContinue);
            cv.put("notRecommendingInOneDay", entity.notRecommendingInOneDay);
            cv.put("confirm", entity.confirm);

            database.update("youmi_translate_str", cv, "locale=?", new String[]{entity.locale});
        } catch (Exception e) {
            Log.e("youmiOffersWall", TAG, e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public TranslateRecord findByLocale(String locale) {
        if (TextUtils.isEmpty(locale)) return null;
        SQLiteDatabase database = DatabaseManager.getInstance().openReadableDatabase();
        Cursor cursor = null;
        TranslateRecord entity = null;
        try {
            cursor = database.query("youmi_translate_str", null, "locale=?", new String[]{locale}, null, null, null);
            while (cursor.moveToFirst()) {
                entity = new TranslateRecord();
                entity.locale = cursor.getString(cursor.getColumnIndex("locale"));
                entity.md5 = cursor.getString(cursor.getColumnIndex("md5"));
                entity.earn = cursor.getString(cursor.getColumnIndex("earn"));
                entity.points = cursor.getString(cursor.getColumnIndex("points"));
                entity.task = cursor.getString(cursor.getColumnIndex("task"));
                entity.record = cursor.getString(cursor.getColumnIndex("record"));
                entity.customerService = cursor.getString(cursor.getColumnIndex("customerService"));
                entity.userAgreement = cursor.getString(cursor.getColumnIndex("userAgreement"));
                entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
                entity.ongoing = cursor.getString(cursor.getColumnIndex("ongoing"));
                entity.rewarded = cursor.getString(cursor.getColumnIndex("rewarded"));
                entity.detail = cursor.getString(cursor.getColumnIndex("detail"));
                entity.whatToDo = cursor.getString(cursor.getColumnIndex("whatToDo"));
                entity.lastClick = cursor.getString(cursor.getColumnIndex("lastClick"));
                entity.showRewardsWithin3Months = cursor.getString(cursor.getColumnIndex("showRewardsWithin3Months"));
                entity.onlyTaskOpenedWithin7DaysWillBeDisplayed = cursor.getString(cursor.getColumnIndex("onlyTaskOpenedWithin7DaysWillBeDisplayed"));
                entity.accessDenied = cursor.getString(cursor.getColumnIndex("accessDenied"));
                entity.turnOffVpnProxy = cursor.getString(cursor.getColumnIndex("turnOffVpnProxy"));
                entity.ok = cursor.getString(cursor.getColumnIndex("ok"));
                entity.clickAnyTask = cursor.getString(cursor.getColumnIndex("clickAnyTask"));
                entity.completeTheTaskAccordingToTheInstructions = cursor.getString(cursor.getColumnIndex("completeTheTaskAccordingToTheInstructions"));
                entity.obtainTheRewards = cursor.getString(cursor.getColumnIndex("obtainTheRewards"));
                entity.clickHereToQuicklyOpenATask = cursor.getString(cursor.getColumnIndex("clickHereToQuicklyOpenATask"));
                entity.continueTasks = cursor.getString(cursor.getColumnIndex("continueTasks"));
                entity.pleaseClickToContinue = cursor.getString(cursor.getColumnIndex("pleaseClickToContinue"));
                entity.notRecommendingInOneDay = cursor.getString(cursor.getColumnIndex("notRecommendingInOneDay"));
                entity.confirm = cursor.getString(cursor.getColumnIndex("confirm"));
                break;
            }
        } catch (Exception e) {
            Log.e("youmiOffersWall", TAG, e);
        } finally {
            if (cursor != null)
                cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        }
        return entity;
    }

    public void insert(TranslateRecord entity) {
        SQLiteDatabase database = DatabaseManager.getInstance().openWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("locale", entity.locale);
            cv.put("md5", entity.md5);
            cv.put("earn", entity.earn);
            cv.put("points", entity.points);
            cv.put("task", entity.task);
            cv.put("record", entity.record);
            cv.put("customerService", entity.customerService);
            cv.put("userAgreement", entity.userAgreement);
            cv.put("userId", entity.userId);
            cv.put("ongoing", entity.ongoing);
            cv.put("rewarded", entity.rewarded);
            cv.put("detail", entity.detail);
            cv.put("whatToDo", entity.whatToDo);
            cv.put("lastClick", entity.lastClick);
            cv.put("showRewardsWithin3Months", entity.showRewardsWithin3Months);
            cv.put("onlyTaskOpenedWithin7DaysWillBeDisplayed", entity.onlyTaskOpenedWithin7DaysWillBeDisplayed);
            cv.put("accessDenied", entity.accessDenied);
            cv.put("turnOffVpnProxy", entity.turnOffVpnProxy);
            cv.put("ok", entity.ok);
            cv.put("clickAnyTask", entity.clickAnyTask);
            cv.put("completeTheTaskAccordingToTheInstructions", entity.completeTheTaskAccordingToTheInstructions);
            cv.put("obtainTheRewards", entity.obtainTheRewards);
            cv.put("clickHereToQuicklyOpenATask", entity.clickHereToQuicklyOpenATask);
            cv.put("continueTasks", entity.continueTasks);
            cv.put("pleaseClickToContinue", entity.pleaseClickToContinue);
            cv.put("notRecommendingInOneDay", entity.notRecommendingInOneDay);
            cv.put("confirm", entity.confirm);
            database.insert("youmi_translate_str", null, cv);
            OfferWallUtils.logInfo(TAG, "youmi_translate_str save locale " + entity.locale);
        } catch (Exception e) {
            Log.e("youmiOffersWall", TAG, e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }


}
