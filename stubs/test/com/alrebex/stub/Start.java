/*
 * The start: plays a Unity game's host part under Robolectric (the Android host) against the stand-in ad server. It
 * gives UnityPlayer.currentActivity a game activity and calls the SDK's Unity bridge as a game's script would (init,
 * then a banner, an interstitial and a rewarded video), printing each callback. Run by the README's start command.
 */
package com.alrebex.stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alrebex.SdkContextHolder;
import com.alrebex.bridge.RXBridgeBannerListener;
import com.alrebex.bridge.RXBridgeInitListener;
import com.alrebex.bridge.RXBridgeInterstitialListener;
import com.alrebex.bridge.RXBridgeRewardVideoListener;
import com.alrebex.bridge.RXSDKBridge;
import com.alrebex.open.R;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

import support.Idle;
import support.Mp4;

@RunWith(RobolectricTestRunner.class)
public class Start {

    private static String last = "";

    /** A listener as the game's script gives it (an AndroidJavaProxy): prints each callback. */
    private static <T> T printing(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            last = type.getSimpleName() + "." + m.getName();
            System.out.println(last + (args == null ? "" : " " + Arrays.toString(args)));
            return null;
        }));
    }

    /** Waits for a callback (or a failure), running the main thread as Android would. */
    private static void await(String event) {
        Idle.until(() -> last.endsWith(event) || last.contains("ail"));
    }

    /** Android's part: runs the activity the SDK started, as the system would. */
    private static Activity runStartedActivity(Activity game) throws Exception {
        Intent next = shadowOf(game.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void start() throws Exception {
        AdServer server = new AdServer();
        server.addApp("10001");
        server.addFile("v.mp4", Mp4.of(2000));
        JSONObject video = new JSONObject().put("id", "v1").put("rating", 4.5).put("click_url", "https://landing.example/v")
                .put("video_url", server.url("v.mp4")).put("endcard_id", 104);
        server.addUnit("2001", 2, 10019, new JSONObject()).offers.add(new JSONObject().put("id", "b1").put("rating", 4.5)
                .put("image_list", new JSONArray().put(new JSONObject().put("url", server.url("b.png"))))
                .put("click_url", "https://landing.example/b"));
        server.addUnit("3001", 287, 0, new JSONObject()).offers.add(video);
        server.addUnit("9001", 94, 0, new JSONObject()).offers.add(new JSONObject(video.toString()).put("id", "v2"));
        Robolectric.setupContentProvider(SdkContextHolder.Provider.class);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        game.setContentView(new FrameLayout(game));
        game.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true); // the system shows the window
        UnityPlayer.currentActivity = game;

        RXSDKBridge.setGDPR(true);
        RXSDKBridge.init("10001", printing(RXBridgeInitListener.class));
        await("onSDKInitSuccess");

        RXSDKBridge.setRXBannerListener("2001", printing(RXBridgeBannerListener.class));
        RXSDKBridge.showBanner("2001", 1, 320, 50, 30000);
        await("onAdShow");

        RXSDKBridge.setRXInterstitialListener("3001", printing(RXBridgeInterstitialListener.class));
        RXSDKBridge.loadInterstitial("3001");
        await("success");
        RXSDKBridge.showInterstitial("3001");
        runStartedActivity(game);
        await("onAdShow");

        RXSDKBridge.setRXRewardVideoListener("9001", printing(RXBridgeRewardVideoListener.class));
        RXSDKBridge.loadRewardVideo("9001");
        await("success");
        RXSDKBridge.showRewardVideo("9001");
        Activity player = runStartedActivity(game);
        await("onAdShow");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the video plays to its end
        player.findViewById(R.id.roulax_video_end_card_close).performClick();
        await("onAdClose");
        server.stop();
    }
}
