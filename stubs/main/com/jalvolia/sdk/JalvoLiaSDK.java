package com.jalvolia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/*
 * Stand-in for the JalvoLia liveness SDK's capture session (a FaceTec-style face check: an outside
 * service like a sign-in, not served by any registry). No camera here: a session hands the processor
 * the face scan of a live user on the main thread; the app then sends it to its verification server.
 */
public final class JalvoLiaSDK {

    public interface Processor {
        void processSession(String sessionId, String faceScan);
    }

    public static void startSession(Context context, Processor processor) {
        new Handler(Looper.getMainLooper()).post(() -> processor.processSession(UUID.randomUUID().toString(), "live-face-scan"));
    }
}
