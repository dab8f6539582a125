package com.alrebex.ow.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alrebex.SdkContextHolder;
import com.alrebex.cache.database.entity.OWSetting;
import com.alrebex.cache.database.repository.OWSettingRepository;
import com.alrebex.ow.entity.OWConfig;
import com.alrebex.ow.mvp.RXWallActivity;

/**
 * Offer wall state: the host's user id, its reward listeners and the loaded wall setting;
 * opens the wall ({@link RXWallActivity}).
 */
public class RXWallState {

    public static final RXWallState instance = new RXWallState();

    public static RXWallState getInstance() {
        return instance;
    }

    private volatile String userId = "";
    private RXWallRewardListener offerWallRewardListener;
    private RXWallPrizeRewardListener offerWallPrizeRewardListener;

    private RXWallState() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    /** The wall setting cached by OfferWall.loadSetting (key "-1"), null until loaded. */
    public OWSetting getOWSetting() {
        return OWSettingRepository.INSTANCE.getOWSettingByUnitId("-1");
    }

    public RXWallRewardListener getOfferWallRewardListener() {
        return offerWallRewardListener;
    }

    public void setOfferWallRewardListener(RXWallRewardListener listener) {
        this.offerWallRewardListener = listener;
    }

    public RXWallPrizeRewardListener getOfferWallPrizeRewardListener() {
        return offerWallPrizeRewardListener;
    }

    public void setOfferWallPrizeRewardListener(RXWallPrizeRewardListener listener) {
        this.offerWallPrizeRewardListener = listener;
    }

    public void startOfferWall(Activity activity, OWConfig config) {
        Context context = activity != null ? activity : SdkContextHolder.getInstance().getContext();
        Intent intent = new Intent(context, RXWallActivity.class);
        intent.putExtra("ow_config", config);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
