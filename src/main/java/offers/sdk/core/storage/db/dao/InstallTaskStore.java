package offers.sdk.core.storage.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import offerwall.sdk.core.internal.database.DatabaseManager;
import offers.sdk.core.storage.db.model.InstallTask;

public class InstallTaskStore
{
  public static final String TAG = "ym_if.ym_if.ym_if.ym_if.ym_float.ym_double.ym_int";

  public int countTasks(String userId) {
    if (TextUtils.isEmpty(userId)) {
      return 0;
    }
    int count = 0;
    SQLiteDatabase db = DatabaseManager.getInstance().openReadableDatabase();
    Cursor cursor = null;
    try {
      cursor = db.query("youmi_install_task_info", new String[] { "count(*)" }, "userId=?", new String[] { userId }, null, null, null);

      if (cursor.moveToFirst()) {
        count = cursor.getInt(0);
      }
    } catch (Exception e) {
      Log.e("youmiOffersWall", TAG, e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      DatabaseManager.getInstance().closeDatabase();
    }
    return count;
  }

  public void deleteTask(String userId, String packageName) {
    SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
    try {
      db.delete("youmi_install_task_info", "userId=? and packageName=?", new String[] { userId, packageName });
    } catch (Exception e)
    {
      Log.e("youmiOffersWall", TAG, e);
    } finally {
      DatabaseManager.getInstance().closeDatabase();
    }
  }

  public void updateTask(InstallTask task) {
    SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
    try {
      ContentValues values = new ContentValues();
      values.put("reportId", task.reportId);
      values.put("taskId", Long.valueOf(task.taskId));
      values.put("adId", Long.valueOf(task.adId));
      values.put("stepId", Long.valueOf(task.stepId));
      values.put("step", Integer.valueOf(task.step));
      db.update("youmi_install_task_info", values, "userId=? and packageName=?", new String[] { task.userId, task.packageName });
    }
    catch (Exception e) {
      Log.e("youmiOffersWall", TAG, e);
    } finally {
      DatabaseManager.getInstance().closeDatabase();
    }
  }

  public InstallTask queryRecord(String userId, String packageName) {
    InstallTask task = null;
    if ((TextUtils.isEmpty(userId)) || (TextUtils.isEmpty(packageName)))
      return null;
    SQLiteDatabase db = DatabaseManager.getInstance().openReadableDatabase();
    Cursor cursor = null;
    try {
      cursor = db.query("youmi_install_task_info", null, "userId=? and packageName=?", new String[] { userId, packageName }, null, null, null);

      if (cursor.moveToFirst()) {
        task = new InstallTask();
        task.userId = userId;
        task.packageName = packageName;

        task.reportId = cursor.getString(cursor.getColumnIndex("reportId"));
        task.taskId = cursor.getLong(cursor.getColumnIndex("taskId"));
        task.adId = cursor.getLong(cursor.getColumnIndex("adId"));
        task.stepId = cursor.getLong(cursor.getColumnIndex("stepId"));
        task.step = cursor.getInt(cursor.getColumnIndex("step"));

        return task;
      }
    } catch (Exception e) {
      Log.e("youmiOffersWall", TAG, e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      DatabaseManager.getInstance().closeDatabase();
    }
    return task;
  }
}
