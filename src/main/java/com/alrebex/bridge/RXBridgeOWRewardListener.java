package com.alrebex.bridge;

import com.alrebex.ow.api.RXWallRewardListener;

/**
 * The offer wall's reward callback as a Unity game implements it (AndroidJavaProxy), given to
 * {@link RXSDKOWBridge#setOfferWallRewardListener}.
 */
public interface RXBridgeOWRewardListener extends RXWallRewardListener {
}
