package com.alrebex.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrebex.RXSDK;
import com.alrebex.Sdk;
import com.alrebex.SdkContextHolder;
import com.alrebex.ow.OWNativeTest;
import com.alrebex.ow.mvp.RXWallActivity;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.stub.OwServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class OWBridgeTest {

    private OwServer server;
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new OwServer();
        server.addApp("10001");
        server.wallSetting = new JSONObject();
        server.addUnit("4001", 16, 10028, new JSONObject()).offers.add(OWNativeTest.offer(server, "n1"));
        server.addUnit("5001", 14, 10028, new JSONObject()).offers.add(OWNativeTest.offer(server, "i1"));
        server.addUnit("6001", 15, 10028, new JSONObject()).offers.add(OWNativeTest.offer(server, "f1"));
        RXSDK.INSTANCE.setGDPRAuth(RXSDK.GDPRMode.Auto);
        Sdk.startApp();
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().getContext(), "rx_setting", "cache_time", 0L);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A Unity listener (AndroidJavaProxy) that records "method" per call. */
    @SuppressWarnings("unchecked")
    private <T> T unity(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            calls.add(type.getSimpleName() + "." + m.getName());
            return null;
        });
    }

    @Test
    public void unityHostSetsTheUserAndRewardsAndShowsTheThreeOfferWallAds() {
        assertTrue(Sdk.init("10001").success);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        UnityPlayer.currentActivity = activity;

        RXSDKOWBridge.setUserId("user1");
        RXSDKOWBridge.setOfferWallRewardListener(unity(RXBridgeOWRewardListener.class));
        RXSDKOWBridge.setOfferWallPrizeRewardListener(unity(RXBridgeOWPrizeRewardListener.class));
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().getContext(), "ow_pref", "user1_bl", 120L);
        assertEquals(120L, RXSDKOWBridge.getUserRewarded());

        RXSDKOWBridge.setRXOWNativeIconListener("5001", unity(RXBridgeOWNativeIconListener.class));
        RXSDKOWBridge.loadOWNativeIcon("5001");
        Idle.until(() -> calls.contains("RXBridgeOWNativeIconListener.success"));
        assertEquals(server.url("img/i1.png"), RXSDKOWBridge.getOWNativeIconResource("5001"));
        RXSDKOWBridge.callOWNativeIconClick("5001");
        assertEquals(RXWallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        RXSDKOWBridge.setRXOWNativeListener("4001", unity(RXBridgeOWNativeListener.class));
        RXSDKOWBridge.showOWNative("4001", 300, 200, 0, 0);
        Idle.until(() -> root.getChildCount() == 1 && ((ViewGroup) root.getChildAt(0)).getChildCount() == 1);
        assertEquals(1, ((ViewGroup) root.getChildAt(0)).getChildCount());

        RXSDKOWBridge.setRXOWFlowIconListener("6001", unity(RXBridgeOWFlowIconListener.class));
        RXSDKOWBridge.loadOWFlowIcon("6001");
        Idle.until(() -> calls.contains("RXBridgeOWFlowIconListener.success"));
        RXSDKOWBridge.showOWFlowIcon("6001", false, 120, 120);
        Idle.until(() -> calls.contains("RXBridgeOWFlowIconListener.onCreated"));

        assertTrue(calls.containsAll(List.of("RXBridgeOWNativeIconListener.onAdShowSuccess",
                "RXBridgeOWNativeListener.success", "RXBridgeOWNativeListener.onRenderSuccess",
                "RXBridgeOWFlowIconListener.onCreated")));
    }
}
