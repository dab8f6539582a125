package net.youmi.overseas.android.mvp.model;

/** 上传的页面展示事件 */
public class EventRecordEntity {
    public String uid;
    public String did;
    public long aid;
    public long oid;
    public int eventFrom;
    public int event;
    public String pkg;
    public String eventTime;
}
