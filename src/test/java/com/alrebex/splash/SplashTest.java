package com.alrebex.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.Sdk;
import com.alrebex.SdkContextHolder;
import com.alrebex.open.R;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.splash.RXSplashAd;
import com.alrebex.out.splash.RXSplashEventListener;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.stub.AdServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private AdServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        server.addApp("10001");
        RXSDK.INSTANCE.setGDPRAuth(RXSDK.GDPRMode.Allow);
        Sdk.startApp();
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().getContext(), "rx_setting", "cache_time", 0L);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AdServer.Unit unit(String unitId, JSONObject setting) throws Exception {
        AdServer.Unit u = server.addUnit(unitId, 3, 0, setting);
        u.offers.add(new JSONObject().put("id", "s" + unitId).put("click_url", "https://click.example/c")
                .put("image_list", new JSONArray().put(new JSONObject().put("url", server.url("s.png")))));
        return u;
    }

    private RXSplashAd load(String unitId, int timeout) {
        RXSplashAd[] ad = new RXSplashAd[1];
        RXSDK.INSTANCE.createRXSdkAd().loadSplash(unitId, timeout, new RXSdkAd.RXSplashAdListener() {
            public void success(RXAdInfo info, RXSplashAd s) { ad[0] = s; }
            public void failure(RXAdInfo info, RXError e) { events.add("fail " + e.getCode()); }
            public void timeout(RXAdInfo info) { events.add("timeout"); }
        });
        Idle.until(() -> ad[0] != null || !events.isEmpty());
        return ad[0];
    }

    private View show(RXSplashAd ad, Activity activity) {
        ad.setEventListener(new RXSplashEventListener() {
            public void onShowSuccess(RXAdInfo info) { events.add("show"); }
            public void onShowFailure(RXAdInfo info, RXError e) { events.add("showfail"); }
            public void onClick(RXAdInfo info) { events.add("click"); }
            public void onDismiss(RXAdInfo info) { events.add("dismiss"); }
        });
        View view = ad.getSplashView(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void loadedSplashShowsTheTemplateAndTheSkipCountdownDismissesIt() throws Exception {
        unit("5001", new JSONObject());
        assertTrue(Sdk.init("10001").success);

        RXSplashAd ad = load("5001", 3);
        assertNotNull(events.toString(), ad);
        View view = show(ad, Robolectric.buildActivity(Activity.class).setup().get());

        assertEquals("[show]", events.toString());
        assertEquals(View.GONE, view.findViewById(R.id.roulax_splash_shack_lay).getVisibility());
        assertEquals("Skip 5", ((TextView) view.findViewById(R.id.roulax_splash_skip)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[show, dismiss]", events.toString());
    }

    @Test
    public void shakingClicksWhenTheSettingEnablesIt() throws Exception {
        unit("5003", new JSONObject().put("ss", 1).put("st", "Shake!")).offers.get(0).put("open_type", 4);
        assertTrue(Sdk.init("10001").success);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        View view = show(load("5003", 3), activity);
        assertEquals("Shake!", ((TextView) view.findViewById(R.id.roulax_splash_shack_content)).getText().toString());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {25f, 5f, 9.8f}).build());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[show, click, dismiss]", events.toString());
        Idle.until(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        String url = shadowOf(activity.getApplication()).getNextStartedActivity().getDataString();
        assertTrue(url, url.startsWith("https://click.example/c&req_times="));
    }

    @Test
    public void aLateAnswerTimesOutAndNoBidFails() throws Exception {
        unit("5004", new JSONObject()).delayMs = 2000;
        server.addUnit("5002", 3, 0, new JSONObject());
        assertTrue(Sdk.init("10001").success);

        RXSDK.INSTANCE.createRXSdkAd().loadSplash("5004", 1, new RXSdkAd.RXSplashAdListener() {
            public void success(RXAdInfo info, RXSplashAd s) { events.add("success"); }
            public void failure(RXAdInfo info, RXError e) { events.add("fail " + e.getCode()); }
            public void timeout(RXAdInfo info) { events.add("timeout"); }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Idle.until(() -> !events.isEmpty());
        assertEquals("[timeout]", events.toString());

        events.clear();
        load("5002", 3);
        assertEquals("[fail " + RXError.ERROR_CODE_NOT_BID + "]", events.toString());
    }
}
