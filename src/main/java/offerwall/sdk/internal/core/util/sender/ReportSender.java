package offerwall.sdk.internal.core.util.sender;

import android.content.ContentValues;

import offerwall.sdk.core.internal.database.DatabaseManager;
import offers.sdk.core.storage.db.dao.PackageIntentSession;
import offers.wall.sdk.core.db.record.PackageIntentRecord;

/** 记下要由系统打开的应用（youmi_package_intent） */
public class ReportSender {
    public static final ReportSender instance = new ReportSender();

    public void send(String userId, String packageName, String intent, String reportId, long taskId, long adId,
                     long stepId, int step) {
        PackageIntentRecord r = new PackageIntentRecord();
        r.userId = userId;
        r.packageName = packageName;
        r.intent = intent;
        r.reportId = reportId;
        r.taskId = taskId;
        r.adId = adId;
        r.stepId = stepId;
        r.step = step;
        PackageIntentSession session = new PackageIntentSession();
        if (session.findByUserAndPackage(userId, packageName) != null) {
            session.update(r);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("packageName", packageName);
        values.put("intent", intent);
        values.put("reportId", reportId);
        values.put("taskId", taskId);
        values.put("adId", adId);
        values.put("stepId", stepId);
        values.put("step", step);
        try {
            DatabaseManager.getInstance().openWritableDatabase().insert("youmi_package_intent", null, values);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
