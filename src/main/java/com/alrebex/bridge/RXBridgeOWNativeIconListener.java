package com.alrebex.bridge;

/**
 * Callbacks of the offer-wall native icon ad for a Unity game (implemented there as an AndroidJavaProxy): ad info as its JSON
 * string, errors as their message.
 */
public interface RXBridgeOWNativeIconListener {

    void success(String adInfo);

    void failure(String adInfo, String error);

    void onAdShowSuccess(String adInfo);
}
