package com.alrebex.bridge;

/**
 * Callbacks of the interstitial ad for a Unity game (implemented there as an AndroidJavaProxy): ad info as its JSON
 * string, errors as their message.
 */
public interface RXBridgeInterstitialListener {

    void success(String adInfo);

    void failure(String adInfo, String error);

    void onAdShow(String adInfo);

    void onAdShowFail(String adInfo, String error);

    void onAdClick(String adInfo);

    void onAdClose(String adInfo);
}
