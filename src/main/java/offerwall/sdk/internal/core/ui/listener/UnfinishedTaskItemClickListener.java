package offerwall.sdk.internal.core.ui.listener;

import android.app.Activity;
import android.view.View;

import net.youmi.overseas.android.mvp.model.TaskEntity;
import net.youmi.overseas.android.ui.activity.YoumiTaskDetailActivity;
import net.youmi.overseas.android.ui.adapter.UnfinishedTaskAdapter;

/** 未完成任务的点击：打开任务详情 */
public class UnfinishedTaskItemClickListener implements View.OnClickListener {
    public final UnfinishedTaskAdapter adapter;
    public final TaskEntity task;

    public UnfinishedTaskItemClickListener(UnfinishedTaskAdapter adapter, TaskEntity task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        YoumiTaskDetailActivity.launch((Activity) adapter.context, task.getId(), 3);
    }
}
