package com.alrebex.bridge;

/**
 * Callbacks of the native icon ad for a Unity game (implemented there as an AndroidJavaProxy): ad info as its JSON
 * string, errors as their message.
 */
public interface RXBridgeNativeIconListener {

    void success(String adInfo);

    void failure(String adInfo, String error);

    void onAdShowSuccess(String adInfo);

    void onAdShowFailure(String adInfo, String error);

    void onRewarded(String adInfo);

    void onClosed(String adInfo);

    void onRefresh(String adInfo, String iconFormat);
}
