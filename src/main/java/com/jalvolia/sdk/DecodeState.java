package com.jalvolia.sdk;

// Shared state of ApiRequestFactory's table decoder.
final class DecodeState {
    static final Object lock = new Object();
    static int index;
}
