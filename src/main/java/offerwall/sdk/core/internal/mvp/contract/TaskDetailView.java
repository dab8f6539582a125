package offerwall.sdk.core.internal.mvp.contract;

import net.youmi.overseas.android.mvp.model.GetAdSuccessEntity;
import net.youmi.overseas.android.mvp.model.TaskDetailEntity;

public interface TaskDetailView {
    void showTaskDetail(TaskDetailEntity entity);

    void performStepAction() throws Exception;

    void onNetworkError(String msg);

    void onClaimError(String msg);

    void getAdPointSuccess(GetAdSuccessEntity entity);

    void getAdPointException(String msg);

    void getAdPointFail(int code);

    void onFatalError(int code);

    void onLoadFailed(int statusCode);

    void showNetErrDialog();
}
