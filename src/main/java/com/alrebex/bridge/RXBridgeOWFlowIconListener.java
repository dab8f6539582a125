package com.alrebex.bridge;

/**
 * Callbacks of the offer-wall flow icon ad for a Unity game (implemented there as an AndroidJavaProxy): ad info as its JSON
 * string, errors as their message.
 */
public interface RXBridgeOWFlowIconListener {

    void success(String adInfo);

    void failure(String adInfo, String error);

    void onCreated(String adInfo);

    void onCreateError(String adInfo, String error);

    void onShow(String adInfo);

    void onShowFailure(String adInfo, String error);

    void onClick(String adInfo);

    void onDismiss(String adInfo);

    void onHide(String adInfo);
}
