package com.selsatec.cash.sdkoffers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.selsatec.cash.SignedIn;

import net.youmi.overseas.android.Wall;
import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;
import net.youmi.stub.YoumiServer;

import org.eldatia.mintlib.GetAuth;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import offerwall.sdk.core.internal.AppConfig;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class YoumiWallTest extends SignedIn {

    @Test
    public void aFailedSnapshotUploadIsReportedWithTheSignedInUsersId() throws Exception {
        YoumiServer server = Wall.server();
        server.config.addProperty("reportTimes", 3);
        server.config.addProperty("reportInterval", 1);
        server.failSnapshots = true;
        SensorManager sensors = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_LIGHT, Sensor.TYPE_MAGNETIC_FIELD,
                Sensor.TYPE_ORIENTATION, Sensor.TYPE_ROTATION_VECTOR};
        for (int type : types) shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        HashMap<String, String> info = new HashMap<>();
        info.put("aid", Wall.AID);
        youmi host = Robolectric.buildActivity(youmi.class, new Intent(home, youmi.class)
                .putExtra("user", GetAuth.user(home)).putExtra("info", info)).setup().get();
        Idle.until(() -> AppConfig.getInstance().reportTimes == 3);
        Wall.next(host, YoumiOffersWallActivity.class);

        for (int type : types) shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type)).setValues(new float[]{1f, 2f, 3f}).build());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Idle.until(() -> !server.errors.isEmpty());
        assertEquals(user.id, server.errors.get(0).get("userId"));
        server.stop();
    }
}
