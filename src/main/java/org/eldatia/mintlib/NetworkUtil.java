package org.eldatia.mintlib;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Device checks the server can ask for at sign-in.
 */
class NetworkUtil {
    /** Traffic goes through a proxy. */
    static boolean shouldIntercept() {
        String host = System.getProperty("http.proxyHost");
        return host != null && !host.isEmpty();
    }

    /** An emulator. */
    static boolean checkDevice(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator") || Build.PRODUCT.contains("sdk");
    }

    /** A rooted device. */
    static boolean checkEnvironment() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}
