package offerwall.sdk.internal.core.util.sender;

import android.content.ContentValues;

import offerwall.sdk.internal.core.util.report.ReportCache;

/** 记下要由系统打开的应用（youmi_package_intent） */
public class ReportSender {
    public static final ReportSender instance = new ReportSender();

    public void send(String userId, String packageName, String intent, String reportId, long taskId, long adId,
                     long stepId, int step) {
        ContentValues values = ReportCache.values(userId, packageName, reportId, taskId, adId, stepId, step);
        values.put("intent", intent);
        ReportCache.save("youmi_package_intent", values);
    }
}
