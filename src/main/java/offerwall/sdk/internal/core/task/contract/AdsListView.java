package offerwall.sdk.internal.core.task.contract;

import java.util.List;

import net.youmi.overseas.android.mvp.model.TaskEntity;

public interface AdsListView {
    void showAds(List<TaskEntity> tasks);

    void onLoadFailed(String msg);

    void loadAntiCheating(String url);
}
