package com.alrebex;

import org.robolectric.Robolectric;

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

    /** What Android does at the app's start: creates the providers of the manifest (Robolectric leaves that out). */
    public static void startApp() {
        if (SdkContextHolder.getInstance().getApplication() == null) {
            Robolectric.setupContentProvider(SdkContextHolder.Provider.class);
        }
    }

    /** RXSDK.init as the host calls it, waited for; the SDK object's state is reset first (as in a new process). */
    public static Init init(String appId) {
        startApp();
        try {
            Field lock = RXSDK.class.getDeclaredField("initLock");
            lock.setAccessible(true);
            synchronized (lock.get(null)) { // a cached init marks itself done after its callback, under this lock
                Field state = RXSDK.class.getDeclaredField("initState");
                state.setAccessible(true);
                state.setInt(null, 0);
                Field done = RXSDK.class.getDeclaredField("initDone");
                done.setAccessible(true);
                ((java.util.concurrent.atomic.AtomicBoolean) done.get(null)).set(false);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Init listener = new Init();
        RXSDK.INSTANCE.init(appId, listener);
        Idle.until(() -> listener.success || listener.error != null);
        return listener;
    }
}
