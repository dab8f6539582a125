package offerwall.sdk.internal.core.base;

public class BasePresenter<V> {
    public V attachedView;

    public void attachView(V view) {
        attachedView = view;
    }

    public void detachView() {
        attachedView = null;
    }

    public boolean isViewAttached() {
        return attachedView != null;
    }

    public void checkViewAttached() {
        if (!isViewAttached()) {
            throw new IllegalStateException("view not attached");
        }
    }
}
