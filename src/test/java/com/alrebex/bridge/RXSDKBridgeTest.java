package com.alrebex.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alrebex.Sdk;
import com.alrebex.SdkContextHolder;
import com.alrebex.open.R;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.stub.AdServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class RXSDKBridgeTest {

    private AdServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        server.addApp("10001");
        server.addUnit("4001", 4, 0, new JSONObject()).offers.add(offer("a"));
        server.addUnit("5001", 5, 100013, new JSONObject().put("fwd", 1)).offers.add(offer("b"));
        Sdk.startApp();
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().getContext(), "rx_setting", "cache_time", 0L);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JSONObject offer(String id) throws Exception {
        return new JSONObject().put("id", id).put("open_type", 1).put("rating", 4.5)
                .put("click_url", "https://landing.example/" + id)
                .put("image_list", new JSONArray().put(new JSONObject().put("url", "https://img.example/" + id + ".png")));
    }

    /** The listener as a Unity game gives it (an AndroidJavaProxy): each callback is noted by name and error. */
    private <T> T game(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            String last = args == null ? "{" : String.valueOf(args[args.length - 1]);
            events.add(m.getName() + (last.startsWith("{") ? "" : " " + last));
            return null;
        }));
    }

    private boolean seen(String event) {
        return events.contains(event);
    }

    @Test
    public void gameInitsAndRunsTheIconsThroughTheStaticCalls() {
        RXSDKBridge.setGDPR(true);
        RXSDKBridge.init("10001", game(RXBridgeInitListener.class));
        Idle.until(() -> seen("onSDKInitSuccess"));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;

        RXSDKBridge.setRXNativeIconListener("4001", game(RXBridgeNativeIconListener.class));
        RXSDKBridge.loadNativeIcon("4001");
        Idle.until(() -> seen("success"));
        assertEquals("https://img.example/a.png", RXSDKBridge.getNativeIconResource("4001"));
        RXSDKBridge.onNativeIconImpression("4001");
        RXSDKBridge.callNativeIconClick("4001");
        Idle.until(() -> seen("onAdShowSuccess"));

        events.clear();
        RXSDKBridge.setRXFlowIconListener("5001", game(RXBridgeFlowIconListener.class));
        RXSDKBridge.loadFlowIcon("5001");
        Idle.until(() -> seen("success"));
        RXSDKBridge.showFlowIconWithLocation("5001", false, 80, 80, 30, 200);
        Idle.until(() -> seen("onCreated"));
        View icon = game.findViewById(R.id.roulax_flowicon_blame);
        assertEquals(30f, ((View) icon.getParent().getParent()).getX(), 0);
        icon.performClick();
        Idle.until(() -> seen("onClick"));
        RXSDKBridge.hideFlowIcon("5001");
        RXSDKBridge.dismissFlowIcon("5001");
        Idle.until(() -> seen("onDismiss"));
        assertEquals("[success, onShow, onCreated, onClick, onHide, onDismiss]", events.toString());
    }

    @Test
    public void failuresReachTheGameAsMessagesAndUnloadedAdsAreNotReady() {
        assertFalse(Sdk.init("99999").success);
        RXSDKBridge.init("99999", game(RXBridgeInitListener.class));
        Idle.until(() -> !events.isEmpty());
        assertEquals("[onSDKInitFailure Parse Response Error]", events.toString());

        assertFalse(RXSDKBridge.isRewardVideoReady("6001") || RXSDKBridge.isInterstitialReady("6001")
                || RXSDKBridge.isSplashReady("6001"));
        assertEquals("", RXSDKBridge.getNativeIconResource("6001"));
        RXSDKBridge.showRewardVideo("6001");
        RXSDKBridge.showInterstitial("6001");
        RXSDKBridge.showFlowIcon("6001", false, 0, 0);

        events.clear();
        RXSDKBridge.setRXSplashListener("3001", game(RXBridgeSplashListener.class));
        Intent splash = new Intent(RuntimeEnvironment.getApplication(), RXSplashBridgeActivity.class).putExtra("unit_id", "3001");
        assertTrue(Robolectric.buildActivity(RXSplashBridgeActivity.class, splash).setup().get().isFinishing());
        assertEquals("[onShowFailure Bridge RXSplashAd is null]", events.toString());
    }
}
