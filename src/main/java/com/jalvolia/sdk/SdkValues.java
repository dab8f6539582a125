package com.jalvolia.sdk;

// Values the app hands the SDK at initialization.
final class SdkValues {
    static String clientValue; // device key identifier
}
