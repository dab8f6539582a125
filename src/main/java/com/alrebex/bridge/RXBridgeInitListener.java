package com.alrebex.bridge;

/**
 * Callbacks of the SDK initialisation for a Unity game (implemented there as an AndroidJavaProxy): errors as their
 * message.
 */
public interface RXBridgeInitListener {

    void onSDKInitSuccess();

    void onSDKInitFailure(String error);
}
