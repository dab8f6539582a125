package com.jalvolia.sdk;

final class SdkConfig {
    static String key; // public key of the liveness service, set at initialization

    // The SDK's user-agent string for the given device key.
    static String derive(String value) {
        return "jalvolia|sdk|android|" + value;
    }
}
