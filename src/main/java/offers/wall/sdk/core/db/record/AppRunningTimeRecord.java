package offers.wall.sdk.core.db.record;

/** youmi_app_running_time 的一行：需体验时长的任务 */
public class AppRunningTimeRecord {
    public String userId;
    public String packageName;
    public String reportId;
    public long ranTime;
    public long targetTime;
    public long taskId;
    public long adId;
    public long stepId;
    public int step;
}
