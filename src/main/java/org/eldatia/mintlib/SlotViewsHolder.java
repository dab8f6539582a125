package org.eldatia.mintlib;

class SlotViewsHolder implements StatusCallback {
    final slotViews slotView;

    SlotViewsHolder(slotViews slotView) {
        this.slotView = slotView;
    }

    @Override
    public void onStatus(int state, String message) {
        if (state == 1) {
            AuthClient.sendRequest(slotView.getContext(), GetURL.baseUrl + "slot/" + slotViews.getResultIndex(slotView),
                    GetAuth.cred(slotView.getContext()), new SlotResponseHandler(this));
        } else {
            slotViews.setReady(slotView, true);
            slotViews.getListener(slotView).onError(state, message);
        }
    }
}
