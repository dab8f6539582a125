package net.youmi.overseas.android.mvp.model;

import java.util.List;

/** 获奖记录（3个月内）与未完成的任务（7天内打开过） */
public class TaskRecordListEntity {
    private List<TaskRecordEntity> records;
    private List<TaskEntity> unfinished;

    public List<TaskRecordEntity> getRecords() {
        return records;
    }

    public List<TaskEntity> getUnfinished() {
        return unfinished;
    }
}
