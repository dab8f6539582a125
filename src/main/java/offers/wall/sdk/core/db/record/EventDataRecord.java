package offers.wall.sdk.core.db.record;

/** youmi_event_data_record 的一行：未上报成功的展示事件 */
public class EventDataRecord {
    public String uid;
    public long aid;
    public long oid;
    public int eventFrom;
    public int event;
    public String pkg;
    public String eventTime;
}
