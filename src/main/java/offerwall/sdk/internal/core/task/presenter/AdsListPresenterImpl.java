package offerwall.sdk.internal.core.task.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import offerwall.sdk.internal.core.base.BasePresenter;
import offerwall.sdk.internal.core.task.contract.AdsListPresenter;
import offerwall.sdk.internal.core.task.contract.AdsListView;
import offerwall.sdk.internal.core.util.SdkUtils;

/** 任务列表 */
public class AdsListPresenterImpl extends BasePresenter<AdsListView> implements AdsListPresenter {
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void loadAds() {
        disposables.add(SdkUtils.getApi().getAds(SdkUtils.encodeParams(new HashMap<>()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (!isViewAttached()) return;
                    if (r.getCode() == 0 && r.getData() != null && r.getData().getList() != null) {
                        attachedView.showAds(r.getData().getList());
                    } else {
                        attachedView.onLoadFailed(r.getMsg());
                    }
                }, e -> {
                    if (isViewAttached()) attachedView.onLoadFailed(e.getMessage());
                }));
    }

    @Override
    public void release() {
        disposables.dispose();
        detachView();
    }
}
