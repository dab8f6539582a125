package offerwall.sdk.internal.core.task.contract;

public interface AdsListPresenter {
    void loadAds();

    void release();
}
