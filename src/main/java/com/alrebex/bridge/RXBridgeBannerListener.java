package com.alrebex.bridge;

/**
 * Callbacks of the banner ad for a Unity game (implemented there as an AndroidJavaProxy): ad info as its JSON
 * string, errors as their message.
 */
public interface RXBridgeBannerListener {

    void success(String adInfo);

    void failure(String adInfo, String error);

    void onRenderFail(String adInfo, String error);

    void onRenderSuccess();

    void onAdShow(String adInfo);

    void onAdClick(String adInfo);

    void onAdClose(String adInfo);
}
