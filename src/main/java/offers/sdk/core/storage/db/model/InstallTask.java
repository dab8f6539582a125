package offers.sdk.core.storage.db.model;

/** youmi_install_task_info 的一行：等待安装的任务 */
public class InstallTask {
    public String userId;
    public String packageName;
    public String reportId;
    public long taskId;
    public long adId;
    public long stepId;
    public int step;
}
