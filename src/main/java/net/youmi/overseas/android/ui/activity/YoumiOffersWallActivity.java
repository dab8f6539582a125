package net.youmi.overseas.android.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.base.YoumiBaseActivity;
import net.youmi.overseas.android.ui.fragment.YoumiAdsListFragment;

import offerwall.sdk.core.internal.AppConfig;

/** 积分墙主页：任务列表，右上角进入记录 */
public class YoumiOffersWallActivity extends YoumiBaseActivity {
    public YoumiAdsListFragment listFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_youmi_offers_wall;
    }

    @Override
    public void setupViews() {
        findViewById(R.id.fl_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_record).setOnClickListener(v -> startActivity(new Intent(this, YoumiTaskRecordActivity.class)));
        if (!TextUtils.isEmpty(AppConfig.getInstance().toolBarColor)) {
            findViewById(R.id.rl_tool_bar).setBackgroundColor(Color.parseColor(AppConfig.getInstance().toolBarColor));
        }
        if (!TextUtils.isEmpty(AppConfig.getInstance().toolBarTextColor)) {
            ((TextView) findViewById(R.id.tv_title)).setTextColor(Color.parseColor(AppConfig.getInstance().toolBarTextColor));
        }
    }

    @Override
    public void loadData() {
        listFragment = new YoumiAdsListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, listFragment).commitNow();
        startSensorReporting();
    }

    /** 从任务详情回来且做过任务时刷新列表 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            listFragment.presenter.loadAds();
        }
    }
}
