package net.youmi.overseas.android.mvp.model;

/** 积分到账时通过EventBus发给接入方 */
public class OfferWallCallbackEntity {
    public final String offerWallId;
    public final int points;

    public OfferWallCallbackEntity(String offerWallId, int points) {
        this.offerWallId = offerWallId;
        this.points = points;
    }
}
