package offerwall.sdk.internal.core.util.report;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import offerwall.sdk.core.internal.database.DatabaseManager;
import offers.sdk.core.storage.db.dao.AppRunningTimeSession;
import offers.wall.sdk.core.db.record.AppRunningTimeRecord;

/** 需体验时长的任务：先记在内存中，flush() 时写入 youmi_app_running_time */
public class TaskReporter {
    public static final TaskReporter instance = new TaskReporter();

    private final List<AppRunningTimeRecord> pending = new ArrayList<>();

    /** 应用已打开 */
    public synchronized void record(String userId, String packageName, long ranTime, long targetTime, String reportId,
                                    long taskId, long adId, long stepId, int step) {
        AppRunningTimeRecord r = new AppRunningTimeRecord();
        r.userId = userId;
        r.packageName = packageName;
        r.ranTime = ranTime;
        r.targetTime = targetTime;
        r.reportId = reportId;
        r.taskId = taskId;
        r.adId = adId;
        r.stepId = stepId;
        r.step = step;
        pending.add(r);
    }

    /** 应用尚未打开（去商店安装或由系统打开） */
    public void schedule(String userId, String packageName, long ranTime, long targetTime, String reportId,
                         long taskId, long adId, long stepId, int step) {
        record(userId, packageName, ranTime, targetTime, reportId, taskId, adId, stepId, step);
    }

    public synchronized void flush() {
        AppRunningTimeSession session = new AppRunningTimeSession();
        for (AppRunningTimeRecord r : pending) {
            if (session.findByUserAndPackage(r.userId, r.packageName) != null) {
                session.update(r);
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("userId", r.userId);
            values.put("packageName", r.packageName);
            values.put("ranTime", r.ranTime);
            values.put("targetTime", r.targetTime);
            values.put("reportId", r.reportId);
            values.put("taskId", r.taskId);
            values.put("adId", r.adId);
            values.put("stepId", r.stepId);
            values.put("step", r.step);
            try {
                DatabaseManager.getInstance().openWritableDatabase().insert("youmi_app_running_time", null, values);
            } finally {
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        pending.clear();
    }
}
