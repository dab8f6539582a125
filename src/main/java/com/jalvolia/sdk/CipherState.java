package com.jalvolia.sdk;

// Shared state of ApiRequestFactory's string cipher.
final class CipherState {
    static final Object lock = new Object();
    static int index;
    static int step;

    // A working copy of the cipher text: four key chars, then the data.
    static char[] prepare(long seed, char[] chars, int key) {
        return chars.clone();
    }
}
