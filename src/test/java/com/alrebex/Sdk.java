package com.alrebex;

import java.lang.reflect.Field;

import support.Idle;

/** Test helper: starts RXSDK as a host app would. */
public final class Sdk {

    public static final class Init implements RXSDK.RXSDKInitListener {
        public volatile boolean success;
        public volatile RXError error;

        @Override
        public void onSDKInitSuccess() {
            success = true;
        }

        @Override
        public void onSDKInitFailure(RXError e) {
            error = e;
        }
    }

    /** RXSDK.init as the host calls it, waited for; the SDK object's state is reset first (one process per test). */
    public static Init init(String appId) {
        try {
            Field state = RXSDK.class.getDeclaredField("initState");
            state.setAccessible(true);
            state.setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Init listener = new Init();
        RXSDK.INSTANCE.init(appId, listener);
        Idle.until(() -> listener.success || listener.error != null);
        return listener;
    }
}
