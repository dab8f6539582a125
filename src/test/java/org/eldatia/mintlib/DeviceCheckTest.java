package org.eldatia.mintlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceCheckTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));

    /** Runs the device check feeding the sensors a reading every stepMs for up to 30 s (moving: each reading differs); its answer as Calls keeps it. */
    private String check(Sensor[] feed, boolean moving, long stepMs) {
        Calls calls = new Calls();
        GetAuth.deviceCheck(context, calls);
        for (int i = 0; i < 30000 / stepMs && calls.result == null; i++) {
            float v = moving ? i * 0.3f : 0.1f;
            for (Sensor s : feed) sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s)
                    .setValues(new float[]{v, 9.8f - v, v / 2}).setTimestamp(i).build());
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
        }
        return calls.result;
    }

    @Test
    public void aDeviceLyingStillPassesAMovingOneDoesNot() {
        Sensor[] both = {ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)};
        for (Sensor s : both) sensors.addSensor(s);
        assertEquals("ok:device ok", check(both, false, 1000));
        assertEquals("0:", check(both, true, 1000));
        assertEquals("ok:device ok", check(new Sensor[]{both[1]}, false, 1000));
    }

    @Test
    public void withoutMotionSensorsTheCheckFails() {
        assertEquals("0:", check(new Sensor[0], false, 1000));
    }

    @Test
    public void readingsFasterThanTheSamplingDelayDoNotHurryTheVerdict() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        long start = SystemClock.uptimeMillis();
        assertEquals("ok:device ok", check(new Sensor[]{accelerometer}, false, 100));
        long elapsed = SystemClock.uptimeMillis() - start;
        assertTrue("verdict after " + elapsed + " ms", elapsed >= 10 * 1000);
    }
}
