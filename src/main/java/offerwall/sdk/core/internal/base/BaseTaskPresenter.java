package offerwall.sdk.core.internal.base;

public class BaseTaskPresenter<V> {
    public V view;
}
