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

    /** Runs the device check feeding the sensors one reading a second (moving: each reading differs); its answer as Calls keeps it. */
    private String check(Sensor[] feed, boolean moving) {
        Calls calls = new Calls();
        GetAuth.deviceCheck(context, calls);
        for (int i = 0; i < 30 && calls.result == null; i++) {
            float v = moving ? i * 0.3f : 0.1f;
            for (Sensor s : feed) sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s)
                    .setValues(new float[]{v, 9.8f - v, v / 2}).setTimestamp(i).build());
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        }
        return calls.result;
    }

    @Test
    public void aDeviceLyingStillPassesAMovingOneDoesNot() {
        Sensor[] both = {ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)};
        for (Sensor s : both) sensors.addSensor(s);
        assertEquals("ok:device ok", check(both, false));
        assertEquals("0:", check(both, true));
        assertEquals("ok:device ok", check(new Sensor[]{both[1]}, false));
    }

    @Test
    public void withoutMotionSensorsTheCheckFails() {
        assertEquals("0:", check(new Sensor[0], false));
    }

    @Test
    public void readingsFasterThanTheSamplingDelayDoNotHurryTheVerdict() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        Calls calls = new Calls();
        GetAuth.deviceCheck(context, calls);
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < 300 && calls.result == null; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0.1f, 9.7f, 0.05f}).setTimestamp(i).build());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("ok:device ok", calls.result);
        long elapsed = SystemClock.uptimeMillis() - start;
        assertTrue("verdict after " + elapsed + " ms", elapsed >= 10 * 1000);
    }
}
