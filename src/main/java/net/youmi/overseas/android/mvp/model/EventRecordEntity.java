package net.youmi.overseas.android.mvp.model;

import offers.wall.sdk.core.db.record.EventDataRecord;

/** 上传的页面展示事件 */
public class EventRecordEntity extends EventDataRecord {
    public String did;
}
