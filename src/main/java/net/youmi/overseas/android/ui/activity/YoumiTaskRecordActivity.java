package net.youmi.overseas.android.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.base.YoumiBaseActivity;
import net.youmi.overseas.android.mvp.model.TaskRecordListEntity;
import net.youmi.overseas.android.ui.adapter.TaskRecordAdapter;
import net.youmi.overseas.android.ui.adapter.UnfinishedTaskAdapter;

import offerwall.sdk.internal.core.util.SdkUtils;

/** 记录页：3个月内的获奖记录与7天内打开过的未完成任务 */
public class YoumiTaskRecordActivity extends YoumiBaseActivity {
    public RecyclerView recordList;
    public RecyclerView unfinishedList;
    public Disposable request;

    @Override
    public int getLayoutId() {
        return R.layout.activity_youmi_task_record;
    }

    @Override
    public void setupViews() {
        findViewById(R.id.fl_back).setOnClickListener(v -> finish());
        recordList = findViewById(R.id.rv_record);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        unfinishedList = findViewById(R.id.rv_unfinished_task);
        unfinishedList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void loadData() {
        request = SdkUtils.getApi().getTaskRecords(SdkUtils.encodeParams(new HashMap<>()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (r.getCode() == 0 && r.getData() != null) showRecords(r.getData());
                }, e -> {
                    showNoNetworkDialog();
                    reportError("/v1/task_records", "", e.getMessage());
                });
    }

    public void showRecords(TaskRecordListEntity data) {
        TaskRecordAdapter records = new TaskRecordAdapter(this, data.getRecords());
        recordList.setAdapter(records);
        unfinishedList.setAdapter(new UnfinishedTaskAdapter(this, data.getUnfinished()));
        boolean empty = records.getItemCount() == 0;
        ((TextView) findViewById(R.id.tv_record_empty)).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) request.dispose();
    }
}
