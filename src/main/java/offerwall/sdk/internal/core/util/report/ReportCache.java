package offerwall.sdk.internal.core.util.report;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import offerwall.sdk.core.internal.database.DatabaseManager;

/** 记下等待安装的任务（youmi_install_task_info） */
public class ReportCache {
    public static final ReportCache instance = new ReportCache();

    public void cache(String userId, String packageName, String reportId, long taskId, long adId, long stepId, int step) {
        save("youmi_install_task_info", values(userId, packageName, reportId, taskId, adId, stepId, step));
    }

    /** 任务记录表共有的列 */
    public static ContentValues values(String userId, String packageName, String reportId, long taskId, long adId,
                                       long stepId, int step) {
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("packageName", packageName);
        values.put("reportId", reportId);
        values.put("taskId", taskId);
        values.put("adId", adId);
        values.put("stepId", stepId);
        values.put("step", step);
        return values;
    }

    /** 每个用户与应用只留一行：有则更新，无则插入 */
    public static void save(String table, ContentValues values) {
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        try {
            String[] key = {String.valueOf(values.get("userId")), String.valueOf(values.get("packageName"))};
            if (db.update(table, values, "userId=? and packageName=?", key) == 0) {
                db.insert(table, null, values);
            }
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
