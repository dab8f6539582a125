package net.youmi.overseas.android.mvp.model;

/** 一条获奖记录 */
public class TaskRecordEntity {
    private String name;
    private String time;
    private String floatPoints;
    private int step;
    private String stepTitle;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getFloatPoints() {
        return floatPoints;
    }

    public int getStep() {
        return step;
    }

    public String getStepTitle() {
        return stepTitle;
    }
}
