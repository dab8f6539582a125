package net.youmi.overseas.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;
import net.youmi.stub.YoumiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import offerwall.sdk.internal.core.widget.CheckVpnDialog;
import offerwall.sdk.internal.core.widget.DeveloperOptionsDialog;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {
    private static final int[] SENSORS = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_LIGHT,
            Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION, Sensor.TYPE_ROTATION_VECTOR};
    private YoumiServer server;

    @Before
    public void setUp() throws Exception {
        server = Wall.server();
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void aVpnOrAProxyShowsTheWarningThatClosesTheWall() {
        server.config.addProperty("checkVpn", true);
        server.config.addProperty("checkProxy", true);
        Wall.init();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        YoumiOffersWallActivity wall = Wall.open();

        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof CheckVpnDialog);
        TextView title = warning.findViewById(R.id.tv_title);
        Idle.until(() -> title.getText().length() > 0);
        assertEquals("Denied", title.getText().toString());
        warning.findViewById(R.id.tv_confirm).performClick();
        assertTrue(wall.isFinishing());

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_VPN, null);
        int shown = ShadowDialog.getShownDialogs().size();
        Wall.open();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        System.setProperty("http.proxyHost", "proxy.example");
        System.setProperty("http.proxyPort", "8080");
        Wall.open();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckVpnDialog);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void developerOptionsKeepTheirDialogUpUntilTurnedOff() {
        server.config.addProperty("developerCheckMode", 1);
        Wall.init();
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putInt(cr, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1); // read through Secure, as the SDK does
        ActivityController<YoumiOffersWallActivity> wall = Wall.openWall();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeveloperOptionsDialog);
        assertTrue(dialog.isShowing());
        Settings.Secure.putInt(cr, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        wall.pause().resume();
        assertFalse(dialog.isShowing());
    }

    private static void sense(SensorManager sensors) {
        for (int type : SENSORS) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(type)).setValues(new float[]{1.5f, 2f, -3f}).build());
        }
    }

    @Test
    public void sensorSnapshotsAreUploadedAndAFailedUploadIsReported() {
        server.config.addProperty("reportTimes", 3);
        server.config.addProperty("reportInterval", 1);
        Wall.init();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        for (int type : SENSORS) shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        YoumiOffersWallActivity wall = Wall.open();

        sense(sensors);
        Idle.until(() -> wall.isReported);
        Map<String, String> snap = server.snapshots.get(0);
        assertEquals("1.50,2.00,-3.00", snap.get("coordinate"));
        assertEquals("1.50", snap.get("light"));
        assertEquals("1.50,2.00,-3.00", snap.get("rotation_vector"));
        assertEquals(Wall.USER, snap.get("uid"));

        server.failSnapshots = true;
        sense(sensors);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Idle.until(() -> !server.errors.isEmpty());
        assertEquals(1, server.snapshots.size());
        assertEquals("/v1/dev/snap", server.errors.get(0).get("type"));
        assertEquals(Wall.AID, server.errors.get(0).get("appId"));
        assertEquals(Wall.USER, server.errors.get(0).get("userId"));
        assertTrue(server.errors.get(0).get("req").contains("\"coordinate\":\"1.50,2.00,-3.00\""));
    }
}
