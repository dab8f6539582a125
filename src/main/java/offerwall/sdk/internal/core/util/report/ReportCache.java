package offerwall.sdk.internal.core.util.report;

import android.content.ContentValues;

import offerwall.sdk.core.internal.database.DatabaseManager;
import offers.sdk.core.storage.db.dao.InstallTaskStore;
import offers.sdk.core.storage.db.model.InstallTask;

/** 记下等待安装的任务（youmi_install_task_info） */
public class ReportCache {
    public static final ReportCache instance = new ReportCache();

    public void cache(String userId, String packageName, String reportId, long taskId, long adId, long stepId, int step) {
        InstallTask task = new InstallTask();
        task.userId = userId;
        task.packageName = packageName;
        task.reportId = reportId;
        task.taskId = taskId;
        task.adId = adId;
        task.stepId = stepId;
        task.step = step;
        InstallTaskStore store = new InstallTaskStore();
        if (store.queryRecord(userId, packageName) != null) {
            store.updateTask(task);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("packageName", packageName);
        values.put("reportId", reportId);
        values.put("taskId", taskId);
        values.put("adId", adId);
        values.put("stepId", stepId);
        values.put("step", step);
        try {
            DatabaseManager.getInstance().openWritableDatabase().insert("youmi_install_task_info", null, values);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
