package offerwall.sdk.internal.core.util.report;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

/** 需体验时长的任务：先记在内存中，flush() 时写入 youmi_app_running_time */
public class TaskReporter {
    public static final TaskReporter instance = new TaskReporter();

    private final List<ContentValues> pending = new ArrayList<>();

    /** 应用已打开 */
    public synchronized void record(String userId, String packageName, long ranTime, long targetTime, String reportId,
                                    long taskId, long adId, long stepId, int step) {
        ContentValues values = ReportCache.values(userId, packageName, reportId, taskId, adId, stepId, step);
        values.put("ranTime", ranTime);
        values.put("targetTime", targetTime);
        pending.add(values);
    }

    /** 应用尚未打开（去商店安装或由系统打开） */
    public void schedule(String userId, String packageName, long ranTime, long targetTime, String reportId,
                         long taskId, long adId, long stepId, int step) {
        record(userId, packageName, ranTime, targetTime, reportId, taskId, adId, stepId, step);
    }

    public synchronized void flush() {
        for (ContentValues values : pending) {
            ReportCache.save("youmi_app_running_time", values);
        }
        pending.clear();
    }
}
