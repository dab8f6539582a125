package offerwall.sdk.core.internal.mvp.contract;

public interface TaskDetailPresenter {
    void loadTaskDetail(long oid);

    void claimStep(long oid, long stepId);

    void requestAdPoint();

    void reportVisit(String userId, String deviceId, long oid, int fromType, String packageName, String time);

    void release();
}
