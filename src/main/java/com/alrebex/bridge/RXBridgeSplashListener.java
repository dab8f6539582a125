package com.alrebex.bridge;

/**
 * Callbacks of the splash ad for a Unity game (implemented there as an AndroidJavaProxy): ad info as its JSON
 * string, errors as their message.
 */
public interface RXBridgeSplashListener {

    void success(String adInfo);

    void failure(String adInfo, String error);

    void timeout(String adInfo);

    void onShowSuccess(String adInfo);

    void onShowFailure(String adInfo, String error);

    void onClick(String adInfo);

    void onDismiss(String adInfo);
}
