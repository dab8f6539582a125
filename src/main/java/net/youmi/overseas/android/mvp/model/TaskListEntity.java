package net.youmi.overseas.android.mvp.model;

import java.util.List;

/** 任务列表 */
public class TaskListEntity {
    private List<TaskEntity> list;

    public List<TaskEntity> getList() {
        return list;
    }
}
