package org.eldatia.mintlib;

import android.content.Context;
import android.os.Build;

import org.eldatia.mintlib.sensor.AccelerometerSampler;
import org.eldatia.mintlib.sensor.GyroscopeSampler;
import org.eldatia.mintlib.sensor.SensorChain;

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

    /** The motion check: accelerometer and gyroscope samples; a device lying still gets onStatus(1, ..), else onStatus(0, ""). */
    static void checkMotion(Context context, StatusCallback callback) {
        new SensorChain(AccelerometerSampler.builder().build(), GyroscopeSampler.builder().build()).start(context, new ResultAdapter(callback));
    }
}
