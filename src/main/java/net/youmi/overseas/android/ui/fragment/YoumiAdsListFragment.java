package net.youmi.overseas.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.base.YoumiBaseActivity;
import net.youmi.overseas.android.mvp.model.TaskEntity;
import net.youmi.overseas.android.ui.adapter.TaskAdapter;

import offerwall.sdk.internal.core.task.contract.AdsListPresenter;
import offerwall.sdk.internal.core.task.contract.AdsListView;
import offerwall.sdk.internal.core.task.presenter.AdsListPresenterImpl;

/** 任务列表；点击任务时在隐藏的 WebView 中加载防作弊链接，再打开详情 */
public class YoumiAdsListFragment extends Fragment implements AdsListView {
    public AdsListPresenter presenter;
    public RecyclerView offerList;
    public WebView antiCheatingView;
    public TaskAdapter adapter;

    /** TaskAdapter 的点击回调，持有列表页 */
    public static class TaskClickHandler implements TaskAdapter.OfferClickListener {
        public final YoumiAdsListFragment fragment;

        public TaskClickHandler(YoumiAdsListFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_youmi_ads_list, container, false);
        offerList = root.findViewById(R.id.rv_offer);
        offerList.setLayoutManager(new LinearLayoutManager(getContext()));
        antiCheatingView = root.findViewById(R.id.wv_anti_cheating);
        antiCheatingView.getSettings().setJavaScriptEnabled(true);
        AdsListPresenterImpl impl = new AdsListPresenterImpl();
        impl.attachView(this);
        presenter = impl;
        presenter.loadAds();
        return root;
    }

    @Override
    public void showAds(List<TaskEntity> tasks) {
        adapter = new TaskAdapter(requireContext(), tasks);
        adapter.offerClickListener = new TaskClickHandler(this);
        adapter.hasFooter = !tasks.isEmpty();
        offerList.setAdapter(adapter);
    }

    @Override
    public void onLoadFailed(String msg) {
        ((YoumiBaseActivity) requireActivity()).showNoNetworkDialog();
    }

    @Override
    public void loadAntiCheating(String url) {
        antiCheatingView.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.release();
    }
}
