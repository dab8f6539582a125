package net.youmi.overseas.android.mvp.model;

import java.util.List;

/** 任务详情 */
public class TaskDetailEntity {
    private long oid;
    private String name;
    private String icon;
    private String packageName;
    private String totPayout;
    private String lastClickTime;
    private int currentStep;        // 从1开始
    private List<TaskStep> taskStepList;

    public long getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTotPayout() {
        return totPayout;
    }

    public String getLastClickTime() {
        return lastClickTime;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public List<TaskStep> getTaskStepList() {
        return taskStepList;
    }

    /** 任务的一个步骤 */
    public static class TaskStep {
        private long id;
        private int step;
        private String title;
        private String description;
        private String payout;
        private int payoutType;            // 1 链接, 2 激活, 3 体验时长
        private int experienceDuration;    // 秒
        private long remainClickInterval;  // 秒
        private int recordStatus;          // 0 未开始, 1 进行中, 2 已完成
        private String actionLink;
        private String actionLinkAndroid;

        public long getId() {
            return id;
        }

        public int getStep() {
            return step;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPayout() {
            return payout;
        }

        public int getPayoutType() {
            return payoutType;
        }

        public int getExperienceDuration() {
            return experienceDuration;
        }

        public long getRemainClickInterval() {
            return remainClickInterval;
        }

        public int getRecordStatus() {
            return recordStatus;
        }

        public String getActionLink() {
            return actionLink;
        }

        public String getActionLinkAndroid() {
            return actionLinkAndroid;
        }
    }
}
