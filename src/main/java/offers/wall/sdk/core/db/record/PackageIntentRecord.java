package offers.wall.sdk.core.db.record;

/** youmi_package_intent 的一行：待打开的应用 */
public class PackageIntentRecord {
    public String userId;
    public String packageName;
    public String intent;
    public String reportId;
    public long taskId;
    public long adId;
    public long stepId;
    public int step;
}
