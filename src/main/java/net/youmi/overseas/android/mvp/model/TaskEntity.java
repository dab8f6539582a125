package net.youmi.overseas.android.mvp.model;

/** 任务列表中的一个任务 */
public class TaskEntity {
    private long id;
    private String name;
    private String icon;
    private String conversionFlow;
    private String payout;
    private int recordStatus;   // 0 未开始, 1 进行中, 2 已完成

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getConversionFlow() {
        return conversionFlow;
    }

    public String getPayout() {
        return payout;
    }

    public int getRecordStatus() {
        return recordStatus;
    }
}
