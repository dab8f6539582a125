package com.alrebex.bridge;

import com.alrebex.ow.api.RXWallPrizeRewardListener;

/**
 * The offer wall's prize callback as a Unity game implements it (AndroidJavaProxy), given to
 * {@link RXSDKOWBridge#setOfferWallPrizeRewardListener}.
 */
public interface RXBridgeOWPrizeRewardListener extends RXWallPrizeRewardListener {
}
